/*
 * Footer bar of five buttons. The init block inflates the footer layout and then fills each
 * button's icon and label from parallel arrays by index, giving each button a ClickDispatcher.
 * setSaveButtonBlue switches the save button between an OK label on a blue background and the save
 * label with no background. The listener can be set directly or through
 * setViewLayerFooterListener.
 */
package jp.co.zenvanex.skycompass.alravio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import app.click.ClickDispatcher

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.CustomFontTextView

class ViewLayerFooter(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface FooterButtonListener {
        fun footerButton(view: View)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var listener: FooterButtonListener? = null

    /**
     * Parallel to labelResIds and to layoutId in init, so index i of each array describes the same
     * button, e.g. index 1 is the stamp button ID, icon and label; all three must keep the same
     * length and order.
     */
    private val iconResIds = intArrayOf(
            R.drawable.icon_character,
            R.drawable.icon_stamp,
            R.drawable.icon_chat,
            R.drawable.icon_load,
            R.drawable.icon_check)

    private val labelResIds = intArrayOf(
            R.string.home_customize_chara,
            R.string.home_customize_stamp,
            R.string.home_customize_background,
            R.string.home_customize_layout,
            R.string.home_customize_save)

    init {
        val layoutId = intArrayOf(R.id.home_customize_footer_button_chara,
                R.id.home_customize_footer_button_stamp,
                R.id.home_customize_footer_button_bg,
                R.id.home_customize_footer_button_layout,
                R.id.home_customize_footer_button_save)

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.include_home_customaize_footer, this)
        // The loop runs over layoutId, so a shorter icon or label array would throw
        // IndexOutOfBoundsException.
        for (i in layoutId.indices) {
            // Each button is looked up by its own ID, and its icon and label views by IDs shared
            // inside each button.
            val button = this.findViewById<View>(layoutId[i]) as FrameLayout
            val icon = button.findViewById<View>(R.id.include_footer_button) as ImageView
            val name = button.findViewById<View>(R.id.include_footer_button_name) as CustomFontTextView
            icon.setImageResource(iconResIds[i])
            button.setOnClickListener(ClickDispatcher(this, 23))
            name.text = getResources().getString(labelResIds[i])
        }
    }

    /**
     * true shows the OK label on blue; false restores the save label and removes the background.
     */
    fun setSaveButtonBlue(flg: Boolean) {
        val button = findViewById<View>(R.id.home_customize_footer_button_save) as FrameLayout
        val name = button.findViewById<View>(R.id.include_footer_button_name) as CustomFontTextView

        if (flg) {
            name.setText(R.string.label_ok)
            button.setBackgroundResource(R.color.color_blue)
        } else {
            name.setText(R.string.home_customize_save)
            button.setBackground(null)
        }
    }

    /**
     * Same effect as assigning listener directly.
     */
    fun setViewLayerFooterListener(listener: FooterButtonListener) {
        this.listener = listener
    }
}
