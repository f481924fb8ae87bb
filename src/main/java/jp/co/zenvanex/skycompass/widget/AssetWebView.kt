/*
 * Web view set at construction to draw on a software layer and to keep text zoom fixed at 100
 * percent.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class AssetWebView : WebView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.setLayerType(LAYER_TYPE_SOFTWARE, null)
        this.settings.textZoom = 100
    }
}
