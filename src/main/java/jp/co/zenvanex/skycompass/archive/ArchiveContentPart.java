/*
 * Contract for one content block: it says whether it carries a title and builds its own view.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public interface ArchiveContentPart {
    boolean hasTitle();
    LinearLayout createView(Context context, LayoutInflater inflater);
}
