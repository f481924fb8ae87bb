/*
 * Abstract base binding that holds eleven views of a page with an app bar, a collapsing toolbar,
 * tabs and a ViewPager. The subclass constructor passes them all in, and each is kept in a final
 * field. The class declares no variables and no binding logic, and tells ViewDataBinding it tracks
 * zero observable local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.databinding.ViewDataBinding;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;
import jp.co.zenvanex.skycompass.widget.ScalableImageButton;

public abstract class ToolbarPageBase extends ViewDataBinding {

    public static final int sparseIdsCount;

    static {
        sparseIdsCount = 0;
    }

    public ToolbarPageBase(
        Object bindingComponent,
        View root,
        TextView titleView,
        ScalableImageButton backButton,
        CustomFontTextView subtitleView,
        AppBarLayout appBar,
        AssetImageView assetImage,
        AppCompatImageView logoView,
        TabLayout tabLayout,
        ConstraintLayout constraintLayout,
        Toolbar toolbar,
        CollapsingToolbarLayout collapsingToolbar,
        ViewPager viewPager
    ) {
        // The third argument is the count of observable local fields, here zero.
        super(bindingComponent, root, 0);
        this.titleView = titleView;
        this.backButton = backButton;
        this.subtitleView = subtitleView;
        this.appBar = appBar;
        this.assetImage = assetImage;
        this.logoView = logoView;
        this.tabLayout = tabLayout;
        this.constraintLayout = constraintLayout;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbar;
        this.viewPager = viewPager;
    }

    /**
     * Like every view field here, it is set once in the constructor and never replaced.
     */
    public final TextView titleView;

    public final ScalableImageButton backButton;

    public final CustomFontTextView subtitleView;

    /**
     * The AppBarLayout, which contains the collapsing toolbar and tabs in the page this binding
     * serves.
     */
    public final AppBarLayout appBar;

    public final AssetImageView assetImage;

    public final AppCompatImageView logoView;

    public final TabLayout tabLayout;

    public final ConstraintLayout constraintLayout;

    public final Toolbar toolbar;

    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * A ViewPager from the older androidx.viewpager library, not ViewPager2.
     */
    public final ViewPager viewPager;
}
