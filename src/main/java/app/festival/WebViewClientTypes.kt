package app.festival

/** Events a festival web view client reports to its fragment. */
sealed class WebViewClientTypes {
    /** A page finished loading. */
    class PageLoadEnded(val url: String?) : WebViewClientTypes()
}
