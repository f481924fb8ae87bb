package app.festival;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Consumes the back key only when the web view can go back. Otherwise it returns false so the back
 * press propagates.
 */
public final class WebViewBackKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // The value read here is not used.
        int state = FestivalOfficialWebFragment.UNSET;
        int action = keyEvent.getAction();
        boolean handled = false;
        // Back key released: go back in the web view's history if possible.
        if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            WebView webView;
            if (view instanceof WebView) {
                webView = (WebView) view;
            } else {
                webView = null;
            }
            if (webView != null && webView.canGoBack()) {
                ((WebView) view).goBack();
                handled = true;
            }
        }
        return handled;
    }
}
