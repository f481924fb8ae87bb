/*
 * Keeps one screen's views as constructor properties. rootView is private, so getRoot is the only
 * way to the root, and its return type is narrowed to LinearLayout so callers need no cast.
 */
package databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import jp.co.zenvanex.skycompass.widget.CustomFontTextView

/** View binding of activity_museum_top: the views MuseumTopActivity looks up. */
class MuseumTopBinding(
    private val rootView: LinearLayout,
    val buttonMuseumNotice: LinearLayout,
    val notesButtonText: TextView,
    val toolBar: Toolbar,
    val recyclerView: RecyclerView,
    val appBar: AppBarLayout,
    val museumGroupName: CustomFontTextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
