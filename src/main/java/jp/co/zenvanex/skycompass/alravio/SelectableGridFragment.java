/*
 * Fragment showing selectable items in a four-column RecyclerView, spaced by
 * GridSpacingDecoration. The host, found at attach as a SelectableGridSource, supplies an item
 * stream. The stream is subscribed in onResume and disposed in onPause, so items flow only while
 * the fragment is resumed. setItems swaps in a new adapter and updateItem refreshes one entry;
 * both read the binding set in onCreateView.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ButtonBinding;
import app.alravio.callbacks.ResultDispatcher;
import app.livestream.epoxy.FragmentNavKt;

import adapter.SelectableGridAdapter;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;

public class SelectableGridFragment extends Fragment implements SelectableGridAdapter.SelectionListener {
    /**
     * Set in onCreateView; setItems and updateItem read its RecyclerView.
     */
    public ButtonBinding binding;
    public SelectableGridSource listener;
    /**
     * Live only between onResume and onPause.
     */
    public Disposable subscription;

    /**
     * RecyclerView resets each item's offsets to zero before asking decorations, so only left and
     * bottom gaps are added here. The list's top and right padding cover the other edges. With
     * margin_m at 16 px, each cell gets 16 px to its left and below, and the list gets 16 px at
     * its top and right.
     */
    public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            rect.left = this.horizontalSpacing;
            rect.bottom = this.verticalSpacing;
        }
    }

    /**
     * Host-side item source; only observeItems is used in this class.
     */
    public interface SelectableGridSource {
        void addItem(SelectableGridAdapter.SelectableItem selectableItem);

        void removeItem(SelectableGridAdapter.SelectableItem selectableItem);

        Observable<SelectableGridAdapter.SelectableItem> observeItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (SelectableGridSource) FragmentNavKt.findListener(context, SelectableGridSource.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_selectable_grid_view, viewGroup, false);
        if (inflate == null) {
            throw new NullPointerException("rootView");
        }
        RecyclerView recyclerView = (RecyclerView) inflate;
        // The inflated root is the RecyclerView itself and is passed for both views of the
        // binding.
        this.binding = new ButtonBinding(recyclerView, recyclerView, 3);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        int dimension = (int) getResources().getDimension(R.dimen.margin_m);
        ((RecyclerView) this.binding.secondaryView).addItemDecoration(new GridSpacingDecoration(dimension, dimension));
        ((RecyclerView) this.binding.secondaryView).setPadding(0, dimension, dimension, 0);
        // An empty adapter is installed before any items arrive.
        setItems(new ArrayList<>());
        return (RecyclerView) this.binding.primaryView;
    }

    /**
     * Disposing here stops delivery while paused; onResume subscribes again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.subscription.dispose();
    }

    /**
     * BackpressureStrategy.BUFFER keeps every emission queued, without limit, while downstream is
     * busy.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.subscription = this.listener.observeItems().toFlowable(BackpressureStrategy.BUFFER).subscribe(new ResultDispatcher(this, 2));
    }

    /**
     * Subclasses override this and updateItem to use their own binding.
     */
    public void setItems(ArrayList<? extends SelectableGridAdapter.SelectableItem> arrayList) {
        ((RecyclerView) this.binding.secondaryView).setAdapter(new SelectableGridAdapter(getContext(), this, arrayList));
    }

    public void updateItem(SelectableGridAdapter.SelectableItem selectableItem) {
        ((SelectableGridAdapter) ((RecyclerView) this.binding.secondaryView).getAdapter()).refreshItem(selectableItem);
    }
}
