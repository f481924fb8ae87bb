/*
 * Shows character thumbnails in a two-column grid, loaded a page at a time from ArchiveRepository
 * and narrowed by ArchiveQueryFilterHelper. onCreate builds the helper; its change listener
 * fetches the first page (offset 0) into loadCallback. loadCallback replaces the list and installs
 * a PagingScrollListener, which appends later pages at offset thumbs.size() when the end of the
 * grid comes into view. Tapping a row opens the detail screen with request code 1, and the result
 * updates that row's favorite flag. In favorite-only mode, an adapter observer then drops rows
 * that lost the flag. Every fetch's disposable goes into one CompositeDisposable, which
 * onDestroyView clears.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import app.api.callbacks.ArchiveRepository;
import app.location.ResultCallback;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class ArchiveCharacterFragment extends Fragment
        implements ArchiveItemClickListener {

    /**
     * LayoutManager.
     */
    GridLayoutManager layoutManager;

    /**
     * Adapter for the character list.
     */
    ArchiveCharacterAdapter adapter;

    /**
     * データソース
     */
    ArchiveRepository repository;

    /**
     * Query条件絞込を管理するクラス。
     */
    ArchiveQueryFilterHelper filterHelper;

    /**
     * Bound by ArchiveCharacterFragment_ViewBinding in onCreateView; shown in place of the grid
     * when the list is empty.
     */
    @BindView(R.id.emptyElement)
    TextView mEmptyTextView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @NonNull
    private View rootView;

    /**
     * Copied from filterHelper.favorite each time a first-page fetch starts; the data observer
     * prunes rows that are not favorites only while this is true.
     */
    private boolean favoriteOnly = false;
    /**
     * 全件読み込み済みかどうか.
     */
    boolean allLoaded = false;

    /**
     * 表示中アイテムのリスト
     */
    ArrayList<ArchiveCharacterThumb> thumbs = new ArrayList<>();

    /**
     * イベント購読管理クラス
     */
    CompositeDisposable subscriptions = new CompositeDisposable();

    public static ArchiveCharacterFragment newInstance() {
        return new ArchiveCharacterFragment();
    }

    /**
     * Handles the result of the detail screen opened by onItemClick with request code 1;
     * resultCode is not checked, so only the extras decide what changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            /**
             * お気に入り状態調整
             */
            int position = data.getIntExtra("KEY_POSITION_IN_LIST", -1);
            // -1 is the default when the returned intent carries no position, so nothing is
            // updated.
            if (position == -1) return;
            // Guards the lookup below when a reload has emptied or shortened the list in the meantime.
            if (position >= this.thumbs.size()) return;

            ArchiveCharacterThumb thumb = this.thumbs.get(position);
            // If the detail screen sends no RESULT_IS_FAVORITE, the row keeps its current flag.
            boolean changedFavoriteValue = data.getBooleanExtra(
                    "RESULT_IS_FAVORITE",
                    thumb.isFavorite()
            );
            thumb.setFavorite(changedFavoriteValue);
            if (this.adapter != null) {
                // This goes through the observer's onItemRangeChanged with (position, 1). Example:
                // in favorite-only mode, unfavoriting row 3 removes thumbs[3] there, and the grid
                // is swapped for the empty label if nothing is left.
                this.adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Stores the tapped position in the intent so onActivityResult can find the same row. Nothing
     * happens when the fragment is no longer attached to an activity.
     */
    @Override
    public void onItemClick(int position, View v, @NonNull String queryId) {
        final FragmentActivity f = this.getActivity();
        if (f != null) {
            Intent intent = ArchiveCharacterDetailActivity.createIntent(f, queryId);
            intent.putExtra("KEY_POSITION_IN_LIST", position);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created per fragment instance; every first-page and paging fetch goes through it.
        this.repository = new ArchiveRepository();

        // The anonymous subclass assigns listener in an instance initializer. loadCallback is a
        // field initializer, so it is already set when onChanged first runs.
        this.filterHelper = new ArchiveQueryFilterHelper(
                getActivity(), getChildFragmentManager(), "character") {{
            listener = new FilterChangeListener() {
                @Override
                public void onChanged() {
                    /**
                     * クエリ取得
                     */
                    favoriteOnly = filterHelper.favorite;
                    // Always refetches from offset 0, so a filter change replaces the list instead
                    // of appending to it.
                    subscriptions.add(
                            repository.fetchCharacterList(
                                    filterHelper.getQueryParams(),
                                    0,
                                    loadCallback
                            )
                    );
                }
            };
        }};
        /**
         * フィルタの状態復元
         */
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState stored through saveState.
            this.filterHelper.restoreState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_archive_character, container, false);

        /**
         * ルートビューのアニメーションを無効化
         */
        rootView.setAnimation(null);

        ButterKnife.bind(this, rootView);

        // Two columns; PagingScrollListener reads this manager to find the last fully visible
        // position.
        this.layoutManager = new GridLayoutManager(this.getContext(), 2);

        // Turning off change animations stops notifyItemChanged from cross-fading the row whose
        // favorite flag changed.
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        /**
         * アイテム変更時のアニメーションを無効化
         */
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.setLayoutManager(this.layoutManager);

        // The adapter gets the same thumbs list object; this class only changes it in place
        // (clear, addAll, removeAll) and never reassigns it.
        this.adapter = new ArchiveCharacterAdapter(
                this.getContext(), this.thumbs, this
        );
        // Must come before registerAdapterDataObserver and setAdapter, because RecyclerView
        // rejects a stable-id change once the adapter has observers.
        this.adapter.setHasStableIds(true);
        this.adapter.registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        super.onItemRangeChanged(positionStart, itemCount);
                        if (favoriteOnly && adapter != null) {
                            List<ArchiveCharacterThumb> list = new ArrayList<>();
                            for (int i = positionStart; i < positionStart + itemCount; i++) {
                                ArchiveCharacterThumb thumb = thumbs.get(i);
                                if (!thumb.isFavorite()) {
                                    list.add(thumb);
                                }
                            }
                            // Removing the rows during the loop would shift the indices, so they
                            // are collected first and removed afterwards in one step.
                            if (!list.isEmpty()) {
                                thumbs.removeAll(list);
                                adapter.notifyDataSetChanged();
                                if (thumbs.isEmpty()) {
                                    mRecyclerView.setVisibility(View.INVISIBLE);
                                    mEmptyTextView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
        );
        mRecyclerView.setAdapter(this.adapter);

        // Lets the filter helper set up its views inside this fragment's layout before its refine
        // data is loaded.
        this.filterHelper.setupViews(rootView);

        this.filterHelper.loadRefineData();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes pending fetches but keeps the composite usable, so a recreated view can
        // add new subscriptions to it.
        this.subscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            // Rebinds every row on resume. This goes through onChanged, so the favorite-only
            // pruning does not run here.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /**
         * フィルタの現在の状態を保存
         */
        this.filterHelper.saveState(outState);
    }

    /**
     * 一覧読み込み結果のハンドラ
     */
    private ResultCallback<ArchiveCharacterThumbs> loadCallback = new ResultCallback<ArchiveCharacterThumbs>() {
        @Override
        public void onSuccess(final @NonNull ArchiveCharacterThumbs result) {
            // Each first-page result replaces the whole list, and hasNext decides whether paging
            // may continue.
            allLoaded = !result.hasNext;
            thumbs.clear();
            thumbs.addAll(result.thumbs);

            if (!allLoaded) {
                //次のデータがない場合は最後まで来たと判断
                if (!result.hasNext) {
                    allLoaded = true;
                }
            }

            if (thumbs.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyTextView.setVisibility(View.INVISIBLE);
                // Disposes pending fetches, including any page request from an older listener, and
                // installs a new listener whose loading flag starts false. A response meant for
                // the previous list therefore cannot be appended to this one.
                subscriptions.clear();
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(new PagingScrollListener(ArchiveCharacterFragment.this));
                adapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.INVISIBLE);
                mEmptyTextView.setVisibility(View.VISIBLE);
                // With active filters, or without the favorite filter, the general no-data label
                // is shown; otherwise the favorite-list label.
                mEmptyTextView.setText(filterHelper.hasActiveFilters() || !filterHelper.favorite
                        ? R.string.label_archive_list_no_data
                        : R.string.label_archive_favorite_list_no_data);
                // The scroll listeners are left as they are in the empty case.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // The retry action repeats the same first-page fetch as the filter change listener,
            // again reading favoriteOnly and the query from the helper.
            ArchiveErrorHandler.showArchiveError(getActivity(), throwable, new Runnable() {
                @Override
                public void run() {
                    favoriteOnly = filterHelper.favorite;
                    subscriptions.add(
                            repository.fetchCharacterList(
                                    filterHelper.getQueryParams(),
                                    0,
                                    loadCallback
                            )
                    );
                }
            });
        }
    };

    /**
     * RecyclerViewのスクロール監視処理。
     */
    static final class PagingScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Set while a page request is in flight so that further scroll events do not start
         * duplicates. Both onSuccess and onFailure reset it.
         */
        boolean loading = false;
        /**
         * Number of extra rows before the end at which the next page is requested; 0 waits until
         * the last row is fully visible.
         */
        int prefetchDistance = 0;
        final ArchiveCharacterFragment fragment;

        PagingScrollListener(ArchiveCharacterFragment archiveCharacterFragment) {
            super();
            fragment = archiveCharacterFragment;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            /**
             *　次のデータが存在し、かつ、次画面読み込みをしていない場合で、
             *　リストの最後から一定距離にいる場合に、画面を読み込む
             */
            if (!fragment.allLoaded && !loading
                    && (fragment.layoutManager.findLastCompletelyVisibleItemPosition()
                    + prefetchDistance)
                    >= fragment.thumbs.size() - 1) {
                loading = true;
                fragment.subscriptions.add(
                        fragment.repository.fetchCharacterList(
                                fragment.filterHelper.getQueryParams(),
                                fragment.thumbs.size(),
                                new ResultCallback<ArchiveCharacterThumbs>() {
                                    @Override
                                    public void onSuccess(@NonNull ArchiveCharacterThumbs result) {
                                        // Appends rather than replaces, because the request offset
                                        // was the current list size.
                                        fragment.thumbs.addAll(result.thumbs);

                                        if (!fragment.allLoaded) {
                                            //次のデータがない場合は最後まで来たと判断
                                            if (!result.hasNext) {
                                                fragment.allLoaded = true;
                                            }
                                        }
                                        fragment.adapter.notifyDataSetChanged();
                                        loading = false;
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        // Only unlocks, so the next scroll event retries the same
                                        // offset.
                                        loading = false;
                                    }
                                }
                        )
                );
            }
        }
    }
}
