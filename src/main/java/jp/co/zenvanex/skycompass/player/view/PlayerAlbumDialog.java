/*
 * Shows an untitled dialog describing one album, with its asset thumbnail, title and description,
 * and a favorite row whose label and icon show whether the album is already a favorite.
 * newInstance packs the thumbnail path and the album into the fragment arguments, and onCreateView
 * reads them back after binding the views. Every tapped row closes the dialog before reporting the
 * choice to a listener that onAttach looks up from the host context. The dialog changes no album
 * state itself; acting on a favorite or add-to-playlist tap is left to the listener.
 */
package jp.co.zenvanex.skycompass.player.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.player.model.album.Album;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class PlayerAlbumDialog extends DialogFragment {

    public static final String TAG = "PlayerAlbumDialog";

    /**
     * newInstance and onCreateView must use these same constants, or the values read back as null.
     */
    private static final String KEY_THUMBNAIL_PATH = "KEY_THUMBNAIL_PATH";
    private static final String KEY_PLAYLIST = "KEY_PLAYLIST";
    @BindView(R.id.thumbnail)
    AssetImageView mThumbnail;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.favorite)
    TextView mFavorite;
    @BindView(R.id.add_playlist)
    TextView mAddPlaylist;
    @BindView(R.id.add_playlist_divider)
    View mAddPlaylistDivider;
    @BindView(R.id.button_cancel)
    Button mButtonCancel;
    /**
     * Receives the row taps; assigned in onAttach, so it is set before any view exists to be
     * clicked.
     */
    AlbumDialogListener listener;
    /**
     * Album read back from the arguments in onCreateView; null before that, and also when the
     * caller passed none.
     */
    private Album playlist;

    /**
     * Get newInstance
     * @param thumbnailPath thumbnail path in asset
     * @param playlist playlist instance declaring title/description string
     * @return instance
     */
    public static PlayerAlbumDialog newInstance(String thumbnailPath, Album playlist) {
        // The values go into the arguments bundle rather than fields so the framework can restore
        // them when it recreates the fragment.
        Bundle args = new Bundle();
        PlayerAlbumDialog fragment = new PlayerAlbumDialog();

        args.putString(KEY_THUMBNAIL_PATH, thumbnailPath);
        args.putParcelable(KEY_PLAYLIST, playlist);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Resolved again on every attach, so a recreated dialog reports to the new host's
        // listener.
        listener = ServiceLocator.get(context, AlbumDialogListener.class);
    }

    @OnClick({R.id.button_cancel, R.id.favorite_layout, R.id.add_playlist_layout})
    public void onClick(View view) {
        // Dismissing first means every bound view closes the dialog; the cancel button matches no
        // case below, so it only closes it.
        dismiss();
        switch (view.getId()) {
            case R.id.add_playlist_layout:
                listener.onAddPlaylistClicked();
                break;
            case R.id.favorite_layout:
                listener.onFavoriteClicked();
                break;
        }
    }

    @Override

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Applies the app's dialog background colour and removes the title bar, both only when the
        // dialog has a window; the no-title feature has to be requested here, before the content
        // view is set, to take effect.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dialog_window_background)));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_album, container, false);
        // Fills the @BindView fields, which are null until this call, so it must come before any
        // of them is used.
        ButterKnife.bind(this, view);

        String thumbnailPath = getArguments().getString(KEY_THUMBNAIL_PATH);
        playlist = getArguments().getParcelable(KEY_PLAYLIST);
        mThumbnail.setImagePath(thumbnailPath);
        // With no album, the title, description and favorite row keep the layout's defaults.
        if(playlist != null) {
            mTitle.setText(playlist.title);
            mDescription.setText(playlist.getDescription());
            // Label and icon follow the same flag: a favorite album shows the remove label with
            // icon_favorite_on, any other shows the add label with icon_favorite_off. The icon
            // goes on the start side, so it sits on the right in right-to-left layouts.
            mFavorite.setText(getString(playlist.favorite ? R.string.label_remove_favorite : R.string.label_add_favorite));
            mFavorite.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), playlist.favorite ? R.drawable.icon_favorite_on : R.drawable.icon_favorite_off), null, null, null);
        }
        return view;
    }

    /**
     * One callback per action row; the cancel button has none.
     */
    public interface AlbumDialogListener {

        void onFavoriteClicked();

        void onAddPlaylistClicked();
    }
}
