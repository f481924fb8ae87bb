/*
 * Shows the character archive screen: a collapsing app bar with a header image above an
 * ArchiveCharacterFragment placed in R.id.container. onCreate inflates the layout, checks each
 * required view, builds the binding, sizes the header to a 2:1 area and registers the activity as
 * the app bar's offset listener. As the bar collapses, onOffsetChanged turns the scroll distance
 * into a toolbar background color and a title alpha through offsetCalculator and titleFader, which
 * onCreate creates before registering.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import app.databinding.AppBarScreenBinding;
import app.dialog.ScreenSizes;
import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.FragmentNavKt;
import app.location.ActionBarInset;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.ref.WeakReference;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

import toolbar.ToolbarAlphaController;

public class ArchiveCharacterActivity extends androidx.appcompat.app.AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Created in onCreate; onOffsetChanged reads its toolbar.
     */
    public
    AppBarScreenBinding viewBinding;
    /**
     * Maps the app bar's scrolled distance to a toolbar color and a title alpha value.
     */
    public
    ActionBarInset offsetCalculator;
    /**
     * Starts at alpha 0, so the title is hidden while the header is fully expanded.
     */
    public ToolbarAlphaController titleFader;

    @Override
    public final void onBackPressed() {
        // Hide the tool bar before leaving the screen
        findViewById(R.id.tool_bar).setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // i holds the ID of the view being checked next, so if a lookup fails the exception below
        // names that view; for example, a missing header_image leaves i at R.id.header_image.
        View content = LayoutInflater.from(this).inflate(R.layout.activity_character_top,null,false);
        int i = R.id.app_bar;
        AppBarLayout appbarLayout = (AppBarLayout) ViewBindings.findChildViewById(content, R.id.app_bar);
        if (appbarLayout != null) {
            i = R.id.collapsing;
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(content, R.id.collapsing);
            if (collapsingToolbar != null) {
                i = R.id.container;
                RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(content, R.id.container);
                if (container != null) {
                    i = R.id.header_image;
                    ImageView img = (ImageView) ViewBindings.findChildViewById(content, R.id.header_image);
                    if (img != null) {
                        i = R.id.title;
                        CustomFontTextView titleView = (CustomFontTextView) ViewBindings.findChildViewById(content, R.id.title);
                        if (titleView != null) {
                            i = R.id.tool_bar;
                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(content, R.id.tool_bar);
                            if (toolbar != null) {
                                // The inflated root is passed both as the binding root and as the
                                // coordinator argument.
                                viewBinding = new AppBarScreenBinding((CoordinatorLayout) content, appbarLayout, img, (CoordinatorLayout) content, toolbar, 0);
                                setContentView((CoordinatorLayout) content);
                                // On recreation from saved state, the container may already hold
                                // the restored ArchiveCharacterFragment. Replacing it only when it is
                                // absent avoids rebuilding it.
                                boolean alreadyLoaded = (bundle != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArchiveCharacterFragment);
                                if (!alreadyLoaded) {
                                    FragmentNavKt.replaceFragment(R.id.container, this, new ArchiveCharacterFragment());
                                }
                                ActivityUtils.setupToolbar(this);
                                titleFader = new ToolbarAlphaController(viewBinding.toolbar);
                                titleFader.setAlpha(0);
                                ViewGroup.LayoutParams layoutParams = viewBinding.appBar.getLayoutParams();
                                // The app bar height is half the screen width, so a 1080 px wide
                                // screen gives 540 px; if no context or size is available, the
                                // height stays 0.
                                int imgHeight = 0;
                                Context context = (Context)new WeakReference(this).get();
                                if (context != null){
                                    Size size=ScreenSizes.INSTANCE.getScreenSize(context);
                                    if (size!=null) {
                                        imgHeight = size.getWidth() / 2;
                                    }
                                }
                                layoutParams.height = imgHeight;
                                collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
                                // With title drawing off in the collapsing layout, the label set
                                // next is stored there but not drawn by it; the toolbar title is
                                // driven by titleFader instead.
                                collapsingToolbar.setTitleEnabled(false);
                                String title=getString(R.string.label_character);
                                collapsingToolbar.setTitle(title);
                                offsetCalculator = new ActionBarInset(this);
                                // Registered last, after offsetCalculator and titleFader exist,
                                // since onOffsetChanged uses both.
                                viewBinding.appBar.addOnOffsetChangedListener(this);
                                // The header image spans the display width with half that as its
                                // height, the same 2:1 ratio as the app bar.
                                viewBinding.imageView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
                                viewBinding.imageView.getLayoutParams().height = viewBinding.imageView.getLayoutParams().width / 2;
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(content.getResources().getResourceName(i)));
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // offset is 0 when the bar is expanded and grows negative as it collapses, so it is
        // negated; an offset of -200 passes 200 to both calls.
        viewBinding.toolbar.setBackgroundColor(offsetCalculator.colorForScroll(-offset));
        titleFader.setAlpha(offsetCalculator.toRatio(-offset));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow takes the same path as Back, which hides the toolbar first; the result of
        // super is still returned.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
