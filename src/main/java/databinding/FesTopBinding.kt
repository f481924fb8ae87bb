/*
 * Holds the views of activity_fes_top, handed in already found; nothing here inflates the layout
 * or looks the views up.
 */
package databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import jp.co.zenvanex.skycompass.widget.CustomFontTextView

/** View binding of activity_fes_top: the views FesTopActivity looks up. */
class FesTopBinding(
    private val rootView: LinearLayout,
    val appBar: AppBarLayout,
    val buttonFestivalNotice: LinearLayout,
    val festivalGroupName: CustomFontTextView,
    val notesButtonText: TextView,
    val recyclerView: RecyclerView,
    val toolbar: Toolbar
) : ViewBinding {
    /**
     * The root is typed as LinearLayout, narrowing ViewBinding's View return type.
     */
    override fun getRoot(): LinearLayout = rootView
}
