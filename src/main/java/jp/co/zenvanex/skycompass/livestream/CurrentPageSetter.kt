package jp.co.zenvanex.skycompass.livestream

/**
 * Moves the tutorial pager to the observed page.
 */
class CurrentPageSetter(private val fragment: LiveStreamTutorialFragment) : (Int) -> Unit {

    /**
     * Must only run while the view exists; binding is null after onDestroyView.
     */
    override fun invoke(p1: Int) {
        with(fragment) {
            binding!!.pager.currentItem = p1
        }
    }

}
