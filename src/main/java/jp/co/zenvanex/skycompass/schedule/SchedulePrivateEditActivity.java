/*
 * Hosts the screen for creating or editing a private schedule entry: onCreate builds the working
 * ScheduleData from the intent or saved state, and the edit fragment reads it through getSchedule,
 * writes it back through saveSchedule and toggles the complete button through enableSaving and
 * disableSaving. Tapping complete checks the title and description lengths, then calls
 * createPrivateSchedule or updatePrivateSchedule depending on whether the baseline ID is empty.
 * The delete confirmation dialog calls deleteSchedule with the callback from createDeleteCall.
 * Each success callback returns the touched month keys to the caller and finishes. Back and home
 * ask for confirmation when isValidSchedule reports changes. All requests share one
 * CompositeDisposable that onPause clears.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.location.ResultCallback;

import androidx.core.os.BundleKt;
import kotlin.Pair;

import compat.ColorResolver;

import app.alravio.callbacks.ResultConsumer;

import app.dialog.BasePopupDialogFragment;
import app.dialog.CheckInOkDialog;
import app.dialog.DialogArguments;
import app.dialog.IconButtonsDialog;
import app.dialog.ToastHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import jp.co.zenvanex.skycompass.CrashLogger;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ActionConsumer;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.EmptyResponse;

import app.festival.StampListRequest;

import app.schedule.SchedulePrivateApi;
import app.schedule.SchedulePrivateApiImpl;

import app.livestream.epoxy.ActivityUtils;

/**
 * スケジュールの個人用予定編集を行うアクティビティ
 */
public class SchedulePrivateEditActivity extends AppCompatActivity
    implements ScheduleEditFragment.ScheduleEditHost,
    ScheduleErrorDialogFragment.ScheduleErrorHost,
    ScheduleDeleteDialogFragment.DeleteScheduleListener,
    BasePopupDialogFragment.PopupListener {

    /**
     * Set to this in onCreate; the result callbacks use it as the context for their toasts.
     */
    @Nullable
    public SchedulePrivateEditActivity hostActivity;

    // 新規作成かどうか
    public boolean isNewSchedule = false;

    /**
     * Working copy the fragment edits; saveSchedule replaces the reference, the save-state bundle
     * stores it, and the create, update and month-key code read it.
     */
    public ScheduleData editedSchedule;

    /**
     * Baseline for change detection; its ID, empty for a new entry, chooses create or update and
     * is also handed to the delete dialog.
     */
    @Nullable
    public ScheduleData originalSchedule; // 編集前のデータを保持する

    @Nullable
    public SchedulePrivateApi scheduleApi;

    @Nullable
    public TextView completeButton;

    public final HashMap<String, ArtworkItem> requestTags = new HashMap<>();
    /**
     * Holds "yyyyMM" month keys as both key and value, so a month added twice is kept once;
     * onCreate fills it from the baseline range and collectMonthKeys adds the edited range.
     */
    public final HashMap<String, String> monthKeys = new HashMap<>();
    /**
     * Holds the schedule load and every create, update and delete request, so that onPause can
     * dispose them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One callback instance per request type, reused for every request of that type;
     * createDeleteCall hands out the delete one.
     */
    public final CreatePrivateCallback createCallback = new CreatePrivateCallback();
    public final EditPrivateCallback editCallback = new EditPrivateCallback();
    public final DeletePrivateCallback deleteCallback = new DeletePrivateCallback();

    /**
     * Progress overlay shown while a save runs; the callbacks and the load's completion action
     * hide it again.
     */
    public FrameLayout progressLayout;

    // 完了ボタンの状態保持
    public boolean completeEnabled;

    /**
     * Despite its name, returns true when the given schedule differs from the baseline in title,
     * description, image ID, all-day flag, notification offset or, depending on the all-day flag,
     * its start and end. Returns false whenever the edit fragment is not attached.
     */
    @Override
    public boolean isValidSchedule(@NonNull ScheduleData schedule) {

        // フラグメントが存在しない
        if (getSupportFragmentManager().findFragmentByTag("SchedulePrivateEditFragment") == null) {
            return false;
        }

        // Each check below can only set changed to true, so the order of the checks does not
        // affect the result.
        boolean changed = !schedule.getTitle().equals(originalSchedule.getTitle());
        if (!schedule.getDescription().equals(originalSchedule.getDescription())) {
            changed = true;
        }

        // Image IDs are compared only when both sides have an image, so adding an image where
        // there was none, or removing one, does not count as a change here.
        if (schedule.getImage() != null && originalSchedule.getImage() != null) {
            if (!schedule.getImage().getImageID().equals(originalSchedule.getImage().getImageID())) {
                changed = true;
            }
        }

        if (schedule.isAllday() != originalSchedule.isAllday()) {
            changed = true;
        }

        // Objects.equals also covers a null notification offset on either side, which the plain
        // equals calls above could not.
        if (!Objects.equals(schedule.getNotificationBefore(), originalSchedule.getNotificationBefore())) {
            changed = true;
        }

        // Both dates are reformatted as a date string and an "H:mm" string in Tokyo time, so
        // values written in different accepted formats but naming the same minute compare equal.
        final TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");

        final SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy.M.d", Locale.JAPAN);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("H:mm", Locale.JAPAN);
        sdf0.setTimeZone(tz);
        sdf1.setTimeZone(tz);

        final String oStartDate = sdf0.format(parseDate(originalSchedule.getStartDate()));
        final String oStartTime = sdf1.format(parseDate(originalSchedule.getStartDate()));
        final String oEndDate = sdf0.format(parseDate(originalSchedule.getEndDate()));
        final String oEndTime = sdf1.format(parseDate(originalSchedule.getEndDate()));

        final String nStartDate = sdf0.format(parseDate(schedule.getStartDate()));
        final String nStartTime = sdf1.format(parseDate(schedule.getStartDate()));
        final String nEndDate = sdf0.format(parseDate(schedule.getEndDate()));
        final String nEndTime = sdf1.format(parseDate(schedule.getEndDate()));

        // Uses the edited all-day flag: for an all-day entry only the calendar dates are compared,
        // so a changed clock time alone does not count.
        if (schedule.isAllday()) {
            if (!oStartDate.equals(nStartDate)) {
                changed = true;
            }
            if (!oEndDate.equals(nEndDate)) {
                changed = true;
            }
        } else {
            if (!oStartDate.equals(nStartDate) || !oStartTime.equals(nStartTime)) {
                changed = true;
            }
            if (!oEndDate.equals(nEndDate) || !oEndTime.equals(nEndTime)) {
                changed = true;
            }
        }

        return changed;
    }

    @NonNull
    @Override
    public ScheduleData getSchedule() {
        return editedSchedule;
    }

    @Override
    public void saveSchedule(@NonNull ScheduleData schedule) {
        editedSchedule = schedule;
    }

    /**
     * Only records the state and greys the button; the click handler checks completeEnabled before
     * it does anything.
     */
    @Override
    public void disableSaving() {
        completeEnabled = false;
        if (completeButton != null) {
            completeButton.setTextColor(ColorResolver.getColor(getBaseContext(), R.color.black_1_30));
        }
    }

    @Override
    public void enableSaving() {
        completeEnabled = true;
        if (completeButton != null) {
            completeButton.setTextColor(ColorResolver.getColor(getBaseContext(), R.color.blue_1));
        }
    }

    /**
     * Shows the delete confirmation for the baseline ID; the tag lookup keeps a second tap from
     * opening a second dialog.
     */
    @Override
    public void finishEditing() {
        if (getSupportFragmentManager().findFragmentByTag("ScheduleDeleteDialogFragment") == null) {
            final ScheduleDeleteDialogFragment dialog = new ScheduleDeleteDialogFragment();
            dialog.setCancelable(true);
            dialog.message = getString(R.string.private_delete_verify);
            dialog.scheduleId = originalSchedule.getID();
            dialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored so the inner callback classes have a context for their toasts.
        this.hostActivity = this;

        final Intent intent = getIntent();

        setContentView(R.layout.activity_schedule_share);
        this.scheduleApi = new SchedulePrivateApiImpl();

        ActivityUtils.setupToolbar(this);

        // The toolbar's text view acts as the complete button; it starts grey and stays inactive
        // until the fragment calls enableSaving.
        completeButton = findViewById(R.id.button_text);
        completeButton.setText(R.string.label_completed);
        completeButton.setTextColor(ColorResolver.getColor(getBaseContext(), R.color.black_1_30));
        completeButton.setVisibility(View.VISIBLE);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // Runs only while saving is enabled and the edit fragment is attached.
                if (completeEnabled && getSupportFragmentManager().findFragmentByTag("SchedulePrivateEditFragment") != null) {
                    // Disabling first makes further taps do nothing while a request or a warning
                    // dialog is up; nothing in this handler enables saving again, even on the
                    // length-warning paths.
                    disableSaving();

                    // The limits come from integer resources; a too-long title is reported before
                    // the description is checked, and no request is sent in either case.
                    if (editedSchedule.getTitle().length() > getResources().getInteger(R.integer.edit_title_max_length)) {
                        String message = getString(R.string.schedule_out_of_max_length_title, getResources().getInteger(R.integer.edit_title_max_length));
                        final CheckInOkDialog dialog = new CheckInOkDialog();
                        final DialogArguments arguments = new DialogArguments();
                        arguments.message = message != null ? message : "";
                        arguments.resourceId = R.drawable.icon_caution;
                        arguments.buttonTitles[6] = R.string.label_ok;
                        dialog.setArguments(arguments.toBundle());
                        dialog.show(getSupportFragmentManager(), null);
                    } else if (editedSchedule.getDescription().length() > getResources().getInteger(R.integer.edit_descprition_max_length)) {
                        String message = getString(R.string.schedule_out_of_max_length_descripition, getResources().getInteger(R.integer.edit_descprition_max_length));
                        final CheckInOkDialog dialog = new CheckInOkDialog();
                        final DialogArguments arguments = new DialogArguments();
                        arguments.message = message != null ? message : "";
                        arguments.resourceId = R.drawable.icon_caution;
                        arguments.buttonTitles[6] = R.string.label_ok;
                        dialog.setArguments(arguments.toBundle());
                        dialog.show(getSupportFragmentManager(), null);
                    } else {
                        // Stays visible until a create or update callback hides it.
                        progressLayout.setVisibility(View.VISIBLE);

                        // スケジュールの個人用予定を作成または編集
                        Disposable disposable = null;
                        // An empty baseline ID means a new entry. Only this branch allows a
                        // missing image by sending a null image ID; the update branch reads the
                        // image directly.
                        if (originalSchedule.getID().isEmpty()) {
                            disposable = scheduleApi.createPrivateSchedule(
                                createCallback,
                                editedSchedule.getTitle(),
                                editedSchedule.getDescription(),
                                editedSchedule.getImage() != null ? editedSchedule.getImage().getImageID() : null,
                                editedSchedule.isAllday(),
                                editedSchedule.getStartDate(),
                                editedSchedule.getEndDate());
                        } else {
                            disposable = scheduleApi.updatePrivateSchedule(
                                editCallback,
                                editedSchedule.getTitle(),
                                editedSchedule.getDescription(),
                                editedSchedule.getImage().getImageID(),
                                editedSchedule.isAllday(),
                                editedSchedule.getStartDate(),
                                editedSchedule.getEndDate(),
                                editedSchedule.getID());
                        }
                        // Tracked so that onPause disposes the request together with the others.
                        disposables.add(disposable);
                    }
                }
            }
        });

        // Assigned after the click listener is attached, but before any tap can reach the
        // listener.
        progressLayout = findViewById(R.id.progressBar2);

        // A fresh start builds the schedule from the intent or from defaults; a recreated activity
        // restores both copies from the bundle.
        if (savedInstanceState == null) {

            // タイムゾーン
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.JAPAN);
            final TimeZone tz = TimeZone.getTimeZone("Asia/Tokyo");
            sdf.setTimeZone(tz);

            // 現時点時間
            final Date serverTime = MainApplication.getInstance().getServerDate().getRealTimeNow();

            // 開始と終了の時刻
            String startDateString = "";
            String endDateString = "";
            final Calendar startdate = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
            startdate.setTimeZone(tz);
            startdate.setTime(serverTime);
            startdate.set(Calendar.MILLISECOND, 0);

            // Rounds the server time up to the next full hour, for example 10:15:30 becomes
            // 10:16:00 and then 11:00, while 10:00:00 stays as it is. Rounding past 23:00 moves
            // into the next day.
            if (startdate.get(Calendar.SECOND) > 0) {
                startdate.set(Calendar.SECOND, 0);
                startdate.add(Calendar.MINUTE, 1);
            }
            if (startdate.get(Calendar.MINUTE) > 0) {
                startdate.set(Calendar.MINUTE, 0);
                startdate.add(Calendar.HOUR_OF_DAY, 1);
            }
            startDateString = sdf.format(startdate.getTimeInMillis());
            // The default end is 23:59 on the same day as the rounded start, so a start rounded to
            // midnight ends at 23:59 on that new day.
            startdate.set(Calendar.HOUR_OF_DAY, 23);
            startdate.set(Calendar.MINUTE, 59);
            startdate.set(Calendar.SECOND, 0);
            endDateString = sdf.format(startdate.getTimeInMillis());

            // An entry passed by the caller is edited. Without one, a blank private entry is
            // created with the rounded default times and the new-schedule flag set.
            editedSchedule = (ScheduleData)intent.getSerializableExtra("ScheduleData");
            if (editedSchedule == null) {
                editedSchedule = new ScheduleData();
                editedSchedule.setID("");
                editedSchedule.setCategory("private");
                editedSchedule.setTitle("");
                editedSchedule.setDescription("");
                editedSchedule.setImage(null);
                editedSchedule.setHeaderImage("");
                editedSchedule.setQuestID("");
                editedSchedule.setIsEditable(true);
                editedSchedule.setNotificationBefore(null);
                editedSchedule.setAllday(false);
                editedSchedule.setStartDate(String.valueOf(startDateString));
                editedSchedule.setEndDate(String.valueOf(endDateString));
                setTitle(getString(R.string.create_private));
                isNewSchedule = true;
            } else {
                setTitle(getString(R.string.edit_private));
            }

            // Baseline and working copy are the same object until saveSchedule assigns a new one.
            originalSchedule = editedSchedule;
        } else {
            // The restored ID, not the intent, decides both the title and the new-schedule flag.
            editedSchedule = (ScheduleData) savedInstanceState.getSerializable("ScheduleData");
            setTitle(getString(editedSchedule.getID().isEmpty() ?
                R.string.create_private :
                R.string.edit_private)
            );
            // Copy constructors make the working copy and the baseline separate objects again
            // after a restore.
            editedSchedule = new ScheduleData(editedSchedule);
            originalSchedule = new ScheduleData((ScheduleData) savedInstanceState.getSerializable("DefaultScheduleData"));

            if (editedSchedule.getID().isEmpty()) {
                isNewSchedule = true;
            }

            editedSchedule.toString();
        }

        // 終了日の月と開始日の月とのキーのリストを取得（最低でもキーは1個ある、開始日と終了日が同じ場合）
        this.monthKeys.clear();
        // Gathers the baseline's months: with the start in November of one year and the end in
        // January of the next, year*100+month (0-based) grows from start to end, giving three keys
        // for months 11 and 12 of the first year and 01 of the second. A start and end in the same
        // month give exactly one key.
        final Calendar startdate = Calendar.getInstance();
        final Calendar enddate = Calendar.getInstance();
        startdate.setTime(parseDate(originalSchedule.getStartDate()));
        startdate.set(Calendar.HOUR_OF_DAY, 0); // 時刻はクリア
        startdate.set(Calendar.MINUTE, 0);
        startdate.set(Calendar.SECOND, 0);
        startdate.set(Calendar.MILLISECOND, 0);
        enddate.setTime(parseDate(originalSchedule.getEndDate()));
        enddate.set(Calendar.HOUR_OF_DAY, 23);
        enddate.set(Calendar.MINUTE, 59);
        enddate.set(Calendar.SECOND, 59);
        enddate.set(Calendar.MILLISECOND, 0);
        while ((enddate.get(Calendar.YEAR) * 100 + enddate.get(Calendar.MONTH)) >= (startdate.get(Calendar.YEAR) * 100 + startdate.get(Calendar.MONTH))) {
            String key = String.format("%04d%02d", startdate.get(Calendar.YEAR), (startdate.get(Calendar.MONTH) + 1));
            monthKeys.put(key, key); // 開始日の月と月が同じ終了日は開始日の月の一度のみ格納される
            startdate.add(Calendar.MONTH, 1);
        }

        // Starts the load that hides the progress overlay when it completes.
        disposables.add(loadSchedules());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both copies are stored so that the restore paths can rebuild the working copy and the
        // baseline.
        outState.putSerializable("ScheduleData", editedSchedule);
        outState.putSerializable("DefaultScheduleData", originalSchedule);
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Rebuilds the same copies onCreate already made, again through the copy constructors.
            editedSchedule = (ScheduleData) savedInstanceState.getSerializable("ScheduleData");
            editedSchedule = new ScheduleData(editedSchedule);
            originalSchedule = new ScheduleData((ScheduleData) savedInstanceState.getSerializable("DefaultScheduleData"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to each fragment that is still attached and not being
        // removed.
        List<Fragment> fragment = getSupportFragmentManager().getFragments();
        if (fragment.size() == 0) {
            return;
        }

        for (Fragment f : fragment) {
            if (f != null && !f.isDetached() && !f.isRemoving()) {
                f.toString();
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes every tracked subscription, including any save or delete still in progress.
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returns true without inflating anything, so the toolbar gets no option items.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With unsaved changes, asks for confirmation before leaving; otherwise finishes
                // at once. The back key is always consumed.
                if (isValidSchedule(editedSchedule)) {
                    // 変更を保存しないで戻るダイアログを表示
                    final int[] buttonTitles = new int[5];
                    // Slot 1 holds the OK title, and onButtonClick finishes only for id 1.
                    buttonTitles[1] = R.string.label_ok;
                    buttonTitles[0] = R.string.label_cancel;
                    final IconButtonsDialog dialog = new IconButtonsDialog();
                    Bundle bundle = BundleKt.bundleOf(
                        new Pair<>("mIcon", R.drawable.icon_caution),
                        new Pair<>("message", R.string.dialog_home_customize_exit));
                    bundle.putIntArray("buttonTitles", buttonTitles);
                    bundle.putCharSequence("message_char", null);
                    bundle.putInt("message_text_size", 0);
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(), null);
                } else {
                    finish();
                }
                return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // Same confirmation logic as the back key, applied to the toolbar's up button.
            if (isValidSchedule(editedSchedule)) {
                // 変更を保存しないで戻るダイアログを表示
                final int[] buttonTitles = new int[5];
                buttonTitles[1] = R.string.label_ok;
                buttonTitles[0] = R.string.label_cancel;
                final IconButtonsDialog dialog = new IconButtonsDialog();
                Bundle bundle = BundleKt.bundleOf(
                    new Pair<>("mIcon", R.drawable.icon_caution),
                    new Pair<>("message", R.string.dialog_home_customize_exit));
                bundle.putIntArray("buttonTitles", buttonTitles);
                bundle.putCharSequence("message_char", null);
                bundle.putInt("message_text_size", 0);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), null);

            } else {
                this.finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // スケジュールの個人用予定の新規作成コールバッククラス
    private class CreatePrivateCallback implements ResultCallback<EmptyResponse> {

        /**
         * Shows a toast, hides the overlay, returns result code 2 with the month keys and
         * finishes.
         */
        @Override
        public void onSuccess(@NonNull EmptyResponse response) {
            ToastHelper.makeToast(R.string.create_private_finish, hostActivity, Toast.LENGTH_LONG).show();

            progressLayout.setVisibility(View.GONE);

            // 呼び出し元に結果を返す
            Intent intent = new Intent();
            intent.putExtra("EditScheduleFlag", true);
            // The keys merge the baseline range gathered in onCreate with the edited range, so the
            // caller gets both the old and the new months.
            final ArrayList<String> list = collectMonthKeys(SchedulePrivateEditActivity.this);
            intent.putStringArrayListExtra("RequestMonth", list);

            setResult(2, intent);
            finish();
        }

        @Override
        public void onFailure(@NonNull Throwable cause) {
            progressLayout.setVisibility(View.GONE);
            // On failure the activity stays open, but saving remains disabled after the tap.
            CrashLogger.logWithCauses(CreatePrivateCallback.class, cause);
            showErrorDialog(cause.getMessage());
        }
    }

    // スケジュールの個人用予定の編集コールバッククラス
    private class EditPrivateCallback implements ResultCallback<EmptyResponse> {

        @Override
        public void onSuccess(@NonNull EmptyResponse response) {
            ToastHelper.makeToast(R.string.edit_private_finish, hostActivity, Toast.LENGTH_LONG).show();

            progressLayout.setVisibility(View.GONE);

            // 呼び出し元に結果を返す
            Intent intent = new Intent();
            // Unlike create and delete, the edit result also carries the edited schedule itself,
            // with result code 3.
            intent.putExtra("ScheduleData", editedSchedule);
            intent.putExtra("EditScheduleFlag", true);
            final ArrayList<String> list = collectMonthKeys(SchedulePrivateEditActivity.this);
            intent.putStringArrayListExtra("RequestMonth", list);

            setResult(3, intent);
            finish();
        }

        @Override
        public void onFailure(@NonNull Throwable cause) {
            progressLayout.setVisibility(View.GONE);
            CrashLogger.logWithCauses(EditPrivateCallback.class, cause);
            showErrorDialog(cause.getMessage());
        }
    }

    // スケジュールの個人用予定の削除コールバッククラス
    private class DeletePrivateCallback implements ResultCallback<EmptyResponse> {

        @Override
        public void onSuccess(@NonNull EmptyResponse response) {
            ToastHelper.makeToast(R.string.delete_private_finish, hostActivity, Toast.LENGTH_LONG).show();

            progressLayout.setVisibility(View.GONE);

            // 呼び出し元に結果を返す
            Intent intent = new Intent();
            // Uses the working copy's dates together with the months already gathered in onCreate,
            // and returns result code 4.
            final ArrayList<String> list = collectMonthKeys(SchedulePrivateEditActivity.this);
            intent.putStringArrayListExtra("RequestMonth", list);
            intent.putExtra("EditScheduleFlag", true);
            setResult(4, intent);
            finish();
        }

        @Override
        public void onFailure(@NonNull Throwable cause) {
            progressLayout.setVisibility(View.GONE);
            CrashLogger.logWithCauses(DeletePrivateCallback.class, cause);
            showErrorDialog(cause.getMessage());
        }
    }

    // 終了日の月と開始日の月の範囲にある月のキーを取得
    public static ArrayList<String> collectMonthKeys(@NonNull SchedulePrivateEditActivity activity) {

        // Expands the working copy's start and end into whole-day bounds and adds every month
        // between them, using the same loop as onCreate.
        final Calendar startdate = Calendar.getInstance();
        final Calendar enddate = Calendar.getInstance();

        startdate.setTime(activity.parseDate(activity.editedSchedule.getStartDate()));
        startdate.set(Calendar.HOUR_OF_DAY, 0); // 時刻はクリア
        startdate.set(Calendar.MINUTE, 0);
        startdate.set(Calendar.SECOND, 0);
        startdate.set(Calendar.MILLISECOND, 0);
        enddate.setTime(activity.parseDate(activity.editedSchedule.getEndDate()));
        enddate.set(Calendar.HOUR_OF_DAY, 23);
        enddate.set(Calendar.MINUTE, 59);
        enddate.set(Calendar.SECOND, 59);
        enddate.set(Calendar.MILLISECOND, 0);

        // Writes into the activity's own map, so the returned list also contains every month
        // gathered earlier.
        final HashMap<String, String> monthKeys = activity.monthKeys;
        while ((enddate.get(Calendar.YEAR) * 100 + enddate.get(Calendar.MONTH)) >= (startdate.get(Calendar.YEAR) * 100 + startdate.get(Calendar.MONTH))) {
            String key = String.format("%04d%02d", startdate.get(Calendar.YEAR), (startdate.get(Calendar.MONTH) + 1));
            monthKeys.put(key, key);
            startdate.add(Calendar.MONTH, 1);
        }

        // HashMap values have no defined order, so the list can come back in any month order.
        final ArrayList<String> list = new ArrayList<>(monthKeys.values());
        return list;
    }

    // エラーダイアログを表示
    public void showErrorDialog(String message) {
        // The tag lookup keeps repeated failures from stacking several error dialogs.
        if (getSupportFragmentManager().findFragmentByTag("ScheduleErrorDialogFragment") == null) {
            final ScheduleErrorDialogFragment dialog = new ScheduleErrorDialogFragment();
            dialog.setCancelable(true);
            dialog.message = message;
            dialog.showErrorDialog(getSupportFragmentManager());
        }
    }

    // 日付文字列をDateオブジェクトに変換
    @Nullable
    public Date parseDate(@NonNull String date) {
        // Tries each format from the resource array in order and returns the first one that
        // parses; returns null when none of them match.
        for (String format : getResources().getStringArray(R.array.time_format_array)) {

            try {
                return new SimpleDateFormat(format, Locale.ENGLISH).parse(date);
            } catch (ParseException ex) {
                // 次の書式で試行
            }
        }

        return null;
    }

    @Override
    public void deleteSchedule(@NonNull String scheduleId, @NonNull ResultCallback<EmptyResponse> callback) {
        // スケジュールIDを指定して予定を削除するAPIを呼び出す
        final Disposable disposable = scheduleApi.loadShareUrl(callback, scheduleId);
        // Passes the dialog's callback and ID to the API and tracks the request so that onPause
        // disposes it.
        disposables.add(disposable);
    }

    @NonNull
    @Override
    public ResultCallback<EmptyResponse> createDeleteCall() {
        // Always the activity's single delete callback, which returns result code 4 on success.
        return deleteCallback;
    }

    @Override
    public boolean isNewSchedule() {
        return isNewSchedule;
    }

    @NonNull
    public Disposable loadSchedules() {
        // The completion action hides the progress overlay.
        return Api.call(new StampListRequest(2))
            .subscribe(
                new ResultConsumer(this, 4),
                new ActionConsumer(this, 8),
                new Action() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onButtonClick(int id) {
        // 保存しないで前画面に戻る
        if (id == 1) {
            // Any other id leaves the dialog's dismissal as the only effect.
            finish();
        }
    }
}
