/*
 * Builds the two-tab pager for an anniversary. getItem gives the same model to a new fragment for
 * each page, passed in arguments under the key that fragment reads in onCreate, while titles set
 * the page count and labels.
 */
package app.anniversary.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel

class AnniversaryPagerAdapter(
    fm: FragmentManager, private val listData: AnniversaryItemModel, private val titles: Array<String>
) : FragmentPagerAdapter(fm, 0) {

    override fun getItem(position: Int): Fragment {
        val data = listData

        // Only position 0 gets the event list; every other position gets the illustration list, so
        // any titles beyond two also show illustrations.
        return if (position == EventListFragment.DEFAULT_POSITION) {
            EventListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("event_list_data", data)
                }
            }
        } else {
            IllustListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("anniversaryItemModel", data)
                }
            }
        }
    }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
