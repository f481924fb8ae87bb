/*
 * Text view that replaces its typeface with the application-wide one from
 * MainApplication.instance; the init block runs after the superclass applies XML attributes, so
 * this typeface overrides any font set there.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import jp.co.zenvanex.skycompass.MainApplication

open class CustomFontTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        val customFont = MainApplication.instance.typeface
        this.typeface = customFont
    }
}
