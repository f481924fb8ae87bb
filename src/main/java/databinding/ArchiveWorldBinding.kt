package databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Views of layout/fragment_archive_world.xml: empty text, menu bar, list. */
class ArchiveWorldBinding(
    val root: FrameLayout,
    val firstView: TextView,
    val secondView: LinearLayout,
    val thirdView: RecyclerView,
)
