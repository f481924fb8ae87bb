/*
 * Keeps an error view over a WebView in step with its page loads. onPageStarted clears hasError,
 * and onReceivedError and onReceivedHttpError set it through showErrorView, which adds the error
 * layout to the WebView once and notifies lstnr. onPageFinished reports each load to callback as a
 * PageLoadEnded, then removes the error view after a load with no error or notifies lstnr again.
 * Link loads with the current page's scheme, host and path get the default handling, and the rest
 * are sent out as a VIEW intent.
 */
package app.festival;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.zenvanex.skycompass.R;

public final class AccessErrorWebViewClient extends WebViewClient {
    public final Context context;
    /**
     * Cleared at each page start and set by any resource or HTTP error, so it describes only the
     * current load when onPageFinished reads it.
     */
    public boolean hasError;
    public ErrorCallback lstnr;
    /**
     * Holds the attached error view, or null; a non-null value stops showErrorView from adding a
     * second copy.
     */
    public View ntv;
    /** Told of each finished page load. */
    public kotlin.jvm.functions.Function1<WebViewClientTypes, kotlin.Unit> callback;

    public AccessErrorWebViewClient(Context context) {
        this.context = context;
        this.hasError = false;
        this.ntv = null;
    }

    /**
     * The error view is inflated and added once, and repeated errors reuse it. A set lstnr is told
     * of the failure.
     */
    public final void showErrorView(WebView webView) {
        this.hasError = true;
        if (this.ntv == null) {
            // Inflated with attachToRoot false and then added explicitly, so the view is attached
            // once and kept in ntv in the same step.
            webView.addView(this.ntv = LayoutInflater.from(this.context).inflate(R.layout.textview_for_webview_access_error, webView, false));
        }
        ErrorCallback errorCallback = this.lstnr;
        if (errorCallback != null) {
            errorCallback.onResumeFailure();
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (this.callback != null) {
            this.callback.invoke(new WebViewClientTypes.PageLoadEnded(url));
        }
        // A clean load removes the error view and nulls ntv, so a later error inflates a fresh
        // one.
        if (!this.hasError) {
            View errorView = this.ntv;
            if (errorView != null) {
                webView.removeView(errorView);
                this.ntv = null;
            }
        } else {
            // For one failed load lstnr may be called several times: once per error in
            // showErrorView and again here.
            ErrorCallback errorCallback = this.lstnr;
            if (errorCallback != null) {
                errorCallback.onResumeFailure();
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        this.hasError = false;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        this.showErrorView(webView);
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        this.showErrorView(webView);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        // Query and fragment are not compared, so a link that differs from the current page only
        // in those stays inside the WebView.
        Uri uri2 = Uri.parse(webView.getUrl());
        // Links to the same page stay in the web view; anything else opens externally.
        if (uri.getScheme().equals(uri2.getScheme()) && uri.getHost().equals(uri2.getHost()) && uri.getPath().equals(uri2.getPath())) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link.
        }
        // Returning true stops the WebView from loading the URL itself, even when no app accepted
        // the intent.
        return true;
    }

    public static interface ErrorCallback {
        void onResumeFailure();
    }
}
