/*
 * Shows archive world entries in a two-column grid that loads more pages as the user scrolls, can
 * be narrowed by filter and by favorites, and opens a detail screen on tap. A filter change calls
 * loader.loadPage from offset 0 into ArchiveWorldPageCallback, which replaces the shared items
 * list. The scroll listener appends further pages starting at items.size() until endReached. The
 * adapter holds this same list object, so every edit to items must be followed by an adapter
 * notify. Taps pass through an ActionGuard, fetch the detail, and start the detail activity with
 * request code 1; its result updates the tapped row's favorite flag.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.GetArchiveWorldDetailResponse;
import jp.co.zenvanex.skycompass.archive.data.ArchiveWorldDetailRequest;
import jp.co.zenvanex.skycompass.archive.data.ArchiveWorldDetailSubscriber;
import jp.co.zenvanex.skycompass.archive.data.ArchiveWorldLoader;
import jp.co.zenvanex.skycompass.checkin.ResultCallback;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;
import jp.co.zenvanex.skycompass.widget.PageSelector.PageSelectionListener;

/**
 * PageSelectionListener is implemented only by an empty onPageSelected, so page switches reported
 * by the host trigger nothing here.
 */
public class ArchiveWorldFragment extends Fragment implements PageSelectionListener {

    /** コンテキスト. */
    @NonNull
    private Context context;

    /** ルートとなるView. */
    @NonNull
    private View rootView;

    /** 絞り込みヘルパ. */
    ArchiveQueryFilterHelper filterHelper;

    /** RecyclerView. */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /** 該当0件の場合に表示する要素. */
    @BindView(R.id.empty_element)
    TextView mEmptyElement;

    /** アダプタ. */
    @Nullable
    ArchiveWorldAdapter adapter;

    /** レイアウトマネージャ. */
    @Nullable
    GridLayoutManager layoutManager;

    /** 一覧に表示するアイテムを保持.　スクロールによる追加読み込み、項目更新に対応するためフィールドに保持しておく. */
    List<ArchiveWorldPage.ArchiveWorldEntry> items = new ArrayList<>();

    /** お気に入りのみを表示するかを保持. データ更新時に使う. */
    boolean favoritesOnly = false;

    /** 最終項目に到達したかを持つ. スクロールによる追加読み込みを止めるために使う. */
    boolean endReached = false;

    /** 二重実行抑止用. リストアイテムのクリックで使う. */
    private ActionGuard actionGuard = new ActionGuard();

    /**
     * RxJava subscription管理用.
     */
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /** データ読み込み用クラス. フィールドに持っておくことで都度生成しない。 */
    @NonNull
    ArchiveWorldLoader loader = new ArchiveWorldLoader();

    /**
     * リストアイテムのクリックイベント処理.
     */
    @NonNull
    private ArchiveWorldRecycleViewHolder.ItemClickListener clickListener = new ArchiveWorldRecycleViewHolder.ItemClickListener() {
        // Runs at most one detail request at a time. After success the guard stays locked until
        // onActivityResult replaces it; after a failure it is replaced at once so that a retry can
        // proceed.
        @Override
        public void onClick(final int id, final int position) {
            if (actionGuard.isLocked()) {
                return;
            }
            // Locking before the request is issued keeps a quick second tap from starting a
            // parallel request.
            actionGuard.lock();
            // The subscription joins subscriptions, so it is cancelled when they are cleared,
            // either in onDestroyView or when a first page with entries arrives.
            subscriptions.add(Api.call(new ArchiveWorldDetailRequest(loader, id), GetArchiveWorldDetailResponse.class,
                    new ArchiveDetailResponseDeserializer())
                    .subscribe(new ArchiveWorldDetailSubscriber(loader, new ResultCallback<ArchiveWorldDetail>() {
                @Override
                public void onSuccess(final ArchiveWorldDetail result) {
                    // Recording the visit makes onBindViewHolder hide this entry's new icon from
                    // then on, because the icon also requires that no record exists for the id.
                    Analytics.addRecord("world", id);
                    final Intent intent = ArchiveWorldDetailActivity.createIntent(getActivity(), result);
                    // The list position travels with the intent so that onActivityResult can find
                    // the entry whose favorite state may have changed on the detail screen.
                    intent.putExtra("KEY_POSITION_IN_LIST", position);
                    // Request code 1 is the only code that onActivityResult acts on.
                    startActivityForResult(intent, 1);
                }

                @Override
                public void onError(final Throwable e) {
                    // A fresh, unlocked guard lets the retry below, or another tap, get through.
                    actionGuard = new ActionGuard();
                    ErrorDialogHelper.show(getActivity(), e, new Runnable() {
                        @Override
                        public void run() {
                            // The retry calls onClick again with the same id and position, which
                            // locks the guard again and repeats the request.
                            onClick(id, position);
                        }
                    });
                }
            }, id)));
        }
    };

    /**
     * スクロールイベントをハンドリングするリスナ.
     */
    final class ArchiveWorldScrollListener extends RecyclerView.OnScrollListener {

        /** 追加取得中かを保持. */
        boolean loading = false;

        /** 追加取得する位置でのずれを表す値. */
        int offset = 0;

        /**
         * Loads the next page once the last fully visible item reaches the end of items. It does
         * nothing while a load is running or after the last page has been seen.
         */
        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (endReached) {
                // 既に最後までついたものと判定している
                return;
            }
            if (loading) {
                // 既に追加読み込み中のため何もしない
                return;
            }
            // With offset 0 and 20 items, loading starts when item 19 is fully visible, since 19 +
            // 0 >= 20 - 1; a positive offset starts it that many items earlier.
            final int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // 末尾付近まで表示されたら追加読み込みする
            if (lastCompletelyVisibleItemPosition + offset >= items.size() - 1) {
                // Set before the request so that scroll events during the load return early
                // instead of requesting the same page again.
                loading = true;
                // The current item count is passed as the start position. A list of 20 therefore
                // asks for entries from 20 onward, with the same filter as the first page.
                subscriptions.add(loader.loadPage(filterHelper.getQueryParams(), items.size(), new ResultCallback<ArchiveWorldPage>() {
                    @Override
                    public void onSuccess(final ArchiveWorldPage result) {
                        items.addAll(result.entries);
                        // Once a page reports no more entries, endReached stays true until a new
                        // first page resets it, which stops further scroll loads.
                        if (!endReached && !result.hasMore) {
                            endReached = true;
                        }
                        // A full refresh is used because the appended range is not tracked. The
                        // adapter reads the same items list, so it sees the new entries.
                        adapter.notifyDataSetChanged();
                        loading = false;
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // The flag is cleared without a retry, so the next scroll event tries the
                        // same start position again.
                        loading = false; // 読み込めなかったため失敗扱い
                    }
                }));
            }
        }
    }

    /**
     * 一覧の読み込み結果を受け取るコールバック.
     */
    static final class ArchiveWorldPageCallback implements ResultCallback<ArchiveWorldPage> {
        final ArchiveWorldFragment fragment;

        ArchiveWorldPageCallback(final ArchiveWorldFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Handles the first page of a query: it replaces items, sets endReached from hasMore, and
         * switches between the grid and the empty message.
         */
        @Override
        public void onSuccess(final ArchiveWorldPage result) {
            fragment.endReached = !result.hasMore;
            // items is cleared and refilled in place rather than reassigned, because the adapter
            // keeps a reference to this same list.
            fragment.items.clear();
            fragment.items.addAll(result.entries);
            if (!fragment.endReached && !result.hasMore) {
                fragment.endReached = true;
            }

            if (fragment.items.size() > 0) {
                fragment.mRecyclerView.setVisibility(View.VISIBLE);
                fragment.mEmptyElement.setVisibility(View.INVISIBLE);

                // データ初期化
                fragment.mRecyclerView.clearOnScrollListeners();
                // Clearing cancels any scroll load or detail request still running for the
                // previous result. The fresh scroll listener added below starts with loading
                // false.
                fragment.subscriptions.clear();

                // The listener is an inner instance bound to this fragment, so it reads and
                // updates the fragment's endReached and items.
                fragment.mRecyclerView.addOnScrollListener(fragment.new ArchiveWorldScrollListener());
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.mRecyclerView.setVisibility(View.INVISIBLE);
                fragment.mEmptyElement.setVisibility(View.VISIBLE);
                // The message depends on favoritesOnly, which was copied from the filter just
                // before the load started.
                fragment.mEmptyElement.setText(fragment.favoritesOnly ?
                        R.string.label_archive_favorite_list_no_data : R.string.label_archive_list_no_data);
                fragment.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(final Throwable e) {
            // The dialog's retry reloads the first page using the filter's current favorite
            // setting, the same steps that the filter listener in onCreate performs.
            ErrorDialogHelper.show(fragment.getActivity(), e, new Runnable() {
                @Override
                public void run() {
                    fragment.favoritesOnly = fragment.filterHelper.favorite;
                    fragment.subscriptions.add(fragment.loader.loadPage(fragment.filterHelper.getQueryParams(), 0,
                            new ArchiveWorldPageCallback(fragment)));
                }
            });
        }
    }

    /**
     * リストの各アイテムのViewHolder.
     */
    static class ArchiveWorldRecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * カードのクリックイベント通知用リスナ.
         */
        public interface ItemClickListener {
            /**
             * 項目がクリックされた時に呼び出すメソッド.
             * @param id 項目のID.
             * @param position 項目の位置.
             */
            void onClick(int id, int position);
        }

        /** 最新アイコン. */
        @NonNull
        @BindView(R.id.new_icon)
        ImageView mNewIcon;

        /** サムネイル. */
        @NonNull
        @BindView(R.id.thumbnail)
        AssetProgressImageView mThumbnail;

        /** タイトル. */
        @NonNull
        @BindView(R.id.title)
        TextView mTitleView;

        /** お気に入りアイコン(黄色). */
        @BindView(R.id.favorite_icon_on)
        ImageButton mFavoriteOn;

        /** お気に入りアイコン(灰色). */
        @BindView(R.id.favorite_icon_off)
        ImageButton mFavoriteOff;

        /** コンテキスト. */
        @NonNull
        Context context;

        /** リスナインスタンスを保持. */
        @NonNull
        private ArchiveWorldRecycleViewHolder.ItemClickListener clickListener;

        /** 現在の項目の位置を保持. */
        int position = -1;

        /** 現在の項目. */
        @Nullable
        ArchiveWorldPage.ArchiveWorldEntry item;

        /** お気に入りの追加・解除の処理をするトグル. */
        @Nullable
        FavoriteToggle favoriteToggle;

        /** 変更通知先のadapterを保持. */
        AdapterNotifier adapter;

        /**
         * リストの各アイテムのViewHolderのコンストラクタ.
         * @param context コンテキスト.
         * @param itemView 各項目で表示するView. xmlからinflate済みのインスタンスを渡す。
         * @param clickListener クリックイベントをハンドリングするリスナ.
         */
        ArchiveWorldRecycleViewHolder(@NonNull final Context context, @NonNull final View itemView, @NonNull final ItemClickListener clickListener) {
            super(itemView);

            this.context = context;
            // The whole card is clickable. The title area's touch listener, set in
            // onCreateViewHolder, consumes touches there, so only taps outside the title reach
            // onClick.
            itemView.setOnClickListener(this);
            this.clickListener = clickListener;
            // Binding fills the @BindView fields from itemView, and the thumbnail setup below
            // depends on those fields.
            ButterKnife.bind(this, itemView);

            // 画像エリアサイズ変更
            mThumbnail.getImageView().setCanErrorImageResizeWidth(false);
            mThumbnail.getImageView().setImageSize(272.0f, 136.0f);
        }

        @Override
        public void onClick(final View v) {
            // item is null until onBindViewHolder runs, so a tap on a holder that was never bound
            // is ignored. position is the value stored at bind time.
            if (item != null) {
                clickListener.onClick(item.id, position);
            }
        }
    }

    /**
     * リスト表示する項目を提供するAdapter.
     */
    final class ArchiveWorldAdapter extends RecyclerView.Adapter implements AdapterNotifier {
        /** 項目をクリックした時のリスナ. */
        @NonNull
        private ArchiveWorldRecycleViewHolder.ItemClickListener clickListener;

        /** 表示するべき項目. */
        @NonNull
        private List<ArchiveWorldPage.ArchiveWorldEntry> items = new ArrayList<>();

        /**
         * リスト表示する項目を提供するAdapterのコンストラクタ.
         * @param listener 項目をクリックした時のリスナ.
         * @param items 表示する項目.
         */
        ArchiveWorldAdapter(@NonNull final ArchiveWorldRecycleViewHolder.ItemClickListener listener, @NonNull final List<ArchiveWorldPage.ArchiveWorldEntry> items) {
            this.clickListener = listener;
            // The caller's list itself is kept, not a copy, so getItemCount and onBindViewHolder
            // always read the fragment's current items.
            this.items = items;
        }

        @Override
        public void notifyChanged(final int position) {
            this.notifyItemChanged(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(final int position) {
            // The entry id serves as the stable id enabled in onCreateView, so entries in the list
            // need distinct ids.
            return items.get(position).id;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ArchiveWorldFragment.ArchiveWorldRecycleViewHolder viewholder = (ArchiveWorldFragment.ArchiveWorldRecycleViewHolder) holder;
            final ArchiveWorldPage.ArchiveWorldEntry item = items.get(position);

            viewholder.position = position;
            // Each bind builds a new FavoriteToggle with its own loader for this entry id,
            // replacing the toggle from whatever row this holder showed before.
            viewholder.favoriteToggle = new FavoriteToggle(viewholder.context, viewholder.mFavoriteOn, viewholder.mFavoriteOff, new ArchiveWorldLoader(), item.id);
            viewholder.item = item;
            // The new icon shows only while the entry is flagged isNew and no "world" record
            // exists for its id; a successful tap adds that record.
            final boolean isNew = item.isNew && !Analytics.hasRecord("world", item.id);
            viewholder.mNewIcon.setVisibility(isNew  ? View.VISIBLE : View.INVISIBLE);

            final String imagePath = item.thumbnail.getPath();
            // setImagePath is called only when the path differs, so rebinding the same entry, as
            // after a favorite change, leaves the current image alone.
            if (!viewholder.mThumbnail.getImageView().getImagePath().equals(imagePath)) {
                viewholder.mThumbnail.setImagePath(imagePath);
            }
            // The listener is attached after this call, so the new listener never receives this
            // initial state.
            viewholder.favoriteToggle.setFavorite(item.favorite, false);
            viewholder.favoriteToggle.listener = new ArchiveWorldFragment.ArchiveWorldFavoriteListener(viewholder);

            final String title = item.title;
            viewholder.mTitleView.setText(title);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflating with a null parent means the RecyclerView's layout parameters are not
            // applied to the card root at this point.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.archive_general_thumbnail, null);
            final FrameLayout titleLayout = (FrameLayout) view.findViewById(R.id.title_layout);
            titleLayout.setOnTouchListener(new ArchiveWorldFragment.ArchiveWorldAdapterTouchListener(this));
            final ArchiveWorldFragment.ArchiveWorldRecycleViewHolder viewHolder = new ArchiveWorldFragment.ArchiveWorldRecycleViewHolder(parent.getContext(), view, this.clickListener);
            // The holder keeps the adapter as an AdapterNotifier so that
            // ArchiveWorldFavoriteListener can report a favorite change for its row.
            viewHolder.adapter = this;
            return viewHolder;
        }
    }

    /**
     * タイトル部分でタッチした時に発生するタッチイベントリスナ.
     */
    static final class ArchiveWorldAdapterTouchListener implements View.OnTouchListener {
        final ArchiveWorldFragment.ArchiveWorldAdapter adapter;

        ArchiveWorldAdapterTouchListener(final ArchiveWorldFragment.ArchiveWorldAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Returning true consumes every touch in the title area, so a tap there neither clicks the
         * card nor reaches any other handler.
         */
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // タイトル部分のタッチイベントを消費する.
            return true;
        }
    }

    /**
     * お気に入りのオン・オフ状態が変化した時にハンドリングするリスナ.
     */
    static final class ArchiveWorldFavoriteListener implements FavoriteToggle.FavoriteListener {
        final ArchiveWorldFragment.ArchiveWorldRecycleViewHolder holder;

        ArchiveWorldFavoriteListener(final ArchiveWorldFragment.ArchiveWorldRecycleViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFavoriteChangeFailed(final boolean newState) {
        }

        @Override
        public void onToggleStarted() {
        }

        /**
         * Writes the new state into the bound entry, then notifies that row. With favoritesOnly
         * set, the data observer in onCreateView then removes the entry if it is no longer a
         * favorite.
         */
        @Override
        public void onFavoriteChanged(final boolean isFavorite) {
            holder.item.favorite = isFavorite;
            // While the holder has no adapter position, no notify is sent, although the entry's
            // flag has already been updated.
            if (holder.adapter != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                holder.adapter.notifyChanged(holder.getAdapterPosition());
            }
        }
    }

    /**
     * インスタンス生成用メソッド.
     * @return インスタンス.
     */
    public static ArchiveWorldFragment newInstance() {
        return new ArchiveWorldFragment();
    }

    // ライフサイクルイベントハンドリング
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Kept so that onCreateView can build the GridLayoutManager with it.
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance initializer installs the listener, so every filter change reloads from
        // position 0 with the current filter.
        filterHelper = new ArchiveQueryFilterHelper(getActivity(), getChildFragmentManager(), "world") {
            {
                this.listener = new FilterChangeListener() {
                    @Override
                    public void onChanged() {
                        // favoritesOnly is copied before the load, so the empty message and the
                        // removal rule follow the filter that was in force for this load.
                        favoritesOnly = filterHelper.favorite;
                        subscriptions.add(loader.loadPage(filterHelper.getQueryParams(), 0, new ArchiveWorldPageCallback(ArchiveWorldFragment.this)));
                    }
                };
            }
        };

        // Only the filter state is restored; items are not saved and start empty.
        if (savedInstanceState != null) {
            filterHelper.restoreState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_archive_world, container, false);
        rootView.setAnimation(null);
        ButterKnife.bind(this, rootView);

        // Change animations are turned off so that notifyItemChanged after a favorite toggle
        // redraws the card in place instead of cross-fading it.
        final RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        layoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter receives the fragment's own items list, which ties both to one list object.
        adapter = new ArchiveWorldAdapter(clickListener, items);
        adapter.setHasStableIds(true);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(final int positionStart, final int itemCount) {
                // お気に入りのみを表示指定の場合は、お気に入りでなくなった要素を取り除く
                super.onItemRangeChanged(positionStart, itemCount);
                // Example: unfavoriting row 3 calls notifyItemChanged(3). This observer sees range
                // 3 to 3, finds favorite false, removes the entry and refreshes the whole list.
                if (favoritesOnly && adapter != null) {
                    final List<ArchiveWorldPage.ArchiveWorldEntry> removeList = new ArrayList<>();
                    // お気に入りでない要素を削除
                    for (int i = positionStart; i < positionStart + itemCount; i++) {
                        final ArchiveWorldPage.ArchiveWorldEntry entry = items.get(i);
                        if (!entry.favorite) {
                            removeList.add(entry);
                        }
                    }
                    if (!removeList.isEmpty()) {
                        items.removeAll(removeList);
                        // notifyDataSetChanged reports through onChanged rather than
                        // onItemRangeChanged, so this call does not re-enter the observer.
                        adapter.notifyDataSetChanged();
                    }
                    // 該当データが無くなった場合は空表示に切り替える
                    if (items.isEmpty()) {
                        // Only the visibility switches here; the empty text keeps whatever was
                        // last set.
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        mEmptyElement.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        filterHelper.setupViews(rootView);
        filterHelper.loadRefineData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending page loads and detail requests so that their callbacks no longer run
        // once the views are released.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 絞り込み状態を保存
        filterHelper.saveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the detail launch in clickListener. The guard is replaced so
        // that taps work again after returning.
        if (requestCode == 1) {
            actionGuard = new ActionGuard();
            // -1 means the position extra is absent. An index past the end can occur if items were
            // reloaded or shrank while the detail screen was open.
            final int position = data.getIntExtra("KEY_POSITION_IN_LIST", -1);
            if (position == -1) {
                return;
            }
            if (position >= items.size()) { // アイテムがない場合は処理しない.
                return;
            }
            final ArchiveWorldPage.ArchiveWorldEntry entry = items.get(position);
            // If the favorite extra is missing, the entry keeps its current value.
            final boolean nowFavorite = data.getBooleanExtra("RESULT_IS_FAVORITE", entry.favorite);
            entry.favorite = nowFavorite;
            if (adapter != null) {
                // Notifying the row also lets the data observer drop the entry when favoritesOnly
                // is set and the entry was unfavorited.
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onPageSelected(final int pageIndex) {
    }
}
