/*
 * Shows a track's actions in a dialog: its thumbnail, title and a "number.album" line, with
 * entries to toggle favorite, add to a playlist, go to the album, or cancel. The two factory
 * methods pack their inputs into the fragment arguments. onCreateView reads them back to fill the
 * bound views and hide entries. onClick dismisses the dialog and then passes the held Track to the
 * PlayerTrackListener that onAttach took from the host context or, failing that, from the parent
 * fragment.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import track.Track;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class PlayerTrackDialog extends DialogFragment {
    public static final String  TAG = "PlayerTrackDialog";
    private static final String KEY_THUMBNAIL_PATH = "KEY_THUMBNAIL_PATH";
    private static final String KEY_PLAYLIST       = "KEY_PLAYLIST";
    private static final String KEY_MODE           = "KEY_MODE";
    private static final String KEY_LOCKED         = "KEY_LOCKED";

    /**
     * Track read from the arguments in onCreateView; null until then, and the value that each
     * listener callback receives.
     */
    private Track         playlist;
    @BindView(R.id.thumbnail)
    AssetImageView        mThumbnail;
    @BindView(R.id.icon)
    ImageView             mIcon;
    @BindView(R.id.title)
    TextView              mTitle;
    @BindView(R.id.description)
    TextView              mDescription;
    @BindView(R.id.favorite_layout)
    LinearLayout          mFavoriteLayout;
    @BindView(R.id.favorite)
    TextView              mFavorite;
    @BindView(R.id.add_playlist_divider)
    View                  mAddPlaylistDivider;
    @BindView(R.id.add_playlist_layout)
    LinearLayout          mAddPlaylistLayout;
    @BindView(R.id.add_playlist)
    TextView              mAddPlaylist;
    @BindView(R.id.go_to_album_divider)
    View                  mGoToAlbumDivider;
    @BindView(R.id.go_to_album_layout)
    LinearLayout          mGoToAlbumLayout;
    @BindView(R.id.go_to_album)
    TextView              mGoToAlbum;
    @BindView(R.id.button_cancel)
    Button                mButtonCancel;
    /**
     * Set in onAttach, before any view exists, so onClick can call it without a null check when
     * attach succeeded.
     */
    PlayerTrackListener listener;

    /**
     * KEY_LOCKED is not stored here, so onCreateView reads locked as false and shows the favorite
     * and playlist entries; only mode 1 hides the album entry.
     */
    public static PlayerTrackDialog newInstance(String thumbnailPath, Track playlist, int mode) {
        final Bundle args = new Bundle();
        final PlayerTrackDialog dialog = new PlayerTrackDialog();

        args.putString(KEY_THUMBNAIL_PATH, thumbnailPath);
        args.putParcelable(KEY_PLAYLIST, playlist);
        args.putInt(KEY_MODE, mode);

        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Stores a new Track built from the passed one and no KEY_MODE, so mode reads as 0 and the
     * album entry stays visible; locked true hides the favorite and playlist entries.
     */
    public static PlayerTrackDialog newLockedInstance(String thumbnailPath, Track playlist, boolean locked) {
        final Bundle args = new Bundle();
        final PlayerTrackDialog dialog = new PlayerTrackDialog();

        args.putString(KEY_THUMBNAIL_PATH, thumbnailPath);
        args.putParcelable(KEY_PLAYLIST, new Track(playlist));
        args.putBoolean(KEY_LOCKED, locked);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that implements the interface is not cast itself; the listener is looked up
        // through ServiceLocator.get with the interface class. Otherwise the parent fragment is
        // cast, which throws ClassCastException if it does not implement PlayerTrackListener, and
        // a null parent leaves listener null.
        if (context instanceof PlayerTrackListener) {
            listener = (PlayerTrackListener) ServiceLocator.get(context, PlayerTrackListener.class);
        } else {
            final Fragment fragment = getParentFragment();
            listener = (PlayerTrackListener) fragment;
        }
    }

    @OnClick({R.id.favorite_layout, R.id.add_playlist_layout, R.id.go_to_album_layout, R.id.button_cancel})
    public void onClick(View view) {
        // Every bound click dismisses first, including cancel, which has no case below and so only
        // closes the dialog.
        dismiss();
        switch (view.getId()) {
            case R.id.favorite_layout:
                listener.onFavoriteClick(playlist);
                break;
            case R.id.add_playlist_layout:
                listener.onAddToPlaylistClick(playlist);
                break;
            case R.id.go_to_album_layout:
                listener.onGoToAlbumClick(playlist);
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog's content is set, so the title bar is
        // removed here while the window is still bare, together with the background color from
        // resources.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),
                    R.color.dialog_window_background)));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before the field reads below, since each view field is null until
        // ButterKnife.bind fills it.
        final View view = inflater.inflate(R.layout.dialog_track, container, false);
        ButterKnife.bind(this, view);

        final String imagePath = getArguments().getString(KEY_THUMBNAIL_PATH);
        // A missing KEY_MODE reads as 0 and a missing KEY_LOCKED as false, which is how each
        // factory method leaves out the key it does not use.
        playlist = getArguments().getParcelable(KEY_PLAYLIST);
        final int mode = getArguments().getInt(KEY_MODE);
        final boolean locked = getArguments().getBoolean(KEY_LOCKED);

        mThumbnail.setImagePath(imagePath);

        // With a null Track the text views keep their layout values, yet the entries still show
        // and clicks pass null to the listener.
        if (playlist != null) {
            mTitle.setText(playlist.title);
            // Joins number and album name with a dot, e.g. number 3 and album name "Blue" give
            // "3.Blue"; album must not be null here.
            mDescription.setText(playlist.number + "." + playlist.album.name);
            // Label and start icon both follow the current favorite flag: a favorite track offers
            // removal with the "on" icon, others offer adding with the "off" icon.
            mFavorite.setText(getString(playlist.favorite ? R.string.label_remove_favorite : R.string.label_add_favorite));
            mFavorite.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),
                    playlist.favorite ? R.drawable.icon_favorite_on : R.drawable.icon_favorite_off), null, null, null);
        }

        // Mode 1 hides the "go to album" entry
        if (mode == 1) {
            mGoToAlbumDivider.setVisibility(View.GONE);
            mGoToAlbumLayout.setVisibility(View.GONE);
        }

        // Locked hides the favorite and add-to-playlist entries; unlocked sets them visible
        // explicitly.
        mFavoriteLayout.setVisibility(locked ? View.GONE : View.VISIBLE);
        mAddPlaylistLayout.setVisibility(locked ? View.GONE : View.VISIBLE);

        return view;
    }

    /**
     * Callbacks for the three action entries, each made after dismissal with the Track read from
     * the arguments.
     */
    public interface PlayerTrackListener {
        void onFavoriteClick(Track playlist);

        void onAddToPlaylistClick(Track playlist);

        void onGoToAlbumClick(Track playlist);
    }
}
