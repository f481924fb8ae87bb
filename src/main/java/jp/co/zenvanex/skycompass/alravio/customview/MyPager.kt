package jp.co.zenvanex.skycompass.alravio.customview

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The app's view pager: a ViewPager whose page listeners are added through addPageListener. */
open class MyPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    fun addPageListener(listener: OnPageChangeListener) {
        addOnPageChangeListener(listener)
    }
}
