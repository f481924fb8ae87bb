package databinding

import android.view.View
import android.widget.FrameLayout

/** Views of layout/fragment_archive_story.xml: empty text (divider) and list (container). */
class StoryListBinding(
    val frame: FrameLayout,
    val divider: View,
    val container: View,
    val kind: Int,
)
