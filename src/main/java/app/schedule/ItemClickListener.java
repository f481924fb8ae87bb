/*
 * Forwards a click on a day column to the enclosing list as an item click at the stored row
 * position, with id 0. The parent must be a ListView, or the cast fails.
 */
package app.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public final class ItemClickListener implements View.OnClickListener {

    public final ViewGroup parent;
    public final int position;

    public ItemClickListener(ViewGroup parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ListView listview = (ListView) parent;
        listview.performItemClick(v, this.position, 0L);
    }
}
