/*
 * Shows the account's game ID, name and rank on the settings screen and lets the user refresh
 * them. onCreateView fills the game ID from the stored account, labels the three rows, injects the
 * API client and starts a fetch whose result goes to refreshCallback. A successful first fetch
 * reveals the activity's refresh button, whose clicks send forced fetches to forceRefreshCallback
 * at most once per three seconds. Both callbacks share the activity's progress bar, the
 * subscription set that onPause clears, and the handler whose pending tasks onDestroyView drops
 * along with the button listener.
 */
package jp.co.zenvanex.skycompass.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import jp.co.zenvanex.skycompass.AppContainer;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ApiException;
import jp.co.zenvanex.skycompass.api.GetGameUserInfoResponse;
import jp.co.zenvanex.skycompass.checkin.ApiCallback;
import jp.co.zenvanex.skycompass.widget.SnackbarHelper;

public class AccountInfoFragment extends Fragment {
    private View rootView;
    @BindView(R.id.game_id) View mLayoutGameId;
    @BindView(R.id.game_name) View mLayoutGameName;
    @BindView(R.id.game_rank) View mLayoutGameRank;
    private Unbinder unbinder;

    /**
     * Summary text views of the name and rank rows, found in onCreateView and written by both
     * callbacks.
     */
    TextView gameNameView;
    TextView gameRankView;
    /**
     * Progress bar owned by the activity rather than this layout, which is why it is hidden again
     * in onDestroyView.
     */
    View progressBar;
    SettingApiClient apiService;
    String gameId;
    /**
     * Holds every running API call; clear in onPause unsubscribes them all and leaves the set
     * usable for later calls.
     */
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Handler bound to the thread that constructs the fragment; it runs the delayed unlock of the
     * refresh button.
     */
    Handler handler = new Handler();
    // multi clicking lock
    boolean isLocked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((SettingActivity) getActivity()).setTitle(getString(R.string.setting_menu_account));

        AppContainer sc = AppContainer.from(getActivity());
        UserAccessModel user = sc.getUserAccessModel();
        // The game ID is read once here and reused for every later fetch and retry.
        gameId = user.account.getGameId();

        rootView = inflater.inflate(R.layout.fragment_setting_account_info,
                container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // Each row layout reuses android.R.id.title and android.R.id.summary, so the same lookup
        // works for all three rows.
        TextView title = (TextView) mLayoutGameId.findViewById(android.R.id.title);
        TextView summary = (TextView) mLayoutGameId.findViewById(android.R.id.summary);
        title.setText(R.string.setting_account_game_id);
        // The ID comes from local data and shows at once, while name and rank wait for the network
        // reply.
        summary.setText(gameId);

        title = (TextView) mLayoutGameName.findViewById(android.R.id.title);
        gameNameView = (TextView) mLayoutGameName.findViewById(android.R.id.summary);
        title.setText(R.string.setting_account_name);

        title = (TextView) mLayoutGameRank.findViewById(android.R.id.title);
        gameRankView = (TextView) mLayoutGameRank.findViewById(android.R.id.summary);
        title.setText(R.string.setting_account_rank);

        ((MainApplication) getActivity().getApplication()).component.inject(this);

        // Needs apiService, which the inject call just above sets; sending this before injection
        // would find it null. It passes false where the refresh button passes true.
        subscriptions.add(apiService.getGameUserInfo(refreshCallback, gameId, false));
        progressBar = getActivity().findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here, after onDestroyView, keeps the row views referenced until the fragment
        // itself is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        // Null only if onCreateView never reached the progress bar lookup.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // getActivity returns null once the fragment is detached, hence the check before touching
        // the button.
        SettingActivity activity = (SettingActivity) getActivity();
        if (activity != null) {
            // unregister callback
            activity.refreshButton.setOnClickListener(null);
            // hide button
            activity.refreshButton.setVisibility(View.GONE);
        }
        // Dropping every pending message cancels a scheduled unlock, so its getContext call does
        // not run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing drops pending replies, so no callback touches views while paused; nothing
        // here sends them again on resume.
        subscriptions.clear();
    }

    /**
     * Handles the first fetch and its retries. When flag is true, a snackbar offers a retry that
     * resends the same non-forced fetch. Otherwise name and rank are shown and the refresh button
     * is enabled.
     */
    ApiCallback<GetGameUserInfoResponse> refreshCallback = new ApiCallback() {
       @Override
        public final void onResponse(final Object arg, final boolean flag) {
            GetGameUserInfoResponse response = (GetGameUserInfoResponse) arg;
            progressBar.setVisibility(View.GONE);
            if (flag) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        subscriptions.add(apiService.getGameUserInfo(refreshCallback, gameId, false));
                        progressBar.setVisibility(View.VISIBLE);
                    }
                };
                SnackbarHelper.makeWithRetry(getActivity().findViewById(android.R.id.content), listener).show();
            } else {
                final String name = response.getUserName();
                final int rank = response.getRank();
                // A null name leaves the previous text in place; rank is a primitive and is always
                // written.
                if (name != null) {
                    gameNameView.setText(name);
                }
                gameRankView.setText(Integer.toString(rank));

                // The button listener is set only after a successful first load, so a forced
                // refresh cannot start before any data has arrived.
                SettingActivity activity = (SettingActivity) getActivity();
                // register callback
                activity.refreshButton.setVisibility(View.VISIBLE);
                // A black tint marks the button as ready; the grey tint set on click marks the
                // cool-down.
                activity.refreshButton.setColorFilter(ContextCompat.getColor(activity, R.color.black_1));

                activity.refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        // lock
                        if (isLocked == false) {
                            // A forced fetch goes to forceRefreshCallback, so its result updates
                            // the rows without registering the button again.
                            subscriptions.add(apiService.getGameUserInfo(forceRefreshCallback, gameId, true));

                            final ImageView imageView = (ImageView) view;
                            imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_2));
                            isLocked = true;
                            // After 3000 ms the tint returns to black and the lock lifts, so
                            // clicks within three seconds of a forced refresh are ignored.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.black_1));
                                    isLocked = false;
                                }
                            }, 3000L);
                        }
                    }
                });
            }
       }

       // Treats every error as an ApiException; the exception itself decides between opening the
       // error activity and showing a dialog.
       @Override
        public final void onError(Throwable t) {
            progressBar.setVisibility(View.GONE);
            ApiException ex = (ApiException) t;

            if (ex.isNeedTransition()) {
                ex.openErrorActivity(getActivity());
            } else {
                ex.showSimpleDialog(getActivity(), getActivity().getSupportFragmentManager());
            }
       }

    };

    /**
     * Handles forced fetches from the refresh button. It updates the rows like refreshCallback but
     * leaves the button setup alone.
     */
    ApiCallback<GetGameUserInfoResponse> forceRefreshCallback = new ApiCallback() {
        @Override
        public final void onResponse(final Object arg, final boolean flag) {
            GetGameUserInfoResponse response = (GetGameUserInfoResponse) arg;
            progressBar.setVisibility(View.GONE);
            // The retry here resends a forced fetch and bypasses the isLocked cool-down.
            if (flag) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        subscriptions.add(apiService.getGameUserInfo(forceRefreshCallback, gameId, true));
                        progressBar.setVisibility(View.VISIBLE);
                    }
                };
                SnackbarHelper.makeWithRetry(getActivity().findViewById(android.R.id.content), listener).show();
            } else {
                final String name = response.getUserName();
                final int rank = response.getRank();
                if (name != null) {
                    gameNameView.setText(name);
                }
                gameRankView.setText(Integer.toString(rank));
            }

        }

        @Override
        public final void onError(Throwable t) {
            progressBar.setVisibility(View.GONE);
            ApiException ex = (ApiException) t;

            if (ex.isNeedTransition()) {
                ex.openErrorActivity(getActivity());
            } else {
                ex.showSimpleDialog(getActivity(), getActivity().getSupportFragmentManager());
            }
        }

    };
}
