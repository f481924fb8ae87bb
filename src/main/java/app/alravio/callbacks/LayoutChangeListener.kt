/*
 * Repositions the layer's menu after every layout change of the observed view, ignoring the old
 * and new bounds passed in.
 */
package app.alravio.callbacks

import android.view.View
import jp.co.zenvanex.skycompass.alravio.LayoutObjectLayer

/**
 * 画面レイアウト変更時のコールバック
 */
class LayoutChangeListener(
        private val layer : LayoutObjectLayer
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val layer = layer
        layer.positionMenu()
    }
}
