/*
 * Serves three layouts from one class: each secondary constructor passes its root to the private
 * primary one and fills only its own group of properties. The tutorial and thumbnail groups are
 * lateinit, so reading a property of a group the instance was not built for throws
 * UninitializedPropertyAccessException. The archive-top group is nullable and simply reads as
 * null. contentView is shared between the tutorial and archive-top constructors.
 */
package app.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import jp.co.zenvanex.skycompass.alravio.customview.MyPager
import jp.co.zenvanex.skycompass.widget.AssetImageView
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import jp.co.zenvanex.skycompass.widget.PageIndicatorView

/**
 * One binding class for three layouts, one constructor each: the home customise tutorial, the
 * archive top and the playlist thumbnails. Only the views of the layout it was built for are set.
 */
class ArchiveMainBinding private constructor(private val rootView: View) : androidx.viewbinding.ViewBinding {
    // fragment_home_customize_tutorial
    lateinit var button: Button
    lateinit var buttonContainer: FrameLayout
    lateinit var buttonNext: Button
    lateinit var indicator: PageIndicatorView
    lateinit var linearLayout: LinearLayout
    lateinit var tutorialPager: MyPager

    // activity_archive_top
    var appBar: AppBarLayout? = null
    var collapsing: CollapsingToolbarLayout? = null
    var container: RelativeLayout? = null
    var headerImage: ImageView? = null
    var contentView: View? = null
    var title: CustomFontTextView? = null
    var toolbar: Toolbar? = null

    // view_playlist_image
    lateinit var albumJacketContainer: RelativeLayout
    lateinit var singleThumbnail: AssetImageView
    lateinit var thumbnail1: AssetImageView
    lateinit var thumbnail2: AssetImageView
    lateinit var thumbnail3: AssetImageView
    lateinit var thumbnail4: AssetImageView
    lateinit var upper: LinearLayout

    /**
     * contentRoot has no property of its own and goes into contentView, so contentView is set for
     * this layout as well.
     */
    constructor(
        root: FrameLayout, button: Button, buttonContainer: FrameLayout, buttonNext: Button, contentRoot: FrameLayout,
        indicator: PageIndicatorView, linearLayout: LinearLayout, tutorialPager: MyPager,
    ) : this(root) {
        this.button = button
        this.buttonContainer = buttonContainer
        this.buttonNext = buttonNext
        this.contentView = contentRoot
        this.indicator = indicator
        this.linearLayout = linearLayout
        this.tutorialPager = tutorialPager
    }

    /**
     * appBar, collapsing and container accept null, while the other four arguments must be
     * non-null. All seven are still stored in nullable properties.
     */
    constructor(
        root: CoordinatorLayout, appBar: AppBarLayout?, collapsing: CollapsingToolbarLayout?, container: RelativeLayout?,
        headerImage: ImageView, contentView: View, title: CustomFontTextView, toolbar: Toolbar,
    ) : this(root) {
        this.appBar = appBar
        this.collapsing = collapsing
        this.container = container
        this.headerImage = headerImage
        this.contentView = contentView
        this.title = title
        this.toolbar = toolbar
    }

    /**
     * Both FrameLayout-rooted constructors are told apart by their second parameter,
     * RelativeLayout here and Button for the tutorial. All five thumbnails are AssetImageView, so
     * argument order alone decides which view each property holds.
     */
    constructor(
        root: FrameLayout, albumJacketContainer: RelativeLayout, singleThumbnail: AssetImageView, thumbnail1: AssetImageView,
        thumbnail2: AssetImageView, thumbnail3: AssetImageView, thumbnail4: AssetImageView, upper: LinearLayout,
    ) : this(root) {
        this.albumJacketContainer = albumJacketContainer
        this.singleThumbnail = singleThumbnail
        this.thumbnail1 = thumbnail1
        this.thumbnail2 = thumbnail2
        this.thumbnail3 = thumbnail3
        this.thumbnail4 = thumbnail4
        this.upper = upper
    }

    /**
     * Typed as View because the root is a FrameLayout or a CoordinatorLayout, depending on the
     * constructor used.
     */
    override fun getRoot(): View = rootView
}
