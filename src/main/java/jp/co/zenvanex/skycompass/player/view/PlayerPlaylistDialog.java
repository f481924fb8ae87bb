/*
 * Shows an options dialog for a playlist: a strip of thumbnails, the title and description, add,
 * edit and delete rows, and a cancel button. newInstance stores the playlist in the arguments, and
 * onCreateView binds the views and fills them from it. Every tap closes the dialog, then reports
 * the chosen action to a listener that onAttach looks up from the host context. The dialog only
 * reports actions; carrying them out is left to the listener.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.player.model.playlist.Playlist;

public class PlayerPlaylistDialog extends DialogFragment {

    public static final String TAG = "PlayerPlaylistDialog";
    /**
     * newInstance and onCreateView both use this constant, so the playlist is stored and read
     * under one key.
     */
    private static final String KEY_ALBUM = "KEY_PLAYLIST";
    /**
     * Kept so onDestroyView releases the same binding.
     */
    private Unbinder unbinder;

    @BindView(R.id.thumbnails)
    PlaylistThumbnailsView mThumbnails;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.description)
    TextView mDescription;

    /**
     * Set in onAttach from the host context and called on every action tap.
     */
    PlaylistDialogListener listener;

    /**
     * Get newInstance
     * @param playlist playlist instance
     * @return instance
     */
    public static PlayerPlaylistDialog newInstance(Playlist playlist) {
        Bundle args = new Bundle();
        PlayerPlaylistDialog fragment = new PlayerPlaylistDialog();
        // The bundle lets the framework restore the playlist when it recreates the fragment.
        args.putParcelable(KEY_ALBUM, playlist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Looked up again on each attach, so a recreated dialog reports to the current host.
        listener = ServiceLocator.get(context, PlaylistDialogListener.class);
    }
    @OnClick({R.id.button_cancel, R.id.delete_playlist_layout, R.id.edit_playlist_layout, R.id.add_playlist_layout})
    public void onClick(View view) {
        // Every bound view closes the dialog first; cancel matches no case below and so only
        // closes it.
        dismiss();
        switch (view.getId()) {
            case R.id.add_playlist_layout:
                listener.onAddToPlaylistClicked();
                break;
            case R.id.edit_playlist_layout:
                listener.onEditClicked();
                break;
            case R.id.delete_playlist_layout:
                listener.onDeleteClicked();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Applies the app's dialog background colour and removes the title bar, both only when a
        // window exists; the title feature must be requested before content is set.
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
        final View view = inflater.inflate(R.layout.dialog_playlist, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A null playlist leaves the title, description and thumbnails at the layout's defaults.
        Playlist playlist = getArguments().getParcelable(KEY_ALBUM);
        if (playlist != null) {
            mTitle.setText(playlist.title);
            mDescription.setText(playlist.getDescription());
            playlist.getThumbnails();
            mThumbnails.setThumbnails(playlist.getThumbnails());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views and click handlers bound in onCreateView.
        unbinder.unbind();
    }

    /**
     * One callback per action row; cancel has none.
     */
    public interface PlaylistDialogListener {

        void onEditClicked();

        void onAddToPlaylistClicked();

        void onDeleteClicked();
    }
}
