/*
 * Keeps the object layer's selection in step with the chosen character image: null clears the
 * layer, otherwise the image is selected together with its matching layout item.
 */
package app.collage.callbacks

import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage

class LayerCharaImageAction(private val activity: CollageActivity) : (CustomCharaImage?) -> Unit {
    override fun invoke(it: CustomCharaImage?) {
        if(it == null) {
            activity.binding.objectLayer.reset()
        } else {
            activity.binding.objectLayer.selectObject(it, activity.viewModel.findLayoutItem(it))
        }
    }
}
