/*
 * Lists the user's favorites in a two-column grid: each resume asks the repository for them, and
 * each pause cancels the request. The last collection is kept in data. It is saved in
 * onSaveInstanceState and restored in onCreateView, so a recreated view can show it through
 * createAdapter before a fetch returns. A successful fetch sets a new adapter only when needed and
 * then calls onDataUpdated. Errors go through handleError, whose dialog can retry. createAdapter,
 * onDataUpdated and handleError are not final; the adapter's action callbacks here are empty.
 */
package jp.co.zenvanex.skycompass.player.fragment.favorite;

import android.content.Context;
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

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.checkin.ResultCallback;
import jp.co.zenvanex.skycompass.player.adapter.playlist.PlaylistFavoriteAdapter;
import jp.co.zenvanex.skycompass.player.adapter.top.BaseFavoriteAdapter;
import jp.co.zenvanex.skycompass.player.error.ErrorDialogs;
import jp.co.zenvanex.skycompass.player.model.album.Album;
import jp.co.zenvanex.skycompass.player.model.favorite.FavoriteCollection;
import track.Track;
import jp.co.zenvanex.skycompass.player.repository.AlbumRepository;
import jp.co.zenvanex.skycompass.widget.HeaderItemDecoration;

/**
 * お気に入り
 */
public class FavoriteFragment extends Fragment implements
   BaseFavoriteAdapter.ActionListener {

    @Nullable
    private View view;

    /** host activity */
    private FavoriteFragmentHost host;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /** nullableでもfinalでもないのが気になる  */
    private HeaderItemDecoration itemDecoration;

    /**
     * Compared with each fetch result to decide whether the adapter must be rebuilt.
     */
    protected FavoriteCollection data;

    /**
     * Filled by appComponent.inject in onCreateView, before onResume first uses it.
     */
    protected AlbumRepository repository;

    @NonNull
    public BaseFavoriteAdapter createAdapter(final FavoriteCollection data) {
        return PlaylistFavoriteAdapter.create(getContext(), data, this);
    }

    interface FavoriteFragmentHost {

    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // host is only set when the context implements FavoriteFragmentHost and stays null
        // otherwise; onDetach clears it.
        if (context instanceof FavoriteFragmentHost) {
            host = ServiceLocator.get(context, FavoriteFragmentHost.class);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        ButterKnife.bind(this, view);

        ((MainApplication)getActivity().getApplication()).appComponent.inject(this);


        // A recreated view restores the collection saved in onSaveInstanceState, which may be
        // null.
        if (savedInstanceState != null) {
            data = savedInstanceState.getParcelable("KEY_DATA");
        }

        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // Only type 2 items take a single span; every other type fills the row, so type 2
                // items pair up two per row.
                return mRecyclerView.getAdapter().getItemViewType(position) != 2 ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new HeaderItemDecoration(getContext()) {
            @Override
            public boolean isHeader(final int position) {
                return mRecyclerView.getAdapter().getItemViewType(position) == 1;
            }

            @Override
            public boolean isFullSpan(final int position) {
                // Type 3 is full width but not a header, so it gets the full-span layout without
                // header treatment.
                return mRecyclerView.getAdapter().getItemViewType(position) == 1
                    || mRecyclerView.getAdapter().getItemViewType(position) == 3;
            }

            @Override
            public int getColumn(final int position) {
                final BaseFavoriteAdapter adapter = (BaseFavoriteAdapter) mRecyclerView.getAdapter();
                // Counts one grid cell for every earlier item that is not a header, then takes its
                // parity. For types [1,2,2,1,2], position 2 has one cell before it and goes right;
                // position 4 has two and goes left. Type 3 items also count as a cell.
                int posGrid = 0;
                for (int i = 0; i < position; ++i) {
                    final int viewType = adapter.getItemViewType(i);
                    final int spanSize = (viewType == 1) ? 0 : 1;
                    posGrid += spanSize;
                }
                return posGrid%2;
            }
        };

        mRecyclerView.addItemDecoration(itemDecoration);

        // Without restored data, the list stays empty until the first fetch succeeds.
        if (data != null && mRecyclerView.getAdapter() == null) {
            final BaseFavoriteAdapter adapter = createAdapter(data);
            mRecyclerView.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending fetch from calling back while paused.
        repository.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so the list refreshes each time the fragment returns.
        repository.fetchFavorites(callback);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null if no fetch has finished and nothing was restored.
        outState.putParcelable("KEY_DATA", data);
    }

    protected void onDataUpdated() {}

    @Nullable
    private ResultCallback<FavoriteCollection> callback = new ResultCallback<FavoriteCollection>() {
        @Override
        public void onSuccess(final FavoriteCollection data) {
            // Without a context, neither the adapter nor data is changed, yet onDataUpdated below
            // still runs.
            if (getContext() != null) {
                // Rebuilds when there is no previous collection, no adapter on this view, or the
                // result differs by equals; an equal result keeps the current adapter and its
                // scroll position.
                if (FavoriteFragment.this.data == null || mRecyclerView.getAdapter() == null || !data.equals(FavoriteFragment.this.data)) {
                    final BaseFavoriteAdapter adapter = createAdapter(data);
                    mRecyclerView.setAdapter(adapter);
                }
                FavoriteFragment.this.data = data;
            }

            onDataUpdated();
        }

        @Override
        public void onError(final Throwable e) {
            handleError(e);
        }
    };

    protected void handleError(final Throwable e) {
        // With no activity, the error is dropped without a dialog.
        if (getActivity() == null) {
            return;
        }
        ErrorDialogs.show(
           getActivity(),
           e,
           new Runnable() {
            @Override
            public void run() {
                // The retry reuses the same callback, so a successful retry goes through the same
                // update path.
                repository.fetchFavorites(callback);
            }
        });
    }

    @Override
    public void onAlbumsSeeAll() {

    }

    @Override
    public void onTracksSeeAll() {

    }

    @Override
    public void onAlbumClick(final View view, final Album album) {

    }

    @Override
    public void onTrackClick(final Track track) {

    }

    @Override
    public void onTrackMenuClick(final Track track) {

    }
}
