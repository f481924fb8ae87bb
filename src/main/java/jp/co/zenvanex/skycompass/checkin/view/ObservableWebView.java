/*
 * A WebView that, on every scroll change, passes a vertical scroll position to the scroll listener
 * of the AssetPackLoader behind the registered callback.
 */
package jp.co.zenvanex.skycompass.checkin.view;

import app.checkin.AssetPackLoader;
import app.checkin.AssetPackLoader.ScrollChangedListener;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * スクロール長を取得できるようにしたカスタムView。
 */
public class ObservableWebView extends WebView {

    /**
     * スクロール位置を検知するリスナー。
     */
    public interface ScrollChangedCallback {
    }

    /**
     * The callback interface declares no methods, so onScrollChanged expects a
     * ScrollChangedListener and casts to it to reach its loader.
     */
    public ScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        ScrollChangedCallback callback = onScrollChangedCallback;
        if (callback != null) {
            // 登録元へ現在の縦スクロール位置を通知する
            AssetPackLoader loader = ((ScrollChangedListener) callback).loader;
            // The value comes from the loader's content view rather than from this view's own l
            // and t arguments.
            float scrollY = ((ObservableWebView) loader.binding.contentGroup).getScrollY();
            AssetPackLoader.WebScrollListener scrollListener = loader.scrollListener;
            // If the loader has no scroll listener, no notification is sent.
            if (scrollListener != null) {
                scrollListener.onScrolled((int) scrollY);
            }
        }
    }

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return onScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(ScrollChangedCallback sc) {
        this.onScrollChangedCallback = sc;
    }
}
