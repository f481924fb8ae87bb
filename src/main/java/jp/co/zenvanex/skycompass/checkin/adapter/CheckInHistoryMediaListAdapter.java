/*
 * Supplies rows for a list of media check-in history. Each CheckIn of the history is wrapped once
 * as a CheckInMediaItem, and getView fills a reused or newly inflated row with title, reward and
 * acquired date. Unlike the event-history adapter, the row has no place field. Dates pass through
 * the string-array patterns of parseDate and are shown in Tokyo time; a date that is null or fails
 * to parse leaves the date text empty.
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
 * チェックイン履歴（メディアチェックイン）リストAdapter.
 */
public final class CheckInHistoryMediaListAdapter extends BaseAdapter {

    @NonNull
    private Context context;

    @NonNull
    private List<Object> items;

    @NonNull
    private LayoutInflater inflater;

    /**
     * Shared display format; its zone is set to Tokyo on each use, before formatting.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);

    /**
     * チェックイン履歴の1行分のアイテム.
     */
    static final class CheckInMediaItem {

        /**
         * Check-in shown by this row.
         */
        final CheckIn checkIn;

        private CheckInMediaItem(CheckIn checkIn) {
            this.checkIn = checkIn;
        }

    }

    /**
     * コンストラクタ.
     *
     * @param context 実行時のコンテキスト
     * @param history チェックイン履歴
     */
    public CheckInHistoryMediaListAdapter(@NonNull final Context context, @NonNull final CheckIns history) {
        this.context = context;
        // Snapshot of the history's entries, taken at construction.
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
        // Each pattern is tried in resource order. The first successful parse is returned, and a
        // ParseException moves on to the next pattern. null results when all fail, which getView
        // renders as an empty date.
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

        // One item per CheckIn, keeping the history order.
        for (CheckIn checkIn : history.checkIns) {
            result.add(new CheckInMediaItem(checkIn));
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
        return position;
    }

    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {

        ViewHolder holder;

        // Only new rows are inflated and given a ViewHolder tag; recycled rows already carry their
        // holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.checkin_media_list_row, parent, false);
            holder = new ViewHolder(convertView);
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CheckInMediaItem item = (CheckInMediaItem) getItem(position);

        holder.eventTitleText.setText(item.checkIn.getTitle());
        // A null or empty reward hides the line. Otherwise the line is shown, restoring visibility
        // that a recycled row may have lost.
        if (org.apache.commons.lang3.StringUtils.isEmpty(item.checkIn.getReward())) {
            holder.eventPresentText.setVisibility(View.GONE);
        } else {
            holder.eventPresentText.setText(item.checkIn.getReward());
            holder.eventPresentText.setVisibility(View.VISIBLE);
        }
        // A null date skips parsing entirely and falls to the empty-text branch.
        Date castDate = item.checkIn.getDate() != null ? parseDate(item.checkIn.getDate()) : null;
        if (castDate != null) {
            // Display is fixed to Asia/Tokyo, so an instant of 15:00 UTC reads 00:00 on the next
            // day.
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            String get = String.format(context.getString(R.string.get_date), dateFormat.format(castDate));
            holder.eventDateText.setText(get);
        } else {
            // Clearing is needed so that reused rows do not keep a previous date.
            holder.eventDateText.setText("");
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

        @BindView(R.id.eventPresentText)
        TextView eventPresentText;

        @BindView(R.id.eventDateText)
        TextView eventDateText;

        ViewHolder(final View inflatedView) {
            ButterKnife.bind(this, inflatedView);
        }

    }

}
