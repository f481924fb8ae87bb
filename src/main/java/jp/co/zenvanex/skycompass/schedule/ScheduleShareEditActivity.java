/*
 * Creates, edits or deletes a shared schedule and reports the outcome to the calling screen
 * through result codes 5, 6 and 7. onCreate builds the working ScheduleData from the intent, from
 * saved state, or as a new default starting on the next whole hour. It then takes originalSchedule
 * and originalUserIds as the baseline and seeds monthKeys with the months that baseline spans.
 * ScheduleEditFragment2 reads and replaces the working copy through the callback methods, and the
 * complete button sends it through ShareScheduleApi. The Create, Edit and Delete callbacks set the
 * result, including buildRequestMonths, and finish; back and home ask for confirmation when
 * isValidSchedule finds a difference.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.location.ResultCallback;
import app.schedule.ScheduleLoadClickListener;

import compat.ColorResolver;

import di.DependencyModule;

import app.dialog.BasePopupDialogFragment;
import app.dialog.IconButtonsDialog;
import app.dialog.ToastHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.EmptyResponse;

import app.schedule.ShareScheduleApi;
import app.schedule.ShareScheduleApiImpl;

import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.FragmentNavKt;

import androidx.core.os.BundleKt;
import kotlin.Pair;

public class ScheduleShareEditActivity extends AppCompatActivity implements ScheduleEditFragment2.ScheduleEditCallback, ScheduleErrorDialogFragment.ScheduleErrorHost, ScheduleDeleteDialogFragment.DeleteScheduleListener, BasePopupDialogFragment.PopupListener {
    public final CompositeDisposable disposables;
    /**
     * True when the screen opened without a schedule or was restored with an empty ID. isReadOnly
     * reports this value.
     */
    public boolean isNewSchedule;
    /**
     * Raw map used as a set of "yyyyMM" month keys, with key and value the same string. It is
     * filled from the baseline in onCreate and extended by buildRequestMonths, so results cover
     * both the old and the new date range.
     */
    public final HashMap monthKeys;
    public FrameLayout progressLayout;
    public ShareScheduleApi scheduleApi;
    public TextView completeButton;
    /**
     * Baseline for isValidSchedule. On first creation it is the same object as scheduleData, and
     * it diverges only once saveSchedule replaces scheduleData.
     */
    public ScheduleData originalSchedule;
    public ScheduleData scheduleData;
    /**
     * Starts as the same list as selectedUserIds on first creation. It is saved under ShareUsersID
     * across recreation.
     */
    public ArrayList<String> originalUserIds;
    public ArrayList<String> selectedUserIds;
    public ScheduleShareEditActivity selfActivity;
    /**
     * Gate for the complete button's click handler, switched by enableSave and
     * showValidationError.
     */
    public boolean completeEnabled;
    public final ResultCallback<EmptyResponse> createCallback;
    public final ResultCallback<EmptyResponse> editCallback;
    public final ResultCallback<EmptyResponse> deleteCallback;

    public ScheduleShareEditActivity() {
        this.disposables = new CompositeDisposable();
        this.monthKeys = new HashMap();
        this.createCallback = new CreateCallback();
        this.editCallback = new EditCallback();
        this.deleteCallback = new DeleteCallback();
        this.isNewSchedule = false;
    }

    // Adds every month touched by the current schedule to the collected month keys and returns them all.
    public static ArrayList buildRequestMonths(final ScheduleShareEditActivity activity) {
        // The range is widened to whole days: start at 00:00:00.000 and end at 23:59:59.000, both
        // in the default zone of Calendar.getInstance().
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(activity.parseDate(activity.scheduleData.getStartDate()));
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.setTime(activity.parseDate(activity.scheduleData.getEndDate()));
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 0);
        HashMap months;
        while (true) {
            // Months compare as year*100 plus the zero-based month, which keeps the order across
            // years. For start month index 10 of year Y and end month index 0 of Y+1, the loop
            // runs for Y*100+10, Y*100+11 and (Y+1)*100. It stops once start reaches (Y+1)*100+1.
            int endMonth = end.get(Calendar.YEAR) * 100 + end.get(Calendar.MONTH);
            int startMonth = start.get(Calendar.YEAR) * 100 + start.get(Calendar.MONTH);
            months = activity.monthKeys;
            if (endMonth < startMonth) {
                break;
            }

            // Keys are a four-digit year plus a one-based two-digit month. Putting them into
            // monthKeys collapses months already added in onCreate.
            String monthKey = String.format("%04d%02d", Integer.valueOf(start.get(Calendar.YEAR)), Integer.valueOf(start.get(Calendar.MONTH) + 1));
            months.put(monthKey, monthKey);
            start.add(Calendar.MONTH, 1);
        }

        // Values come out in HashMap iteration order, so the list is not sorted by month.
        ArrayList result = new ArrayList<>();
        for (String monthKey : (Collection<String>) months.values()) {
            result.add(monthKey);
        }
        return result;
    }

    @Override
    public final ArrayList<String> getShareUserIds() {
        return this.selectedUserIds;
    }

    // Reports whether the edited schedule or its members differ from the ones the screen was opened with.
    @Override
    public final boolean isValidSchedule(final ScheduleData schedule, final ArrayList<String> userIds) {
        // Without a baseline nothing counts as changed, so back and home close without asking.
        if (this.originalSchedule == null) {
            return false;
        }

        // Members count as changed when exactly one side is empty, the sizes differ, or the sorted
        // entries differ; when both are empty the flag stays false. Sorting reorders both lists in
        // place.
        boolean hasUsers = !userIds.isEmpty();
        boolean hadUsers = this.originalUserIds != null && !this.originalUserIds.isEmpty();
        boolean changed = false;
        if (hasUsers && hadUsers) {
            if (userIds.size() == this.originalUserIds.size()) {
                Collections.sort(userIds);
                Collections.sort(this.originalUserIds);
                for (int i = 0; i < userIds.size(); i++) {
                    if (!userIds.get(i).equals(this.originalUserIds.get(i))) {
                        changed = true;
                    }
                }
            } else {
                changed = true;
            }
        } else if (!hasUsers && hadUsers || hasUsers) {
            changed = true;
        }

        if (!schedule.getQuestID().equals(this.originalSchedule.getQuestID())) {
            changed = true;
        }

        if (!schedule.getTitle().equals(this.originalSchedule.getTitle())) {
            changed = true;
        }

        if (schedule.isAllday() != this.originalSchedule.isAllday()) {
            changed = true;
        }

        // Dates are compared as day ("yyyy.M.d") and time ("H:mm") strings in Asia/Tokyo, so
        // differences in seconds are ignored.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
        DateFormat dayFormat = new SimpleDateFormat("yyyy.M.d", Locale.JAPAN);
        DateFormat timeFormat = new SimpleDateFormat("H:mm", Locale.JAPAN);
        dayFormat.setTimeZone(timeZone);
        timeFormat.setTimeZone(timeZone);
        Date date = this.parseDate(this.originalSchedule.getStartDate());
        String originalStartDay = dayFormat.format(date);
        String originalStartTime = timeFormat.format(date);
        date = this.parseDate(this.originalSchedule.getEndDate());
        String originalEndDay = dayFormat.format(date);
        String originalEndTime = timeFormat.format(date);
        date = this.parseDate(schedule.getStartDate());
        String startDay = dayFormat.format(date);
        String startTime = timeFormat.format(date);
        date = this.parseDate(schedule.getEndDate());
        String endDay = dayFormat.format(date);
        String endTime = timeFormat.format(date);
        // All-day schedules compare only the day strings; others compare day and time. A changed
        // end returns true at once and skips the remaining checks.
        if (schedule.isAllday()) {
            if (!originalStartDay.equals(startDay)) {
                changed = true;
            }

            if (!originalEndDay.equals(endDay)) {
                return true;
            }
        } else {
            if (!originalStartDay.equals(startDay) || !originalStartTime.equals(startTime)) {
                changed = true;
            }

            if (!originalEndDay.equals(endDay) || !originalEndTime.equals(endTime)) {
                return true;
            }
        }

        return changed;
    }

    /**
     * Replacing the list reference is what lets selectedUserIds differ from originalUserIds.
     */
    @Override
    public final void setShareUsers(final ArrayList<String> userIds) {
        this.selectedUserIds = userIds;
    }

    /**
     * Shows the overlay and starts the API call with the given callback. The call is kept in
     * disposables, so onPause disposes it like the others.
     */
    @Override
    public final void deleteSchedule(final String scheduleId, final ResultCallback callback) {
        this.progressLayout.setVisibility(View.VISIBLE);
        Disposable disposable = this.scheduleApi.loadShareUrl(callback, scheduleId);
        this.disposables.add(disposable);
    }

    @Override
    public final ResultCallback<EmptyResponse> createDeleteCall() {
        return this.deleteCallback;
    }

    @Override
    public final ScheduleData getDefaultSchedule() {
        return this.scheduleData;
    }

    /**
     * Replacing the reference, rather than changing the shared object, is what separates
     * scheduleData from originalSchedule after the first save.
     */
    @Override
    public final void saveSchedule(final ScheduleData schedule) {
        this.scheduleData = schedule;
    }

    /** Loads the edit fragment's purposes and quests again (the retry after a failed load). */
    @Override
    public final void reloadData() {
        ScheduleEditFragment2 fragment = (ScheduleEditFragment2) getSupportFragmentManager().findFragmentByTag("ScheduleShareEditFragment");
        if (fragment != null) {
            new ScheduleLoadClickListener(fragment).onClick(null);
        }
    }

    @Override
    public final void cancelEdit() {
    }

    /**
     * Greys the complete button (black_1_30) and blocks submission. The click handler also calls
     * this to stop a second submit while a request runs.
     */
    @Override
    public final void showValidationError() {
        this.completeEnabled = false;
        if (this.completeButton != null) {
            this.completeButton.setTextColor(ColorResolver.getColor(this.getBaseContext(), R.color.black_1_30));
        }
    }

    /**
     * Re-enables submission and colors the button blue_1. A missing button only skips the color
     * change.
     */
    @Override
    public final void enableSave() {
        this.completeEnabled = true;
        if (this.completeButton != null) {
            this.completeButton.setTextColor(ColorResolver.getColor(this.getBaseContext(), R.color.blue_1));
        }
    }

    /**
     * Hides the overlay and shows no more than one error dialog at a time, checked by its fragment
     * tag.
     */
    public final void showErrorDialog(final String message) {
        this.progressLayout.setVisibility(View.GONE);
        if (this.getSupportFragmentManager().findFragmentByTag("ScheduleErrorDialogFragment") == null) {
            ScheduleErrorDialogFragment dialog = new ScheduleErrorDialogFragment();
            dialog.setCancelable(true);
            dialog.message = message;
            dialog.showErrorDialog(this.getSupportFragmentManager());
        }
    }

    /**
     * Tries each pattern from time_format_array in order with an English locale and returns the
     * first successful parse. It returns null when every pattern fails or the array is empty.
     */
    public final Date parseDate(final String text) {
        String[] formats = this.getResources().getStringArray(R.array.time_format_array);
        int count = formats.length;
        int index = 0;
        while (index < count) {
            String pattern = formats[index];
            try {
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
            } catch (ParseException e) {
                ++index;
            }
        }

        return null;
    }

    /**
     * Asks for confirmation, with at most one dialog open at a time, and hands the dialog the
     * current schedule's ID.
     */
    @Override
    public final void deleteSchedule() {
        if (this.getSupportFragmentManager().findFragmentByTag("ScheduleDeleteDialogFragment") == null) {
            ScheduleDeleteDialogFragment dialog = new ScheduleDeleteDialogFragment();
            dialog.setCancelable(true);
            dialog.message = this.getString(R.string.share_delete_verify);
            dialog.scheduleId = this.scheduleData.getID();
            dialog.showDialog(this.getSupportFragmentManager());
        }
    }

    @Override
    public final boolean isReadOnly() {
        return this.isNewSchedule;
    }

    /**
     * Forwards every result to each non-null fragment that is attached and not being removed.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        if (fragments.size() == 0) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }

            if (fragment.isDetached()) {
                continue;
            }

            if (fragment.isRemoving()) {
                continue;
            }

            fragment.toString();

            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.selfActivity = this;
        Intent intent = this.getIntent();
        this.setContentView(R.layout.activity_schedule_share);
        // Throws NullPointerException right away if the application component has no sharedUtils.
        Objects.requireNonNull(((DependencyModule) ((MainApplication) this.getApplication()).getApplicationComponent()).sharedUtils);
        this.scheduleApi = new ShareScheduleApiImpl();

        ActivityUtils.setupToolbar(this);
        this.progressLayout = this.findViewById(R.id.progressBar2);
        this.progressLayout.setVisibility(View.GONE);
        this.completeButton = this.findViewById(R.id.button_text);
        this.completeButton.setText(R.string.label_completed);
        this.completeButton.setTextColor(ColorResolver.getColor(this.getBaseContext(), R.color.black_1_30));
        this.completeButton.setVisibility(View.VISIBLE);
        this.completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                ScheduleShareEditActivity activity = ScheduleShareEditActivity.this;
                // Submits only when saving is enabled and the edit fragment is present.
                if (activity.completeEnabled && activity.getSupportFragmentManager().findFragmentByTag("ScheduleShareEditFragment") != null) {
                    // Disabling first makes repeated taps do nothing until enableSave runs again.
                    activity.showValidationError();
                    activity.progressLayout.setVisibility(View.VISIBLE);
                    ArrayList<String> userIds = activity.selectedUserIds;
                    // Empty IDs are removed in place from selectedUserIds before sending.
                    Iterator<String> iterator = userIds.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isEmpty()) {
                            iterator.remove();
                        }
                    }

                    // An empty original ID selects updateSharedSchedule with createCallback, which
                    // ends with result 5. Otherwise createSharedSchedule runs with editCallback
                    // and the schedule ID, which ends with result 6.
                    Disposable disposable = activity.originalSchedule.getID().isEmpty() ? activity.scheduleApi.updateSharedSchedule(activity.createCallback, activity.scheduleData.getQuestID(), activity.scheduleData.isAllday(), activity.scheduleData.getStartDate(), activity.scheduleData.getEndDate(), userIds) : activity.scheduleApi.createSharedSchedule(activity.editCallback, activity.scheduleData.getQuestID(), activity.scheduleData.isAllday(), activity.scheduleData.getStartDate(), activity.scheduleData.getEndDate(), userIds, activity.scheduleData.getID());
                    activity.disposables.add(disposable);
                }
            }
        });
        // First creation only; after recreation the state comes from the saved bundle instead.
        if (savedInstanceState == null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZZZZZ", Locale.JAPAN);
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
            format.setTimeZone(timeZone);
            Date now = MainApplication.getInstance().getServerDate().getRealTimeNow();
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
            calendar.setTimeZone(timeZone);
            calendar.setTime(now);
            calendar.set(Calendar.MILLISECOND, 0);
            // The default start is rounded up to the next whole hour in Asia/Tokyo. 10:15:30
            // becomes 10:16:00 and then 11:00:00, while exactly 10:00:00 stays. At 23:30 the start
            // rolls over to 00:00 of the next day.
            if (calendar.get(Calendar.SECOND) > 0) {
                calendar.set(Calendar.SECOND, 0);
                calendar.add(Calendar.MINUTE, 1);
            }

            if (calendar.get(Calendar.MINUTE) > 0) {
                calendar.set(Calendar.MINUTE, 0);
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }

            // The end is 23:59:00 of the start's day, so a start that rolled over also moves the
            // end to the next day.
            String startDate = format.format(calendar.getTimeInMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 0);
            String endDate = format.format(calendar.getTimeInMillis());
            this.scheduleData = (ScheduleData) intent.getSerializableExtra("ScheduleData");
            // No schedule in the intent means create mode: a "share" schedule with empty ID and
            // quest, the default title and the computed times.
            if (this.scheduleData == null) {
                this.scheduleData = new ScheduleData();
                this.scheduleData.setID("");
                this.scheduleData.setCategory("share");
                this.scheduleData.setTitle(this.getString(R.string.default_quest_name));
                this.scheduleData.setDescription("");
                this.scheduleData.setHeaderImage("");
                this.scheduleData.setQuestID("");
                this.scheduleData.setIsEditable(true);
                this.scheduleData.setAllday(false);
                this.scheduleData.setStartDate(String.valueOf(startDate));
                this.scheduleData.setEndDate(String.valueOf(endDate));
                this.isNewSchedule = true;
                this.setTitle(this.getString(R.string.create_share));
            }
            else {
                this.setTitle(this.getString(R.string.edit_share));
            }

            this.selectedUserIds = new ArrayList<>();
            // Friend and guild members are merged by ID in a map, so a user in both lists appears
            // once. The current game user is then removed, and the remaining IDs are added in map
            // order.
            if (this.scheduleData.getShareUsers() != null) {
                Integer marker = 1;
                HashMap<String, Integer> users = new HashMap<>();
                if (this.scheduleData.getShareUsers().getFriendUsers() != null) {
                    for (User user : this.scheduleData.getShareUsers().getFriendUsers()) {
                        users.put(user.getID(), marker);
                    }
                }

                if (this.scheduleData.getShareUsers().getGuildUsers() != null) {
                    for (User user : this.scheduleData.getShareUsers().getGuildUsers()) {
                        users.put(user.getID(), marker);
                    }
                }

                users.remove(ActivityUtils.getMainApplication(this).getApplicationData().getSettings().getGameUserId());
                for (Map.Entry<String, Integer> entry : users.entrySet()) {
                    this.selectedUserIds.add(entry.getKey());
                }
            }

            // The baseline for change detection and monthKeys is taken only after the defaults are
            // filled in.
            this.originalSchedule = this.scheduleData;
            this.originalUserIds = this.selectedUserIds;
            // Adds the edit fragment only if none is already attached under its tag, passing the
            // member IDs as MemberList.
            if (this.getSupportFragmentManager().findFragmentByTag("ScheduleShareEditFragment") == null) {
                ArrayList<String> members = this.selectedUserIds;
                Fragment fragment = new ScheduleEditFragment2();
                Bundle arguments = new Bundle();
                arguments.putStringArrayList("MemberList", members);
                fragment.setArguments(arguments);
                FragmentNavKt.replaceFragmentWithTag(R.id.content, this, fragment, "ScheduleShareEditFragment");
            }
        }
        else {
            // In the restored state an empty saved ID selects the create title. The baseline and
            // the member list come from the keys that onSaveInstanceState writes.
            ScheduleData saved = (ScheduleData) savedInstanceState.getSerializable("ScheduleData");
            this.setTitle(this.getString(saved.getID().isEmpty() ? R.string.create_share : R.string.edit_share));
            this.scheduleData = new ScheduleData(saved);
            this.originalSchedule = new ScheduleData(((ScheduleData) savedInstanceState.getSerializable("DefaultScheduleData")));
            this.originalUserIds = ((ArrayList<String>) savedInstanceState.getSerializable("ShareUsersID"));
            this.scheduleData.getStartDate();
            this.scheduleData.getEndDate();
            if (this.scheduleData.getID().isEmpty()) {
                this.isNewSchedule = true;
            }

            this.scheduleData.toString();
        }

        // monthKeys is rebuilt from the baseline range, walked the same way as in
        // buildRequestMonths. As a result, the returned lists also include the months the schedule
        // occupied before editing.
        this.monthKeys.clear();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(this.parseDate(this.originalSchedule.getStartDate()));
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        end.setTime(this.parseDate(this.originalSchedule.getEndDate()));
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 0);
        do {
            if (end.get(Calendar.YEAR) * 100 + end.get(Calendar.MONTH) < start.get(Calendar.YEAR) * 100 + start.get(Calendar.MONTH)) {
                break;
            }

            String monthKey = String.format("%04d%02d", Integer.valueOf(start.get(Calendar.YEAR)), Integer.valueOf(start.get(Calendar.MONTH) + 1));
            this.monthKeys.put(monthKey, monthKey);
            start.add(Calendar.MONTH, 1);
        }
        while (true);
    }

    /**
     * Returns true without inflating anything; the complete button comes from the layout, not from
     * the menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; other keys are not consumed.
        if (keyCode != 4) {
            return false;
        }
        else {
            // When there are differences, a confirm dialog opens with Cancel at index 0 and OK at
            // index 1; onButtonClick finishes only on 1. Without differences the screen closes at
            // once with no result set.
            if (this.isValidSchedule(this.scheduleData, this.selectedUserIds)) {
                int[] buttonTitles = new int[5];
                buttonTitles[1] = R.string.label_ok;
                buttonTitles[0] = R.string.label_cancel;
                IconButtonsDialog dialog = new IconButtonsDialog();
                Bundle arguments = BundleKt.bundleOf(new Pair<>("mIcon", R.drawable.icon_caution), new Pair<>("message",
                        R.string.dialog_home_customize_exit));
                arguments.putIntArray("buttonTitles", buttonTitles);
                arguments.putCharSequence("message_char", null);
                arguments.putInt("message_text_size", 0);
                dialog.setArguments(arguments);
                dialog.show(this.getSupportFragmentManager(), null);
            }
            else {
                this.finish();
            }

            return true;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Home behaves like back: it confirms when isValidSchedule finds a difference and
        // otherwise finishes.
        if (item.getItemId() == android.R.id.home) {
            if (this.isValidSchedule(this.scheduleData, this.selectedUserIds)) {
                int[] buttonTitles = new int[5];
                buttonTitles[1] = R.string.label_ok;
                buttonTitles[0] = R.string.label_cancel;
                IconButtonsDialog dialog = new IconButtonsDialog();
                Bundle arguments = BundleKt.bundleOf(new Pair<>("mIcon", R.drawable.icon_caution), new Pair<>("message",
                        R.string.dialog_home_customize_exit));
                arguments.putIntArray("buttonTitles", buttonTitles);
                arguments.putCharSequence("message_char", null);
                arguments.putInt("message_text_size", 0);
                dialog.setArguments(arguments);
                dialog.show(this.getSupportFragmentManager(), null);
            }
            else {
                this.finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Disposing pending calls means a request still running when the screen pauses never
        // reaches its callback.
        this.disposables.clear();
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.scheduleData = new ScheduleData(((ScheduleData) savedInstanceState.getSerializable("ScheduleData")));
            this.originalSchedule = new ScheduleData(((ScheduleData) savedInstanceState.getSerializable("DefaultScheduleData")));
            this.originalUserIds = ((ArrayList<String>) savedInstanceState.getSerializable("ShareUsersID"));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are the ones onCreate and onRestoreInstanceState read back.
        outState.putSerializable("ScheduleData", this.scheduleData);
        outState.putSerializable("DefaultScheduleData", this.originalSchedule);
        outState.putSerializable("ShareUsersID", this.originalUserIds);
    }

    @Override
    public final void onButtonClick(final int buttonIndex) {
        // Index 1 is the OK title set in the confirm dialog; any other button leaves the screen
        // open.
        if (buttonIndex == 1) {
            this.finish();
        }
    }

    /**
     * On success, sets result 5 with EditScheduleFlag and the month list, then finishes. On
     * failure, logs the error, hides the overlay and shows its message.
     */
    final class CreateCallback implements ResultCallback<EmptyResponse> {
        @Override
        public final void onFailure(final Throwable error) {
            ScheduleShareEditActivity activity = ScheduleShareEditActivity.this;
            activity.progressLayout.setVisibility(View.GONE);
            CrashLogger.logWithCauses(CreateCallback.class, error);
            activity.showErrorDialog(error.getMessage());
        }

        @Override
        public final void onSuccess(final EmptyResponse response) {
            ScheduleShareEditActivity activity = ScheduleShareEditActivity.this;
            ToastHelper.makeToast(R.string.create_finish, activity.selfActivity, 1).show();
            activity.progressLayout.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.putExtra("EditScheduleFlag", true);
            intent.putStringArrayListExtra("RequestMonth", ScheduleShareEditActivity.buildRequestMonths(activity));
            activity.setResult(5, intent);
            activity.finish();
        }
    }

    /**
     * Result 7 carries only RequestMonth; the detail screen sets its edited flag itself for this
     * code.
     */
    final class DeleteCallback implements ResultCallback<EmptyResponse> {
        @Override
        public final void onFailure(final Throwable error) {
            ScheduleShareEditActivity activity = ScheduleShareEditActivity.this;
            activity.progressLayout.setVisibility(View.GONE);
            CrashLogger.logWithCauses(DeleteCallback.class, error);
            activity.showErrorDialog(error.getMessage());
        }

        @Override
        public final void onSuccess(final EmptyResponse response) {
            ScheduleShareEditActivity activity = ScheduleShareEditActivity.this;
            ToastHelper.makeToast(R.string.delete_finish, activity.selfActivity, 1).show();
            activity.progressLayout.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.putStringArrayListExtra("RequestMonth", ScheduleShareEditActivity.buildRequestMonths(activity));
            activity.setResult(7, intent);
            activity.finish();
        }
    }

    /**
     * Result 6 also returns the edited ScheduleData. The detail screen answers this code by
     * storing the result and reloading.
     */
    final class EditCallback implements ResultCallback<EmptyResponse> {
        @Override
        public final void onFailure(final Throwable error) {
            ScheduleShareEditActivity activity = ScheduleShareEditActivity.this;
            activity.progressLayout.setVisibility(View.GONE);
            CrashLogger.logWithCauses(EditCallback.class, error);
            activity.showErrorDialog(error.getMessage());
        }

        @Override
        public final void onSuccess(final EmptyResponse response) {
            ScheduleShareEditActivity activity = ScheduleShareEditActivity.this;
            ToastHelper.makeToast(R.string.edit_finish, activity.selfActivity, 1).show();
            activity.progressLayout.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.putExtra("ScheduleData", activity.scheduleData);
            intent.putExtra("EditScheduleFlag", true);
            intent.putStringArrayListExtra("RequestMonth", ScheduleShareEditActivity.buildRequestMonths(activity));
            activity.setResult(6, intent);
            activity.finish();
        }
    }

}
