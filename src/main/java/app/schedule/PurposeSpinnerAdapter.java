/*
 * A spinner adapter for purposes that keeps ArrayAdapter's text rendering and changes only
 * alignment. Text is right-aligned in the closed spinner and centred in the drop-down list.
 */
package app.schedule;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.schedule.Purpose;

public final class PurposeSpinnerAdapter extends ArrayAdapter<Purpose> {
    public PurposeSpinnerAdapter(Context context, List<Purpose> list) {
        // ArrayAdapter sets each row's text from the Purpose's toString. The casts below need the
        // layout root to be a TextView.
        super(context, R.layout.schedule_spinner_item, list);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getDropDownView(int position, View convertView, ViewGroup viewGroup) {
        // Gravity is set on every call, because a recycled view passed in as convertView keeps
        // whatever gravity it had before.
        View dropDownView = super.getDropDownView(position, convertView, viewGroup);
        ((TextView) dropDownView).setGravity(Gravity.CENTER);
        return dropDownView;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        View itemView = super.getView(position, convertView, viewGroup);
        ((TextView) itemView).setGravity(Gravity.RIGHT);
        return itemView;
    }
}
