/*
 * Holds view references for a header layout that exists in two forms: one rooted at a
 * RelativeLayout, and one rooted at a CoordinatorLayout with an app bar and a toolbar. Each
 * constructor fills the same fields with that form's widgets and records the form in layoutType,
 * which getRoot uses to pick the root view.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;
import jp.co.zenvanex.skycompass.widget.ProgressAssetImageView;

public final class CollapsingHeaderBinding implements androidx.viewbinding.ViewBinding {
    // 0: coordinator layout variant, 1: relative layout variant
    public final int layoutType;
    /**
     * The fields are typed as supertypes shared by both forms, so code that needs a specific
     * widget type must check layoutType before casting. For example, container is a FrameLayout in
     * form 1 and a CoordinatorLayout in form 0.
     */
    public final ViewGroup container;
    public final View subtitleView;
    public final FrameLayout appBarView;
    public final ViewGroup toolbarView;
    public final RelativeLayout rootLayout;
    public final View secondaryView;
    public final CustomFontTextView titleText;
    public final ImageView iconView;


    /**
     * Builds form 1, where rootLayout is the root view and toolbarView holds a
     * ProgressAssetImageView.
     */
    public CollapsingHeaderBinding(
            RelativeLayout rootLayout,
            FrameLayout container,
            Button secondaryView,
            TextView subtitleView,
            CustomFontTextView titleText,
            ImageView iconView,
            FrameLayout appBarView,
            ProgressAssetImageView toolbarView) {
        layoutType = 1;
        this.rootLayout = rootLayout;
        this.container = container;
        this.secondaryView = secondaryView;
        this.subtitleView = subtitleView;
        this.titleText = titleText;
        this.iconView = iconView;
        this.appBarView = appBarView;
        this.toolbarView = toolbarView;
    }
    /**
     * Builds form 0, where container is the root view and rootLayout is a field that getRoot does
     * not return.
     */
    public CollapsingHeaderBinding(
           CoordinatorLayout container,
           AppBarLayout subtitleView,
           CollapsingToolbarLayout appBarView,
           RelativeLayout rootLayout,
           ImageView iconView,
           CoordinatorLayout secondaryView,
           CustomFontTextView titleText,
           Toolbar toolbarView) {
        layoutType = 0;
        this.container = container;
        this.subtitleView = subtitleView;
        this.appBarView = appBarView;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.secondaryView = secondaryView;
        this.titleText = titleText;
        this.toolbarView = toolbarView;
    }

    @Override
    public final View getRoot() {
        // The cast to CoordinatorLayout holds because only the form-0 constructor sets layoutType
        // to 0, and that constructor stores a CoordinatorLayout in container. Any other value
        // returns rootLayout.
        switch(layoutType) {
            case 0:
                return (CoordinatorLayout) container;
            default:
                return rootLayout;
        }
    }
}
