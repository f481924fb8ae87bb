package jp.co.zenvanex.skycompass.archive;

/**
 * Implemented by the archive list adapters: RecyclerView.Adapter's own notifyItemChanged redraws
 * the row whose favourite changed.
 */
public interface ArchiveIndexListener {
    void notifyItemChanged(int index);
}
