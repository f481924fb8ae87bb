/*
 * Shows the flag items of one refine filter group as a list of checkboxes. Each row is labeled
 * with the item's key and starts in the item's selected state. A CheckedChangeListener bound to
 * that item handles toggles. The adapter reads the group's item list directly, so later changes to
 * those items appear the next time rows are drawn.
 */
package jp.co.zenvanex.skycompass.archive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.archive.RefineDialogFragment.RefineData.FlagGroup;
import jp.co.zenvanex.skycompass.archive.RefineDialogFragment.RefineData.FlagGroup.FlagItem;

public final class RefineChoiceAdapter extends BaseAdapter {

    public final List<FlagItem> choices;
    public final LayoutInflater inflater;

    public RefineChoiceAdapter(FlagGroup group, LayoutInflater inflater) {
        super();
        this.inflater = inflater;
        this.choices = group.getItems();
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public Object getItem(int position) {
        // Items cannot be looked up through the adapter; rows are built only from choices inside
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FlagItem flagItem = choices.get(position);

        final String value = flagItem.getKey();
        final boolean checked = flagItem.getSelected();

        // A fresh checkbox is inflated on every call and convertView is ignored, so no row
        // inherits another row's listener or state.
        final CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.archive_refine_dialog_choice_item, null);

        checkBox.setText(value);
        checkBox.setChecked(checked);
        // The listener is attached after setChecked, so setting the initial state does not fire
        // it.
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(flagItem, 0));

        return checkBox;
    }
}
