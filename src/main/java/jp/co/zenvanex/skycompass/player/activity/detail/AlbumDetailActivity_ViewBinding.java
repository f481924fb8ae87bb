/*
 * Looks up the album detail screen's views inside a given root view, stores each one in a field of
 * the activity, and sends clicks on the favorite button and on the play button container to the
 * activity's onClick. Every lookup is required, so the layout must already hold each id with a
 * matching view type, or the constructor throws. The binding keeps the activity and both clickable
 * views so that unbind can later null the activity's fields and detach the listeners. Unbind may
 * run only once.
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
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  private AlbumDetailActivity target;

  /**
   * Kept so that unbind can remove the favorite button's click listener after the activity's own
   * field has been nulled.
   */
  private View viewFavoriteButton;

  private View viewPlayButtonContainer;

  @UiThread
  public AlbumDetailActivity_ViewBinding(final AlbumDetailActivity target, View source) {
    this.target = target;

    // Shared temporary for views that need both a typed field and a click listener: the raw view
    // is found first, then cast into the field, then kept in the binding's own field.
    View view;
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", BlurAssetImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
    target.mAlbumImage = Utils.findRequiredViewAsType(source, R.id.player_audio_album_only_image, "field 'mAlbumImage'", AssetImageView.class);
    target.mAlbumTitle = Utils.findRequiredViewAsType(source, R.id.player_audio_playlist_only_title_text, "field 'mAlbumTitle'", TextView.class);
    target.mDescriptionTile = Utils.findRequiredViewAsType(source, R.id.player_audio_playlist_only_tracks_text, "field 'mDescriptionTile'", TextView.class);
    target.mUnlockDescription = Utils.findRequiredViewAsType(source, R.id.unlock_description, "field 'mUnlockDescription'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_track, "field 'mRecyclerView'", HeaderObservableRecyclerView.class);
    target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", RelativeLayout.class);
    // No type is given, so mListBackground receives a plain View.
    target.mListBackground = Utils.findRequiredView(source, R.id.list_background, "field 'mListBackground'");
    // The description names both the field and the click method, so an error for a missing view
    // points at both.
    view = Utils.findRequiredView(source, R.id.favorite_button, "field 'mButtonFavorite' and method 'onClick'");
    target.mButtonFavorite = Utils.castView(view, R.id.favorite_button, "field 'mButtonFavorite'", RelativeLayout.class);
    viewFavoriteButton = view;
    // The debouncing listener drops further clicks, on this or any other debounced view, until a
    // re-enable that it posts to the view has run. A rapid double tap therefore reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both listeners call the same onClick with the clicked view, so the activity has to tell
        // the favorite button from the play container by the view it receives.
        target.onClick(clickedView);
      }
    });
    target.mIconFavorite = Utils.findRequiredViewAsType(source, R.id.icon_favorite, "field 'mIconFavorite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play_button_container, "field 'mPlayButtonContainer' and method 'onClick'");
    target.mPlayButtonContainer = Utils.castView(view, R.id.play_button_container, "field 'mPlayButtonContainer'", FrameLayout.class);
    viewPlayButtonContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailActivity target = this.target;
    // A second unbind fails with IllegalStateException and does not clear anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call is caught by the check above.
    this.target = null;

    target.mBackground = null;
    target.mToolbar = null;
    target.mPlayButton = null;
    target.mAlbumImage = null;
    target.mAlbumTitle = null;
    target.mDescriptionTile = null;
    target.mUnlockDescription = null;
    target.mRecyclerView = null;
    target.mHeaderContainer = null;
    target.mListBackground = null;
    target.mButtonFavorite = null;
    target.mIconFavorite = null;
    target.mPlayButtonContainer = null;

    // Listeners are removed through the binding's own references, because the activity's fields
    // are already null at this point.
    viewFavoriteButton.setOnClickListener(null);
    viewFavoriteButton = null;
    viewPlayButtonContainer.setOnClickListener(null);
    viewPlayButtonContainer = null;
  }
}
