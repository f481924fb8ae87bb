/*
 * Callback taking a row index, a View and a name string for item taps.
 */
package jp.co.zenvanex.skycompass.archive;

import android.view.View;

public interface ArchiveItemClickListener {
    void onItemClick(int index, View view,
                     String name);
}
