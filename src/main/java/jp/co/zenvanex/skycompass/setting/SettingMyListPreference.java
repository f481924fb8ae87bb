/*
 * A ListPreference that also writes a caller-set displayValue into an extra text view in its row.
 */
package jp.co.zenvanex.skycompass.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import jp.co.zenvanex.skycompass.R;

public class SettingMyListPreference extends ListPreference {
    public TextView rowText;

    public String displayValue;

    public SettingMyListPreference(Context context) {
        super(context);
    }

    public SettingMyListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The bound layout must contain R.id.row_text. displayValue is read on each bind, so set
        // it before the row is bound or refreshed; a null value shows empty text.
        rowText = (TextView) holder.findViewById(R.id.row_text);

        rowText.setText(displayValue);
    }
}
