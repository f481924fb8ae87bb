/*
 * Collects saved PNG snaps from the app's private "snaps" folder, wraps each with its modification
 * date, sorts them newest first and hands them to a list adapter. Only the first snap of each day
 * keeps its date string, so the list shows one date heading per day. onAttach stores the context
 * and looks up the selection listener before onCreateView builds the list. A tap on a row passes
 * that row's Snap to the listener. onDestroyView releases the view bindings, and onDetach drops
 * the listener and the list.
 */
package jp.co.zenvanex.skycompass.checkin.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.checkin.adapter.CheckInSnapHistoryListAdapter;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Snap;

public class CheckInSnapHistoryFragment extends Fragment {

    // 画面部品 binding
    @BindView(R.id.listView) @NonNull ListView mListView;
    @BindView(R.id.emptyTextView) TextView mEmptyTextView;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    private CheckInSnapHistoryListAdapter mAdapter;

    private Unbinder unbinder;

    @Nullable
    private SnapSelectedListener mListener;
    @Nullable
    private List<Snap> snaps;
    @NonNull
    View rootView;
    @NonNull
    Context context;

    /**
     * Formats to day precision only, so two snaps from the same day produce equal strings. The
     * per-day heading pass below depends on that equality.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.JAPAN);

    public interface SnapSelectedListener {
        void onSnapSelected(Snap snap);
    }

    public static CheckInSnapHistoryFragment newInstance() {
        return new CheckInSnapHistoryFragment();
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        this.context = context;

        // The listener is resolved from the hosting context through the ServiceLocator, not set by
        // a caller, and is kept until onDetach.
        mListener = ServiceLocator.get(context, SnapSelectedListener.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_checkin_snap_history_main, null);

        // Fills the @BindView fields from rootView, so this must run before mListView or
        // mEmptyTextView are used below.
        unbinder = ButterKnife.bind(this, rootView);

        snaps = new ArrayList<>();
        // File.listFiles returns null when the folder is absent or cannot be read, which is why
        // the result is null-checked before the loop.
        final File[] files = new File(getContext().getFilesDir().getAbsolutePath() + "/snaps/").listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Only names ending in ".png" become snaps; every other entry in the folder is
                // skipped.
                if (file.getName().endsWith(".png")) {
                    final long lastModified = file.lastModified();
                    final Date snapDate = new Date(lastModified);

                    final String dateStr = dateFormat.format(snapDate);

                    final Snap snap = new Snap(file, dateStr, snapDate);
                    snaps.add(snap);
                }
            }

            // Sorting must come before the heading pass, because that pass only detects days whose
            // snaps sit next to each other.
            Collections.sort(snaps, new SnapDateComparator(this));

            // Show the date only on the first snap of each day
            String currentDateStr = "";
            for (int currentIndex = 0; currentIndex < snaps.size();  currentIndex++) {
                final Snap currentSnap = snaps.get(currentIndex);
                final String dateStr = currentSnap.getDateString();

                // For sorted day strings A, A, A, B, the second and third A are blanked and B is
                // kept. currentDateStr takes the unblanked dateStr, so each later snap of the day
                // is compared with the real date.
                if(dateStr.equals(currentDateStr)) {
                    currentSnap.setDateString("");
                }

                currentDateStr = dateStr;
            }
        }

        // The adapter is created even when no snaps were found; setEmptyView then shows
        // mEmptyTextView in place of the rows.
        mAdapter = new CheckInSnapHistoryListAdapter(getContext(), snaps);

        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyTextView);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the list at the tapped position, which is the sorted Snap the
            // adapter holds there.
            Snap snap = (Snap) ((ListView) parent).getItemAtPosition(position);
            mListener.onSnapSelected(snap);
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so the fragment holds no views from the destroyed layout.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing state here means the next onCreateView builds a fresh list from disk.
        mListener = null;

        if(snaps != null) {
            snaps.clear();
        }
        snaps = null;

        mProgressBar = null;
    }
}
