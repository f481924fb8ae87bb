/*
 * Wraps a FrameLayout as a RecyclerView item; the view type constant for this holder is 0.
 */
package ui.fragment;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE_PLACEHOLDER = 0;

    public PlaceholderViewHolder(FrameLayout itemView) {
        super(itemView);
    }
}
