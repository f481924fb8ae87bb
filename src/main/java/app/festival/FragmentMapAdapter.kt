/*
 * Pages a map of fragments in a ViewPager2, treating each key as the page position and deriving
 * item ids from entry hash codes. updateFragments swaps the map and recomputes the ids, which
 * getItemId and containsItem then read.
 */
package app.festival

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragmentのマップをページとして表示するアダプター
 */
class FragmentMapAdapter(activity: AppCompatActivity, fragmentMap: LinkedHashMap<Int, Fragment>): FragmentStateAdapter(activity) {

    private var fragmentMap: Map<Int, Fragment> = fragmentMap

    override fun getItemCount(): Int {
        return fragmentMap.size
    }

    /**
     * Keys must run from 0 to size minus 1; a missing position makes getValue throw.
     */
    override fun createFragment(position: Int): Fragment = fragmentMap.getValue(position)

    override fun getItemId(position: Int): Long {
        return itemIds[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    val itemIds = arrayListOf<Long>()

    fun updateFragments(newFragmentMap: LinkedHashMap<Int, Fragment>) {
        fragmentMap = newFragmentMap
        itemIds.clear()
        fragmentMap.forEach { map ->
            itemIds.add(map.hashCode().toLong())
        }
        notifyDataSetChanged()
    }

    /**
     * Must stay below the itemIds declaration, since property initializers and init blocks run in
     * order.
     */
    init {
        // エントリのハッシュ値をアイテムIDとして使う
        fragmentMap.forEach { map ->
            itemIds.add(map.hashCode().toLong())
        }
    }
}
