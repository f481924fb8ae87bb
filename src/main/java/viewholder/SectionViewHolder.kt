package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the pushed board's list that its adapter fills through [view]. */
class SectionViewHolder(val view: View) : RecyclerView.ViewHolder(view)
