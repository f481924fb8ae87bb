/*
 * Wraps a ranking row view together with a rank value that is fixed when the holder is created.
 */
package ranking;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RankViewHolder extends RecyclerView.ViewHolder {
    public final View view;
    public final  int rank;
    public RankViewHolder(int rank, View row) {
        super(row);
        this.view = row;
        this.rank = rank;
    }
}
