/*
 * Reads one ScheduleData from a provider found in onAttach and fills title, description and the
 * period, with dates shown in Tokyo time. The progress bar is hidden at first and shown again only
 * when a header image path exists; the ScheduleImageLoadListener is given this fragment, whose
 * public progressBar field is open to it.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.livestream.epoxy.FragmentNavKt;
import app.schedule.ScheduleImageLoadListener;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * Shows an official schedule entry (title, period, description, artwork) that the host activity
 * provides.
 */
public class ScheduleDetailFragment extends Fragment {

    public interface ScheduleDataProvider {
        ScheduleData getScheduleData();
    }

    public ScheduleDataProvider provider;
    public View progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        provider = FragmentNavKt.findListener(context, ScheduleDataProvider.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once here, so the provider must have data ready when the view is built; later
        // changes are not shown.
        ScheduleData schedule = provider.getScheduleData();
        View view = inflater.inflate(R.layout.schedule_private_detail, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(schedule.getTitle());
        ((TextView) view.findViewById(R.id.textViewDescprition)).setText(schedule.getDescription());

        // All-day entries show only the date, others add the time.
        SimpleDateFormat format = new SimpleDateFormat(schedule.isAllday() ? "yyyy.M.d" : "yyyy.M.d  H:mm", Locale.JAPAN);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // parseDate yields null when no pattern matches; then the period text is left as the
        // layout has it.
        Date start = parseDate(schedule.getStartDate());
        Date end = parseDate(schedule.getEndDate());
        if (start != null && end != null) {
            String startText = format.format(start);
            String endText = format.format(end);
            ((TextView) view.findViewById(R.id.textViewEventSchedule)).setText(startText.equals(endText)
                    ? getString(R.string.event_day_single, startText) : getString(R.string.event_day, startText, endText));
        }

        ArtworkItem artwork = schedule.getImage();
        if (artwork != null && artwork.getHeaderImage() != null && !artwork.getHeaderImage().isEmpty()) {
            AssetImageView header = view.findViewById(R.id.imageViewHeader);
            progressBar.setVisibility(View.VISIBLE);
            header.setListener(new ScheduleImageLoadListener(this));
            header.setImagePath(artwork.getHeaderImage());
        }
        return view;
    }

    /**
     * Tries the patterns of R.array.time_format_array in order with English locale and the
     * device's time zone, returning the first successful parse.
     */
    private Date parseDate(String text) {
        for (String pattern : getResources().getStringArray(R.array.time_format_array)) {
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }
}
