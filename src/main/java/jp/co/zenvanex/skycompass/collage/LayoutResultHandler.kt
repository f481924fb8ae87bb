/*
 * Acts on yes/no dialog results, where the pair's first value is the request code and the second
 * is the pressed button. Only OK answers with code 0 or 1 lead anywhere.
 */
package jp.co.zenvanex.skycompass.collage

import kotlin.jvm.internal.Lambda
import app.lazy.Pair2

class LayoutResultHandler(
    private val sourceState: YesNoDialogFragment.YesNoViewModel,
    private val activity: CollageActivity
) : Lambda<Unit>(1),
    (Pair2<*, *>?) -> Unit {

    override fun invoke(pair: Pair2<*, *>?) {
        val buttonType = pair?.second ?: run { return }

        if (buttonType !== YesNoDialogFragment.ButtonType.OK) {
            return
        }

        when ((pair.first as Number).toInt()) {
            0 -> {
                // Code 0 carries the slot to restore in the dialog's extra bundle. A missing
                // bundle or an empty slot throws IllegalStateException.
                val slotId = checkNotNull(sourceState.extraBundle) { "" }.getInt("extra")

                CollageActivity.INITIAL_VALUE

                val layout = activity.layoutHelper.loadSlot(slotId)

                if (layout !== null) {
                    // The view model is cleared, then characters and stamps are rebound on a
                    // freshly reset layer before the stored layout is applied.
                    activity.apply {
                        viewModel.clear()

                        binding.objectLayer.reset()
                        binding.objectLayer.bindCharacters()

                        binding.objectLayer.reset()
                        binding.objectLayer.bindStamps()

                        applyLayout(layout)
                    }
                } else {
                    error("null")
                }
            }
            1 -> {
                activity.finish()
            }
        }
    }
}
