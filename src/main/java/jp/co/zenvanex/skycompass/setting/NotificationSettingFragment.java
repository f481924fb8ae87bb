/*
 * Builds the notification settings screen from server data and saves each toggle right away.
 * onCreateView injects the API client, starts a fetch and keeps the layout hidden behind the
 * activity's progress bar. settingsCallback then fills two lists of checkboxes, one for schedule
 * items and one for others. Each checkbox change sends one put request through saveCallback and
 * hides the progress bar a second later. settingsPending and settingsCancelled let onResume resend
 * a fetch that onPause cut short.
 */
package jp.co.zenvanex.skycompass.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ApiException;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.api.GetNotificationSettingsResponse;
import jp.co.zenvanex.skycompass.api.PutNotificationSettingRequest;
import jp.co.zenvanex.skycompass.checkin.ApiCallback;
import jp.co.zenvanex.skycompass.widget.SnackbarHelper;

public class NotificationSettingFragment extends Fragment {
    View rootView;
    private Unbinder unbinder;
    /**
     * Inflater and container are kept so that rows can be inflated in the callback, after
     * onCreateView has returned.
     */
    LayoutInflater layoutInflater;
    ViewGroup container;
    @BindView(R.id.notification_list_other) LinearLayout mLayoutListOther;
    @BindView(R.id.notification_list_schedule) LinearLayout mLayoutListSchedule;

    SettingApiClient apiService;
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * True from the moment a settings fetch is sent until settingsCallback receives a response or
     * an error.
     */
    boolean settingsPending;
    /**
     * Set in onPause when a fetch was still pending, and consumed by onResume to send it again.
     */
    boolean settingsCancelled;
    Handler handler = new Handler();
    /**
     * Single hide task shared by every save, so one removeCallbacks call in onDestroyView cancels
     * all pending posts of it.
     */
    Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Activity's progress bar, not part of this fragment's layout.
     */
    View progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ((SettingActivity) getActivity()).setTitle(getString(R.string.setting_menu_push));

        ((MainApplication) getActivity().getApplication()).component.inject(this);

        // Marked pending before sending, so an onPause before the reply records the fetch as
        // cancelled.
        settingsPending = true;
        subscriptions.add(apiService.getNotificationSettings(settingsCallback));

        rootView = inflater.inflate(R.layout.fragment_setting_notification,
                container, false);

        unbinder = ButterKnife.bind(this, rootView);

        layoutInflater = inflater;
        this.container = container;

        // don't show UI while loading
        rootView.setVisibility(View.GONE);
        progressBar = getActivity().findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Removes only the hide task; the progress bar has just been hidden above.
        handler.removeCallbacks(hideProgressTask);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Example: pausing while the first fetch is outstanding sets settingsCancelled to true,
        // clear drops the call, and onResume sends it again. After a successful load,
        // settingsPending is false, so nothing is refetched.
        settingsCancelled = settingsPending;
        subscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settingsCancelled) {
            settingsCancelled = false;
            // settingsPending is still true from the pause, so another pause before this reply
            // cancels and resends once more.
            subscriptions.add(apiService.getNotificationSettings(settingsCallback));
        }
    }

    /**
     * Receives every settings fetch. When flag is true, a snackbar offers a retry that resends the
     * fetch. Otherwise the layout becomes visible and one checkbox row per setting is added to the
     * matching list.
     */
    ApiCallback<GetNotificationSettingsResponse> settingsCallback = new ApiCallback() {

        @Override
        public final void onResponse(Object arg, boolean flag) {
            GetNotificationSettingsResponse response = (GetNotificationSettingsResponse) arg;
            // Cleared first, so a later pause no longer counts this fetch as cancelled.
            settingsPending = false;
            progressBar.setVisibility(View.GONE);
            if (flag) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        settingsPending = true;
                        subscriptions.add(apiService.getNotificationSettings(settingsCallback));
                        progressBar.setVisibility(View.VISIBLE);
                    }
                };
                SnackbarHelper.makeWithRetry(getActivity().findViewById(android.R.id.content), listener).show();
            } else {
                rootView.setVisibility(View.VISIBLE);

                List<NotificationSettingInfo> infosForSchedule = response.getSettingInfoListSchedules();
                List<NotificationSettingInfo> infosForOthers = response.getSettingInfoListOthers();

                // A null list leaves that section empty.
                if (infosForSchedule != null) {
                    for (NotificationSettingInfo info : infosForSchedule) {
                        View row = layoutInflater.inflate(R.layout.row_setting_menu_checkbox, container, false);

                        CheckBox checkBox = (CheckBox) row.findViewById(R.id.setting_menu_check_box);
                        // The checkbox takes the setting's ID as its view ID, and the listener
                        // reads it back through compoundButton.getId() for the put request;
                        // unchecking setting 7 sends ID 7 with false.
                        checkBox.setId(info.getId());
                        checkBox.setText(info.getName());
                        // The initial state is set before the listener is attached, so loading the
                        // list sends no put requests.
                        checkBox.setChecked(info.isNotification());
                        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                                subscriptions.add(apiService.putNotificationSetting(saveCallback,
                                        new PutNotificationSettingRequest(new NotificationSettingInfoForPut(compoundButton.getId(), checked))));
                                // Progress shows for each toggle and hideProgressTask hides it one
                                // second later, whatever the save returns; the save reply does not
                                // touch it.
                                progressBar.setVisibility(View.VISIBLE);
                                handler.postDelayed(hideProgressTask, 1000L);
                            }
                        });

                        mLayoutListSchedule.addView(row);
                    }
                }
                if (infosForOthers != null) {
                    // Same row building as the schedule section, appended to the other list.
                    for (NotificationSettingInfo info : infosForOthers) {
                        View row = layoutInflater.inflate(R.layout.row_setting_menu_checkbox, container, false);

                        CheckBox checkBox = (CheckBox) row.findViewById(R.id.setting_menu_check_box);
                        checkBox.setId(info.getId());
                        checkBox.setText(info.getName());
                        checkBox.setChecked(info.isNotification());
                        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                                subscriptions.add(apiService.putNotificationSetting(saveCallback,
                                        new PutNotificationSettingRequest(new NotificationSettingInfoForPut(compoundButton.getId(), checked))));
                                progressBar.setVisibility(View.VISIBLE);
                                handler.postDelayed(hideProgressTask, 1000L);
                            }
                        });

                        mLayoutListOther.addView(row);
                    }
                }


            }
        }

        @Override
        public final void onError(Throwable t) {
            settingsPending = false;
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
     * Successful saves are ignored; errors go through ApiException as fetch errors do, and the
     * checkbox keeps its new state.
     */
    ApiCallback<EmptyResponse> saveCallback = new ApiCallback() {
        @Override
        public final void onResponse(Object arg, boolean flag) {}

        @Override
        public final void onError(Throwable t) {
            ApiException ex = (ApiException) t;

            if (ex.isNeedTransition()) {
                ex.openErrorActivity(getActivity());
            } else {
                ex.showSimpleDialog(getActivity(), getActivity().getSupportFragmentManager());
            }
        }

    };
}
