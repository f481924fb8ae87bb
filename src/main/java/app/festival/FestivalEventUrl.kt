/*
 * Loads the current festival's event URL, or an empty string.
 */
package app.festival

/**
 * イベント情報ページ.
 */
class FestivalEventUrl : FestivalWebFragment() {
    override val url: String get() = viewModel.festival.value?.event?.url ?: ""
}
