/*
 * Shows the user's playlists in a two-column grid and hands add and playlist taps to a host
 * Listener. AlbumRepository supplies the playlists: loading starts in onStart and is cancelled in
 * onStop. Each result replaces the adapter only when its content differs from what is already
 * shown. The current list is saved in the instance state and shown again at once in onCreateView
 * until the next load returns. Adding is refused at 100 playlists, where a notice dialog appears
 * instead of the Listener call.
 */
package jp.co.zenvanex.skycompass.player.fragment.playlist;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.checkin.ResultCallback;
import jp.co.zenvanex.skycompass.player.model.playlist.Playlist;
import jp.co.zenvanex.skycompass.player.adapter.top.PlaylistAdapter;
import jp.co.zenvanex.skycompass.player.repository.AlbumRepository;
import jp.co.zenvanex.skycompass.player.util.ErrorDialogs;
import jp.co.zenvanex.skycompass.player.util.PlaylistDiff;
import jp.co.zenvanex.skycompass.player.view.PlayerAlertDialog;
import jp.co.zenvanex.skycompass.widget.DialogResultListener;
import jp.co.zenvanex.skycompass.widget.HeaderItemDecoration;

public class PlaylistFragment extends Fragment implements PlaylistAdapter.OnPlaylistActionListener, DialogResultListener {

  public interface Listener {
    void onAddClick();
    void onPlaylistClick(View view, Playlist playlist);
  }

  @BindView(R.id.recycler_view)
  public RecyclerView mRecyclerView;

  private HeaderItemDecoration itemDecoration;

  AlbumRepository playlistRepository;

  private Listener listener;

  @Nullable
  private View rootView;

  /**
   * Null until the first load result or restored state arrives; playlistCallback also uses it to
   * decide whether the adapter must be rebuilt.
   */
  private ArrayList<Playlist> playlists;

  public static PlaylistFragment newInstance() {
    Bundle args = new Bundle();
    PlaylistFragment fragment = new PlaylistFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Subclasses can override this to show the same playlists through another adapter.
   */
  protected
  @NonNull
  PlaylistAdapter createAdapter(ArrayList<Playlist> playlists) {
    return new PlaylistAdapter(getContext(), playlists, this);
  }

  private ResultCallback<ArrayList<Playlist>> playlistCallback = new ResultCallback<ArrayList<Playlist>>() {
    @Override
    public void onResult(ArrayList<Playlist> playlists) {
      // With no context the fragment is detached, so the views are left alone, but the hook still
      // runs.
      if (getContext() == null) {
        onPlaylistsLoaded();
        return;
      }
      PlaylistAdapter adapter;
      // The adapter is rebuilt when nothing was shown before, when the list has no adapter, or
      // when PlaylistDiff reports different content; an unchanged reload leaves the list as it is.
      if (PlaylistFragment.this.playlists == null
          || mRecyclerView.getAdapter() == null
          || !PlaylistDiff.isSameContent(playlists, PlaylistFragment.this.playlists)) {
        adapter = createAdapter(playlists);
        mRecyclerView.setAdapter(adapter);
      }
      // Stored even when the adapter was kept, so the saved state and the 100-playlist check use
      // the latest result.
      PlaylistFragment.this.playlists = playlists;
      onPlaylistsLoaded();
    }

    @Override
    public void onError(Throwable throwable) {
      // showError offers a retry that loads again with this same callback.
      showError(throwable);
    }
  };

  @Override
  public void onAddClick() {
    // Example: 99 existing playlists let the add through, while 100 or more show the dialog and
    // skip the Listener.
    if (playlists.size() < 100) {
      listener.onAddClick();
    } else {
      PlayerAlertDialog createOverLimitDialog;
      String dialogTag = "TAG_CREATE_OVER_LIMIT";
      // The tag lookup keeps a second tap from stacking another copy of the dialog while one is
      // already showing.
      Fragment fragment = getChildFragmentManager().findFragmentByTag(dialogTag);
      if (fragment == null) {
        createOverLimitDialog = PlayerAlertDialog.newInstance(getString(R.string.message_create_playlist_limit_over), getString(R.string.label_ok));
        createOverLimitDialog.show(getChildFragmentManager(), dialogTag);
      }
    }
  }

  @Override
  public void onPlaylistClick(View view, Playlist playlist) {
    listener.onPlaylistClick(view, playlist);
  }

  @Override
  public void onSelection(String tag, DialogResultListener.DialogResult result) {
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Set to null again in onDetach, so Listener calls are valid only while the fragment is
    // attached.
    listener = ServiceLocator.get(context, Listener.class);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_audio_playlist, container, false);
    ButterKnife.bind(this, rootView);
    ((MainApplication) getActivity().getApplication()).component.inject(this);

    // Playlists saved in onSaveInstanceState come back here, so the grid can be filled before the
    // repository answers.
    if (savedInstanceState != null) {
      // Restore playlists if saved
      playlists = savedInstanceState.getParcelableArrayList("KEY_DATA");
    }

    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Rows of view type 4 take one of the two spans, so two of them sit side by side; every
        // other type spans the full width.
        return mRecyclerView.getAdapter().getItemViewType(position) != 4 ? 2 : 1;
      }
    });
    mRecyclerView.setLayoutManager(layoutManager);
    // Drops any decoration this fragment added earlier before a fresh one is created for the
    // current view.
    mRecyclerView.removeItemDecoration(itemDecoration);
    itemDecoration = new HeaderItemDecoration(getContext()) {
      @Override
      public boolean isHeaderItem(int position) {
        // Only view type 0 counts as a header for the decoration.
        return mRecyclerView.getAdapter().getItemViewType(position) == 0;
      }

      @Override
      public boolean isOffsetItem(int position) {
        return false;
      }

      @Override
      public int getSpanOffset(int position) {
        // スペース配置のために、オフセットを計算する
        PlaylistAdapter adapter = (PlaylistAdapter) mRecyclerView.getAdapter();
        // Counts the items before position whose type is not 0 and takes that count modulo two.
        // With types [0, 4, 4, 4], position 2 has one such item before it and gets offset 1;
        // position 3 has two and gets offset 0.
        int offset = 0;
        int columnCount = 2;
        for (int i = 0; i < position; i++) {
          offset += adapter.getItemViewType(i) != 0 ? 1 : 0;
        }
        return offset % columnCount;
      }

      @Override
      public void drawDecoration(Canvas c, RecyclerView parent) {
      }
    };
    mRecyclerView.addItemDecoration(itemDecoration);

    // Runs only when restored data exists and no adapter is set yet; otherwise the list waits for
    // playlistCallback.
    if (playlists != null && mRecyclerView.getAdapter() == null) {
      PlaylistAdapter adapter = createAdapter(playlists);
      mRecyclerView.setAdapter(adapter);
    }

    return rootView;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back under the same key in onCreateView.
    outState.putParcelableArrayList("KEY_DATA", playlists);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Paired with the cancel in onStop, so each start issues one load and each stop cancels it.
    playlistRepository.load(playlistCallback);
  }

  @Override
  public void onStop() {
    super.onStop();
    playlistRepository.cancel();
  }

  protected void showError(Throwable throwable) {
    // Without an activity there is nothing to show a dialog in, so the error is dropped.
    if (getActivity() == null) {
      return;
    }
    // 失敗した場合、リトライするかダイアログを表示する
    ErrorDialogs.show(getActivity(), throwable, new Runnable() {
      @Override
      public void run() {
        playlistRepository.load(playlistCallback);
      }
    });
  }

  /**
   * プレイリスト取得後に呼び出されるフック。
   * 継承先で必要に応じて使用する。
   */
  protected void onPlaylistsLoaded() {
  }
}
