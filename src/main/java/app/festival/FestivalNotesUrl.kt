/*
 * Loads the notes URL rewritten by UrlBuilder.buildWebViewUri, else an empty string.
 */
package app.festival

import jp.co.zenvanex.skycompass.UrlBuilder

/**
 * 注意事項ページ.
 */
class FestivalNotesUrl : FestivalWebFragment() {
    override val url: String get() =
        viewModel.festival.value?.notes?.url?.let { UrlBuilder.buildWebViewUri(it).toString() } ?: ""
}
