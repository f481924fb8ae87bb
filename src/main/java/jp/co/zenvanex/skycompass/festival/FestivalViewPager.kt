/*
 * Provides a ViewPager that ignores all touch input, so pages change only through code.
 */
package jp.co.zenvanex.skycompass.festival

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * スクロールを無効化したViewPager
 */
class FestivalViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    /**
     * Returning false consumes no touch, so swipes never move the pager.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    // 子Viewのタッチイベントを横取りしない
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
