/*
 * Looks up the playlist detail screen's views inside a root view and assigns them to the
 * activity's fields. Only the play button container gets a click listener, and it forwards to the
 * activity's onClick. The binding holds the activity and that one clickable view until unbind,
 * which nulls every field and removes the listener. Any missing id or mismatched view type makes
 * the constructor throw, and a second unbind throws as well.
 */
package jp.co.zenvanex.skycompass.player.activity.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView;
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;
import jp.co.zenvanex.skycompass.widget.UnTouchableView;

public class PlaylistDetailActivity_ViewBinding implements Unbinder {
  private PlaylistDetailActivity target;

  /**
   * The only view with a listener, so it is the only view reference the binding keeps for itself.
   */
  private View viewPlayButtonContainer;

  @UiThread
  public PlaylistDetailActivity_ViewBinding(final PlaylistDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", BlurAssetImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.player_audio_playlist_only_title_text, "field 'mTitle'", TextView.class);
    target.mDescriptionTile = Utils.findRequiredViewAsType(source, R.id.player_audio_playlist_only_tracks_text, "field 'mDescriptionTile'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_track, "field 'mRecyclerView'", HeaderObservableRecyclerView.class);
    target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", RelativeLayout.class);
    // Bound without a type, so the field holds a plain View.
    target.mListBackground = Utils.findRequiredView(source, R.id.list_background, "field 'mListBackground'");
    // Finds the view first and casts it afterward, so the same object can be stored in the typed
    // field and can also receive the listener.
    view = Utils.findRequiredView(source, R.id.play_button_container, "field 'mPlayButtonContainer' and method 'onClick'");
    target.mPlayButtonContainer = Utils.castView(view, R.id.play_button_container, "field 'mPlayButtonContainer'", FrameLayout.class);
    viewPlayButtonContainer = view;
    // Debounced: further clicks on any debounced view are ignored until the re-enable posted by
    // this click runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These two views only receive field assignments. No listener is attached, so unbind just
    // nulls them.
    target.mThumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field 'mThumbnails'", PlaylistThumbnailsView.class);
    target.mProgressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'mProgressContainer'", UnTouchableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistDetailActivity target = this.target;
    // A binding that has already been released throws here rather than clearing the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mToolbar = null;
    target.mPlayButton = null;
    target.mTitle = null;
    target.mDescriptionTile = null;
    target.mRecyclerView = null;
    target.mHeaderContainer = null;
    target.mListBackground = null;
    target.mPlayButtonContainer = null;
    target.mThumbnails = null;
    target.mProgressContainer = null;

    // Uses the binding's reference, because mPlayButtonContainer on the activity was nulled just
    // above.
    viewPlayButtonContainer.setOnClickListener(null);
    viewPlayButtonContainer = null;
  }
}
