/*
 * Lists saved snap images newest first. onCreateView checks the three required views and reads
 * every .png file in the app's files/snaps directory into a Snap. Each Snap holds the file, its
 * last-modified time and a yyyy.MM.dd label. The snaps are sorted with SnapDateComparator, and
 * repeated labels are blanked so each day's label shows once. Taps pass the chosen Snap to the
 * SnapHistoryListener from onAttach, and onDetach drops the listener and empties and releases the
 * list.
 */
package app.checkin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import app.databinding.RootViewHolder;
import jp.co.zenvanex.skycompass.checkin.adapter.CheckInSnapHistoryListAdapter;
import app.livestream.epoxy.FragmentNavKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Snap;

public class SnapHistoryFragment extends Fragment {

    public SnapHistoryFragment.SnapHistoryListener listener;
    /**
     * A raw list of Snap, built in onCreateView and emptied and then nulled in onDetach. The
     * adapter is given this same list reference.
     */
    public ArrayList snaps;
    public RootViewHolder binding;
    /**
     * There is one formatter per fragment. SimpleDateFormat keeps mutable state, and here it is
     * used only in onCreateView.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.JAPAN);

    public interface SnapHistoryListener {
        void onSnapSelected(Snap snap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkin_snap_history_main, null, false);

        // 必須ビューの取得（見つからなければ例外）
        int missingId = R.id.emptyTextView;
        // missingId is updated before each lookup, so the exception below names the first view
        // that was absent.
        TextView emptyTextView = (TextView) ViewBindings.findChildViewById(view, R.id.emptyTextView);
        if (emptyTextView != null) {
            missingId = R.id.listView;
            ListView listView = (ListView) ViewBindings.findChildViewById(view, R.id.listView);
            if (listView != null) {
                missingId = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                if (progressBar != null) {
                    binding = new RootViewHolder((LinearLayout) view, emptyTextView, listView, progressBar, 4);
                    snaps = new ArrayList<Snap>();

                    // If the directory is missing or cannot be listed, listFiles gives null. The
                    // list then stays empty and the empty view shows.
                    String snapDirName = getContext().getFilesDir().getAbsolutePath() + "/snaps/";
                    File snapDir = new File(snapDirName);
                    File[] files = snapDir.listFiles();
                    if (null != files && files.length > 0) {
                        for (File f : files) {
                            // Only the name suffix is checked, and the check is case sensitive, so
                            // shot.PNG is skipped.
                            if (!f.getName().endsWith(".png")) {
                                //png以外は除外
                                continue;
                            }
                            // lastModified is in epoch milliseconds and is 0 when it cannot be
                            // read, which yields the epoch's label.
                            long lastModified = f.lastModified();
                            Date timeStampDate = new Date(lastModified);
                            String date = dateFormat.format(timeStampDate);
                            Snap s = new Snap(f, date, timeStampDate);
                            snaps.add(s);
                        }
                        // Sorting must come before the label pass, because blanking compares each
                        // snap only with the one before it, so same-day snaps must be adjacent.
                        Collections.sort(snaps, new SnapDateComparator());

                        // The first snap keeps its label because a yyyy.MM.dd string is never
                        // empty.
                        String lastDate = "";
                        for (int i = 0; i < snaps.size(); i++) {
                            Snap s = (Snap) snaps.get(i);
                            String currDate = s.getDateString();
                            //前と同じ日付なら、日付を空にしちゃう
                            if (currDate.equals(lastDate)) {
                                s.setDateString("");
                            }
                            // lastDate takes the label read before blanking, so a run of three
                            // same-day snaps A, A, A becomes A, blank, blank rather than A, blank,
                            // A.
                            lastDate = currDate;
                        }
                    }

                    final CheckInSnapHistoryListAdapter adapter = new CheckInSnapHistoryListAdapter(getContext(), snaps);
                    ((ListView) binding.secondView).setAdapter(adapter);
                    // 空のメッセージ設定
                    ((ListView) binding.secondView).setEmptyView((TextView) binding.firstView);

                    // リスナーをセット
                    ((ListView) binding.secondView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // getItemAtPosition goes through the adapter, so the item is the Snap
                            // shown in that row.
                            Snap item = (Snap) parent.getItemAtPosition(position);
                            listener.onSnapSelected(item);
                        }
                    });

                    return binding.getLinearContainer();
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = FragmentNavKt.findListener(context, SnapHistoryFragment.SnapHistoryListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // The null check covers a detach that happens before onCreateView built the list.
        if(snaps != null) {
            snaps.clear();
        }
        snaps = null;
    }
}
