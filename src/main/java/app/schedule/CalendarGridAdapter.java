/*
 * Builds one calendar row per week, each with seven day columns and horizontal schedule bars
 * spread across the days each entry covers. getView finds the Sunday that opens the row from the
 * adapter's year, month and position, then filters and sorts the entries in that row's
 * ScheduleList. It places each entry in the first free row of a shared occupancy grid, then sizes
 * the seven columns and the whole row to fit. The occupancy grid and the single today dot live on
 * the adapter and are reused by every getView call, which resets the grid first. A click on a day
 * column goes back to the list as an item click through ItemClickListener, and DateComparator
 * orders each category's entries before placement.
 */
package app.schedule;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.c1_2;

import app.types.AppUtils;

import compat.ColorResolver;

import androidx.core.content.res.ResourcesCompat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.schedule.ScheduleActivity;
import jp.co.zenvanex.skycompass.schedule.ScheduleData;
import jp.co.zenvanex.skycompass.schedule.ScheduleList;

/**
 * Items are ScheduleList objects, one per displayed week; position is both the index into that
 * list and the number of weeks after the week that holds the first of the month.
 */
public final class CalendarGridAdapter extends ArrayAdapter<ScheduleList> {
    // Per category: group index followed by the four bar backgrounds (middle, open end, open both, open start).
    public static final HashMap<String, List<Integer>> categoryIcons =
            new HashMap<String, List<Integer>>() {{
                // Extra-weekday and extra-special use the same backgrounds but group indexes 0 and
                // 1, so they differ only in how rows are grouped.
                put("extra-weekday", Arrays.asList(0, R.drawable.calendar_plan0, R.drawable.calendar_plan0a,
                        R.drawable.calendar_plan0b, R.drawable.calendar_plan0c));
                put("extra-special", Arrays.asList(1, R.drawable.calendar_plan0, R.drawable.calendar_plan0a,
                        R.drawable.calendar_plan0b, R.drawable.calendar_plan0c));
                put("event", Arrays.asList(2, R.drawable.calendar_plan1, R.drawable.calendar_plan1a,
                        R.drawable.calendar_plan1b, R.drawable.calendar_plan1c));
                put("campaign", Arrays.asList(3, R.drawable.calendar_plan2, R.drawable.calendar_plan2a,
                        R.drawable.calendar_plan2b, R.drawable.calendar_plan2c));
                put("real", Arrays.asList(4, R.drawable.calendar_plan3, R.drawable.calendar_plan3a,
                        R.drawable.calendar_plan3b, R.drawable.calendar_plan3c));
                // "other" repeats the group index 4 of "real", so a switch between them is not a
                // group change and their bars can share rows.
                put("other", Arrays.asList(4, R.drawable.calendar_plan3, R.drawable.calendar_plan3a,
                        R.drawable.calendar_plan3b, R.drawable.calendar_plan3c));
                put("share", Arrays.asList(5, R.drawable.calendar_plan4, R.drawable.calendar_plan4a,
                        R.drawable.calendar_plan4b, R.drawable.calendar_plan4c));
                put("private", Arrays.asList(6, R.drawable.calendar_plan5, R.drawable.calendar_plan5a,
                        R.drawable.calendar_plan5b, R.drawable.calendar_plan5c));
            }};

    public final Context context;
    public final int itemLayoutId;
    /**
     * The same list is handed to ArrayAdapter; getView reads the entry at position directly and
     * treats a null entry as a week without bars.
     */
    public final List<ScheduleList> scheduleLists;
    /**
     * Holiday keys are matched as year, unpadded month and day joined by slashes; a null list
     * turns holiday coloring off.
     */
    public final List<String> holidays;
    public final LayoutInflater inflater;
    public final int year;
    /**
     * The month is set into and compared with Calendar.MONTH directly, so it is zero-based.
     */
    public final int month;
    public final int weekdayColor;
    public final int sundayColor;
    public final int saturdayColor;
    public final int defaultTextColor;
    public final int holidayColor;
    /**
     * One dot view shared by all rows; getView moves it into whichever day cell is today.
     */
    public ImageView todayDot;

    /**
     * Scratch grid of 100 bar rows by 7 day columns, true where a bar already covers that day. It
     * is shared by all getView calls and cleared at the start of each, so it only describes the
     * row being built. A bar that would need a row past 99 is not drawn.
     */
    public final boolean[][] cellOccupied = new boolean[100][7];

    /**
     * Colors are resolved once here so getView does not look them up for each day. The context
     * must be a ScheduleActivity, because getView casts it to read the filter map.
     */
    public CalendarGridAdapter(Context context, ArrayList<ScheduleList> scheduleLists, List<String> holidays, int year, int month) {
        super(context, R.layout.schedule_pager_day_gridcell, scheduleLists);
        this.context = context;
        this.itemLayoutId = R.layout.schedule_pager_day_gridcell;
        this.scheduleLists = scheduleLists;
        this.holidays = holidays;
        this.inflater = LayoutInflater.from(context);
        this.year = year;
        this.month = month;
        this.weekdayColor = ColorResolver.getColor(context, R.color.calendar_weekday);
        this.sundayColor = ColorResolver.getColor(context, R.color.calendar_sunday);
        this.saturdayColor = ColorResolver.getColor(context, R.color.calendar_saturday);
        this.holidayColor = ColorResolver.getColor(context, R.color.calendar_holiday);
        this.defaultTextColor = ColorResolver.getColor(context, R.color.black_3);
    }

    /**
     * Fills the week at position and returns the inflated or recycled view. The steps run in a
     * fixed order: reset, place the bars, lay out the days, then size the row. The row height can
     * only be set last because it depends on how many bar rows were used.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DayViewHolder holder;
        View view = convertView;

        // A new view is inflated and its children are looked up once into a DayViewHolder kept as
        // the tag; a recycled view reuses that holder.
        if (view == null) {
            view = this.inflater.inflate(this.itemLayoutId, parent, false);
            RelativeLayout layout = view.findViewById(R.id.list_layout);
            ImageView image0 = view.findViewById(R.id.imageView00);
            ImageView image1 = view.findViewById(R.id.imageView01);
            ImageView image2 = view.findViewById(R.id.imageView02);
            ImageView image3 = view.findViewById(R.id.imageView03);
            ImageView image4 = view.findViewById(R.id.imageView04);
            ImageView image5 = view.findViewById(R.id.imageView05);
            ImageView image6 = view.findViewById(R.id.imageView06);

            final FrameLayout item_add = view.findViewById(R.id.item_add);

            RelativeLayout daytext1 = view.findViewById(R.id.day1);
            RelativeLayout daytext2 = view.findViewById(R.id.day2);
            RelativeLayout daytext3 = view.findViewById(R.id.day3);
            RelativeLayout daytext4 = view.findViewById(R.id.day4);
            RelativeLayout daytext5 = view.findViewById(R.id.day5);
            RelativeLayout daytext6 = view.findViewById(R.id.day6);
            RelativeLayout daytext7 = view.findViewById(R.id.day7);

            final FrameLayout week0 = view.findViewById(R.id.week0);
            final FrameLayout week1 = view.findViewById(R.id.week1);
            final FrameLayout week2 = view.findViewById(R.id.week2);
            final FrameLayout week3 = view.findViewById(R.id.week3);
            final FrameLayout week4 = view.findViewById(R.id.week4);
            final FrameLayout week5 = view.findViewById(R.id.week5);
            final FrameLayout week6 = view.findViewById(R.id.week6);
            final TextView day00 = view.findViewById(R.id.day_text00);
            final TextView day10 = view.findViewById(R.id.day_text10);
            final TextView day20 = view.findViewById(R.id.day_text20);
            final TextView day30 = view.findViewById(R.id.day_text30);
            final TextView day40 = view.findViewById(R.id.day_text40);
            final TextView day50 = view.findViewById(R.id.day_text50);
            final TextView day60 = view.findViewById(R.id.day_text60);
            final RelativeLayout daycircle0 = view.findViewById(R.id.bgday0);
            final RelativeLayout daycircle1 = view.findViewById(R.id.bgday1);
            final RelativeLayout daycircle2 = view.findViewById(R.id.bgday2);
            final RelativeLayout daycircle3 = view.findViewById(R.id.bgday3);
            final RelativeLayout daycircle4 = view.findViewById(R.id.bgday4);
            final RelativeLayout daycircle5 = view.findViewById(R.id.bgday5);
            final RelativeLayout daycircle6 = view.findViewById(R.id.bgday6);
            final RelativeLayout daycircle7 = view.findViewById(R.id.bgday7);
            final RelativeLayout daycircle8 = view.findViewById(R.id.bgday8);
            final RelativeLayout clickLayout = view.findViewById(R.id.clickLayout);
            final RelativeLayout bgLayout = view.findViewById(R.id.bgLayout);

            // The holder receives bgday1 to bgday7 as the Sunday-to-Saturday background slots; its
            // markers, columns, cells and labels likewise run with Sunday first.
            holder = new DayViewHolder(image0, image1, image2, image3, image4, image5, image6, item_add, daytext1, daytext2, daytext3, daytext4, daytext5, daytext6, daytext7, week0, week1, week2, week3, week4, week5, week6, day00, day10, day20, day30, day40, day50, day60, daycircle1, daycircle2, daycircle3, daycircle4, daycircle5, daycircle6, daycircle7, clickLayout, bgLayout);
            view.setTag(holder);
        } else {
            holder = (DayViewHolder) view.getTag();
        }

        // A recycled view still shows the previous week's markers and bars, so they are hidden and
        // removed before this week is drawn.
        holder.eventMarker0.setVisibility(View.GONE);
        holder.eventMarker1.setVisibility(View.GONE);
        holder.eventMarker2.setVisibility(View.GONE);
        holder.eventMarker3.setVisibility(View.GONE);
        holder.eventMarker4.setVisibility(View.GONE);
        holder.eventMarker5.setVisibility(View.GONE);
        holder.eventMarker6.setVisibility(View.GONE);
        holder.scheduleContainer.removeAllViews();
        // Every row is cleared so that bars from an earlier call cannot block rows here.
        for (boolean[] row : this.cellOccupied)
            Arrays.fill(row, false);

        // The calendar starts from the first of the adapter's month in Tokyo time. Its fields are
        // then set to the Sunday of the week that lies position weeks after the week holding that
        // first: position 0 is that week itself, position 1 the next one. The lenient Calendar
        // resolves these fields into a real date.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        cal.set(Calendar.YEAR, this.year);
        cal.set(Calendar.MONTH, this.month);
        cal.set(Calendar.DATE, 1);
        int weekNumber = cal.get(Calendar.WEEK_OF_YEAR);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        weekNumber += position;
        cal.set(Calendar.WEEK_OF_YEAR, weekNumber);

        // These are the year, month and day of the first column, and the day loop below advances
        // them by hand. monthMaxDate is the length of that first column's month and is used for
        // the month rollover.
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int monthMaxDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Today's date, read in the same zone, marks the today column.
        final Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        int todayYear = todayCal.get(Calendar.YEAR);
        int todayMonth = todayCal.get(Calendar.MONTH);
        int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);

        // Column width is the parent's width less a margin on each side, divided by seven with
        // integer division; a 740 px parent with 20 px margins gives 100 px columns.
        int width = parent.getWidth() - context.getResources().getDimensionPixelSize(R.dimen.calendar_week_item_margin) * 2;
        int columnWidth = width / 7;

        // Subtracting DAY_OF_WEEK minus one moves the calendar back to Sunday of its week, a step
        // of 0 when it is already Sunday. The value time, derived from that Sunday, is the origin
        // for every day offset computed below.
        cal.add(Calendar.DAY_OF_WEEK, -(cal.get(Calendar.DAY_OF_WEEK) - 1));
        java.util.Date dateW = new java.util.Date(cal.getTimeInMillis());
        long time = c1_2.w0(dateW).getTime();

        // Start and end strings must match this pattern of date, 'T', time and zone suffix; a
        // string that does not match throws ParseException, which is caught per entry.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.JAPAN);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));

        // Row height starts with the fixed header parts: the week item, the today item and one
        // margin. The height of the bar rows is added after placement, and the total is raised to
        // a minimum at the end.
        int baseHeight = context.getResources().getDimensionPixelSize(R.dimen.calendar_week_item_height) + context.getResources().getDimensionPixelSize(R.dimen.calendar_today_item_height) + context.getResources().getDimensionPixelSize(R.dimen.calendar_item_margin);

        ScheduleList scheduleList = this.scheduleLists.get(position);
        if (scheduleList != null) {
            // The cast requires the adapter to be created with a ScheduleActivity; its filter map
            // decides which categories are shown.
            ScheduleActivity scheduleActivity = (ScheduleActivity) context;
            Map<String, Boolean> refineMap = scheduleActivity.getRefineMap();

            // Categories are handled in the order of this resource array, so that order decides
            // which group is placed first and takes the upper rows. maxRow is the deepest row used
            // so far, and currentRow is where the search for the current group starts. lastRow and
            // lastGroupIndex describe the previous placement.
            String[] categoryKeys = this.context.getResources().getStringArray(R.array.schedule_category_array);
            int maxRow = 0;
            int currentRow = 0;
            int lastRow = 0;
            int lastGroupIndex = -1;

            for (String keyCategory : categoryKeys) {
                List<ScheduleData> dataList = null;
                boolean isExtra = false;

                String category = keyCategory;
                // A key such as "event-x" is cut at its first hyphen to "event", so every such key
                // reads the event list; keyCategory keeps the full key.
                if (keyCategory.contains("event-")) {
                    category = keyCategory.substring(0, keyCategory.indexOf("-"));
                }

                // A key with no case here leaves dataList null and adds nothing; isExtra marks the
                // two lists that get the five-hour shift.
                switch (category) {
                    case "real":
                        dataList = scheduleList.getReal();
                        break;
                    case "event":
                        dataList = scheduleList.getEvent();
                        break;
                    case "campaign":
                        dataList = scheduleList.getCampaign();
                        break;
                    case "other":
                        dataList = scheduleList.getOther();
                        break;
                    case "share":
                        dataList = scheduleList.getShare();
                        break;
                    case "private":
                        dataList = scheduleList.getPrivate();
                        break;
                    case "extra-weekday":
                        dataList = scheduleList.getExtraWeekday();
                        isExtra = true;
                        break;
                    case "extra-special":
                        dataList = scheduleList.getExtraSpecial();
                        isExtra = true;
                        break;
                }

                if (dataList != null) {
                    // The list is sorted in place by start-date string, so earlier entries claim
                    // the upper free rows first.
                    Collections.sort(dataList, new DateComparator());
                    for (ScheduleData scheduleData : dataList) {
                        // An entry is skipped only when the filter map holds false for its
                        // category; a null map or a missing key keeps it.
                        if (refineMap != null && refineMap.get(scheduleData.getCategory()) != null)
                            if (!refineMap.get(scheduleData.getCategory()))
                                continue;
                        try {
                            Date startDate = dateFormat.parse(scheduleData.getStartDate());
                            Date endDate = dateFormat.parse(scheduleData.getEndDate());
                            long utcStartTime = startDate.getTime();
                            long utcEndTime = endDate.getTime();
                            // Entries that end before they start are dropped.
                            if (utcStartTime > utcEndTime) {
                                continue;
                            }
                            // Extra schedules are shifted back five hours before being placed on days.
                            if (isExtra) {
                                // 300 minutes is 18,000,000 ms, so an extra entry that starts at
                                // 03:00 is placed as if it started at 22:00 on the previous day.
                                utcStartTime -= 300 * 60 * 1000;

                                utcEndTime -= 300 * 60 * 1000;
                            }
                            // Offsets are counted in whole days from the origin using truncating
                            // division. An entry starting 2 days and 5 hours after the origin
                            // gives 190,800,000 / 86,400,000 = 2, which is cell 2. A negative
                            // offset is forced to -1, because truncation would turn a few hours
                            // before the origin into 0.
                            long startOffset = utcStartTime - time;
                            long startCheckDay = startOffset / 86400000;
                            long endCheckDay = (utcEndTime - time) / 86400000;
                            int startCell = startOffset < 0 ? -1 : (int) startCheckDay;
                            int endCell = (utcEndTime - time) < 0 ? -1 : (int) endCheckDay;
                            if (keyCategory.equals("anime")) {
                                switch (startCell) {
                                    case 0:
                                        holder.eventMarker0.setVisibility(View.VISIBLE);
                                        break;
                                    case 1:
                                        holder.eventMarker1.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        holder.eventMarker2.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        holder.eventMarker3.setVisibility(View.VISIBLE);
                                        break;
                                    case 4:
                                        holder.eventMarker4.setVisibility(View.VISIBLE);
                                        break;
                                    case 5:
                                        holder.eventMarker5.setVisibility(View.VISIBLE);
                                        break;
                                    case 6:
                                        holder.eventMarker6.setVisibility(View.VISIBLE);
                                        break;
                                }
                            } else if (startCell < 7 && endCell >= 0) {
                                int padding = context.getResources().getDimensionPixelSize(R.dimen.calendar_item_padding);
                                int widthMargin = context.getResources().getDimensionPixelSize(R.dimen.calendar_week_item_margin);
                                int case0 = 0;
                                // case0 picks the bar shape: 0 when the entry lies inside the
                                // week, 1 when it runs past Saturday, 2 when it runs past both
                                // ends, and 3 when it began before Sunday. It indexes the
                                // background list as case0 + 1.
                                if (startCell < 0 && endCell > 6) {
                                    case0 = 2;
                                } else if (endCell > 6) {
                                    case0 = 1;
                                } else if (startCell < 0) {
                                    case0 = 3;
                                }

                                // A bar that began before this week is clamped to Sunday and loses
                                // its left margin, so it reaches the row's left edge. A bar that
                                // continues past Saturday is clamped to column 6 and gains the
                                // margin on its right.
                                int adjustedStartCell = startCell;
                                int leftWidth = widthMargin;

                                if (startCell < 0) {
                                    adjustedStartCell = 0;
                                    leftWidth = 0;
                                }

                                int adjustedEndCell = endCell;
                                int rightWidth = 0;

                                if (endCell > 6) {
                                    adjustedEndCell = 6;
                                    rightWidth = widthMargin;
                                }

                                // restWidth is the margin that a clamped bar takes over on the
                                // left, and 0 for a bar that starts inside the week. With 100 px
                                // columns and a 20 px margin, an entry running from before Sunday
                                // to Tuesday spans 3 columns: 3 * 100 + 20 + 0 - 4 = 316 px. The
                                // same span starting on Sunday is 296 px.
                                int itemSpan = adjustedEndCell - adjustedStartCell + 1;
                                int restWidth = widthMargin - leftWidth;
                                int itemWidth = itemSpan * columnWidth + restWidth + rightWidth - 4;

                                // The group index and the background below come from the stripped
                                // category.
                                int groupIndex = categoryIcons.get(category).get(0);
                                // When the group changes, the search restarts below every row used
                                // so far, so each group fills its own block of rows. Within one
                                // group currentRow does not move, and bars pack into any free row
                                // from there.
                                if (groupIndex != lastGroupIndex && lastGroupIndex != -1) {
                                    currentRow = maxRow + 1;
                                }

                                // With currentRow at 100 or more, the entry gets no bar and only
                                // its group index is recorded.
                                if (currentRow < 100) {
                                    // Find the first row from currentRow whose spanned cells are all free.
                                    int targetRow = currentRow;
                                    boolean hasConflict;
                                    int cellId;
                                    // Scans rows from currentRow for the first one in which every
                                    // spanned column is free; running past row 99 ends the scan
                                    // with cellId -1.
                                    while (true) {
                                        if (targetRow < 100) {
                                            hasConflict = false;
                                            for (int i = 0; i < itemSpan; i++) {
                                                if (this.cellOccupied[targetRow][adjustedStartCell + i]) {
                                                    hasConflict = true;
                                                    break;
                                                }
                                            }
                                            if (!hasConflict) {
                                                // The id encodes the row and the first column; for
                                                // example, row 2 starting at column 3 gives 17. It
                                                // is distinct within the row because that first cell
                                                // is then marked occupied.
                                                cellId = targetRow * 7 + adjustedStartCell;
                                                break;
                                            }
                                            targetRow++;
                                        } else {
                                            targetRow = lastRow;
                                            cellId = -1;
                                            break;
                                        }
                                    }

                                    // With no free row, the loop over this category's entries
                                    // stops, so the category's later entries are not drawn; the
                                    // row and group are recorded before leaving.
                                    if (cellId == -1) {
                                        lastRow = targetRow;
                                        lastGroupIndex = groupIndex;
                                        break;
                                    } else {
                                        // Marking the spanned days of the chosen row makes later
                                        // bars in this call look elsewhere.
                                        for (int i = 0; i < itemSpan; i++)
                                            this.cellOccupied[targetRow][adjustedStartCell + i] = true;

                                        // Each bar is a new single-line TextView ellipsized at the
                                        // end, added to the container and positioned only through
                                        // its margins.
                                        TextView textView = new TextView(context);
                                        textView.setId(cellId);
                                        textView.setEllipsize(TextUtils.TruncateAt.END);
                                        textView.setGravity(Gravity.CENTER_VERTICAL);
                                        textView.setIncludeFontPadding(false);
                                        textView.setMaxLines(1);
                                        textView.setHorizontallyScrolling(true);
                                        textView.setSingleLine(true);
                                        textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                        textView.setTextColor(ColorResolver.getColor(context, R.color.calendar_text_color));
                                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.calendar_description_font_size));

                                        holder.scheduleContainer.addView(textView);

                                        // Each row is one item height plus a margin above and
                                        // below. With a 20 px item and a 2 px margin, row 3 starts
                                        // at 3 * 24 + 2 = 74 px. Its left edge is the left width
                                        // plus the start column times the column width, plus the
                                        // margin.
                                        int scheduleItemHeight = context.getResources().getDimensionPixelSize(R.dimen.calendar_schedule_item_height);
                                        int actualHeight = scheduleItemHeight + context.getResources().getDimensionPixelSize(R.dimen.calendar_item_margin) * 2;
                                        int itemMargin = context.getResources().getDimensionPixelSize(R.dimen.calendar_item_margin);
                                        textView.setVisibility(View.VISIBLE);
                                        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(itemWidth, scheduleItemHeight);
                                        textParams.setMargins((int) (leftWidth + adjustedStartCell * columnWidth) + itemMargin, targetRow * actualHeight + itemMargin, itemMargin, itemMargin);
                                        textView.setLayoutParams(textParams);

                                        // maxRow feeds both the group bump above and the row
                                        // height computed after the loop.
                                        if (targetRow > maxRow)
                                            maxRow = targetRow;

                                        List<Integer> iconList = categoryIcons.get(category);
                                        Resources resources = getContext().getResources();
                                        // The background follows case0. The left padding adds
                                        // restWidth, so the text of a bar clamped at the left edge
                                        // lines up with Sunday's column.
                                        int backgroundResId = iconList.get(case0 + 1);
                                        textView.setBackground(ResourcesCompat.getDrawable(resources, backgroundResId, null));
                                        textView.setText(scheduleData.getTitle());
                                        textView.setPadding((int) ((float) padding + (float) restWidth), 0, 0, 0);

                                        // These are stored after each placement so that the next
                                        // entry can detect a group change.
                                        lastRow = targetRow;
                                        lastGroupIndex = groupIndex;
                                    }
                                } else {
                                    lastGroupIndex = groupIndex;
                                }
                            }
                        } catch (ParseException parseException) {
                            // A parse failure drops only that entry, and the loop continues.
                            parseException.getMessage();
                        }
                    }
                }
            }
            // Rows 0 through maxRow are counted, each as an item height plus two margins. Because
            // maxRow starts at 0, one row of height is added even when no bar was placed.
            int maxRowCount = maxRow + 1;
            int dynamicScheduleHeight = maxRowCount * context.getResources().getDimensionPixelSize(R.dimen.calendar_schedule_item_height) + 0 + maxRowCount * context.getResources().getDimensionPixelSize(R.dimen.calendar_item_margin) * 2;
            baseHeight += dynamicScheduleHeight;
        }

        // Fills the seven columns starting with Sunday. Each day gets a fresh Calendar cleared to
        // midnight, so the holiday key and the tag depend only on the date.
        for (int i = 0; i < 7; i++) {
            Calendar dayCal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
            dayCal.clear();
            dayCal.set(currentYear, currentMonth, currentDay);

            boolean isHoliday = false;
            if (this.holidays != null) {
                // The holiday key is year, unpadded month and day joined by slashes, matched as an
                // exact string.
                isHoliday = this.holidays.contains(AppUtils.formatCalendar(dayCal, "yyyy/M/d"));
            }

            boolean isToday = todayYear == currentYear && todayMonth == currentMonth && todayDay == currentDay;
            RelativeLayout dayRelative = null;
            switch (i) {
                case 0:
                    dayRelative = holder.weekRow0;
                    break;
                case 1:
                    dayRelative = holder.weekRow1;
                    break;
                case 2:
                    dayRelative = holder.weekRow2;
                    break;
                case 3:
                    dayRelative = holder.weekRow3;
                    break;
                case 4:
                    dayRelative = holder.weekRow4;
                    break;
                case 5:
                    dayRelative = holder.weekRow5;
                    break;
                case 6:
                    dayRelative = holder.weekRow6;
                    break;
            }

            // Each column, day cell and background is placed by a left margin equal to the week
            // margin plus i column widths, so it lines up with the bars.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(columnWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlp.setMargins(context.getResources().getDimensionPixelSize(R.dimen.calendar_week_item_margin) + i * columnWidth, 0, 0, 0);
            dayRelative.setLayoutParams(rlp);

            // The column is tagged with a time value derived from its date, and a click on it
            // reports this row's position to the list.
            java.util.Date day = dayCal.getTime();
            long dateTime = c1_2.w0(day).getTime();
            dayRelative.setTag(dateTime);
            dayRelative.setOnClickListener(new ItemClickListener(parent, position));

            FrameLayout layoutItem = null;
            switch (i) {
                case 0:
                    layoutItem = holder.dayCell0;
                    break;
                case 1:
                    layoutItem = holder.dayCell1;
                    break;
                case 2:
                    layoutItem = holder.dayCell2;
                    break;
                case 3:
                    layoutItem = holder.dayCell3;
                    break;
                case 4:
                    layoutItem = holder.dayCell4;
                    break;
                case 5:
                    layoutItem = holder.dayCell5;
                    break;
                case 6:
                    layoutItem = holder.dayCell6;
                    break;
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(columnWidth, context.getResources().getDimensionPixelSize(R.dimen.calendar_today_item_height));
            layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.calendar_week_item_margin) + i * columnWidth, 0, 0, 0);
            layoutItem.setLayoutParams(layoutParams);

            // The single dot is detached from whichever cell holds it and inserted first in
            // today's cell. A view can only have one parent, so adding it without removing it
            // first would throw.
            if (isToday) {
                if (this.todayDot == null) {
                    this.todayDot = new ImageView(this.context);
                    this.todayDot.setImageResource(R.drawable.calendar_today);
                }

                FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(10, 10, Gravity.END);
                dotParams.setMargins(0, this.context.getResources().getDimensionPixelSize(R.dimen.calendar_today_dot_top_margin), this.context.getResources().getDimensionPixelSize(R.dimen.calendar_today_dot_right_margin), 0);
                ViewGroup parentView = (ViewGroup) this.todayDot.getParent();
                if (parentView != null)
                    parentView.removeView(this.todayDot);

                layoutItem.addView(this.todayDot, 0, dotParams);
            } else {
                // Other cells drop the dot if a recycled row still held it; removeView does
                // nothing when the dot is not a child there.
                if (this.todayDot != null)
                    layoutItem.removeView(this.todayDot);
            }

            TextView textView = null;
            switch (i) {
                case 0:
                    textView = holder.dayLabel0;
                    break;
                case 1:
                    textView = holder.dayLabel1;
                    break;
                case 2:
                    textView = holder.dayLabel2;
                    break;
                case 3:
                    textView = holder.dayLabel3;
                    break;
                case 4:
                    textView = holder.dayLabel4;
                    break;
                case 5:
                    textView = holder.dayLabel5;
                    break;
                case 6:
                    textView = holder.dayLabel6;
                    break;
            }

            if (textView != null) {
                textView.setText(String.valueOf(currentDay));
                int dayTextColor = this.defaultTextColor;
                // Only days of the adapter's own month get a color; days spilling in from
                // neighbouring months keep the default. Sunday is checked before holidays, so a
                // holiday on a Sunday shows the Sunday color, while one on a Saturday shows the
                // holiday color.
                boolean isCurrentMonth = year == currentYear && this.month == currentMonth;
                if (isCurrentMonth) {
                    if (i == 0) {
                        dayTextColor = this.sundayColor;
                    } else if (isHoliday) {
                        dayTextColor = this.holidayColor;
                    } else if (i == 6) {
                        dayTextColor = this.saturdayColor;
                    } else {
                        dayTextColor = this.weekdayColor;
                    }
                }

                int margin = this.context.getResources().getDimensionPixelSize(R.dimen.calendar_separator_size);
                textView.setTextColor(dayTextColor);
                int backgroundColor = 0;

                // Today uses the larger font, a fixed background value and no top margin, so its
                // background reaches the top of the column; other days keep the separator size as
                // their margin.
                if (isToday) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.font_size_today));
                    backgroundColor = -15658735;
                    margin = 0;
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.font_size_m));
                }

                RelativeLayout backgroundLayout = null;
                switch (i) {
                    case 0:
                        backgroundLayout = holder.dayBackground0;
                        break;
                    case 1:
                        backgroundLayout = holder.dayBackground1;
                        break;
                    case 2:
                        backgroundLayout = holder.dayBackground2;
                        break;
                    case 3:
                        backgroundLayout = holder.dayBackground3;
                        break;
                    case 4:
                        backgroundLayout = holder.dayBackground4;
                        break;
                    case 5:
                        backgroundLayout = holder.dayBackground5;
                        break;
                    case 6:
                        backgroundLayout = holder.dayBackground6;
                        break;
                }

                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(columnWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                backgroundParams.setMargins(this.context.getResources().getDimensionPixelSize(R.dimen.calendar_week_item_margin) + i * columnWidth, margin, 0, 0);
                backgroundLayout.setLayoutParams(backgroundParams);
                backgroundLayout.setBackgroundColor(backgroundColor);
                // Clearing the children first keeps a recycled background from stacking images;
                // today then gets one schedule_bar image stretched across the column.
                backgroundLayout.removeAllViews();
                if (isToday) {
                    ImageView scheduleBar = new ImageView(context);
                    scheduleBar.setImageResource(R.drawable.schedule_bar);
                    scheduleBar.setScaleType(ImageView.ScaleType.FIT_XY);
                    backgroundLayout.addView(scheduleBar, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelSize(R.dimen.calendar_separator_size_today)
                    ));
                }
            }

            // Advances the date by hand. Past monthMaxDate it wraps to day 1 of the next month,
            // and past December to January of the next year, so a week can read 30, 31, 1. A week
            // crosses at most one month end, so monthMaxDate does not need to be recomputed.
            currentDay++;
            if (currentDay > monthMaxDate) {
                currentDay = 1;
                ++currentMonth;
                if (currentMonth > 11) {
                    ++currentYear;
                    currentMonth = 0;
                }
            }
        }

        // The row is never shorter than calendar_event_item_min_height.
        if (baseHeight < context.getResources().getDimensionPixelSize(R.dimen.calendar_event_item_min_height))
            baseHeight = context.getResources().getDimensionPixelSize(R.dimen.calendar_event_item_min_height);

        // The click and background layers cover the full parent width and the computed height, so
        // they span all bar rows.
        int parentWidth = parent.getWidth();
        FrameLayout.LayoutParams clickParams = new FrameLayout.LayoutParams(parentWidth, baseHeight);
        holder.clickLayout.setLayoutParams(clickParams);

        FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(parentWidth, baseHeight);
        holder.bgLayout.setLayoutParams(backgroundParams);

        return view;
    }

    /**
     * Holds the row's child views found at inflation, so recycled rows skip the lookups; each
     * group of seven is indexed by day column, with 0 as Sunday.
     */
    public final class DayViewHolder {
        public final ImageView eventMarker0, eventMarker1, eventMarker2, eventMarker3, eventMarker4, eventMarker5, eventMarker6;
        public final FrameLayout scheduleContainer;
        public final RelativeLayout weekRow0, weekRow1, weekRow2, weekRow3, weekRow4, weekRow5, weekRow6;
        public final FrameLayout dayCell0, dayCell1, dayCell2, dayCell3, dayCell4, dayCell5, dayCell6;
        public final TextView dayLabel0, dayLabel1, dayLabel2, dayLabel3, dayLabel4, dayLabel5, dayLabel6;
        public final RelativeLayout dayBackground0, dayBackground1, dayBackground2, dayBackground3, dayBackground4, dayBackground5, dayBackground6;
        public final RelativeLayout clickLayout, bgLayout;

        public DayViewHolder(ImageView eventMarker0, ImageView eventMarker1, ImageView eventMarker2, ImageView eventMarker3, ImageView eventMarker4, ImageView eventMarker5, ImageView eventMarker6, FrameLayout scheduleContainer, RelativeLayout weekRow0, RelativeLayout weekRow1, RelativeLayout weekRow2, RelativeLayout weekRow3, RelativeLayout weekRow4, RelativeLayout weekRow5, RelativeLayout weekRow6, FrameLayout dayCell0, FrameLayout dayCell1, FrameLayout dayCell2, FrameLayout dayCell3, FrameLayout dayCell4, FrameLayout dayCell5, FrameLayout dayCell6, TextView dayLabel0, TextView dayLabel1, TextView dayLabel2, TextView dayLabel3, TextView dayLabel4, TextView dayLabel5, TextView dayLabel6, RelativeLayout dayBackground1, RelativeLayout dayBackground2, RelativeLayout dayBackground3, RelativeLayout dayBackground4, RelativeLayout dayBackground5, RelativeLayout dayBackground6, RelativeLayout dayBackground7, RelativeLayout clickLayout, RelativeLayout bgLayout) {
            this.eventMarker0 = eventMarker0;
            this.eventMarker1 = eventMarker1;
            this.eventMarker2 = eventMarker2;
            this.eventMarker3 = eventMarker3;
            this.eventMarker4 = eventMarker4;
            this.eventMarker5 = eventMarker5;
            this.eventMarker6 = eventMarker6;
            this.scheduleContainer = scheduleContainer;
            this.weekRow0 = weekRow0;
            this.weekRow1 = weekRow1;
            this.weekRow2 = weekRow2;
            this.weekRow3 = weekRow3;
            this.weekRow4 = weekRow4;
            this.weekRow5 = weekRow5;
            this.weekRow6 = weekRow6;
            this.dayCell0 = dayCell0;
            this.dayCell1 = dayCell1;
            this.dayCell2 = dayCell2;
            this.dayCell3 = dayCell3;
            this.dayCell4 = dayCell4;
            this.dayCell5 = dayCell5;
            this.dayCell6 = dayCell6;
            this.dayLabel0 = dayLabel0;
            this.dayLabel1 = dayLabel1;
            this.dayLabel2 = dayLabel2;
            this.dayLabel3 = dayLabel3;
            this.dayLabel4 = dayLabel4;
            this.dayLabel5 = dayLabel5;
            this.dayLabel6 = dayLabel6;
            // Each background parameter is stored one index lower, so the parameter numbered 7
            // fills slot 6; getView passes bgday1 to bgday7 in that order.
            this.dayBackground0 = dayBackground1;
            this.dayBackground1 = dayBackground2;
            this.dayBackground2 = dayBackground3;
            this.dayBackground3 = dayBackground4;
            this.dayBackground4 = dayBackground5;
            this.dayBackground5 = dayBackground6;
            this.dayBackground6 = dayBackground7;
            this.clickLayout = clickLayout;
            this.bgLayout = bgLayout;
        }
    }
}
