/*
 * Shows a four-column grid of selectable items passed in through the arguments bundle, and mirrors
 * a selection stream supplied by the host activity. Taps are reported to the ItemSelectListener as
 * selections and long presses as deselections. The host's Observable then emits each change as a
 * pair of the item and a selected flag, which the fragment applies to the adapter while it is
 * resumed. onAttach supplies both the listener and the stream, so it must run before onResume. The
 * subscription made in onResume is released in onPause.
 */
package jp.co.zenvanex.skycompass.player.fragment.playlist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistSelectionHost;
import jp.co.zenvanex.skycompass.player.adapter.playlist.GridSelectableAdapter;
import jp.co.zenvanex.skycompass.player.common.SelectableItem;

import rx.Subscription;
import rx.Observable;
import rx.functions.Action1;

public class GridSelectableFragment extends Fragment implements GridSelectableAdapter.SelectionListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    private ItemSelectListener listener;
    private ArrayList<SelectableItem> selectedItems;
    private Subscription subscription;
    /**
     * Pairs of an item and true for selected or false for deselected. It is set only when the host
     * context implements PlaylistSelectionHost.
     */
    private Observable<Pair<SelectableItem, Boolean>> selection;

    /**
     * The items travel as a parcelable list under "KEY_SELECT_ITEM" and are read back in
     * onCreateView to build the adapter.
     */
    public static GridSelectableFragment newInstance(ArrayList<? extends SelectableItem> items) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("KEY_SELECT_ITEM", items);
        GridSelectableFragment fragment = new GridSelectableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface ItemSelectListener {
        void onItemSelected(SelectableItem item);

        void onItemDeselected(SelectableItem item);
    }

    @Override
    public void onItemClick(SelectableItem item) {
        listener.onItemSelected(item);
    }

    @Override
    public void onItemLongClick(SelectableItem item) {
        listener.onItemDeselected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = ServiceLocator.get(context, ItemSelectListener.class);
        if (context instanceof PlaylistSelectionHost) {
            selection = ((PlaylistSelectionHost) context).getSelection();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        selectedItems = getArguments().getParcelableArrayList("KEY_SELECT_ITEM");
        GridSelectableAdapter adapter = new GridSelectableAdapter(getContext(), this, selectedItems);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each cell gets spacing on its left and bottom, and the list gets the same padding on its
        // top and right. With spacing 16, every cell is 16 from its neighbours and from all four
        // edges of the grid.
        int spaceSize = (int) getResources().getDimension(R.dimen.margin_m);
        mRecyclerView.addItemDecoration(new SpacingDecoration(spaceSize));
        mRecyclerView.setPadding(0, spaceSize, spaceSize, 0);
        mRecyclerView.setAdapter(adapter);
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
        subscription.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each emission is applied to whichever adapter the list holds when it arrives, so the
        // grid follows selection changes made anywhere in the host while this fragment is resumed.
        subscription = selection.subscribe(new Action1<Pair<SelectableItem, Boolean>>() {
            @Override
            public void call(Pair<SelectableItem, Boolean> pair) {
                if (pair.second) {
                    // Single selection: clear every selected item, then select the new one
                    GridSelectableAdapter adapter = (GridSelectableAdapter) mRecyclerView.getAdapter();
                    SelectableItem item = pair.first;
                    // Every selected item is cleared through the adapter first. indexOf then finds
                    // the new item by equals. For example, with A selected and a pair for B being
                    // true, A is deselected, B at index 1 is selected and only that row is
                    // notified. If B is not in the grid, indexOf returns -1 and nothing stays
                    // selected.
                    for (int i = 0; i < adapter.items.size(); i++) {
                        if (adapter.items.get(i).isSelected()) {
                            adapter.deselect(adapter.items.get(i));
                        }
                    }
                    int selectedId = adapter.items.indexOf(item);
                    if (selectedId >= 0) {
                        adapter.items.get(selectedId).setSelected(true);
                        adapter.notifyItemChanged(selectedId);
                    }
                } else {
                    ((GridSelectableAdapter) mRecyclerView.getAdapter()).deselect(pair.first);
                }
            }
        });

    }

    /**
     * Only the left and bottom offsets are set, and they are the same for every cell; together
     * with the list padding set in onCreateView they give even gaps.
     */
    final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int columns = 4;
        private int spacing;

        SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.bottom = spacing;
        }
    }
}
