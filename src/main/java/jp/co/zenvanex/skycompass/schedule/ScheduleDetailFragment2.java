/*
 * Shows one schedule read-only. The host supplies the schedule when the view is created, and
 * bindSchedule fills in the header image, title, date range and description. When an edit screen
 * returns a schedule through onActivityResult, the host is told whether it differs, and the views
 * are rebound from it. Dates are parsed by trying each pattern in the time_format_array resource,
 * then printed in Tokyo time.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import app.livestream.epoxy.FragmentNavKt;

public class ScheduleDetailFragment2 extends Fragment {

    public interface ScheduleDetailHost {

        ScheduleData getSchedule();
        void notifyScheduleUpdated();
        void setScheduleEdited(boolean isEdited);

    }

    /**
     * Looked up from the context on attach and cleared on detach, so it is usable only between
     * those two callbacks. onCreateView and onActivityResult call it without a null check.
     */
    public ScheduleDetailHost host;

    public ScheduleData schedule;

    public TextView titleView;
    public AssetImageView headerImage;
    /**
     * Path of the header image last requested; bindSchedule compares against it to skip reloading
     * the same image.
     */
    public String headerImagePath;
    public TextView eventDateView;
    public TextView descriptionView;
    public ProgressBar progressBar;


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        host = FragmentNavKt.findListener(context, ScheduleDetailHost.class);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Requires an attached host. The toString call that follows throws NullPointerException if
        // the host returns no schedule.
        schedule = host.getSchedule();
        schedule.toString();

        View view = inflater.inflate(R.layout.schedule_private_detail, container, false);

        progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        headerImage = (AssetImageView)view.findViewById(R.id.imageViewHeader);
        titleView = (TextView)view.findViewById(R.id.textViewTitle);
        eventDateView = (TextView)view.findViewById(R.id.textViewEventSchedule);
        descriptionView = (TextView)view.findViewById(R.id.textViewDescprition);

        // Binding runs only after every view field is assigned, because bindSchedule skips any
        // view that is still null.
        bindSchedule(schedule);

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view so that a recreated view loads its header image again instead of
        // skipping it as unchanged.
        headerImagePath = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toString();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any request code is handled here. Only RESULT_OK results are read, and their extras must
        // carry the "ScheduleData" entry.
        if (resultCode == Activity.RESULT_OK) {

            Bundle extras = data.getExtras();
            ScheduleData resultData = (ScheduleData)extras.getSerializable("ScheduleData");

            if (schedule != null) {

                // The host always learns whether anything changed, but is told to reload only when
                // it did. The views are then rebound from the returned schedule.
                boolean isEdited = resultData.isEdited(schedule);

                host.setScheduleEdited(isEdited);

                if (isEdited) {
                    host.notifyScheduleUpdated();
                }

            }

            // Replaced even when no schedule was held before; in that case the host is not
            // notified at all.
            schedule = resultData;
            bindSchedule(schedule);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    
    public final void bindSchedule(ScheduleData schedule) {
    
        if (headerImage != null) {
            
            if (schedule.getImage() != null) {

                ArtworkItem artwork = schedule.getImage();

                if (artwork.getHeaderImage() != null && !artwork.getHeaderImage().isEmpty()) {
                    
                    // Loads only when the path differs from the last one requested, so rebinding
                    // the same schedule neither restarts the load nor shows the progress bar
                    // again.
                    if (headerImagePath == null || !headerImagePath.equals(artwork.getHeaderImage())) {

                        headerImagePath = artwork.getHeaderImage();

                        progressBar.setVisibility(View.VISIBLE);

                        // On success or failure the listener hides the progress bar and removes
                        // itself, so a later load starts without a stale callback.
                        headerImage.setListener(new AssetImageView.AssetImageListener() {
                            @Override
                            public void onImageLoadFailed(AssetImageView view) {
                                progressBar.setVisibility(View.GONE);
                                headerImage.setListener(null);
                            }

                            @Override
                            public void onImageLoaded(AssetImageView view) {
                                progressBar.setVisibility(View.GONE);
                                headerImage.setListener(null);
                            }
                        });

                        headerImage.setImagePath(headerImagePath);
                    }
                }
            }
        }
        if (titleView != null) {
            titleView.setText(schedule.getTitle());
        }

        // Either date can be null when no pattern in time_format_array matches the stored string.
        Date start = parseDate(schedule.getStartDate());
        Date end = parseDate(schedule.getEndDate());

        // Both dates are printed in Tokyo time whatever the device zone. All-day schedules drop
        // the time part; the other pattern has two spaces before the time.
        TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");

        DateFormat dateFormat;

        if (!schedule.isAllday()) {
            dateFormat = new SimpleDateFormat("yyyy.M.d  H:mm", Locale.JAPAN);
        }
        else {
            dateFormat = new SimpleDateFormat("yyyy.M.d", Locale.JAPAN);
        }

        dateFormat.setTimeZone(tz);

        String startStr = dateFormat.format(start);
        String endStr = dateFormat.format(end);

        if (eventDateView != null) {

            String desc;

            // Equal strings select the single-day text. For example, an all-day schedule that
            // starts and ends on the same Tokyo day yields the same date string for both, even if
            // the stored times differ, so only one date is shown.
            if (startStr.equals(endStr)) {
                desc = String.format(getString(R.string.event_day_single), startStr);
            }
            else {
                desc = String.format(getString(R.string.event_day), startStr, endStr);
            }

            eventDateView.setText(desc);
        }

        if (descriptionView != null) {

            descriptionView.setText(schedule.getDescription());
        }
    }

    /**
     * Tries each pattern from time_format_array in order, using the device's default locale, and
     * returns the first successful parse. Returns null if every pattern fails.
     */
    public final Date parseDate(String schedule_time) {

        String[] timeFormatArray = getResources().getStringArray(R.array.time_format_array);

        for (String timeFormat : timeFormatArray) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
                return sdf.parse(schedule_time);
            } catch (ParseException exception) {
                // try the next format
            }
        }
        return null;
    }
}
