/*
 * An ArrayAdapter that draws each SlotRecord as a row with its label and a checkbox showing its
 * visible flag. Rows are recycled: the first inflation stores a ViewHolder in the row's tag, and
 * later calls read it back instead of looking up the views again.
 */
package app.alravio.callbacks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import jp.co.zenvanex.skycompass.R

/**
 * context must be non-null; a null context fails with NullPointerException at the !! in both the
 * constructor call and init.
 */
class SortListAdapter(context: Context?, val items: ArrayList<SlotRecord>) : ArrayAdapter<SlotRecord?>(context!!, R.layout.row_sort, items) {
    val rowLayout: Int
    val inflater: LayoutInflater

    init {
        rowLayout = R.layout.row_sort
        inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
    }

    override fun getItem(position: Int): SlotRecord {
        return items[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: ViewHolder
        // Recycled rows are assumed to carry a ViewHolder in their tag. A row inflated elsewhere
        // would fail the cast.
        if (convertView == null) {
            convertView = inflater.inflate(rowLayout, parent, false)
            holder = ViewHolder()
            holder.text = convertView.findViewById(R.id.row_sort_text)
            holder.checkBox = convertView.findViewById(R.id.row_sort_button)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val record: SlotRecord = items[position]
        // A record with a null label throws here.
        holder.text.setText(record.label!!)
        // The checkbox only mirrors visible, which the sort dialog's click handler keeps true for
        // exactly one record.
        holder.checkBox.setChecked(record.visible)
        return convertView
    }

    class ViewHolder {
        lateinit var text: TextView

        lateinit var checkBox: CheckBox
    }
}
