/*
 * Shows ArchiveItem entries in a four-column grid and passes clicks to a SelectionListener found
 * through the host context. onAttach captures that listener and, if the context implements
 * JacketPickerCallbacks, its selection stream. onCreateView reads the preselected items from the
 * arguments and sets up the adapter, layout manager and spacing. Each onResume subscribes a
 * ResultConsumer to the stream, and the next onPause disposes it, so the subscription exists only
 * while the fragment is resumed.
 */
package app.player;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.SelectableGridAdapter;
import app.databinding.AudioListBinding;
import app.livestream.epoxy.FragmentNavKt;
import app.location.ResultConsumer;
import app.archive.ArchiveItem;
import app.player.ui2.JacketPickerCallbacks;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;

public class ItemSelectFragment extends Fragment implements SelectableGridAdapter.Listener {
    public static final int INITIAL_STATE = 0;

    public AudioListBinding binding;
    /**
     * Preselected items read from the arguments under KEY_SELECT_ITEM; this same list object is
     * handed to the adapter.
     */
    public ArrayList<ArchiveItem> selectedItems;
    public SelectionListener listener;
    /**
     * Assigned only in onAttach, and only when the context implements JacketPickerCallbacks;
     * onResume subscribes to it on every resume.
     */
    public Observable<Pair<ArchiveItem, Boolean>> itemClicks;
    /**
     * Replaced on each onResume and disposed on each onPause, so onPause relies on an earlier
     * onResume.
     */
    public Disposable subscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.listener = FragmentNavKt.findListener(context, SelectionListener.class);

        if (context instanceof JacketPickerCallbacks) {
            this.itemClicks = ((JacketPickerCallbacks) context).observeSelection();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // ViewBindingの取得
        this.binding = AudioListBinding.inflate(inflater, parent);

        // データの取得
        this.selectedItems = getArguments().getParcelableArrayList("KEY_SELECT_ITEM");

        // Recyclerview
        SelectableGridAdapter adapter = new SelectableGridAdapter(getContext(), this, selectedItems);
        this.binding.listAlias.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // width
        int spacingPx = (int) getResources().getDimension(R.dimen.margin_m);
        this.binding.listAlias.addItemDecoration(new GridSpacingDecoration(spacingPx));
        this.binding.listAlias.setPadding(0, spacingPx, spacingPx, 0);
        this.binding.listAlias.setAdapter(adapter);

        return binding.list;
    }

    @Override
    public void onPause() {
        super.onPause();

        this.subscription.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();

        this.subscription = this.itemClicks
                .subscribe(new ResultConsumer(this, 6));
    }

    /**
     * リストのアイテムをクリックしたときの処理
     */
    public interface SelectionListener {
        /**
         * アイテムが押されたときの挙動
         *
         * @param item 対象のアイテム
         */
        void onItemClick(ArchiveItem item);

        /**
         * アイテムの長押しの挙動
         *
         * @param view view
         * @param item item
         */
        void onItemLongClick(View view, ArchiveItem item);
    }

    public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
        }
    }
}
