/*
 * Looks up the playlist edit screen's views inside a root view and assigns them to the activity's
 * fields. A click on the change-jacket button calls the activity's onClickChangeJacket. The
 * binding keeps the activity and that button so unbind can null the fields and detach the
 * listener. Unbind may run only once.
 */
package jp.co.zenvanex.skycompass.player.activity.playlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView;
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView;
import jp.co.zenvanex.skycompass.widget.UnTouchableView;

public class PlaylistEditActivity_ViewBinding implements Unbinder {
  private PlaylistEditActivity target;

  private View viewChangeJacket;

  @UiThread
  public PlaylistEditActivity_ViewBinding(final PlaylistEditActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mThumbnailView = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field 'mThumbnailView'", PlaylistThumbnailsView.class);
    target.mPlaylistName = Utils.findRequiredViewAsType(source, R.id.playlist_name, "field 'mPlaylistName'", EditText.class);
    target.mLastCharTextView = Utils.findRequiredViewAsType(source, R.id.lastCharTextView, "field 'mLastCharTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_track, "field 'mRecyclerView'", HeaderObservableRecyclerView.class);
    // Both this view and the next are bound without a type, so their fields hold plain Views.
    target.mListBackground = Utils.findRequiredView(source, R.id.list_background, "field 'mListBackground'");
    target.mHeaderContainer = Utils.findRequiredView(source, R.id.header_container, "field 'mHeaderContainer'");
    target.mProgressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'mProgressContainer'", UnTouchableView.class);
    // The description names the field and the handler method, so that either one shows up in the
    // error if the view is missing.
    view = Utils.findRequiredView(source, R.id.change_jacket, "field 'mChangeJacketButton' and method 'onClickChangeJacket'");
    target.mChangeJacketButton = Utils.castView(view, R.id.change_jacket, "field 'mChangeJacketButton'", Button.class);
    viewChangeJacket = view;
    // The debouncing listener lets only the first of several rapid clicks through, until its
    // posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The handler takes no arguments, so the clicked view is not passed along.
        target.onClickChangeJacket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistEditActivity target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mThumbnailView = null;
    target.mPlaylistName = null;
    target.mLastCharTextView = null;
    target.mRecyclerView = null;
    target.mListBackground = null;
    target.mHeaderContainer = null;
    target.mProgressContainer = null;
    target.mChangeJacketButton = null;

    // Detached through the binding's own reference, because the activity's field was nulled above.
    viewChangeJacket.setOnClickListener(null);
    viewChangeJacket = null;
  }
}
