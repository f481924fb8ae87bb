package app.festival

import jp.co.zenvanex.skycompass.UrlBuilder

/**
 * 注意事項ページ.
 */
class FestivalNotesUrl : FestivalWebPage() {
    /**
     * Only a present notes url goes through UrlBuilder; otherwise this returns an empty string.
     */
    override fun getUrl(): String =
        viewModel.festival.value?.notes?.url?.let { UrlBuilder.build(it).toString() } ?: ""
}
