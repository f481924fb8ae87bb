/*
 * When the given view arrives, points the blue overlay at the layer's current image, shows the
 * edit menu and overlay, then fades the menu in.
 */
package app.alravio.callbacks

import android.view.View
import io.reactivex.rxjava3.functions.Consumer
import jp.co.zenvanex.skycompass.alravio.LayoutObjectLayer

/**
 * 編集ビューとメニューを表示する
 */
class LayerShowConsumer(private val layer : LayoutObjectLayer) : Consumer<View> {
    override fun accept(view: View) {
        val layer = layer

        // With no current image, the overlay keeps whatever selection it had.
        layer.currentImageView?.also {
            layer.binding.blueOverlayView.setSelectView(it)
        }

        with(layer.binding) {
            editMenu.visibility = View.VISIBLE
            blueOverlayView.visibility = View.VISIBLE
        }

        layer.fadeInMenu()
    }
}
