/*
 * Edits a ScheduleData built from the host's schedule: title, description, all-day flag, header
 * artwork and start/end fields. Each change is written into that instance and handed to the host
 * through saveSchedule. Then updateSaveState runs, which enables or disables the host's save
 * action. onCreateView wires the views; onViewCreated fills the date fields and attaches the
 * picker listeners. onSaveInstanceState and onViewCreated carry the edits across recreation, and
 * artwork chosen elsewhere returns through onActivityResult under request code 1.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.dialog2.ClickHandler;
import compat.ColorResolver;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.archive.FocusTouchListener;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import app.livestream.epoxy.FragmentNavKt;
import androidx.core.util.Pair;
import app.schedule.ImageHideListener;
import app.schedule.LabelPairAdapter;
import app.schedule.ScheduleOptionClickListener;
import app.player.ui.DescriptionFocusTouchListener;

public class ScheduleEditFragment extends Fragment  {

    public interface ScheduleEditHost {

        ScheduleData getSchedule();
        void saveSchedule(ScheduleData schedule);
        void enableSaving();
        void disableSaving();
        void finishEditing();
        boolean isNewSchedule();
        boolean isValidSchedule(ScheduleData schedule);

    }


    /**
     * Kept from onAttach and used by the text watchers for resources and colors. Unlike host, it
     * is not cleared on detach.
     */
    public Context context;

    /**
     * Set by the date click listeners each time they open a picker.
     */
    public DatePickerDialog startDatePicker = null;
    public DatePickerDialog endDatePicker = null;

    public LinearLayout startDateLayout;
    public LinearLayout startTimeLayout;
    public LinearLayout endDateLayout;
    public LinearLayout endTimeLayout;

    public EditText titleEdit;
    public EditText descriptionEdit;
    public CheckBox allDayCheckBox;

    public ProgressBar progressBar;
    public TextView startDateView;
    public TextView startTimeView;
    public TextView endDateView;
    public TextView endTimeView;

    public AssetImageView headerImageView;
    /**
     * Artwork returned through onActivityResult. It is kept so that onViewCreated can apply it
     * again over the schedule it starts from.
     */
    public ArtworkItem selectedArtwork;

    public ScheduleEditHost host;

    public ScheduleData schedule;

    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        host = FragmentNavKt.findListener(context, ScheduleEditHost.class);
        this.context = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        final View root = inflater.inflate(R.layout.schedule_private_edit, container, false);

        root.setFocusable(true);
        root.setFocusableInTouchMode(true);

        // Edits go to this new instance and reach the host only through saveSchedule calls.
        schedule = new ScheduleData(host.getSchedule());

        startDateLayout = (LinearLayout)root.findViewById(R.id.startDateLayout);
        endDateLayout = (LinearLayout)root.findViewById(R.id.endDateLayout);

        startTimeLayout = (LinearLayout)root.findViewById(R.id.startTimeLayout);
        endTimeLayout = (LinearLayout)root.findViewById(R.id.endTimeLayout);

        allDayCheckBox = (CheckBox)root.findViewById(R.id.checkBoxAllDay);

        allDayCheckBox.setChecked(schedule.isAllday());

        LinearLayout allDayLayout = (LinearLayout)root.findViewById(R.id.alldayLayout);

        allDayLayout.setOnClickListener(new ScheduleOptionClickListener(this, 0));

        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        headerImageView = (AssetImageView) root.findViewById(R.id.imageViewHeader);

        Button buttonChangeArtwork = (Button)root.findViewById(R.id.buttonChangeArtwork);
        buttonChangeArtwork.setOnClickListener(new ClickHandler(this, 9));

        startDateView = (TextView) startDateLayout.findViewById(R.id.startDate);
        startTimeView = (TextView) startTimeLayout.findViewById(R.id.startTime);
        endDateView = (TextView) endDateLayout.findViewById(R.id.endDate);
        endTimeView = (TextView) endTimeLayout.findViewById(R.id.endTime);

        // The bar is left visible here. onViewCreated hides it and shows it again only while a
        // header image is loading.
        progressBar.setVisibility(View.VISIBLE);

        titleEdit = (EditText)root.findViewById(R.id.summaryEdit);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Remaining characters are the limit resource minus the current length. With a
                // limit of 50 and 53 characters typed, count is -3 and is shown in red; a count of
                // 0 or more uses the default text color.
                int count = context.getResources().getInteger(R.integer.edit_title_max_length);
                count -= editable.length();

                TextView textView = (TextView)root.findViewById(R.id.lastCharTextView1);

                if (count >= 0) {
                    textView.setTextColor(ColorResolver.getColor(context, R.color.text_default));
                }
                else {
                    textView.setTextColor(ColorResolver.getColor(context, R.color.red_2));
                }

                textView.setText(String.valueOf(count));

                // titleが空でなくスケジュール情報がvalidなら保存ボタンを有効化する
                schedule.setTitle(titleEdit.getText().toString());

                // Every edit pushes the whole schedule to the host before the save state is
                // recomputed.
                host.saveSchedule(schedule);

                updateSaveState();
            }
        });
        titleEdit.setOnTouchListener(new FocusTouchListener(2));
        // The text is filled after the watcher is attached, so this setText runs afterTextChanged
        // once. That initializes the counter and sends the host the schedule and a save-state
        // update before any user input.
        titleEdit.setText(schedule.getTitle());

        descriptionEdit = (EditText)root.findViewById(R.id.descriptionEdit);
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same counter logic as the title, checked against the description limit and shown
                // in its own counter view.
                int count = context.getResources().getInteger(R.integer.edit_descprition_max_length);
                count -= editable.length();

                TextView textView = (TextView)root.findViewById(R.id.lastCharTextView2);

                if (count >= 0) {
                    textView.setTextColor(ColorResolver.getColor(context, R.color.text_default));
                }
                else {
                    textView.setTextColor(ColorResolver.getColor(context, R.color.red_2));
                }

                textView.setText(String.valueOf(count));

                // titleが空でなくスケジュール情報がvalidなら保存ボタンを有効化する
                schedule.setDescription(descriptionEdit.getText().toString());

                host.saveSchedule(schedule);

                updateSaveState();
            }
        });
        descriptionEdit.setOnTouchListener(new DescriptionFocusTouchListener(1));
        // As with the title, this initial setText runs the watcher, which pushes the schedule and
        // save state to the host again.
        descriptionEdit.setText(schedule.getDescription());

        // Key of the notification option currently stored, compared against each option key below.
        String describe = schedule.getNotificationBefore();

        ArrayList<Pair<String, String>> notifyOptions = new ArrayList<>();

        // Each entry is the resource id of a two-string array, read as key then label. Entries
        // with no resolvable id (-1) are skipped.
        TypedArray arrayOfArray = context.getResources().obtainTypedArray(R.array.timer_array_key_value2);
        int count = arrayOfArray.length();
        for (int i = 0; i < count; i++) {
            int id = arrayOfArray.getResourceId(i, -1);
            if (id != -1) {
                String[] pair = context.getResources().getStringArray(id);
                notifyOptions.add(new Pair<>(pair[0], pair[1]));

                boolean isSelected = false;

                if (describe.equals(pair[0])) {
                    isSelected = true;
                }

            }
        }
        // A TypedArray must be recycled after use so that its storage can be reused.
        arrayOfArray.recycle();

        LabelPairAdapter adapter = new LabelPairAdapter(context, notifyOptions);
        adapter.setDropDownViewResource(R.layout.schedule_spinner_dropdown_item);

        Button deleteButton = (Button)root.findViewById(R.id.button_delete);
        // A new schedule has nothing to delete, so the button is hidden; otherwise it is wired up
        // and shown.
        if (host.isNewSchedule()) {
            deleteButton.setVisibility(View.GONE);
        }
        else {
            deleteButton.setOnClickListener(new ScheduleOptionClickListener(this, 1));
            deleteButton.setVisibility(View.VISIBLE);
        }

        return root;
    }

    @Override
    public final void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the edited schedule so that onViewCreated can restore the edits after recreation
        // instead of starting again from the host's schedule.
        outState.putSerializable("ScheduleData", schedule);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {

            // Replaces the instance built from the host in onCreateView with the saved edits.
            schedule = new ScheduleData((ScheduleData)savedInstanceState.getSerializable("ScheduleData"));
        }

        // A previously selected artwork takes precedence over whatever image the schedule
        // currently holds.
        if (selectedArtwork != null) {
            schedule.setImage(selectedArtwork);
        }

        // The progress bar stays visible only while a non-empty header image path is loading.
        progressBar.setVisibility(View.GONE);

        if (schedule.getImage() != null) {

            ArtworkItem artwork = schedule.getImage();

            if (artwork.getHeaderImage() != null && !artwork.getHeaderImage().isEmpty()) {

                headerImageView.setListener(new ImageHideListener(this));
                headerImageView.setImagePath(artwork.getHeaderImage());
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        allDayCheckBox.setChecked(schedule.isAllday());

        // All formats use Tokyo time. The listeners parse the date and time views, joined by one
        // space, with the combined date-time format, and they store results back into the schedule
        // with the API format.
        TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");

        SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.JAPAN);
        apiDateFormat.setTimeZone(tz);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.M.d H:mm", Locale.JAPAN);
        dateFormat.setTimeZone(tz);

        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy.M.d", Locale.JAPAN);
        dFormat.setTimeZone(tz);

        SimpleDateFormat tFormat = new SimpleDateFormat("H:mm", Locale.JAPAN);
        tFormat.setTimeZone(tz);

        // Start and end are each split into a date view and a time view. The time views keep their
        // text even when hidden for all-day schedules, and the date listeners still read them.
        Date startDate = parseDate(schedule.getStartDate());
        String dateStr = dFormat.format(startDate);
        String timeStr = tFormat.format(startDate);

        startDateView.setText(dateStr);
        startTimeView.setText(timeStr);

        Date endDate = parseDate(schedule.getEndDate());
        dateStr = dFormat.format(endDate);
        timeStr = tFormat.format(endDate);

        endDateView.setText(dateStr);
        endTimeView.setText(timeStr);


        // All four listeners share these same format instances.
        startDateLayout.setOnClickListener(new StartDateClickListener(this, dateFormat, dFormat, apiDateFormat));

        startTimeLayout.setOnClickListener(new StartTimeClickListener(this, dateFormat, apiDateFormat));

        endDateLayout.setOnClickListener(new DatePickerClickListener(this, dateFormat, dFormat, apiDateFormat));

        endTimeLayout.setOnClickListener(new TimePickerClickListener(this, dateFormat, apiDateFormat));

        // All-day schedules hide only the time rows; the date rows stay visible.
        if (schedule.isAllday()) {
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
        }
        else {
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the low 16 bits are compared, so a request code with extra bits above them still
        // matches request 1. That request is consumed here and is not passed to super.
        if ((0xffff & requestCode) == 1) {

            if (resultCode == Activity.RESULT_OK) {
                ArtworkItem item = (ArtworkItem)data.getSerializableExtra("ArtworkItem");

                selectedArtwork = item;

                if (selectedArtwork != null) {

                    schedule.setImage(selectedArtwork);
                    // Both the artwork and its header image path are stored on the schedule before
                    // it is pushed to the host.
                    schedule.setHeaderImage(selectedArtwork.getHeaderImage());

                    host.saveSchedule(schedule);

                    progressBar.setVisibility(View.VISIBLE);
                    headerImageView.setImagePath(selectedArtwork.getHeaderImage());

                    updateSaveState();
                }
            }
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void updateSaveState() {

        // Saving is allowed only when the title is not empty and the host accepts the whole
        // schedule; every other case disables it.
        if (!schedule.getTitle().equals("") && host.isValidSchedule(schedule)) {
            host.enableSaving();
        }
        else {
            host.disableSaving();
        }
    }

    /**
     * Same pattern search as the detail screen, but with an English locale. Patterns are tried in
     * resource order, the first successful parse wins, and null means none matched.
     */
    public final Date parseDate(String schedule_time) {

        String[] timeFormatArray = getResources().getStringArray(R.array.time_format_array);

        for (String timeFormat : timeFormatArray) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.ENGLISH);
                return sdf.parse(schedule_time);
            } catch (ParseException exception) {
                // try the next format
            }
        }
        return null;
    }

}
