/*
 * Spinner adapter for Quest items in the schedule_spinner_item layout, with right-aligned text in
 * the closed spinner and centred text in the drop-down rows. As with any ArrayAdapter, the text
 * comes from each Quest's toString.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;

public final class QuestSpinnerAdapter extends ArrayAdapter<Quest> {
    /**
     * The list is raw-typed, so it must hold only Quest objects, since callers cast getItem
     * results to Quest.
     */
    public QuestSpinnerAdapter(Context context, ArrayList object) {
        super(context, R.layout.schedule_spinner_item, object);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        convertView = super.getDropDownView(position, convertView, parent);
        // The cast holds because ArrayAdapter, given no text view ID, requires the whole row
        // layout to be a TextView.
        TextView tv = (TextView) convertView;
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        TextView tv = (TextView) convertView;
        tv.setGravity(Gravity.RIGHT);
        return convertView;
    }
}
