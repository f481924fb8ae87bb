/*
 * Supplies the festival stage page URL, or empty text when unavailable.
 */
package app.festival

class FestivalStageWebFragment : FestivalWebFragment() {

    override val url: String
        get() = viewModel.festival.value?.stage?.url ?: ""
}
