/*
 * Feeds a list widget with one row per event check-in. The constructor wraps each CheckIn of the
 * history in a CheckInEventItem, and getView inflates or reuses a row, binds it through
 * ViewHolder, and fills title, place, reward and date. The date string is tried against each
 * pattern in a string-array resource until one parses, then reformatted in Tokyo time. Rows are
 * reused via the view's tag, so every field is set, cleared or hidden on each call.
 */
package jp.co.zenvanex.skycompass.checkin.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.entitity.event.CheckIn;
import jp.co.zenvanex.skycompass.checkin.entitity.event.CheckIns;

/**
 * チェックイン履歴（イベントチェックイン）リストAdapter.
 */
public final class CheckInHistoryEventListAdapter extends BaseAdapter {

    @NonNull
    private Context context;

    @NonNull
    private List<Object> items;

    @NonNull
    private LayoutInflater inflater;

    /**
     * Output format for the acquired date, shared by all rows; its time zone is set just before
     * each format call.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);

    /**
     * チェックイン履歴の1行分のアイテム.
     */
    static final class CheckInEventItem {

        /**
         * The wrapped check-in; rows read title, place, reward and date from it.
         */
        final CheckIn checkIn;

        private CheckInEventItem(CheckIn checkIn) {
            this.checkIn = checkIn;
        }

    }

    /**
     * コンストラクタ.
     *
     * @param context 実行時のコンテキスト
     * @param history チェックイン履歴
     */
    public CheckInHistoryEventListAdapter(@NonNull final Context context, @NonNull final CheckIns history) {
        this.context = context;
        // Items are built once here, so entries added to history.checkIns afterwards do not appear
        // in the list.
        this.items = toItems(history);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * String型の値をDate型に変換する.
     *
     * @param date String型
     * @return 変換したDate
     */
    @NonNull
    private Date parseDate(@NonNull final String date) {
        // Patterns are tried in array order and the first that parses wins, so an earlier, more
        // lenient pattern can shadow a stricter one. If none parses, the method returns null and
        // the row shows an empty date.
        String[] array = context.getResources().getStringArray(R.array.time_format_array);
        for (String element : array) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(element);
                return sdf.parse(date);
            } catch (ParseException pe) {
                continue;
            }
        }
        return null;
    }

    @NonNull
    private static List<Object> toItems(@NonNull final CheckIns history) {
        List<Object> result = new ArrayList<>();

        // Each CheckIn becomes one row, in the order of history.checkIns.
        for (CheckIn checkIn : history.checkIns) {
            result.add(new CheckInEventItem(checkIn));
        }

        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Position doubles as id, so an id identifies a row only while the list stays unchanged.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {

        ViewHolder holder;

        // Fresh rows get a ViewHolder stored as the tag; recycled rows reuse it, which avoids
        // repeating the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.checkin_event_list_row, parent, false);
            holder = new ViewHolder(convertView);
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CheckInEventItem item = (CheckInEventItem) getItem(position);

        holder.eventTitleText.setText(item.checkIn.getTitle());
        // Place text is built from the check_in_place format before the emptiness check, but shown
        // only when the place is non-empty; otherwise the view is GONE so a recycled row does not
        // keep an old place.
        String place = String.format(context.getString(R.string.check_in_place), item.checkIn.getPlace());
        if (holder.eventPlaceText != null) {
            if (item.checkIn.getPlace() != null && !item.checkIn.getPlace().isEmpty()) {
                holder.eventPlaceText.setText(place);
                holder.eventPlaceText.setVisibility(View.VISIBLE);
            } else {
                holder.eventPlaceText.setVisibility(View.GONE);
            }
        }
        // StringUtils.isEmpty treats null and "" alike, hiding the reward line in both cases.
        if (org.apache.commons.lang3.StringUtils.isEmpty(item.checkIn.getReward())) {
            holder.eventPresentText.setVisibility(View.GONE);
        } else {
            holder.eventPresentText.setText(item.checkIn.getReward());
            holder.eventPresentText.setVisibility(View.VISIBLE);
        }
        // A null date skips parsing. Either a null or an unparsable date clears the text, so a
        // reused row does not show another row's date.
        Date castDate = item.checkIn.getDate() != null ? parseDate(item.checkIn.getDate()) : null;
        if (castDate == null) {
            holder.eventDateText.setText("");
        } else {
            // Formatting in Asia/Tokyo fixes the shown time regardless of device zone; for
            // example, an instant of 01:00 UTC is shown as 10:00.
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            String get = String.format(context.getString(R.string.get_date), dateFormat.format(castDate));
            holder.eventDateText.setText(get);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * viewholder.
     */
    static class ViewHolder {

        @BindView(R.id.eventTitleText)
        TextView eventTitleText;

        @BindView(R.id.eventPlaceText)
        TextView eventPlaceText;

        @BindView(R.id.eventPresentText)
        TextView eventPresentText;

        @BindView(R.id.eventDateText)
        TextView eventDateText;

        ViewHolder(final View inflatedView) {
            ButterKnife.bind(this, inflatedView);
        }

    }

}
