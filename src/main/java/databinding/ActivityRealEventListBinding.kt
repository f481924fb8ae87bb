/*
 * Inflates activity_real_event_list without a parent and finds its nine views once, in declaration
 * order, when the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * The views of activity_real_event_list that the real-event list reads.
 */
class ActivityRealEventListBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * findViewById gives null for a missing id, and assigning that to a non-null property throws,
     * so a layout without any of these ids fails here.
     */
    val appBar: AppBarLayout = rootView.findViewById(R.id.app_bar)
    val toolBar: Toolbar = rootView.findViewById(R.id.tool_bar)
    val title: TextView = rootView.findViewById(R.id.title)
    /**
     * Two header views are kept, a plain ImageView and an AssetImageView, each found by its own
     * id.
     */
    val headerImageView: ImageView = rootView.findViewById(R.id.headerImageView)
    val headerAssetImageView: AssetImageView = rootView.findViewById(R.id.headerAssetImageView)
    val groupName: TextView = rootView.findViewById(R.id.group_name)
    val notesButtonText: TextView = rootView.findViewById(R.id.notes_button_text)
    val buttonNotice: View = rootView.findViewById(R.id.button_notice)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No parent is given, so the root gets no layout params from one; the caller attaches it,
         * for example through setContentView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityRealEventListBinding =
            ActivityRealEventListBinding(inflater.inflate(R.layout.activity_real_event_list, null, false))
    }
}
