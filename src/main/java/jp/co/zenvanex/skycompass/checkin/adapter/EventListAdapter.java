/*
 * Builds the event list as a flat sequence of section headers and event rows. buildItems emits a
 * header and then the events of the in-session group, then does the same for the coming-soon
 * group, skipping any group that is null or empty. getItemViewType maps each item to row type 0 or
 * header type 1, getView inflates the matching layout and holder, and isEnabled keeps headers from
 * being selected. A null schedule yields an empty list.
 */
package jp.co.zenvanex.skycompass.checkin.adapter;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event;
import jp.co.zenvanex.skycompass.checkin.entitity.event.EventSchedule;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * イベントリスト画面のリストAdapter.
 */
public final class EventListAdapter extends BaseAdapter {

    /**
     * 呼び出し元のActivity.
     */
    @NonNull
    private Activity activity;

    /**
     * Viewのアイテム.
     */
    @NonNull
    private List<ListItem> items;

    /**
     * Layoutインスタンス.
     */
    @NonNull
    private LayoutInflater inflater;

    /**
     * コンストラクタ.
     *
     * @param activity  呼び出し元のActivity
     * @param eventSchedule イベントスケジュール
     */
    public EventListAdapter(@NonNull final Activity activity, final EventSchedule eventSchedule) {
        this.activity = activity;
        this.items = buildItems(activity.getApplicationContext(), eventSchedule);
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Marker for items in the flat list; getItemViewType tells them apart by instanceof.
     */
    interface ListItem {
    }

    /**
     * イベントアイテム.
     * リストは
     { 開催中 }, EventItem, EventItem, EventItem,･･･,
     { 開催予定 }, EventItem, EventItem, EventItem,･･･
     のパターンで並ぶ.
     */
    public static final class EventItem implements ListItem {
        /**
         * Event shown by this row.
         */
        public final Event event;
        // 開催中か否か
        public boolean current;

        private EventItem(Event event, boolean current) {
            this.event = event;
            this.current = current;
        }
    }

    /**
     * セクションアイテム.
     */
    static final class SectionItem implements ListItem {

        /**
         * Header text, taken from a string resource.
         */
        final String title;

        private SectionItem(String title) {
            this.title = title;
        }

    }

    private static List<ListItem> buildItems(final Context context, final EventSchedule eventSchedule) {

        List<ListItem> result = new ArrayList<>();

        if (eventSchedule == null) {
            return result;
        }

        // A null or empty group adds no header, so a header never appears without events under it.
        // For example, 2 in-session and 0 coming-soon events give 3 items: header, event, event.
        boolean hasCurrentEvent = eventSchedule.inSessionEvents != null && eventSchedule.inSessionEvents.size() > 0;
        boolean hasComingEvent = eventSchedule.comingSoonEvents != null && eventSchedule.comingSoonEvents.size() > 0;

        if (hasCurrentEvent) {
            result.add(new SectionItem(context.getString(R.string.label_in_session)));
            for (Event e : eventSchedule.inSessionEvents) {
                // In-session events are flagged current=true, and coming-soon ones false.
                result.add(new EventItem(e, true));
            }
        }

        if (hasComingEvent) {
            result.add(new SectionItem(context.getString(R.string.label_coming_soon)));
            for (Event e : eventSchedule.comingSoonEvents) {
                result.add(new EventItem(e, false));
            }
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
    public int getItemViewType(final int position) {
        // Types must stay within 0 to getViewTypeCount()-1 so the widget recycles a header view
        // only into a header position.
        ListItem item = (ListItem) getItem(position);
        if (item instanceof EventItem) {
            return 0;
        } else if (item instanceof SectionItem) {
            return 1;
        } else {
            // ここにくることはないはず
            return -1;
        }
    }

    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        Object view = null;

        // 初回作成時（View生成のみ行う）
        if (convertView == null) {
            // The type decides both the layout and the holder class; the holder is stored as the
            // tag for reuse.
            if (getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.event_list_row, parent, false);
                view = new ViewHolder(convertView);
            } else if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.row_event_section, parent, false);
                view = new SectionViewHolder(convertView);
            }
            if (convertView != null) {
                convertView.setTag(view);
            }
        } else {
            // A recycled view arrives with the holder of its own type, because the widget keeps
            // recycled views per view type.
            view = convertView.getTag();
        }

        // Dispatching on the holder's class keeps the cast to EventItem paired with an event-row
        // layout.
        if (view instanceof ViewHolder) {
            // イベント部分のView編集処理
            final EventItem item = (EventItem) getItem(position);

            ViewHolder evHolder = (ViewHolder) view;
            evHolder.eventTitle.setText(item.event.getShortName());
            evHolder.imageThumbnail.setImagePath(item.event.getThumbImage());
            evHolder.termText.setText(item.event.getPeriodDescription());
        } else if (view instanceof SectionViewHolder) {
            // セクション部分のView編集処理
            final SectionItem item = (SectionItem) getItem(position);

            SectionViewHolder sectionHolder = (SectionViewHolder) view;
            sectionHolder.sectionTitle.setText(item.title);
            // Header font comes from the application-wide typeface held by MainApplication.
            sectionHolder.sectionTitle.setTypeface(((MainApplication) MainApplication.getInstance()).getTypeface());

            // タップできないように
            if (convertView != null) {
                // Removing the listener and clickability stops header rows from reacting to taps,
                // alongside isEnabled.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two recycle pools, matching the 0 and 1 returned by getItemViewType.
        return 2;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Headers are disabled so the list does not select or click them; event rows stay enabled.
        return !(getItem(position) instanceof SectionItem);
    }

    /**
     * viewholder.
     */
    static class ViewHolder {

        @BindView(R.id.imageThumbnail)
        AssetImageView imageThumbnail;

        @BindView(R.id.eventTitleText)
        TextView eventTitle;

        @BindView(R.id.termText)
        TextView termText;

        ViewHolder(final View inflatedView) {
            // Binds the thumbnail, title and term views from the event row layout.
            ButterKnife.bind(this, inflatedView);
        }

    }

    /**
     * sectionviewholder.
     */
    static class SectionViewHolder {

        @BindView(R.id.sectionTitle)
        TextView sectionTitle;

        SectionViewHolder(final View inflatedView) {
            ButterKnife.bind(this, inflatedView);
        }

    }
}
