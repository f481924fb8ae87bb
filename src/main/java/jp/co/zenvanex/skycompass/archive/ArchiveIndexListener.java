package jp.co.zenvanex.skycompass.archive;

/**
 * Single-method callback that receives an index.
 */
public interface ArchiveIndexListener {
    void onIndexChanged(int index);
}
