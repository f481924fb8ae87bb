package app.festival

class FestivalPresentFragment : FestivalWebFragment() {

  override fun getUrl(): String {

    // Falls back to an empty URL while the festival or present data is absent.
    return viewModel.festival.value?.present?.url ?: ""

  }

}
