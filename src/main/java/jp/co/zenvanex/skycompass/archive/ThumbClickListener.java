/*
 * Forwards a click on a summon thumbnail row to the adapter's item click listener, passing the
 * row's current position, the clicked view and the thumb's id.
 */
package jp.co.zenvanex.skycompass.archive;

import android.view.View;

/**
 * Listener when thumbnail item in archive summon list is clicked.
 */
public final class ThumbClickListener implements View.OnClickListener {

    public final ArchiveSummonAdapter adapter;
    public final ArchiveSummonThumb thumb;
    public final ArchiveThumbViewHolder holder;

    public ThumbClickListener(ArchiveSummonAdapter adapter, ArchiveSummonThumb thumb, ArchiveThumbViewHolder holder) {
        this.adapter = adapter;
        this.thumb = thumb;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time rather than stored at bind time, because rows can
        // move after binding. It is RecyclerView.NO_POSITION (-1) when the holder is no longer
        // bound to an adapter position.
        adapter.listener.onItemClick(holder.getAdapterPosition(), view, thumb.getId());
    }
}
