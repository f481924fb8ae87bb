/*
 * Gives each push-list position its GridLayoutManager span from the adapter's view type. Types 0,
 * 1, 3, 4, 6 and 7 take one span, and every other type takes two.
 */
package app.push

import androidx.recyclerview.widget.GridLayoutManager
import jp.co.zenvanex.skycompass.push.PushListAdapter
import jp.co.zenvanex.skycompass.push.PushMainActivity

class PushSpanSizeLookup(private val activity: PushMainActivity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val binding = activity.binding
        val a = binding.recyclerView.adapter as PushListAdapter
        return when (a.getItemViewType(position)) {
            0, 1, 3, 4, 6, 7 -> 1
            else -> 2
        }
    }
}
