/*
 * A spinner adapter over string pairs that shows each pair's second element, both in the closed
 * spinner and in its drop-down list.
 */
package app.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;

import androidx.core.util.Pair;

public final class LabelPairAdapter extends ArrayAdapter<Pair<String, String>> {
    public LabelPairAdapter(Context context, ArrayList<Pair<String, String>> arrayList) {
        // ArrayAdapter inflates this layout and, with no text field id given, expects its root to
        // be a TextView. The casts below rely on that.
        super(context, R.layout.schedule_spinner_item, arrayList);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        TextView textView = (TextView) super.getDropDownView(position, view, viewGroup);
        // The base class first fills the text with the pair's toString. The text is then replaced
        // with the second value, so the first value is never displayed.
        textView.setText((CharSequence) ((Pair) getItem(position)).second);
        return textView;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        TextView textView = (TextView) super.getView(position, view, viewGroup);
        textView.setText((CharSequence) ((Pair) getItem(position)).second);
        return textView;
    }
}
