/*
 * Holds the views of one of three different screen layouts behind a single ViewBinding, chosen by
 * whichever constructor runs. Each constructor puts its views into the same View-typed fields and
 * records variant 0, 1 or 2. A field's real class therefore depends on the variant: recyclerView
 * is a TabLayout in variant 0, a RecyclerView in variant 1 and a ProgressBar in variant 2. getRoot
 * reads variant to pick and cast the root view. Callers must know the variant before downcasting
 * any field.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView;
import jp.co.zenvanex.skycompass.checkin.activity.PosterCameraView;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;
import androidx.viewbinding.ViewBinding;

/**
 * 画面レイアウトクラス
 */
public final class ScreenLayoutHolder implements ViewBinding {

    /**
     * Set exactly once by each constructor: 0, 1 or 2.
     */
    public final int variant;

    /**
     * The root view in variants 0 and 1. In variant 2 it holds an AuthBackgroundView that is not
     * the root.
     */
    public final View layoutZero;

    public final View appBar;

    public final View collapsingToolbar;

    public final View imageView;

    /**
     * In variant 2 this RelativeLayout is the root returned by getRoot.
     */
    public final View labelView;

    /**
     * A Toolbar in every variant, so it keeps its own type.
     */
    public final Toolbar toolbar;

    public final View recyclerView;

    /**
     * A ViewGroup in all three variants: CoordinatorLayout in 0, LinearLayout in 1, RelativeLayout
     * in 2.
     */
    public final ViewGroup container;

    public final View iconView;

    public final View titleText;

    public final View subtitleView;

    /**
     * Variant 0 rooted at a CoordinatorLayout. Here imageView holds a FrameLayout, labelView a
     * RelativeLayout, recyclerView a TabLayout and subtitleView a ViewPager.
     */
    public ScreenLayoutHolder(
        CoordinatorLayout layoutZero,
        AppBarLayout appBar,
        CollapsingToolbarLayout collapsingToolbar,
        CoordinatorLayout container,
        ImageView iconView,
        FrameLayout imageView,
        RelativeLayout labelView,
        TabLayout recyclerView,
        CustomFontTextView titleText,
        Toolbar toolbar,
        ViewPager subtitleView
    ) {
        this.variant = 0;
        this.layoutZero = layoutZero;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.container = container;
        this.iconView = iconView;
        this.imageView = imageView;
        this.labelView = labelView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.subtitleView = subtitleView;
    }

    /**
     * Variant 1 rooted at a LinearLayout. This is the only variant where recyclerView is a
     * RecyclerView. imageView holds an AppCompatImageView and iconView an AssetImageView.
     */
    public ScreenLayoutHolder(
        LinearLayout layoutZero,
        AppBarLayout appBar,
        LinearLayout container,
        CollapsingToolbarLayout collapsingToolbar,
        CustomFontTextView titleText,
        AssetImageView iconView,
        AppCompatImageView imageView,
        TextView labelView,
        RecyclerView recyclerView,
        CustomFontTextView subtitleView,
        Toolbar toolbar
    ) {
        this.variant = 1;
        this.layoutZero = layoutZero;
        this.appBar = appBar;
        this.container = container;
        this.collapsingToolbar = collapsingToolbar;
        this.titleText = titleText;
        this.iconView = iconView;
        this.imageView = imageView;
        this.labelView = labelView;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
    }

    /**
     * Variant 2. Its first parameter, labelView, is the root. appBar and recyclerView both hold
     * ProgressBars, and imageView holds a PosterCameraView.
     */
    public ScreenLayoutHolder(
        RelativeLayout labelView,
        AuthBackgroundView layoutZero,
        RelativeLayout container,
        ProgressBar appBar,
        TextView collapsingToolbar,
        LinearLayout iconView,
        PosterCameraView imageView,
        ProgressBar recyclerView,
        RelativeLayout titleText,
        TextView subtitleView,
        Toolbar toolbar
    ) {
        this.variant = 2;
        this.labelView = labelView;
        this.layoutZero = layoutZero;
        this.container = container;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.iconView = iconView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        // Variant 0 gives layoutZero as a CoordinatorLayout, 1 gives layoutZero as a LinearLayout,
        // and 2 falls to the default and returns labelView.
        switch (this.variant) {
            case 0:
                // This cast cannot fail, because variant 0 is set only by the constructor whose
                // layoutZero parameter is a CoordinatorLayout.
                return (CoordinatorLayout) layoutZero;
            case 1:
                return (LinearLayout) layoutZero;
            default:
                return (RelativeLayout) labelView;
        }
    }
}
