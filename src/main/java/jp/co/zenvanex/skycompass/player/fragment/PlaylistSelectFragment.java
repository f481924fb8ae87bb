/*
 * A menu with three choices (albums, favorite albums, favorite tracks). Each choice is forwarded
 * to a PlaylistSelectListener that onAttach looks up through ServiceLocator and onDetach clears.
 * The binding is kept as an Unbinder and released in onDestroyView, so the click listeners go away
 * with the view while the fragment remains.
 */
package jp.co.zenvanex.skycompass.player.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;

public class PlaylistSelectFragment extends Fragment {

    @Nullable
    private View rootView;
    /**
     * Set in onCreateView and used in onDestroyView to drop the bindings.
     */
    private Unbinder unbinder;

    private PlaylistSelectListener listener;

    public static PlaylistSelectFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistSelectFragment fragment = new PlaylistSelectFragment();
        // The arguments Bundle is empty; nothing here reads it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = ServiceLocator.get(context, PlaylistSelectListener.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_playlist, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the click listeners of the destroyed view.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick({R.id.album, R.id.favorite_album, R.id.favorite_track})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.album:
                listener.onAlbumClick();
                break;
            case R.id.favorite_album:
                listener.onFavoriteAlbumClick();
                break;
            case R.id.favorite_track:
                listener.onFavoriteTrackClick();
                break;
        }
    }


    /**
     * Implemented by whatever ServiceLocator returns for the attaching context.
     */
    public interface PlaylistSelectListener {
        void onAlbumClick();

        void onFavoriteAlbumClick();

        void onFavoriteTrackClick();
    }
}
