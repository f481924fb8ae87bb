/*
 * Shows the user's event check-in history in a list. onCreateView binds the views, injects the
 * loader, shows the progress bar and starts one load of the "event" history through the shared
 * callback. The returned subscription is held in subscriptions so that onDestroy can cancel it.
 * The callback hides the progress bar and turns the empty view back on, then either fills the list
 * with a new adapter or offers a retry snackbar. A click on that snackbar goes to the
 * RetryListener found through ServiceLocator in onAttach; a failure whose ApiException asks for a
 * transition opens the error screen instead.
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
import jp.co.zenvanex.skycompass.checkin.adapter.CheckInHistoryEventListAdapter;
import jp.co.zenvanex.skycompass.checkin.entitity.event.CheckIns;
import jp.co.zenvanex.skycompass.checkin.loader.CheckInHistoryLoader;
import jp.co.zenvanex.skycompass.widget.SnackbarHelper;

import rx.subscriptions.CompositeSubscription;

/**
 * Each result rebuilds the adapter, so adapter stays null until the first success.
 */
public class CheckInHistoryEventFragment extends Fragment {

    @BindView(R.id.listView)
    ObservableListView mListView;
    @BindView(R.id.emptyTextView)
    TextView mEmptyTextView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @Inject
    CheckInHistoryLoader loader;

    @Nullable
    CheckInHistoryEventListAdapter adapter;

    @NonNull
    Context context;

    @Nullable
    RetryListener listener;

    @NonNull
    View rootView;

    private Unbinder unbinder;

    public CheckInHistoryEventFragment() {
    }

    public static CheckInHistoryEventFragment newInstance() {
        return new CheckInHistoryEventFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The listener comes from whatever ServiceLocator resolves for this context and may be
        // null.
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

        // The empty view is removed while loading so the empty text does not show beside the
        // progress bar; both callback branches set it again.
        mListView.setEmptyView(null);

        ((MainApplication) getActivity().getApplication()).component.inject(this);

        mProgressBar.setVisibility(View.VISIBLE);

        final GetCheckInHistoryRequest request = new GetCheckInHistoryRequest("event");
        getActivity();
        // Keeping the subscription lets onDestroy unsubscribe it if the fragment is destroyed
        // before the load ends.
        subscriptions.add(loader.load(request, callback));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // clear() unsubscribes every pending load and leaves the composite reusable, unlike
        // unsubscribe().
        this.subscriptions.clear();

        if (unbinder != null) {
            this.unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Initialised at construction, so it exists before onCreateView adds the first load to it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * One callback instance serves every load this fragment starts.
     */
    private ApiCallback<CheckIns> callback = new ApiCallback<CheckIns>() {
        @Override
        public void onSuccess(CheckIns history, boolean isFromCache) {
            mProgressBar.setVisibility(View.GONE);
            mListView.setEmptyView(mEmptyTextView);

            // Cached data is still shown below; the snackbar only offers a fresh fetch through
            // onRetry.
            if (isFromCache) {
                SnackbarHelper.makeRetrySnackbar(getActivity().findViewById(android.R.id.content), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onRetry();
                    }
                }).show();
            }

            // A new adapter replaces any earlier one, so a second result fully replaces the first
            // list.
            adapter = new CheckInHistoryEventListAdapter(getContext(), history);
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable e) {
            CrashReporter.report(getClass(), e);
            mProgressBar.setVisibility(View.GONE);
            mListView.setEmptyView(mEmptyTextView);

            final ApiException exception = (ApiException) e;
            // Transition errors open the error screen and return early, so no retry snackbar is
            // shown for them.
            if (exception.isNeedTransition()) {
                exception.openErrorActivity(getActivity());
                return;
            }

            SnackbarHelper.makeRetrySnackbar(getActivity().findViewById(android.R.id.content), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRetry();
                }
            }).show();
        }
    };

    /**
     * Implemented by whatever ServiceLocator returns for the attached context; onRetry runs from
     * both retry snackbars.
     */
    public interface RetryListener {
        void onRetry();
    }
}
