/*
 * Inflates the home layout without a parent and gathers its views by id into one immutable holder
 * whose root is the drawer. The constructor is private, so inflate is the only way to build it.
 * The banner view is wrapped in a nested HomeLinearBinding, so callers reach it through that type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.home.MyLinearLayout;
import jp.co.zenvanex.skycompass.submenu.SubMenuDrawLayout;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;

/** View binding of layout/activity_main, the home screen. */
public final class ActivityMainBinding implements androidx.viewbinding.ViewBinding {
    public final DrawerLayout drawer;
    public final SubMenuDrawLayout submenu;
    public final Toolbar toolbar;
    public final ObservableScrollView scroll;
    public final HomeLinearBinding bannerView;
    public final View photoButton;
    public final View pushButton;
    public final BlurAssetImageView homeBackgroundBlur;
    public final AssetImageView homeBackgroundImageView;

    private ActivityMainBinding(DrawerLayout drawer, SubMenuDrawLayout submenu, Toolbar toolbar, ObservableScrollView scroll,
            HomeLinearBinding bannerView, View photoButton, View pushButton, BlurAssetImageView homeBackgroundBlur,
            AssetImageView homeBackgroundImageView) {
        this.drawer = drawer;
        this.submenu = submenu;
        this.toolbar = toolbar;
        this.scroll = scroll;
        this.bannerView = bannerView;
        this.photoButton = photoButton;
        this.pushButton = pushButton;
        this.homeBackgroundBlur = homeBackgroundBlur;
        this.homeBackgroundImageView = homeBackgroundImageView;
    }

    @Override
    public View getRoot() {
        return drawer;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent and false, the tree is attached nowhere and the root's XML layout
        // params are not applied. The caller must attach getRoot() itself, for example with
        // setContentView.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        // Looked up once and passed as both arguments of the HomeLinearBinding constructor.
        MyLinearLayout banner = root.findViewById(R.id.banner_view);
        // The root cast throws ClassCastException unless the layout's top element is a
        // DrawerLayout. findViewById returns null for an id absent from the tree, so a field can
        // end up null without any error here.
        return new ActivityMainBinding(
                (DrawerLayout) root,
                root.findViewById(R.id.submenu),
                root.findViewById(R.id.toolbar),
                root.findViewById(R.id.scroll),
                new HomeLinearBinding(banner, banner),
                root.findViewById(R.id.photo_button),
                root.findViewById(R.id.push_button),
                root.findViewById(R.id.home_background_blur),
                root.findViewById(R.id.home_background_image_view));
    }
}
