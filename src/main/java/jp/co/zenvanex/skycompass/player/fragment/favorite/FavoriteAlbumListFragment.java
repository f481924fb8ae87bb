/*
 * Shows the favorite albums passed in the arguments as a two-column grid, or shows an empty view
 * when the list is missing or empty. Header items, which are view type 1, span both columns, and
 * the decoration gets each cell's column from the adapter's position within the grid. The adapter
 * reports clicks to this fragment as AlbumItemListener. The fragment forwards them to the
 * AlbumSelectionListener it looks up from the context on attach and drops on detach.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.player.adapter.AlbumAdapter;
import jp.co.zenvanex.skycompass.player.listener.AlbumItemListener;
import jp.co.zenvanex.skycompass.player.model.album.Album;
import jp.co.zenvanex.skycompass.widget.HeaderItemDecoration;

/**
 * お気に入りアルバム一覧
 */
public class FavoriteAlbumListFragment extends Fragment implements AlbumItemListener {

    /**
     * Set in onCreateView and used in onDestroyView to null the bound views.
     */
    private Unbinder unbinder;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty)
    RelativeLayout mEmpty;

    /** listener */
    private AlbumSelectionListener listener;

    /** 選択時 */
    @Override
    public final void onAlbumItemClick(final View view, final Album album) {
        // Passes the view and album on unchanged; listener is only set between onAttach and
        // onDetach.
        listener.onAlbumSelected(view, album);
    }

    /**
     * アルバム選択の通知先
     */
    public interface AlbumSelectionListener {
        /**
         * アルバム選択時
         */
        void onAlbumSelected(View view, Album album);
    }

    /**
     * インスタンス取得
     * @param albums 表示するアルバム
     * @return おきにりんリストフラグメント
     */
    public static FavoriteAlbumListFragment newInstance(final ArrayList<Album> albums) {
        final Bundle bundle = new Bundle();
        // The key must match the getParcelableArrayList call in onCreateView.
        bundle.putParcelableArrayList("KEY_ALBUMS", albums);

        final FavoriteAlbumListFragment fragment = new FavoriteAlbumListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Looked up again on each attach from the context handed to onAttach.
        listener = ServiceLocator.get(context, AlbumSelectionListener.class);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_playlist_favorite_album, container, false);
        unbinder = ButterKnife.bind(this, view);
        final ArrayList<Album> albums = getArguments().getParcelableArrayList("KEY_ALBUMS");
        // A null or empty list takes the else branch, so no adapter or decoration is set up.
        if (albums != null && albums.size() > 0) {
            final AlbumAdapter adapter = AlbumAdapter.create(getContext(), albums, this);
            final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    // A header (type 1) takes both of the two spans; any other item takes one, so
                    // albums sit two to a row.
                    return adapter.getItemViewType(position) == 1 ? 2 : 1;
                }
            });

            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addItemDecoration(new HeaderItemDecoration(getContext()) {
                @Override
                public boolean isHeader(final int position) {
                    // Headers are the only full-width items here, so both checks use the same
                    // test.
                    return adapter.getItemViewType(position) == 1;
                }

                @Override
                public boolean isFullSpan(final int position) {
                    return adapter.getItemViewType(position) == 1;
                }

                @Override
                public int getColumn(final int position) {
                    final int p = adapter.getPositionInGrid(position);
                    // The column is the parity of the grid position: for example, 0 gives the left
                    // column and 3 gives the right.
                    return p % 2;
                }
            });
        }
        else {
            // The recycler is hidden and the empty layout shown in its place.
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
