package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.zenvanex.skycompass.R

class RowMenuIcon(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.row_under_menu, this)

        val a = context.obtainStyledAttributes(attrs, R.styleable.RowMenuIcon)

        val text = findViewById<View>(R.id.include_home_customize_under_menu_row_text) as TextView
        val icon = findViewById<View>(R.id.include_home_customize_under_menu_row_image) as ImageView

        // Index 1 of R.styleable.RowMenuIcon supplies the label and index 0 the icon background;
        // either is null when its attribute is not set.
        text.text = a.getText(1)
        icon.background = a.getDrawable(0)
        a.recycle()
    }
}
