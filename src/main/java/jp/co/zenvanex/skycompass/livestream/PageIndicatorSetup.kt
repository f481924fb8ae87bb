package jp.co.zenvanex.skycompass.livestream

import androidx.viewpager2.widget.ViewPager2
import jp.co.zenvanex.skycompass.widget.PageIndicatorView

/** One dot per page of [pager]; the dot of the page shown is selected as the pager moves. */
fun PageIndicatorView.setupWithViewPager(pager: ViewPager2) {
    setPageCount(pager.adapter?.itemCount ?: 0)
    setPageSelected(pager.currentItem)
    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = setPageSelected(position)
    })
}
