/*
 * Web fragment that loads the festival's present URL, or an empty string when none is set.
 */
package app.festival

class FestivalPresentFragment : FestivalWebFragment() {

  override val url: String
    get() = viewModel.festival.value?.present?.url ?: ""

}
