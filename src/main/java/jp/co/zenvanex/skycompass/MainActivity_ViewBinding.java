/*
 * Binds eleven views from the main screen layout into MainActivity's fields and later releases
 * them. The constructor looks up each view by id under the given root and assigns it to the
 * matching field; unbind nulls the same fields and drops the reference to the activity. The fields
 * are usable only after the constructor has run, and unbind may be called only once per instance.
 */
package jp.co.zenvanex.skycompass;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import jp.co.zenvanex.skycompass.home.MyLinearLayout;
import jp.co.zenvanex.skycompass.submenu.SubMenuDrawLayout;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;

public final class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses the null value to detect a
     * repeated call.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted field text goes into that error message.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mBgImageBlur = Utils.findRequiredViewAsType(source, R.id.home_background_blur, "field 'mBgImageBlur'", BlurAssetImageView.class);
        target.mBgImage = Utils.findRequiredViewAsType(source, R.id.home_background_image_view, "field 'mBgImage'", AssetImageView.class);
        target.mDayView = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDayView'", TextView.class);
        target.mCharaLayer = Utils.findRequiredViewAsType(source, R.id.chara_layer, "field 'mCharaLayer'", FrameLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", ObservableScrollView.class);
        target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", MyLinearLayout.class);
        target.mSubMenuDrawLayout = Utils.findRequiredViewAsType(source, R.id.submenu, "field 'mSubMenuDrawLayout'", SubMenuDrawLayout.class);
        target.mAnimIcon = Utils.findRequiredViewAsType(source, R.id.anim_button, "field 'mAnimIcon'", ImageView.class);
        target.mFestivalIcon = Utils.findRequiredViewAsType(source, R.id.festival_button, "field 'mFestivalIcon'", ImageView.class);
    }

    @Override
    public final void unbind() {
        MainActivity target = this.target;
        // A second unbind finds the target already null and throws, so a repeated release is
        // reported rather than silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the activity once unbind
        // returns.
        this.target = null;

        // Each field bound in the constructor is nulled here, so the activity keeps no references
        // to views of the released layout.
        target.mDrawerLayout = null;
        target.mBgImageBlur = null;
        target.mBgImage = null;
        target.mDayView = null;
        target.mCharaLayer = null;
        target.mToolbar = null;
        target.mScrollView = null;
        target.mBannerView = null;
        target.mSubMenuDrawLayout = null;
        target.mAnimIcon = null;
        target.mFestivalIcon = null;
    }
}
