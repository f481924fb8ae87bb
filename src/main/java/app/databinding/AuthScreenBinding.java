/*
 * Holds the views of three screens in one class: an authentication screen with a camera preview, a
 * player screen with transport buttons and a seek bar, and a playlist screen with a track list and
 * thumbnails. Each constructor takes one screen's concrete views, stores them in shared fields
 * typed only as View, ViewGroup or TextView, and records the screen in layoutType. getRoot returns
 * the same root for all three. The typed getters cast a shared field back to the class that the
 * matching constructor stored there. A casting getter called on a binding built for another screen
 * throws ClassCastException when the stored view is of an unrelated class.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView;
import jp.co.zenvanex.skycompass.alravio.customview.MyPager;
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView;
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;
import jp.co.zenvanex.skycompass.widget.UnTouchableView;

/**
 * Shared view binding for three layouts; {@link #layoutType} tells which one was inflated.
 */
public final class AuthScreenBinding implements ViewBinding {
    /**
     * The first, second and third constructors set this to 1, 2 and 0. Of the methods, only
     * getRoot and getPlayButton read it; the other getters rely on the caller knowing which screen
     * it holds.
     */
    public final int layoutType;
    public final RelativeLayout authScreenRoot;
    public final View backgroundView;
    public final View authScreenContainer;
    public final View cameraView;
    public final View topLogo;
    public final TextView authScreenTitle;
    public final TextView authScreenSubtitle;
    public final View loadingProgress;
    public final ViewGroup topPanel;
    public final View sampleButton;
    public final View previewFrame;
    public final ViewGroup contentPanel;
    public final ViewGroup toolbar;

    public AuthScreenBinding(RelativeLayout authScreenRoot, AuthBackgroundView backgroundView,
            View authScreenContainer, PreviewView cameraView, ImageView topLogo,
            TextView authScreenTitle, TextView authScreenSubtitle, ProgressBar loadingProgress,
            RelativeLayout topPanel, TextView sampleButton, LinearLayout previewFrame,
            RelativeLayout contentPanel, Toolbar toolbar) {
        // Layout 1 is the only constructor that takes a PreviewView and an AuthBackgroundView, and
        // each view goes into the field of the same name.
        layoutType = 1;
        this.authScreenRoot = authScreenRoot;
        this.backgroundView = backgroundView;
        this.authScreenContainer = authScreenContainer;
        this.cameraView = cameraView;
        this.topLogo = topLogo;
        this.authScreenTitle = authScreenTitle;
        this.authScreenSubtitle = authScreenSubtitle;
        this.loadingProgress = loadingProgress;
        this.topPanel = topPanel;
        this.sampleButton = sampleButton;
        this.previewFrame = previewFrame;
        this.contentPanel = contentPanel;
        this.toolbar = toolbar;
    }

    public AuthScreenBinding(RelativeLayout authScreenRoot, BlurAssetImageView backgroundView,
            LinearLayout topPanel, ImageButton cameraView, ImageButton loadingProgress,
            ImageButton authScreenContainer, ImageButton sampleButton, SeekBar topLogo,
            ImageButton previewFrame, TextView authScreenTitle, TextView authScreenSubtitle,
            LinearLayout contentPanel, MyPager toolbar) {
        // Layout 2 stores player controls in fields named for other roles, such as the SeekBar in
        // topLogo and an ImageButton in loadingProgress. As a result, getPlayButton and
        // getPauseButton both return loadingProgress here.
        layoutType = 2;
        this.authScreenRoot = authScreenRoot;
        this.backgroundView = backgroundView;
        this.topPanel = topPanel;
        this.cameraView = cameraView;
        this.loadingProgress = loadingProgress;
        this.authScreenContainer = authScreenContainer;
        this.sampleButton = sampleButton;
        this.topLogo = topLogo;
        this.previewFrame = previewFrame;
        this.authScreenTitle = authScreenTitle;
        this.authScreenSubtitle = authScreenSubtitle;
        this.contentPanel = contentPanel;
        this.toolbar = toolbar;
    }

    public AuthScreenBinding(RelativeLayout authScreenRoot, BlurAssetImageView backgroundView,
            RelativeLayout topPanel, View authScreenContainer, HeaderObservableRecyclerView sampleButton,
            FrameLayout cameraView, ImageView topLogo, FrameLayout loadingProgress,
            TextView authScreenTitle, TextView authScreenSubtitle, UnTouchableView previewFrame,
            PlaylistThumbnailsView contentPanel, Toolbar toolbar) {
        // Layout 0 puts the recycler view in sampleButton, the thumbnails view in contentPanel and
        // the UnTouchableView in previewFrame, where the playlist getters below read them.
        layoutType = 0;
        this.authScreenRoot = authScreenRoot;
        this.backgroundView = backgroundView;
        this.topPanel = topPanel;
        this.authScreenContainer = authScreenContainer;
        this.sampleButton = sampleButton;
        this.cameraView = cameraView;
        this.topLogo = topLogo;
        this.loadingProgress = loadingProgress;
        this.authScreenTitle = authScreenTitle;
        this.authScreenSubtitle = authScreenSubtitle;
        this.previewFrame = previewFrame;
        this.contentPanel = contentPanel;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        // All three layouts keep their root in authScreenRoot, so the switch needs only a default
        // branch.
        switch (layoutType) {
            default:
                return authScreenRoot;
        }
    }

    // The player screen (layout 2) reads its views under these names.
    public final jp.co.zenvanex.skycompass.alravio.customview.MyPager getViewPager() { return (jp.co.zenvanex.skycompass.alravio.customview.MyPager) toolbar; }
    public final BlurAssetImageView getBackground() { return (BlurAssetImageView) backgroundView; }
    public final LinearLayout getControlContainer() { return (LinearLayout) topPanel; }
    public final ImageButton getFastForwardButton() { return (ImageButton) cameraView; }
    public final ImageButton getPauseButton() { return (ImageButton) loadingProgress; }
    /**
     * In layout 2, topLogo holds the SeekBar, so the play button is read from loadingProgress
     * instead; layouts 0 and 1 keep an ImageView in topLogo.
     */
    public final ImageView getPlayButton() { return (ImageView) (layoutType == 2 ? loadingProgress : topLogo); }
    public final ImageButton getRepeatButton() { return (ImageButton) authScreenContainer; }
    public final ImageButton getRewindButton() { return (ImageButton) sampleButton; }
    /**
     * This works only on layout 2; topLogo is an ImageView on the other two, and that cast fails.
     */
    public final SeekBar getSeekBar() { return (SeekBar) topLogo; }
    public final ImageButton getShuffleButton() { return (ImageButton) previewFrame; }
    /**
     * These getters do no cast, so they work on every layout but return whichever text views that
     * layout stored in the title and subtitle fields.
     */
    public final TextView getCurrentTime() { return authScreenTitle; }
    public final TextView getTotalTime() { return authScreenSubtitle; }

    // The playlist screen (layout 0) reads its views under these names.
    public final HeaderObservableRecyclerView getListTrack() { return (HeaderObservableRecyclerView) sampleButton; }
    public final View getListBackground() { return authScreenContainer; }
    public final RelativeLayout getHeaderContainer() { return (RelativeLayout) topPanel; }
    /**
     * The FrameLayout cast holds only on layout 0; loadingProgress is a ProgressBar on layout 1
     * and an ImageButton on layout 2, and both fail.
     */
    public final FrameLayout getPlayButtonContainer() { return (FrameLayout) loadingProgress; }
    public final TextView getTitleText() { return authScreenTitle; }
    public final TextView getTracksText() { return authScreenSubtitle; }
    public final UnTouchableView getProgressContainer() { return (UnTouchableView) previewFrame; }
    public final PlaylistThumbnailsView getThumbnails() { return (PlaylistThumbnailsView) contentPanel; }
}
