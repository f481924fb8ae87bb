/*
 * Shows the user's favorite tracks in a vertical list, with an empty-state view that replaces the
 * list when there are none. Each resume reloads the favorites from the injected repository and
 * rebuilds the adapter only when the result differs from the tracks already shown. After a
 * successful load it subscribes to the application player's playback state so the adapter marks
 * the playing item; onPause drops that subscription and calls cancel on the repository. Row
 * actions and menu actions are forwarded to a TrackListener resolved from the host context.
 * Removing a favorite goes through the repository and then updates both the fragment's track list
 * and the adapter's own item list.
 */
package jp.co.zenvanex.skycompass.player.fragment.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.checkin.ResultCallback;
import jp.co.zenvanex.skycompass.player.PlaybackState;
import jp.co.zenvanex.skycompass.player.model.Playlist;
import track.Track;
import jp.co.zenvanex.skycompass.player.adapter.TracksAdapter;
import jp.co.zenvanex.skycompass.player.common.TrackActionHandler;
import jp.co.zenvanex.skycompass.player.data.AlbumRepository;
import jp.co.zenvanex.skycompass.player.util.ErrorDialogs;
import jp.co.zenvanex.skycompass.player.util.PlaylistDiff;
import jp.co.zenvanex.skycompass.player.ItemSpacingDecoration;
import jp.co.zenvanex.skycompass.player.view.PlayerTrackDialog;
import jp.co.zenvanex.skycompass.widget.FavoriteDialog;

import rx.Subscription;
import rx.functions.Action1;

public class FavoriteTrackListFragment extends Fragment implements TrackActionHandler, PlayerTrackDialog.PlayerTrackListener {
    /**
     * Callbacks the host supplies through ServiceLocator in onAttach; the add-to-playlist,
     * open-album and play actions delegate here unchanged.
     */
    public interface TrackListener {
        void onAddToPlaylist(Track track);

        void onOpenAlbum(Track track);

        void onPlayFrom(Playlist playlist, Track track);
    }

    /**
     * The bundle is empty, so a recreated fragment rebuilds its whole state by reloading favorites
     * in onResume.
     */
    public static FavoriteTrackListFragment newInstance() {
        Bundle args = new Bundle();
        FavoriteTrackListFragment fragment = new FavoriteTrackListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.player_audio_album_only_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;
    private Unbinder unbinder;
    @Nullable
    private View rootView;

    private TrackListener listener;

    /**
     * Last loaded favorites. It is null until the first successful load and is replaced only when
     * PlaylistDiff reports a different list. playFromList builds its playlist from it.
     */
    ArrayList<Track> tracks;

    /**
     * Playback-state subscription, created in each successful load callback and released in
     * onPause; it stays null if no load has succeeded.
     */
    Subscription subscription;

    /**
     * Filled by the component injection in onCreateView, so it is usable only once the view has
     * been created.
     */
    @Inject
    AlbumRepository presenter;
    /**
     * The favorite dialog most recently shown by onFavoriteClick; the remove callbacks update or
     * dismiss whichever dialog this holds when they run.
     */
    FavoriteDialog dialog;

    @Override
    public void showTrackMenu(Track track) {
        // The "menu" tag check stops a second track menu being stacked while one is already
        // showing.
        if(getChildFragmentManager().findFragmentByTag("menu") == null) {
            PlayerTrackDialog fragment = PlayerTrackDialog.newInstance(track.getTitle(), track, 3);
            fragment.setCancelable(true);
            fragment.show(getChildFragmentManager(), "menu");
            fragment.setShowsDialog(true);
        }
    }

    @Override
    public void onFavoriteClick(final Track track) {
        // The dialog is shown before the remove request starts, so it is visible during the
        // request and the callbacks can update it.
        dialog = FavoriteDialog.showFromFragment(FavoriteTrackListFragment.this);
        presenter.removeFavorite(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The adapter holds its own items built by Track.toItems, so the track is removed
                // from both lists. Track.indexOf returns a negative position when the track is not
                // found, and then no removal is notified.
                tracks.remove(track);
                TracksAdapter adapter = (TracksAdapter) mRecyclerView.getAdapter();
                int pos = Track.indexOf(adapter.items, track);
                if (pos >= 0) {
                    adapter.items.remove(pos);
                    adapter.notifyItemRemoved(pos);
                }
                if (dialog != null) {
                    dialog.updateFavoriteView(false);
                }
                // The emptiness check uses the fragment's tracks, not the adapter items. Removing
                // the last favorite hides the list and shows the empty view.
                if (tracks.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                ErrorDialogs.show(getActivity(), e, new Runnable() {
                    @Override
                    public void run() {
                        // Retry repeats the whole click, which shows a fresh favorite dialog and
                        // sends the remove request again.
                        onFavoriteClick(track);
                    }
                });
            }
        }, track);
    }

    @Override
    public void onAddToPlaylistClick(Track track) {
        listener.onAddToPlaylist(track);
    }

    @Override
    public void onGoToAlbumClick(Track track) {
        listener.onOpenAlbum(track);
    }

    @Override
    public void playFromList(Track track) {
        // The playlist covers every loaded favorite, not just the tapped track, so playback can
        // continue through the list from that track.
        Playlist playlist = new Playlist(tracks, true);
        listener.onPlayFrom(playlist, track);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = ServiceLocator.get(context, TrackListener.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((MainApplication) getActivity().getApplication()).component.inject(this);

        rootView = inflater.inflate(R.layout.fragment_favorite_track, container, false);

        // Binding assigns mRecyclerView and mEmpty from rootView; the returned unbinder clears
        // them again in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(getContext()));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Not set yet when the favorites have not loaded successfully
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // cancel is called on every pause, even when no load is pending or a load has already
        // finished.
        presenter.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume means favorites changed on other screens appear when the user
        // returns to this one.
        presenter.loadFavorites(new ResultCallback<ArrayList<Track>>() {
            @Override
            public void onSuccess(ArrayList<Track> result) {
                // When the reloaded list matches the one shown, the existing adapter is kept and
                // only the subscription below is renewed. Otherwise a new adapter is built and the
                // list or empty view is shown based on the new size.
                if (!PlaylistDiff.isSame(result, tracks)) {
                    tracks = result;
                    mRecyclerView.setAdapter(TracksAdapter.create(getContext(), Track.toItems(tracks), FavoriteTrackListFragment.this));
                    mRecyclerView.setVisibility(tracks.isEmpty() ? View.GONE : View.VISIBLE);
                    mEmpty.setVisibility(tracks.isEmpty() ? View.VISIBLE : View.GONE);
                }

                // The subscription is made after the adapter is set, so each playback state sets
                // the playing flag and the selected item on the current adapter.
                subscription = ((MainApplication) getActivity().getApplication()).player.playbackState.asObservable()
                        .subscribe(new Action1<PlaybackState<Track>>() {
                            @Override
                            public void call(PlaybackState<Track> trackPlaybackState) {
                                ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                                ((TracksAdapter) mRecyclerView.getAdapter()).playing = trackPlaybackState.playing;
                                ((TracksAdapter) mRecyclerView.getAdapter()).select(trackPlaybackState.item);
                            }
                        });
            }

            @Override
            public void onError(final Throwable e) {
                // Retry loads again with this same callback
                final ResultCallback<ArrayList<Track>> callback = this;
                // Because the retry reuses this same callback, a load that succeeds on retry goes
                // through the same onSuccess path and also subscribes to playback.
                ErrorDialogs.show(getActivity(), e, new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadFavorites(callback);
                    }
                });
            }
        });
    }
}
