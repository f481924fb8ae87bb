package jp.co.zenvanex.skycompass.alravio.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** The app's view pager: a ViewPager whose page listeners are added through addPageListener. */
open class MyPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /** Page views kept by the screen; the player clears it before moving to another track. */
    @JvmField
    var pageCache: ArrayList<View>? = null

    fun addPageListener(listener: OnPageChangeListener) {
        addOnPageChangeListener(listener)
    }
}
