package app.databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import jp.co.zenvanex.skycompass.widget.CustomFontTextView

/** Views of layout/activity_archive_top.xml, as ArchiveMainActivity looks them up. */
class ArchiveMainBinding(
    val root: CoordinatorLayout,
    val appBar: AppBarLayout,
    val collapsing: CollapsingToolbarLayout,
    val container: RelativeLayout,
    val headerImage: ImageView,
    val contentView: CoordinatorLayout,
    val title: CustomFontTextView,
    val toolbar: Toolbar,
)
