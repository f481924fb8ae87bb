/*
 * Shows the user's media check-in history, much like the event history screen but with pause-aware
 * loading. onCreateView hides the content frame, starts a "media" load and marks it in flight. If
 * the fragment pauses before the result, onPause cancels the load and onResume starts it again.
 * The shared callback clears the in-flight flag, hides the progress bar and shows the frame on
 * every outcome. Only fresh (non-cache) data goes into the list; cached data and non-transition
 * errors produce a retry snackbar that calls the RetryListener.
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import javax.inject.Inject;

import jp.co.zenvanex.skycompass.CrashReporter;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.ServiceLocator;
import jp.co.zenvanex.skycompass.api.ApiException;
import jp.co.zenvanex.skycompass.api.GetCheckInHistoryRequest;
import jp.co.zenvanex.skycompass.checkin.ApiCallback;
import jp.co.zenvanex.skycompass.checkin.adapter.CheckInHistoryMediaListAdapter;
import jp.co.zenvanex.skycompass.checkin.entitity.event.CheckIns;
import jp.co.zenvanex.skycompass.checkin.loader.CheckInHistoryLoader;
import jp.co.zenvanex.skycompass.widget.SnackbarHelper;

import rx.subscriptions.CompositeSubscription;

public class CheckInHistoryMediaFragment extends Fragment {

    @BindView(R.id.listView)
    ObservableListView mListView;
    @BindView((R.id.emptyTextView))
    TextView mEmptyTextView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.empty)
    FrameLayout mFrameLayout;

    @Inject
    CheckInHistoryLoader loader;
    /**
     * Set only by a fresh (non-cache) success; null until then.
     */
    CheckInHistoryMediaListAdapter adapter;

    @NonNull
    Context context;

    @Nullable
    RetryListener listener;

    @NonNull
    View rootView;

    private Unbinder unbinder;

    public CheckInHistoryMediaFragment() {
    }

    public static CheckInHistoryMediaFragment newInstance() {
        return new CheckInHistoryMediaFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.listener = ServiceLocator.get(this.context, RetryListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
        this.mProgressBar = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_checkin_history_sub, null);
        this.unbinder = ButterKnife.bind(this, rootView);

        // The frame stays hidden until a callback shows it, so nothing but the progress bar is
        // visible during the first load.
        mFrameLayout.setVisibility(View.GONE);
        // Unlike the event screen, the empty view is set before loading, so an empty list shows
        // the empty text at once.
        mListView.setEmptyView(mEmptyTextView);

        ((MainApplication) getActivity().getApplication()).component.inject(this);

        mProgressBar.setVisibility(View.VISIBLE);

        final GetCheckInHistoryRequest request = new GetCheckInHistoryRequest("media");
        getActivity();
        // loading marks a request in flight; restartLoad starts false so the first resume does not
        // load a second time.
        loading = true;
        restartLoad = false;
        subscriptions.add(loader.load(request, callback));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Example: a pause before the result gives loading true, so restartLoad becomes true and
        // onResume reloads; a pause after success gives loading false, so nothing reloads.
        restartLoad = loading;
        this.subscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (restartLoad) {
            // The flag is reset first so a later resume without a new pause does not start a
            // second load.
            restartLoad = false;
            subscriptions = new CompositeSubscription();
            // The restarted request uses the same "media" type and the same callback as the one
            // started in onCreateView.
            subscriptions.add(loader.load(new GetCheckInHistoryRequest("media"), callback));
        }
    }

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private boolean loading;
    private boolean restartLoad;

    private ApiCallback<CheckIns> callback = new ApiCallback<CheckIns>() {
        @Override
        public void onSuccess(CheckIns history, boolean isFromCache) {
            // Clearing loading first means a later pause will not schedule a reload for a load
            // that has finished.
            loading = false;
            mProgressBar.setVisibility(View.GONE);

            // Cached data is not put in the list; the list keeps its previous adapter, or shows
            // the empty view, and only the snackbar appears.
            if (isFromCache) {
                SnackbarHelper.makeRetrySnackbar(getActivity().findViewById(android.R.id.content), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onRetry();
                    }
                }).show();
            } else {
                adapter = new CheckInHistoryMediaListAdapter(getContext(), history);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // Shown on both the cache and the fresh path, and again in onFailure, so the frame
            // becomes visible once any load finishes.
            mFrameLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(Throwable e) {
            loading = false;
            CrashReporter.report(getClass(), e);
            mProgressBar.setVisibility(View.GONE);

            final ApiException exception = (ApiException) e;
            // Transition errors go to the error screen with no snackbar, but the frame is still
            // shown below.
            if (exception.isNeedTransition()) {
                exception.openErrorActivity(getActivity());
            } else {
                SnackbarHelper.makeRetrySnackbar(getActivity().findViewById(android.R.id.content), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onRetry();
                    }
                }).show();
            }

            mFrameLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Implemented by whatever ServiceLocator resolves for the attached context; called from both
     * retry snackbars.
     */
    public interface RetryListener {
        void onRetry();
    }
}
