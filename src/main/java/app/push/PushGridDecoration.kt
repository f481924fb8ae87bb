/*
 * Answers PushItemDecoration's layout questions from the adapter's item view types. Type 9 rows
 * end a section and span the full width, and the other rows alternate between columns 0 and 1.
 */
package app.push

import androidx.recyclerview.widget.RecyclerView
import jp.co.zenvanex.skycompass.push.PushListAdapter
import jp.co.zenvanex.skycompass.push.PushMainActivity

class PushGridDecoration(val activity: PushMainActivity) : PushItemDecoration(activity) {
    public override fun isSectionEnd(itemPosition: Int): Boolean {
        val binding = activity.binding
        // adapter!! throws if the RecyclerView has no adapter set yet.
        val a: RecyclerView.Adapter<*> = binding.recyclerView.adapter!!
        return a.getItemViewType(itemPosition) == 9
    }

    public override fun isFullSpanItem(position: Int): Boolean {
        val binding = activity.binding
        val a: RecyclerView.Adapter<*> = binding.recyclerView.adapter!!
        return a.getItemViewType(position) == 9
    }

    public override fun getColumnIndex(position: Int): Int {
        val binding = activity.binding
        val a = binding.recyclerView.adapter as PushListAdapter
        // column parity counted from the row after the nearest preceding type-9 row
        var startPosition = 0
        // Example: with a type-9 row at 3, position 7 starts counting at 4 and gets (7 - 4) % 2 =
        // 1. If no type-9 row lies above, counting starts at 0. A type-9 position itself returns
        // -1.
        for (i in position downTo 0) {
            if (a.getItemViewType(i) == 9) {
                startPosition = i + 1
                break
            }
        }
        return (position - startPosition) % 2
    }
}
