/*
 * Builds the guest music top screen. onCreate inflates the layout, checks each required view and
 * wraps them in a HeaderBinding. It then sizes the header image and app bar as a 2:1 banner and
 * shows or restores the album list fragment. The activity listens to the app bar's vertical
 * offset, and onOffsetChanged turns that offset into a toolbar color, a toolbar alpha and a
 * half-speed image shift. The options menu must be created before a reload can run, because
 * onOptionsItemSelected dims the stored reload item and asks the fragment's repository to fetch
 * albums again.
 */
package jp.co.zenvanex.skycompass.player.activity.top;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.core.app.ActivityCompat;

import app.databinding.HeaderBinding;

import app.dialog.ScreenSizes;

import listeners.ErrorListener;
import app.error.dialog.ErrorHandler;

import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.FragmentNavKt;

import app.location.ActionBarInset;
import app.location.ScrollMetrics;

import app.player.ui2.DispatchRunnable;

import app.scan.TaskRunner;

import album.model.Album;

import compat.ColorResolver;

import java.lang.ref.WeakReference;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

import player.ui.StopPlaybackActivity;

import playlist.ui.FavoriteTracksFragment;

import toolbar.ToolbarAlphaController;

import ui.album.AlbumListFragment;

/**
 * プレイヤー（トップ）画面
 */
public class GuestUserPlayerTopActivity extends StopPlaybackActivity
    implements
        AlbumListFragment.AlbumClickListener,
        ErrorListener,
        AppBarLayout.OnOffsetChangedListener {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Tag under which the list fragment is added, so it can be found again after the activity is
     * recreated.
     */
    private static final String TOP_ALBUM_FRAGMENT = "TOP_ALBUM_FRAGMENT";

    public MenuItem reloadItem;
    /**
     * Set when a reload starts and checked so a second tap does not start another fetch; nothing
     * in this class sets it back to false.
     */
    public boolean reloading;

    public FavoriteTracksFragment albumFragment;

    public HeaderBinding binding;

    public ToolbarAlphaController toolbarController;

    public ScrollMetrics headerAnimator;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so the root can be checked first and then passed to
        // setContentView as it is.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_guest_user_player_top, null, false);
        // missingId is moved to each id as it is checked, so if a lookup returns null the
        // exception at the end names that view.
        int missingId = R.id.app_bar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.app_bar);
        if (appBarLayout != null) {
            missingId = R.id.collapsing;
            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, R.id.collapsing);
            if (collapsingToolbarLayout != null) {
                if (ViewBindings.findChildViewById(rootView, R.id.container) != null) {
                    // The root is the CoordinatorLayout itself and goes into the binding twice,
                    // once as the root and once as the coordinator field.
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                    missingId = R.id.header_image;
                    ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.header_image);
                    if (headerImage != null) {
                        missingId = R.id.mini_player_container;
                        FrameLayout miniPlayerContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.mini_player_container);
                        if (miniPlayerContainer != null) {
                            missingId = R.id.title;
                            CustomFontTextView title = (CustomFontTextView) ViewBindings.findChildViewById(rootView, R.id.title);
                            if (title != null) {
                                missingId = R.id.tool_bar;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.tool_bar);
                                if (toolbar != null) {
                                    binding = new HeaderBinding(coordinatorLayout, appBarLayout, collapsingToolbarLayout,
                                            coordinatorLayout, headerImage, miniPlayerContainer, title, toolbar);
                                    setContentView(coordinatorLayout);

                                    ActivityUtils.setupToolbar(this);

                                    // Starts the toolbar fully transparent; onOffsetChanged raises
                                    // the alpha as the header collapses.
                                    toolbarController = new ToolbarAlphaController((Toolbar) binding.bar);
                                    toolbarController.setAlpha(0.0F);

                                    // 幅・高さを2：1比に修正
                                    binding.imageView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
                                    // Height is half the width by integer division; for example, a
                                    // 1080 px wide display gives a 540 px high image.
                                    binding.imageView.getLayoutParams().height = binding.imageView.getLayoutParams().width / 2;
                                    // AppBarの高さを2：1比に修正
                                    ViewGroup.LayoutParams appBarLayoutParams = ((AppBarLayout) binding.headerPart).getLayoutParams();
                                    // get() returns this activity here, since the activity is
                                    // still strongly referenced while onCreate runs.
                                    Context context = new WeakReference<>(this).get();
                                    Size screenSize;
                                    int bannerHeight;
                                    // The app bar height comes from the width that ScreenSizes
                                    // reports, not from the display metrics used for the image; if
                                    // no size is returned, the bar height becomes 0.
                                    if (context != null && (screenSize = ScreenSizes.getScreenSize(context)) != null) {
                                        bannerHeight = screenSize.getWidth() / 2;
                                    } else {
                                        bannerHeight = 0;
                                    }
                                    appBarLayoutParams.height = bannerHeight;
                                    // Title drawing in the collapsing layout is switched off, so
                                    // the label is stored but that layout does not draw it.
                                    final CollapsingToolbarLayout collapsingToolbarLayoutNew = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
                                    collapsingToolbarLayoutNew.setTitleEnabled(false);
                                    collapsingToolbarLayoutNew.setTitle(getString(R.string.label_music));

                                    // Turns the app bar's scroll distance into the toolbar color
                                    // and alpha used in onOffsetChanged.
                                    headerAnimator = new ActionBarInset(this);
                                    ((AppBarLayout) binding.headerPart).addOnOffsetChangedListener(this);

                                    // On first creation a new fragment is added under the tag;
                                    // after recreation the fragment manager already holds it, so
                                    // it is looked up instead of added a second time.
                                    if (savedInstanceState == null) {
                                        albumFragment = FavoriteTracksFragment.newInstance();
                                        FragmentNavKt.replaceFragmentWithTag(R.id.container, this, albumFragment, TOP_ALBUM_FRAGMENT);

                                    } else {
                                        albumFragment = (FavoriteTracksFragment) getSupportFragmentManager().findFragmentByTag(TOP_ALBUM_FRAGMENT);
                                    }

                                    // The enter transition is held back and then started on the
                                    // main thread after a fixed 100 ms delay.
                                    ActivityCompat.postponeEnterTransition(this);

                                    new Handler(Looper.getMainLooper()).postDelayed(this::startPostponedEnterTransition, 100L);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    missingId = R.id.container;
                }
            }
        }
        // Reached only when a lookup returned null; missingId names the first required view that
        // was not found.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_reload_white, menu);
        // Kept so that onOptionsItemSelected can swap this item's icon during a reload.
        reloadItem = menu.findItem(R.id.action_reload);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onAlbumClick(View view, Album album) {
        // The album is passed under the KEY_PLAYLIST extra, and the clicked row's thumbnail view
        // drives the shared transition options.
        startActivity(
                new Intent(this, AlbumDetailActivity.class).putExtra("KEY_PLAYLIST", album),
                AlbumDetailActivity.createTransitionOptions(this, view.findViewById(R.id.thumbnail)).toBundle()
        );
    }

    @Override
    public final void onError(Throwable e) {
        // The DispatchRunnable built from this activity is passed as the fallback action.
        ErrorHandler.showErrorOrFallback(
                this,
                e,
                new DispatchRunnable(this, 1)
        );
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // AppBarLayout reports an offset of 0 when fully expanded and a negative one as it
        // collapses, so -offset is the distance scrolled, which headerAnimator turns into a color
        // and an alpha.
        binding.bar.setBackgroundColor(headerAnimator.colorForScroll(-offset));
        toolbarController.setAlpha(headerAnimator.toRatio(-offset));
        // Moves the image by half the offset for a parallax effect; for example, an offset of -200
        // gives a translationY of -100.
        binding.imageView.setTranslationY(offset / 2);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reload: {
                // Taps while a reload is running are ignored, but the event still goes to super
                // below.
                if (!reloading) {
                    AlbumListFragment fragment = albumFragment;
                    // Uses the fragment's repository and response callback directly, passing false
                    // through unchanged.
                    fragment.mPlayerRepository.fetchAlbums(fragment.getResponseCallback(), false);
                    reloading = true;
                    final Drawable reload = ColorResolver.getDrawable(this, R.drawable.icon_reload);
                    // An alpha of 127 out of 255 draws the reload icon at about half opacity while
                    // the reload runs.
                    reload.setAlpha(127);
                    reloadItem.setIcon(reload);
                    // After 10 seconds, a TaskRunner holding this activity and the dimmed drawable
                    // runs on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(4, this, reload), 10000L);
                }
                break;
            }
        }
        // Every item, including reload, is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
