/*
 * Web page that opens the current festival's attraction URL, or an empty string when the festival
 * or its attraction is null.
 */
package app.festival

/**
 * アトラクションのURLを使うWebページ
 */
class AttractionLinkPage : FestivalWebFragment() {

    override val url: String
        get() = viewModel.festival.value?.attraction?.url ?: ""

}
