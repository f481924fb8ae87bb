/*
 * Loads the event check-in history through CheckInHistoryService and shows it in an
 * ObservableListView. The progress bar's visibility doubles as the still-loading flag: both
 * callback paths hide it, and onResume restarts the fetch only while it is still visible. All
 * fetch subscriptions go into one CompositeDisposable. Failures either open an error screen or
 * show a Snackbar whose action asks the attached RetryListener to retry.
 */
package app.checkin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import app.databinding.ListFragmentBinding;
import app.dialog.SnackbarFactory;
import jp.co.zenvanex.skycompass.checkin.adapter.CheckInHistoryEventListAdapter;
import app.livestream.epoxy.FragmentNavKt;
import app.location.ResultCallback;

import checkin.CheckInHistoryFetcher;
import checkin.CheckInHistoryService;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.api.ApiException;
import jp.co.zenvanex.skycompass.api.GetCheckInHistoryRequest;
import jp.co.zenvanex.skycompass.checkin.entitity.event.CheckIns;

/**
 * Shows the event check-in history list. The fetch starts in onCreateView, is cancelled in
 * onPause and starts again in onResume if it had not finished.
 */
public class EventHistoryFragment extends Fragment {

    /**
     * clear() disposes every subscription and empties the set, so size() is 0 afterwards. Unlike
     * dispose(), it leaves the set usable for new adds.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public interface RetryListener { void retry(); }

    /**
     * Set from the host in onAttach and cleared in onDetach; the Snackbar action calls it.
     */
    public RetryListener listener;

    public CheckInHistoryService historyLoader;

    public ListFragmentBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty view is unset at first so the empty message does not show while loading. Both
        // callbacks set it back once a result or error arrives.
        binding = ListFragmentBinding.inflateCheckinHistory(inflater, null);
        ((ObservableListView) binding.secondView).setEmptyView(null);

        // データ取得
        historyLoader = new CheckInHistoryFetcher();

        // Progressbar表示
        ((ProgressBar) binding.thirdView).setVisibility(View.VISIBLE);

        // The request asks for history of kind event, and onResume builds the same request.
        GetCheckInHistoryRequest request = new GetCheckInHistoryRequest("event");
        // The callback field is initialized with the instance, so it already exists here even
        // though it is declared below.
        Disposable disposable = historyLoader.fetchHistory(request, callback);
        disposables.add(disposable);

        return binding.getRootFrameLayout();
    }

    /**
     * Runs when the fetch ends. Both paths hide the progress bar, which also tells onResume the
     * fetch is done.
     */
    public final ResultCallback<CheckIns> callback = new ResultCallback<CheckIns>() {

        @Override
        public void onSuccess(CheckIns result) {
            // Progressbar削除
            ((ProgressBar) binding.thirdView).setVisibility(View.GONE);
            // 空のメッセージ設定
            ((ObservableListView) binding.secondView).setEmptyView((TextView) binding.firstView);

            // A new adapter is built for each result from the fragment's context and the returned
            // CheckIns.
            BaseAdapter adapter = new CheckInHistoryEventListAdapter(getContext(), result);
            ((ObservableListView) binding.secondView).setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable t) {
            // Logs through CrashLogger, passing the anonymous callback's class rather than the
            // fragment's.
            CrashLogger.logWithCauses(getClass(), t);
            // Progressbar削除
            ((ProgressBar) binding.thirdView).setVisibility(View.GONE);
            // 空のメッセージ設定
            ((ObservableListView) binding.secondView).setEmptyView((TextView) binding.firstView);
            // The cast has no type check, so the fetch must report its failures as ApiException.
            ApiException exception = (ApiException) t;
            // 画面遷移が必要なエラーの場合
            if (exception.isNeedTransition()) {
                // エラー画面へ遷移
                exception.openErrorActivity(getActivity());
            } else {
                // Snackbar表示
                View rootView = getActivity().findViewById(android.R.id.content);
                SnackbarFactory.makeSnackbar(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry itself is done by the host that was found as
                                // RetryListener in onAttach.
                                listener.retry();
                            }
                        },
                        rootView).show();
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        listener = FragmentNavKt.findListener(context, RetryListener.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes an in-flight fetch so its callback does not run while the fragment is paused.
        this.disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch cancelled in onPause before its result arrived is started again.
        if (binding != null && disposables.size() == 0
                && ((ProgressBar) binding.thirdView).getVisibility() == View.VISIBLE) {
            // Only one fetch is added because the set was emptied in onPause. Once a callback has
            // hidden the progress bar, this branch no longer runs.
            disposables.add(historyLoader.fetchHistory(new GetCheckInHistoryRequest("event"), callback));
        }
    }
}
