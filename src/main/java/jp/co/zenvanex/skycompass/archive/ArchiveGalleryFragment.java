/*
 * Shows the archive's gallery items as a RecyclerView that can switch between two display modes,
 * and loads the items page by page from the GalleryArchiveApi. loadGalleries fetches the first
 * page from offset 0 and replaces the item list. It then installs a scroll listener that requests
 * further pages at offset galleries.size() until the response says there is no next page. The
 * query filter's change callback, the mode toggle and the retry dialog all restart this flow. View
 * references are bound in onCreateView and cleared in onDestroyView, so callbacks must tolerate a
 * missing adapter.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.api.GetArchivesGalleriesResponse;
import app.api.callbacks.ArchiveGalleryServiceImpl;
import app.api.callbacks.GalleryArchiveApi;
import app.location.ResultCallback;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import jp.co.zenvanex.skycompass.data.refresh.RefreshRegistry;

/**
 * アーカイブメイン画面内の圧縮絵一覧画面用フラグメント.
 */
public class ArchiveGalleryFragment extends Fragment implements GalleryAdapter.OnGalleryItemClickListener {

    /**
     * Passed to ArchiveQueryFilterHelper as the list type this filter works on.
     */
    private static final String LIST_PARAM_GALLERY_LIST_TYPE = "gallery";

    /**
     * Bundle key under which listType is saved in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_GALLERY_LIST_TYPE = "KEY_GALLERY_LIST_TYPE";

    /**
     * 一藤リストビューインタフェース.
     */
    interface ArchiveItemListener {
        /**
         * アイテム選択時に呼び出されるメソッド.
         * @param view ビュー
         * @param item 絵アイテム
         * @param requestCode requestCode
         */
        void onItemClick(View view, SummonItem item, int requestCode);
    }

    @BindView(R.id.empty_element)
    TextView mEmptyElement;

    /**
     * Optional binding: stays null if the layout lacks this id. onCreateView dereferences it
     * without a check, so the gallery layout must contain it.
     */
    @Nullable
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Nullable
    @BindView(R.id.list_change_button)
    ImageButton mListChangeButton;

    /**
     * Looked up through ServiceLocator in onAttach and cleared in onDetach, so clicks after detach
     * are ignored.
     */
    @Nullable
    private ArchiveItemListener itemClickCallback;

    // fields =======================================================================================
    private Context context;

    /**
     * Two spans; the span-size lookup in onCreateView decides whether an item takes one or both of
     * them.
     */
    GridLayoutManager layoutManager;

    /**
     * Snapshot of queryFilter.favorite taken at each first-page load; it picks the empty-list
     * message and enables pruning of unfavorited items in the data observer.
     */
    boolean showFavoritesOnly = false;

    ArchiveDividerDecoration dividerDecoration;

    ArchiveQueryFilterHelper queryFilter;

    GalleryArchiveApi repository = new ArchiveGalleryServiceImpl();

    @Nullable
    GalleryAdapter adapter;

    /**
     * Holds the pending API requests so onDestroyView and onDetach can dispose them.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Set from the negation of the response's isNext flag; once true, the scroll listener stops
     * requesting pages.
     */
    boolean reachedEnd = false;

    // 1: リスト表示, 2: グリッド表示
    int listType = 1;

    /**
     * Backing list passed to the adapter; first-page loads clear and refill it in place rather
     * than replacing the reference.
     */
    ArrayList<SummonItem> galleries = new ArrayList<>();

    /**
     * インスタンスを生成します。
     *
     * @return インスタンス
     */
    public static ArchiveGalleryFragment newInstance() {
        return new ArchiveGalleryFragment();
    }

    // events =======================================================================================
    private ActionThrottler listToggle = new ActionThrottler(new ActionThrottler.ThrottledAction() {
        // Flips listType between 1 and 2, swaps the button icon, passes the mode to the adapter
        // and reloads from the first page.
        @Override
        public void run() {
            if (listType == 1) {
                listType = 2;
                mListChangeButton.setImageResource(R.drawable.icon_list_pic);
            } else {
                listType = 1;
                mListChangeButton.setImageResource(R.drawable.icon_list);
            }

            adapter.setMode(listType);
            loadGalleries();
        }
    });

    /**
     * Accepts only 1 or 2. Any other value, such as the default 0 when the saved bundle lacks the
     * key, falls to the default branch and restores the previous type. If the button is not bound
     * yet, the new type is kept but the icon is left for a later call.
     */
    private void setListType(int listType) {

        int oldType = this.listType;
        this.listType = listType;
        switch (listType) {

            case 1:

                if (mListChangeButton == null) {

                    return;
                }
                mListChangeButton.setImageResource(R.drawable.icon_list);
                break;

            case 2:

                if (mListChangeButton == null) {

                    return;
                }
                mListChangeButton.setImageResource(R.drawable.icon_list_pic);
                break;

            default:

                this.listType = oldType;
                break;

        }
    }

    /**
     * Re-reads the favorite flag before each request so the empty message and the favorites
     * pruning match the filter used for this page.
     */
    private void loadGalleries() {
        // 圧縮絵取得
        showFavoritesOnly = queryFilter.favorite;

        subscriptions.add(
                repository.fetchArchiveList(queryFilter.getQueryParams(), 0, new ResultCallback<GetArchivesGalleriesResponse>() {
                    @Override
                    public void onSuccess(GetArchivesGalleriesResponse response) {
                        List<SummonItem> items = response.getGalleries();
                        // For example, if isNext is false, reachedEnd becomes true and no further
                        // pages are fetched.
                        reachedEnd = !response.getIsNext();

                        // Cleared and refilled rather than reassigned, so the adapter that was
                        // built around this list sees the new contents.
                        galleries.clear();
                        galleries.addAll(items);

                        // When there are items, the list is shown, dividers are drawn only outside
                        // mode 2, and earlier scroll listeners are removed so that a single pager
                        // watches the list.
                        if (galleries.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyElement.setVisibility(View.INVISIBLE);

                            // アダプタ更新
                            dividerDecoration.drawDividers = listType != 2;

                            // 追加読み込み
                            mRecyclerView.clearOnScrollListeners();
                            subscriptions.clear();
                            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                                // Blocks a second page request while one is still in flight; both
                                // success and failure reset it.
                                private boolean loading = false;
                                int prefetchDistance = 0;

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);

                                    if (reachedEnd || loading) {
                                        return;
                                    }

                                    // Example: with 20 items, totalCount is 19. The request fires
                                    // only once position 19 is visible, because 19 + 0 < 19 is
                                    // false, and it asks for offset 20.
                                    int visibleCount = layoutManager.findLastVisibleItemPosition();
                                    int totalCount = galleries.size() - 1;
                                    if (visibleCount + prefetchDistance < totalCount) {
                                        return;
                                    }

                                    loading = true;
                                    subscriptions.add(
                                            repository.fetchArchiveList(queryFilter.getQueryParams(), galleries.size(), new ResultCallback<GetArchivesGalleriesResponse>() {
                                                @Override
                                                public void onSuccess(GetArchivesGalleriesResponse response) {
                                                    List<SummonItem> items = response.getGalleries();
                                                    adapter.getItems().addAll(items);

                                                    reachedEnd = !response.getIsNext();
                                                    // Posted rather than called directly; see
                                                    // refreshAdapter.
                                                    refreshAdapter();

                                                    loading = false;
                                                }

                                                @Override
                                                public void onFailure(Throwable e) {
                                                    // Failed page loads are not retried here; clearing
                                                    // loading lets the next scroll event try again.
                                                    loading = false;
                                                }
                                            })
                                    );
                                }
                            });

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // With no items, the empty label's text reflects whether only
                            // favorites were requested.
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            mEmptyElement.setVisibility(View.VISIBLE);

                            mEmptyElement.setText(showFavoritesOnly ?
                                    R.string.label_archive_favorite_list_no_data : R.string.label_archive_list_no_data);
                            adapter.notifyDataSetChanged();
                        }

                        refreshAdapter();
                    }

                    // On failure of the first page, the error dialog's retry action calls
                    // loadGalleries again with the current filter.
                    @Override
                    public void onFailure(Throwable e) {
                        // 一覧取得でエラー発生時にリトライダイアログ表示
                        ArchiveErrorHandler.showArchiveError(getActivity(), e, new Runnable() {
                            @Override
                            public void run() {
                                loadGalleries();
                            }
                        });
                    }
                })
        );
    }

    @Override
    public void onItemClick(View view, final SummonItem item, int requestCode) {

        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(view, item, requestCode);
        }
    }

    /**
     * アダプタ更新.
     */
    public void refreshAdapter() {
        // Handler() binds to the calling thread's Looper, so the notify runs in a later message.
        // The adapter is re-checked because the view may have been destroyed by then.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Takes the item click listener through ServiceLocator for this context, not through a
        // cast of the activity.
        this.itemClickCallback = ServiceLocator.get(context, ArchiveItemListener.class);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Anonymous subclass whose initializer sets the listener, so any filter change triggers a
        // fresh first-page load.
        queryFilter = new ArchiveQueryFilterHelper(getActivity(), getChildFragmentManager(), LIST_PARAM_GALLERY_LIST_TYPE) {
            {
                listener = new FilterChangeListener() {

                    @Override
                    public void onChanged() {
                        loadGalleries();
                    }
                };
            }
        };

        // Restores the filter and the display mode before the view exists; setListType leaves the
        // icon alone while the button is unbound.
        if (saveInstanceState != null) {
            queryFilter.restoreState(saveInstanceState);
            setListType(saveInstanceState.getInt(KEY_GALLERY_LIST_TYPE, 0));
        }

        // Registers with the application's refresh registry only when attached to an activity.
        RefreshRegistry refreshStoreRegistry = getActivity() == null ? null :
                ((MainApplication) getActivity().getApplication()).refreshRegistry;
        if (refreshStoreRegistry != null) {
            refreshStoreRegistry.register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive_gallery, container, false);
        // Clears any animation set on the root view.
        view.setAnimation(null);

        // Fills mRecyclerView, mEmptyElement and mListChangeButton through
        // ArchiveGalleryFragment_ViewBinding; every later step here depends on those views.
        ButterKnife.bind(this, view);

        // リスト
        dividerDecoration = new ArchiveDividerDecoration(mRecyclerView.getContext());
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_gallery_list);
        // The divider drawable is required; a missing resource fails fast rather than drawing
        // nothing.
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        dividerDecoration.divider = divider;
        mRecyclerView.addItemDecoration(dividerDecoration);

        // 一覧モード切り替え
        mListChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listToggle.tryRun();
            }
        });

        // クエリフィルター
        queryFilter.setupViews(view);

        // 絞り込み要素読み込み
        queryFilter.loadRefineData();

        // リスト
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (mRecyclerView == null) {
                    return 2;
                }

                // View type 1 spans both columns, so one item per row. Type 2 takes a single
                // column, so two per row. Unknown types take the full width.
                int type = mRecyclerView.getAdapter().getItemViewType(i);
                switch (type) {

                    case 1:

                        return 2;

                    case 2:

                        return 1;

                    default:

                        return 2;
                }
            }
        });

        // 変更時のクロスフェードを抑止
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // The layout manager is attached after the span lookup so the first layout already uses
        // those sizes.
        mRecyclerView.setLayoutManager(layoutManager);

        // アダプタ初期化
        adapter = new GalleryAdapter(context, galleries, listType, this);
        // Stable ids let RecyclerView match items across notifyDataSetChanged calls;
        // GalleryAdapter's getItemId must keep them consistent.
        adapter.setHasStableIds(true);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);

                // Pruning only happens when the favorites filter is active; otherwise item changes
                // are left as they are.
                if (!showFavoritesOnly || adapter == null) {
                    return;
                }

                List<SummonItem> list = adapter.getItems();
                // Removing through the subList iterator deletes from the adapter's list itself.
                // Example: a change at positionStart 3 with itemCount 1, where item 3 is no longer
                // a favorite, removes item 3 and shifts the later items up.
                Iterator<SummonItem> iterator = list.subList(positionStart, positionStart + itemCount).iterator();

                boolean changed = false;
                while (iterator.hasNext()) {
                    if (!iterator.next().isFavorite()) {
                        iterator.remove();
                        changed = true;
                    }
                }
                if (changed) {
                    adapter.notifyDataSetChanged();
                    // If pruning emptied the list, the empty label is shown in place of the list.
                    if (list.isEmpty()) {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        mEmptyElement.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mRecyclerView.setAdapter(adapter);

        // Re-applies the restored mode now that the button exists, so the icon matches.
        if (saveInstanceState != null) {
            setListType(listType);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        layoutManager = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Disposes pending requests before the views and adapter are dropped.
        subscriptions.clear();
        adapter = null;
        // Detaching the adapter from the RecyclerView before dropping the reference.
        mRecyclerView.setAdapter(null);
        mRecyclerView = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Nulled so a late item click is not forwarded to a detached host.
        itemClickCallback = null;
        subscriptions.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the filter state and the display mode so onCreate can restore both.
        queryFilter.saveState(outState);
        outState.putInt(KEY_GALLERY_LIST_TYPE, listType);
    }
}
