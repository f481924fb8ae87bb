/*
 * Character variant of the selectable grid, adding refine and sort buttons, a query menu and a
 * sort label around the same four-column list. It replaces the parent's view creation with its own
 * layout and binding. It also overrides setItems and updateItem to use that binding, so nothing
 * here reads the parent's binding. Item streaming on resume and pause is inherited. onAttach looks
 * up a CharacterGridCallbacks host after the parent has found its item source.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.click.ClickDispatcher2;
import app.click.DispatchClickListener;
import app.databinding.RootLayoutBinding;
import app.livestream.epoxy.FragmentNavKt;

import adapter.SelectableGridAdapter;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;

public class SelectableCharacterGridFragment extends SelectableGridFragment {
    /**
     * Set in onCreateView; setItems and updateItem need it.
     */
    public RootLayoutBinding characterBinding;
    /**
     * Host handler for refine and sort requests, found at attach.
     */
    public CharacterGridCallbacks callbacks;

    public interface CharacterGridCallbacks {
        void onRefine();

        void onSort();
    }

    @Override
    public final void onAttach(Context context) {
        // super runs first so the parent resolves its SelectableGridSource before this lookup.
        super.onAttach(context);
        this.callbacks = (CharacterGridCallbacks) FragmentNavKt.findListener(context, CharacterGridCallbacks.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_selectable_character_grid_view, viewGroup, false);
        // i tracks the view being looked up, so the exception names the first one missing.
        int i = R.id.character_refine_button;
        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.character_refine_button);
        if (button != null) {
            i = R.id.character_sort_button;
            Button button2 = (Button) ViewBindings.findChildViewById(inflate, R.id.character_sort_button);
            if (button2 != null) {
                i = R.id.query_menu;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.query_menu);
                if (linearLayout != null) {
                    i = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recycler_view);
                    if (recyclerView != null) {
                        i = R.id.sort_button_text;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.sort_button_text);
                        if (textView != null) {
                            this.characterBinding = new RootLayoutBinding((FrameLayout) inflate, button, button2, linearLayout, recyclerView, textView);
                            // Four columns, as in the parent grid.
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                            // margin_m spaces items in both directions, and the list gets its own
                            // top padding, grid_top_padding, where the parent uses margin_m.
                            int dimension = (int) getResources().getDimension(R.dimen.margin_m);
                            int dimension2 = (int) getResources().getDimension(R.dimen.grid_top_padding);
                            ((RecyclerView) this.characterBinding.recyclerList).addItemDecoration(new SelectableGridFragment.GridSpacingDecoration(dimension, dimension));
                            ((RecyclerView) this.characterBinding.recyclerList).setPadding(0, dimension2, dimension, 0);
                            // An empty adapter is installed before any items arrive.
                            setItems(new ArrayList<>());
                            ((Button) this.characterBinding.secondButton).setOnClickListener(new ClickDispatcher2(this, 20));
                            ((Button) this.characterBinding.buttonView).setOnClickListener(new DispatchClickListener(this, 21));
                            return (FrameLayout) this.characterBinding.rootLayout;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Each call installs a new adapter over the given list instead of updating the existing one.
     */
    @Override
    public final void setItems(ArrayList<? extends SelectableGridAdapter.SelectableItem> arrayList) {
        ((RecyclerView) this.characterBinding.recyclerList).setAdapter(new SelectableGridAdapter(getContext(), this, arrayList));
    }

    /**
     * Refreshes one item in the current adapter; onCreateView must have set it.
     */
    @Override
    public final void updateItem(SelectableGridAdapter.SelectableItem selectableItem) {
        ((SelectableGridAdapter) ((RecyclerView) this.characterBinding.recyclerList).getAdapter()).refreshItem(selectableItem);
    }
}
