/*
 * Shows one album's tracks, passed in as fragment arguments, as a vertical list; tapping a row
 * starts playback through PlayerService. When the host context is a TrackListProvider, the
 * fragment subscribes to its track observable and copies each emitted list into the adapter's
 * selectedTracks. It then finds the single track that was added or removed and refreshes only that
 * row. The subscription is made in onCreateView once the adapter exists, dropped in onPause and
 * made again in onResume. A missing or empty track list shows the empty view instead, and then
 * nothing is subscribed.
 */
package jp.co.zenvanex.skycompass.player.fragment.playlist;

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
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.player.ItemSpacingDecoration;
import jp.co.zenvanex.skycompass.player.adapter.playlist.PlaylistTracksAdapter;
import track.Track;
import jp.co.zenvanex.skycompass.player.service.PlayerService;
import jp.co.zenvanex.skycompass.player.service.TrackClickListener;
import jp.co.zenvanex.skycompass.player.service.TrackListProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class PlaylistAlbumTrackListFragment
    extends Fragment
    implements TrackClickListener {

  /**
   * Returned by ButterKnife.bind and used in onDestroyView to clear the bound view fields.
   */
  private Unbinder unbinder;

  private PlayerService playerService;

  /**
   * Set in onAttach only when the host context implements TrackListProvider.
   */
  private Observable<List<Track>> tracksObservable;

  @BindView(R.id.player_audio_album_only_list)
  RecyclerView mRecyclerView;

  @BindView(R.id.empty)
  RelativeLayout mEmpty;

  /**
   * Stays null when onCreateView returned early for an empty list, which makes onPause and
   * onResume skip it.
   */
  private Subscription subscription;

  /**
   * Kept as a field so onResume can subscribe the same action again.
   */
  private Action1<List<Track>> selectionAction;

  /**
   * プレイリストアルバムリスト表示フラグメントを作成します。
   *
   * @param albumTrackList トラックリスト
   * @return PlaylistAlbumTrackListFragment
   */
  public static PlaylistAlbumTrackListFragment newInstance(ArrayList<Track> albumTrackList, boolean needAlbumThumbnail) {
    // onCreateView reads both keys back; the list must be non-empty for any track rows to appear.
    Bundle bundle = new Bundle();

    bundle.putParcelableArrayList("KEY_PLAYLIST", albumTrackList);
    bundle.putBoolean("KEY_IS_NEED_THUMBNAIL", needAlbumThumbnail);

    PlaylistAlbumTrackListFragment f = new PlaylistAlbumTrackListFragment();
    f.setArguments(bundle);
    return f;
  }

  @Override
  public void onItemClick(View view, Track track) {
    // Playback is left to PlayerService, which also receives the tapped row's view.
    playerService.playTrack(view, track);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Looked up again on every attach, so it is in place before onCreateView wires row clicks to
    // this fragment.
    playerService = ServiceLocator.get(context, PlayerService.class);
    if (context instanceof TrackListProvider) {
      tracksObservable = ((TrackListProvider) context).getTracks();
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_favorite_track, container, false);
    unbinder = ButterKnife.bind(this, view);

    ArrayList<Track> albumTrackList = getArguments().getParcelableArrayList("KEY_PLAYLIST");
    // Returning here skips the adapter and the subscription, so selectionAction and subscription
    // stay unset.
    if (albumTrackList == null || albumTrackList.size() <= 0) {
      mRecyclerView.setVisibility(View.GONE);
      mEmpty.setVisibility(View.VISIBLE);
      return view;
    }

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

    // RecyclerView初期化
    PlaylistTracksAdapter playlistTracksAdapter =
        PlaylistTracksAdapter.create(getContext(), Track.fromList(albumTrackList), PlaylistAlbumTrackListFragment.this,
            getArguments().getBoolean("KEY_IS_NEED_THUMBNAIL"));
    mRecyclerView.setAdapter(playlistTracksAdapter);
    // Change animations are switched off right after this, so notifyItemChanged in selectionAction
    // redraws one row without a crossfade.
    mRecyclerView.addItemDecoration(new ItemSpacingDecoration(getContext()));
    ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    selectionAction = new Action1<List<Track>>() {
      @Override
      public void call(List<Track> tracks) {
        PlaylistTracksAdapter playlistTracksAdapter = (PlaylistTracksAdapter) mRecyclerView.getAdapter();
        // The first emission only stores the list; nothing is redrawn because there is no earlier
        // selection to compare against.
        if (playlistTracksAdapter.selectedTracks == null && tracks != null) {
          playlistTracksAdapter.selectedTracks = tracks;
        } else if (playlistTracksAdapter.selectedTracks != null && tracks != null &&
            !(playlistTracksAdapter.selectedTracks.size() == 0 && tracks.size() == 0)) {
          List<Track> temporaryTracks = playlistTracksAdapter.selectedTracks;
          List<Track> newTracks = tracks;
          Track removeTrack = null;
          // temporaryTracks becomes the longer list, or the new one when the old list is empty, so
          // scanning it for a track absent from the other list finds the one added or removed.
          // Example: old [A, B] and new [A, B, C] swap the lists, scan [A, B, C] against [A, B]
          // and pick C. Old [A, B, C] and new [A, C] keep the order and pick B.
          if (tracks.size() > playlistTracksAdapter.selectedTracks.size() || playlistTracksAdapter.selectedTracks.size() == 0) {
            temporaryTracks = tracks;
            newTracks = playlistTracksAdapter.selectedTracks;
          }
          for (Track track : temporaryTracks) {
            boolean contained = false;
            for (Track newTrack : newTracks) {
              if (track.equals(newTrack)) {
                contained = true;
                break;
              }
            }
            if (!contained) {
              removeTrack = track;
              break;
            }
          }
          // The new list replaces the old one before the row is refreshed, so the row rebinds
          // against the updated selection.
          playlistTracksAdapter.selectedTracks = tracks;
          playlistTracksAdapter.notifyItemChanged(playlistTracksAdapter.items.indexOf(removeTrack));
        }
      }
    };
    // Must come after setAdapter, because selectionAction casts mRecyclerView.getAdapter().
    subscription = tracksObservable.subscribe(selectionAction);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views; the track subscription is handled in onPause and onResume instead.
    unbinder.unbind();
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The subscription made in onCreateView is made again after onPause dropped it.
    if (subscription != null && subscription.isUnsubscribed()) {
      subscription = tracksObservable.subscribe(selectionAction);
    }
  }
}
