/*
 * Holds the views of the playlist edit screen as typed fields, so screen code reaches each one
 * without a lookup. The constructor stores every argument as given, in parameter order, and
 * getRoot hands back the FrameLayout passed first, which is the view the screen shows.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView;
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView;
import jp.co.zenvanex.skycompass.widget.UnTouchableView;

/** View binding of activity_playlist_edit, built by PlaylistEditActivity from the views it looks up. */
public final class PlaylistEditBinding implements ViewBinding {
    /**
     * Typed FrameLayout rather than View, so getRoot can return the narrower type while still
     * meeting the ViewBinding contract.
     */
    public final FrameLayout rootView;
    public final Button changeJacket;
    public final RelativeLayout headerContainer;
    public final TextView lastCharTextView;
    public final View listBackground;
    public final HeaderObservableRecyclerView listTrack;
    public final EditText playlistName;
    public final UnTouchableView progressContainer;
    public final PlaylistThumbnailsView thumbnails;
    public final Toolbar toolBar;

    /**
     * No argument is checked, so a null view is stored as null and only fails when that field is
     * used.
     */
    public PlaylistEditBinding(FrameLayout rootView, Button changeJacket, RelativeLayout headerContainer,
            TextView lastCharTextView, View listBackground, HeaderObservableRecyclerView listTrack,
            EditText playlistName, UnTouchableView progressContainer, PlaylistThumbnailsView thumbnails,
            Toolbar toolBar) {
        this.rootView = rootView;
        this.changeJacket = changeJacket;
        this.headerContainer = headerContainer;
        this.lastCharTextView = lastCharTextView;
        this.listBackground = listBackground;
        this.listTrack = listTrack;
        this.playlistName = playlistName;
        this.progressContainer = progressContainer;
        this.thumbnails = thumbnails;
        this.toolBar = toolBar;
    }

    /**
     * Covariant override: callers holding this type get the FrameLayout without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
