/*
 * Shows one favorite album's header and tracks. The album comes in through the arguments, each
 * resume fetches its detail from the injected repository, and each pause cancels that fetch. On
 * success, the callback puts a track list child fragment into the container and fills the
 * thumbnail, title and description from the detail's album. On error, it shows a dialog whose
 * retry action fetches again through the same callback.
 */
package jp.co.zenvanex.skycompass.player.fragment.favorite;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.ResultCallback;
import jp.co.zenvanex.skycompass.player.error.ErrorDialogs;
import jp.co.zenvanex.skycompass.player.fragment.playlist.PlaylistAlbumTrackListFragment;
import jp.co.zenvanex.skycompass.player.model.album.Album;
import jp.co.zenvanex.skycompass.player.model.album.AlbumDetail;
import jp.co.zenvanex.skycompass.player.repository.AlbumRepository;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * お気に入りアルバム内の楽曲一覧
 */
public class FavoriteAlbumDetailFragment extends Fragment {

    @BindView(R.id.thumbnail)
    AssetImageView mThumbnail;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.description)
    TextView mDescription;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the three
     * bound views.
     */
    Unbinder unbinder;

    /**
     * Starts as the album passed to newInstance and is overwritten by every successful fetch;
     * onResume skips the fetch while it is null.
     */
    private Album album;

    /**
     * Filled by appComponent.inject in onCreateView, so it is set before the first onResume or
     * onPause uses it.
     */
    AlbumRepository repository;

    /**
     * Callback for the detail fetch. On success it replaces the track list child fragment and
     * replaces the album taken from the arguments with the one in the detail, so a retry uses that
     * album's id.
     */
    private ResultCallback<AlbumDetail> callback = new ResultCallback<AlbumDetail>() {
        @Override
        public final void onSuccess(final AlbumDetail detail) {
            // Assigned before the null check, so a detail without an album leaves album null: the
            // header keeps its earlier text and later resumes fetch nothing. The list below uses
            // replace, so fetching on every resume keeps one track list in the container.
            album = detail.album;

            // リストを表示する
            getChildFragmentManager()
               .beginTransaction()
               .replace(R.id.container, PlaylistAlbumTrackListFragment.newInstance(detail.tracks, false))
               .commit();

            if (album != null) {
                mThumbnail.setImagePath(album.thumbnail.path);
                mTitle.setText(album.title);
                mDescription.setText(album.getDescription());
            }
        }

        @Override
        public final void onError(final Throwable e) {
            // A result can arrive after the fragment has left its activity; with no activity to
            // show a dialog, the error is dropped.
            if (getActivity() == null) {
                return;
            }
            ErrorDialogs.show(
               getActivity(),
               e,
               new Runnable() {
                   @Override
                   public void run() {
                       // Uses the album current at retry time, which is the detail's album if an
                       // earlier fetch succeeded.
                       repository.fetchAlbumDetail(callback, album.id);
                   }
               }
            );
        }
    };

    /**
     * インスタンス取得
     * @param album 表示するアルバム
     */
    public static FavoriteAlbumDetailFragment newInstance(final Album album) {
        final Bundle bundle = new Bundle();
        // The key must match the getParcelable call in onCreateView.
        bundle.putParcelable("KEY_PLAYLIST", album);

        final FavoriteAlbumDetailFragment fragment = new FavoriteAlbumDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_playlist_favorite_album_detail, container, false);
        ((MainApplication)getActivity().getApplication()).appComponent.inject(this);

        album = getArguments().getParcelable("KEY_PLAYLIST");
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops callbacks from reaching the views while paused; onResume starts a
        // fresh fetch.
        repository.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (album != null) {
            repository.fetchAlbumDetail(callback, album.id);
        }
    }
}
