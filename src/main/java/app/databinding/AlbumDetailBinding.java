/*
 * Holds fourteen views of one screen as public final fields that the constructor sets once. The
 * class has no inflate or bind step, so whoever builds it must look the views up and pass them in
 * parameter order. Nothing here checks for null, so a null argument stays null in its field.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView;

/** The views of activity_player_list_album that the album screen uses. */
public final class AlbumDetailBinding implements ViewBinding {
    public final RelativeLayout root;
    public final BlurAssetImageView background;
    public final RelativeLayout favoriteButton;
    public final RelativeLayout headerContainer;
    public final ImageView iconFavorite;
    public final View listBackground;
    public final HeaderObservableRecyclerView playlistDetailRecyclerView;
    public final ImageView playButton;
    public final FrameLayout playButtonContainer;
    public final AssetImageView playerAudioAlbumOnlyImage;
    public final TextView playerAudioPlaylistOnlyTitleText;
    public final TextView playerAudioPlaylistOnlyTracksText;
    public final Toolbar toolBar;
    public final TextView unlockDescription;

    /**
     * Parameter order matches field order. Besides the root there are two RelativeLayouts, two
     * ImageViews and three TextViews, so swapped arguments of the same type compile but bind the
     * wrong views.
     */
    public AlbumDetailBinding(RelativeLayout root, BlurAssetImageView background, RelativeLayout favoriteButton,
            RelativeLayout headerContainer, ImageView iconFavorite, View listBackground,
            HeaderObservableRecyclerView playlistDetailRecyclerView, ImageView playButton,
            FrameLayout playButtonContainer, AssetImageView playerAudioAlbumOnlyImage,
            TextView playerAudioPlaylistOnlyTitleText, TextView playerAudioPlaylistOnlyTracksText, Toolbar toolBar,
            TextView unlockDescription) {
        this.root = root;
        this.background = background;
        this.favoriteButton = favoriteButton;
        this.headerContainer = headerContainer;
        this.iconFavorite = iconFavorite;
        this.listBackground = listBackground;
        this.playlistDetailRecyclerView = playlistDetailRecyclerView;
        this.playButton = playButton;
        this.playButtonContainer = playButtonContainer;
        this.playerAudioAlbumOnlyImage = playerAudioAlbumOnlyImage;
        this.playerAudioPlaylistOnlyTitleText = playerAudioPlaylistOnlyTitleText;
        this.playerAudioPlaylistOnlyTracksText = playerAudioPlaylistOnlyTracksText;
        this.toolBar = toolBar;
        this.unlockDescription = unlockDescription;
    }

    @Override
    public View getRoot() {
        // Typed as View, so a caller that needs the RelativeLayout reads the root field instead.
        return root;
    }
}
