/*
 * Resets both the view model and the object layer, but only when the dialog result is 1; any other
 * value changes nothing.
 */
package app.collage.callbacks

import io.reactivex.rxjava3.functions.Consumer

import jp.co.zenvanex.skycompass.collage.CollageActivity

class ResetDialogConfirmConsumer(private val activity: CollageActivity) : Consumer<Int> {
    override fun accept(result: Int) {
        if (result == 1) {
            with(activity.viewModel) {
                clear()
            }
            // The view model is cleared first so the binds read the emptied state; the layer is
            // reset before each bind.
            with(activity.binding.objectLayer) {
                reset()
                bindCharacters()
                reset()
                bindStamps()
            }
        }
    }
}
