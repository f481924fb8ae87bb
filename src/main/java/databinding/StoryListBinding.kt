package databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of layout/fragment_archive_story.xml: the empty-list text (divider) and the list (container). */
class StoryListBinding(
    val frame: FrameLayout,
    val divider: TextView,
    val container: RecyclerView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): FrameLayout = frame
}
