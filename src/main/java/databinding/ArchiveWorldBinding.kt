package databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of layout/fragment_archive_world.xml: the empty-list text, the menu bar and the list. */
class ArchiveWorldBinding(
    private val rootView: FrameLayout,
    val secondView: TextView,
    val menuBar: LinearLayout,
    val thirdView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
