/*
 * Wraps a ranking text row and keeps its inflated view for binding.
 */
package ranking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TextViewHolder extends RecyclerView.ViewHolder  {
    public final View view;

    public TextViewHolder(View row) {
        super(row);
        this.view = row;
    }
}
