/*
 * Schedules, cancels and reschedules local notifications through AlarmManager, and connects a
 * FirebaseApp's messaging token to the Omotenashi server, all through one shared PushInternal.
 * Local notifications are stored through NotificationPool and become broadcast PendingIntents to
 * PushLocalNotificationReceiver. Each is keyed by an action built from the notification's id, so
 * the same action schedules, cancels and completes it. Server calls are wrapped as tasks on
 * pushApiQueue, which initialize hands an Omotenashi through dequeAll. App callbacks are posted to
 * the main looper. initialize must run first: updateCountry returns early while the Firebase app
 * is unset, and processIntent returns early while the callback is unset.
 */
package jp.zenvanex.omotenashi.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Calendar;
import java.util.Iterator;

import jp.zenvanex.omotenashi.core.EventApiListener;
import jp.zenvanex.omotenashi.core.OmoteLog;
import jp.zenvanex.omotenashi.core.Omotenashi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * プッシュ通知・ローカル通知の内部処理を行うシングルトン。
 * 処理結果は {@link PushCallback} を通じてアプリに通知される。
 */
class PushInternal {
    /**
     * Name given to the FirebaseApp created from caller-supplied options; getInitializedStatus
     * compares against it to tell a user-created app from the default one.
     */
    private static final String FIREBASE_INSTANCE_NAME = "omo-fcm";
    /**
     * Manifest meta-data key read by doRescheduleOnExactAlarmPermissionStateChanged; when it is
     * absent, getBoolean yields false.
     */
    private static final String KEY_RESCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED = "OMOTENASHI_RESCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED";

    /**
     * Holds server calls as tasks that take an Omotenashi; initialize passes its Omotenashi
     * argument to dequeAll.
     */
    private final PushApiQueue pushApiQueue = new PushApiQueue();

    /**
     * Set only by sendUidAndTokenWithListener after validation; registerTokenToOmotenashi refuses
     * to send while it is empty.
     */
    private String _country;
    /**
     * Last token accepted by sendUidAndTokenWithListener; it stays null until then, so isNewToken
     * treats any non-null token as new.
     */
    private String _token;
    /**
     * Replaced on every initialize call; processIntent does nothing while it is null, and other
     * paths check it before posting callbacks.
     */
    PushCallback _callback;
    /**
     * Stays null until initialize gets an app from Firebase; updateCountry and isInitialized
     * depend on it.
     */
    private FirebaseApp firebaseApp;
    /**
     * Assigned before registration so registerOriginalBroadcastReceiver registers at most one
     * receiver per instance.
     */
    private NotificationResetReceiver resetReceiver;


    /**
     * Default constructor.
     */
    private PushInternal() {
    }
    /**
     * 通知チャネル作成
     *
     * @param context Context
     */
    private static void createNotificationChannel(@NonNull Context context) {
        // Reads the channel display name from ConfigModel, so calling this again after that
        // setting changes renames the existing "default" channel.
        ConfigModel cm = new ConfigModel(context);
        createNotificationChannel(context, cm.getNotificationChannelName());
    }

    /**
     * ローカル通知登録
     * @param context         コンテキスト
     * @param title           タイトル
     * @param message         メッセージ
     * @param calendar        通知時間を格納したCalendar
     * @param dataFieldsArray 追加フィールド
     * @param priority        プライオリティ
     */
    public static void scheduleLocalNotification(
            @NonNull Context context,
            String title,
            String message,
            @NonNull Calendar calendar,
            @NonNull String dataFieldsArray,
            @NonNull LocalNotificationPriority priority,
            int smallIconRes,
            String ticker,
            String largeIconUri) {
        // NotificationPool.add stores the request and returns the stored record, or null when it
        // rejects the parameters; only a stored record is scheduled, so DB and alarm stay in step.
        final PushLocalDataModel data
                = new NotificationPool(context).add(title, message, calendar, dataFieldsArray, priority, smallIconRes, ticker, largeIconUri);
        if (data == null) {
            OmoteLog.e("Schedule Local Notification : Invalid Parameter");
            return;
        }

        // Delegates to the private overload, which is also used when rescheduling every stored
        // record.
        scheduleLocalNotification(context, data);
    }

    /**
     * Channel 作成
     *
     * @param context     Context
     * @param channelName CHANNEL NAME
     */
    private static void createNotificationChannel(@NonNull Context context, @NonNull String channelName) {
        int sdk;
        try {
            // Any failure to read the target SDK is turned into an IllegalStateException by
            // getTargetSdkVersion; here it simply skips channel creation.
            sdk = getTargetSdkVersion(context);
        } catch (Exception e) {
            return;
        }
        // 26 and higher need Channel
        if (Build.VERSION_CODES.O > sdk || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // A channel is created only when both the app targets API 26+ and the device runs 26+;
            // for example target 25 on an API 30 device returns here.
            return;
        }
        // The id "default" is fixed, so repeated calls address the same channel; Android updates
        // the name of an existing channel rather than adding another.
        final NotificationChannel channel =
                new NotificationChannel("default", channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = getManager(context);
        if (manager == null) {
            OmoteLog.e("can not create Notification Channel : NotificationManager is null");
        } else {
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * ローカル通知
     *
     * @param context    Context
     * @param pushObject プッシュ通知オブジェクト
     */
    @SuppressLint("MissingPermission")
    private static void scheduleLocalNotification(@NonNull final Context context, @NonNull final PushLocalDataModel pushObject) {
        // The notification id becomes the broadcast action; PendingIntent matching compares the
        // action but not extras, so the id alone tells one alarm from another even though every
        // request code is 1.
        final String notificationID = pushObject.getId();
        LocalNotificationPriority priority = pushObject.getLocalNotificationPriority();
        final String action = NotificationAction.getLocalNotificationActionWithLabel(notificationID);
        final Intent intent = new Intent(context, PushLocalNotificationReceiver.class); //作成するIntent

        // pass String Data to Intent
        final String jsonString = pushObject.getJsonData().toString();
        // The whole record travels as a JSON string under LOCAL_DATA_KEY so the receiver can
        // rebuild it when the alarm fires.
        intent.setAction(action).putExtra("LOCAL_DATA_KEY", jsonString);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same action, so
        // rescheduling an id replaces its extras instead of reusing stale ones.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, getIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT));
        AlarmManager am = context.getSystemService(AlarmManager.class);
        int sdk;
        try {
            // If the target SDK can't be read, no alarm is set.
            sdk = getTargetSdkVersion(context);
        } catch (Exception e) {
            return;
        }

        // アラームを設定/更新
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            // On Android 12+ the current exact-alarm state is stored through PushPreference, even
            // when the app targets an older SDK.
            PushPreference.setLastCanExactAlarm(context);
        }
        // The permission check applies only when both device and target are API 31+; for example
        // device 33 with target 30 takes the else branch and sets an exact alarm directly.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT && Build.VERSION_CODES.S <= sdk) {
            if (canScheduleExactAlarms(context)) {
                //正確な時間に通知
                if (priority.equals(LocalNotificationPriority.PRIORITY_HIGH)) {
                    //高優先度
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, pushObject.getTimeInMillis(), pendingIntent);
                } else {
                    //低優先度
                    am.setExact(AlarmManager.RTC_WAKEUP, pushObject.getTimeInMillis(), pendingIntent);
                }
            } else {
                //正確なアラームの権限がない場合
                OmoteLog.i("Local Notification don't have SCHEDULE_EXACT_ALARM permission");
                // Without the permission the alarm falls back to inexact delivery; HIGH still uses
                // the allow-while-idle variant so it can fire during doze.
                if (priority.equals(LocalNotificationPriority.PRIORITY_HIGH)) {
                    //高優先度(doze中も動くが、不正確)
                    am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, pushObject.getTimeInMillis(), pendingIntent);
                } else {
                    //低優先度
                    am.set(AlarmManager.RTC_WAKEUP, pushObject.getTimeInMillis(), pendingIntent);
                }
            }
        } else {
            //Android 12 未満、または targetSdk 31 未満では正確な時間に通知
            if (priority.equals(LocalNotificationPriority.PRIORITY_HIGH)) {
                // 高優先度(doze中でも正確なアラーム設定)
                OmoteLog.i("Local Notification HIGH");
                // HIGH priority uses the while-idle variant so the alarm still fires during doze;
                // NORMAL uses setExact, which can be delayed while idle.
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, pushObject.getTimeInMillis(), pendingIntent);
            } else {
                //低優先度
                OmoteLog.i("Local Notification NORMAL");
                am.setExact(AlarmManager.RTC_WAKEUP, pushObject.getTimeInMillis(), pendingIntent);
            }
        }
    }
    /**
     * ExactAlarm 機能可否true-可能 false-不可能
     *
     * @param context Context
     * @return 正確なアラームを設定できる場合はtrue
     */
    public static boolean canScheduleExactAlarms(@NonNull Context context) {
        // Returns false only when the target SDK can't be read; otherwise only the case target 31+
        // on device 31+ asks AlarmManager.
        int sdk;
        try {
            sdk = getTargetSdkVersion(context);
        } catch (Exception e) {
            return false;
        }
        // An app targeting below API 31 is not subject to the exact-alarm permission, so it is
        // reported as able to schedule.
        if (Build.VERSION_CODES.S <= sdk) {
            if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
                AlarmManager am = context.getSystemService(AlarmManager.class);
                return am.canScheduleExactAlarms();
            } else {
                // Target 31+ on a device older than Android 12 has no such permission, so exact
                // alarms are allowed.
                return true;
            }
        }
        return true;
    }
    /**
     * ローカル通知自体をキャンセルするメソッド。DBのデータも削除する。
     *
     * @param context context
     */
    public static void cancelAllLocalNotification(@NonNull Context context) {
        // Each stored record is cancelled by id before the table is cleared, so no alarm is left
        // pointing at a deleted record.
        final NotificationPool pool = new NotificationPool(context);
        final Iterator<PushLocalDataModel> it = pool.getNotificationObjectListIterator();
        while (it.hasNext()) {
            final PushLocalDataModel data = it.next();
            // A null entry is taken as a broken cursor: the DB is recreated and the method returns
            // before removeAllNotification, leaving any later alarms in place.
            if (data == null) {
                OmoteLog.e("in-app local notification db : cursor may be broken.");
                pool.recreateDB();
                return;
            }
            // The returned flag is ignored; a record whose alarm is already gone is still removed.
            cancelLocalNotification(context, data.getId());
        }
        pool.removeAllNotification();
    }
    /**
     * ローカル送信を中止する
     *
     * @param context   通知が登録されたコンテキスト
     * @param requestID 通知を予約時に割り振ったリクエストID
     * @return 通知があって、中止した場合はtrue、通知がなかった場合はfalse
     */
    public static boolean cancelLocalNotification(@NonNull Context context, @NonNull final String requestID) {
        final AlarmManager am = context.getSystemService(AlarmManager.class);
        // Builds the same action and component as scheduling, so FLAG_NO_CREATE can find the
        // matching PendingIntent.
        final String action = NotificationAction.getLocalNotificationActionWithLabel(requestID);
        Intent intent = new Intent(context, PushLocalNotificationReceiver.class); //作成するIntent
        intent.setAction(action);
        // The DB record is deleted first, so it goes even when no alarm exists and the method
        // returns false.
        new NotificationPool(context).removeNotificationFromDB(requestID);

        // FLAG_NO_CREATE returns null instead of creating one, which is how a missing alarm is
        // detected.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, getIntentFlags(PendingIntent.FLAG_NO_CREATE));
        // 対象IDの通知がないなら何もせずにfalseを返す
        if (pendingIntent == null) return false;
        // Both the PendingIntent and the alarm using it are cancelled, so a later FLAG_NO_CREATE
        // lookup for this action returns null.
        pendingIntent.cancel();
        am.cancel(pendingIntent);
        return true;
    }

    /**
     * ローカル通知クリーンアップ（完了したローカル通知のクリーンアップ）
     *
     * @param context Context
     * @param action  通知のアクション
     */
    public static void completeLocalNotification(@NonNull Context context, @NonNull String action) {
        // Called with the action of a fired alarm; only the PendingIntent is cancelled, since a
        // delivered alarm needs no AlarmManager cancel.
        Intent intent = new Intent(context, PushLocalNotificationReceiver.class); //作成するIntent
        intent.setAction(action);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, getIntentFlags(PendingIntent.FLAG_NO_CREATE));
        if (pendingIntent != null) {
            pendingIntent.cancel();
        }
        // The action is converted back to a label by NotificationAction, and the record under that
        // label is removed even when no PendingIntent was found.
        new NotificationPool(context).removeNotificationFromDB(NotificationAction.getLocalNotificationLabelFromAction(action));
    }
    /**
     * Manifestの設定で、ExactAlarmに対する対応を実施するかどうかを判定する。
     *
     * @return true:する　false:しない
     */
    public static boolean doRescheduleOnExactAlarmPermissionStateChanged(@NonNull Context context) {
        boolean reschedule = false;
        try {
            // If the app has no meta-data bundle, the resulting exception is caught below and the
            // default false is returned.
            reschedule = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean(KEY_RESCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED);
        } catch (PackageManager.NameNotFoundException e) {
            OmoteLog.printStackTrace(e);
        } catch (Exception e) {
            OmoteLog.printStackTrace(e);
        }
        return reschedule;
    }
    /**
     * Inner static class for singleton holding.
     */
    public static class PushHolder {
        /**
         * The holder idiom creates the instance lazily on first getInstance call, and the JVM's
         * class initialization makes that creation thread-safe.
         */
        private static final PushInternal INSTANCE = new PushInternal();

        private PushHolder() {
        }
    }

    public static PushInternal getInstance() {
        return PushHolder.INSTANCE;
    }
    /**
     * intentのFLAGSをSdkにより変更
     *
     * @param pd PendingIntent元Flags
     * @return PendingIntent
     */
    private static int getIntentFlags(final int pd) {
        // On Android 12+ FLAG_IMMUTABLE is added; for example FLAG_NO_CREATE becomes
        // FLAG_NO_CREATE | FLAG_IMMUTABLE there and stays unchanged below API 31.
        int pendingIntent = pd;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent |= PendingIntent.FLAG_IMMUTABLE; //S向けにフラグを調整
        }
        return pendingIntent;
    }
    /**
     * Retrieve the descriptions of all local notifications.
     *
     * @return the descriptions of all local notifications.
     */
    public static String getLocalNotificationDescription(@NonNull final Context context) {
        // Returns the text NotificationPool builds for all stored records.
        return new NotificationPool(context).getAllDBDescription();
    }
    /**
     * NotificationManager を取得する
     *
     * @param context のコンテキスト
     * @return 取得できなかった場合はnull
     */
    public static @Nullable
    NotificationManager getManager(@NonNull Context context) {
        return context.getSystemService(NotificationManager.class);
    }
    /**
     * AppのTargetSdk取得
     *
     * @param context Context
     * @return TargetSdkVersion int
     * @throws IllegalStateException
     */
    public static int getTargetSdkVersion(@NonNull Context context) throws IllegalStateException {
        try {
            // Flag 0 asks for plain ApplicationInfo; only targetSdkVersion is needed.
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            if (info == null) {
                throw new IllegalStateException("can not get PackageManager");
            }
            return info.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            OmoteLog.printStackTrace(e);
            // Every failure becomes IllegalStateException, so callers need one catch to bail out.
            throw new IllegalStateException("there is no Package");
        } catch (Exception e) {
            OmoteLog.printStackTrace(e);
            throw new IllegalStateException("there is no PackageManager");
        }
    }


    /**
     * Setup and register special BroadcastReceiver.
     *
     * @param context Context
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerOriginalBroadcastReceiver(@NonNull Context context) {
        // A second call on the same instance is a no-op, even from a later initialize.
        if (resetReceiver != null) {
            return;
        }
        NotificationResetReceiver receiver = new NotificationResetReceiver();
        resetReceiver = receiver;
        IntentFilter filter = new IntentFilter();
        // The exact-alarm permission change action is listened for only on Android 12+ and only
        // when the manifest flag enables rescheduling.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT
                && doRescheduleOnExactAlarmPermissionStateChanged(context)) {
            filter.addAction(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED);
        }
        filter.addAction("jp.co.zenvanex.omotenashi.ResetNotification");
        if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
            // From Android 13 the receiver is registered as not exported, so only this app's own
            // broadcasts reach the reset action.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
    /**
     * プッシュ通知を消す
     *
     * @param context Context
     * @param notificationID 通知ID
     */
    private void removeNotification(@NonNull Context context, int notificationID) {
        // Dismisses a posted notification by its integer id; processIntent calls it after a launch
        // from a notification.
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.cancel(notificationID);
    }

    /**
     * 通過済みの通知と、同じIntentIDで登録された今回送るべき通知以外の通知をDBから削除する。
     *
     * @param context Context
     * @param pD      プッシュ通知データ null->通過済み通知全てが対象
     */
    public static void removePassedAndSameNotification(@NonNull Context context, @Nullable PushLocalDataModel pD) {
        // Passing null widens the cleanup to all passed notifications; a record keeps only the
        // entry that should be sent this time.
        final NotificationPool pool = new NotificationPool(context);
        pool.removePassedAndSameNotificationFromDB(pD);
        // The stored exact-alarm state is deleted after each cleanup.
        PushPreference.deleteLastCanExactAlarm(context);
    }


    public static void rescheduleLocalNotification(@NonNull Context context) {
        // The current exact-alarm state is recorded before rescheduling, as in the private
        // scheduleLocalNotification.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            PushPreference.setLastCanExactAlarm(context);
        }
        final NotificationPool pool = new NotificationPool(context);
        // Dumps the stored records through NotificationPool before they are rescheduled.
        pool.printAllDB();
        final Iterator<PushLocalDataModel> it = pool.getNotificationObjectListIterator();
        while (it.hasNext()) {
            final PushLocalDataModel data = it.next();
            // Same broken-cursor handling as cancelAllLocalNotification: recreate and stop,
            // skipping the cleanup below.
            if (data == null) {
                OmoteLog.e("in-app local notification db : cursor may be broken.");
                pool.recreateDB();
                return;
            }
            // FLAG_CANCEL_CURRENT in the scheduler means each stored id replaces its own earlier
            // alarm rather than adding one.
            scheduleLocalNotification(context, data);
        }
        removePassedAndSameNotification(context, null); //同じIntentIDの複数種通知や、有効期限切れの通知を削除
    }
    /**
     * Register UID and Token to Omotenashi server.
     *
     * @param token             token to register.
     * @param country           Country code（ISO 3166-1-alpha-2）
     * @param completedListener API completed listener
     */
    final void sendUidAndTokenWithListener(@NonNull final String token, @NonNull final String country, @Nullable final EventApiListener completedListener) {
        // Empty token or country is logged and dropped, so neither field is overwritten by invalid
        // input.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(country)) {
            OmoteLog.w("Invalid parameter: token = %s, country = %s (empty string)", token, country);
            return;
        }
        // The fields are set now, before the queued call runs, so isNewToken and
        // registerTokenToOmotenashi see the latest values at once.
        _token = token;
        _country = country;

        // The send is deferred until pushApiQueue runs it, and then posted to the main looper.
        pushApiQueue.append(omotenashi -> {
            new Handler(Looper.getMainLooper()).post(() -> omotenashi.sendUidAndToken(token, country, completedListener));
        });
    }
    /**
     * Update the notification channel.
     *
     * @param context Context
     */
    public static void updateNotificationChannel(@NonNull Context context) {
        // Recreating the channel with the same id is how its name is refreshed.
        createNotificationChannel(context);
    }
    @NonNull
    public PushCallback getCallback() {
        return _callback;
    }

    @NonNull
    public InitializedStatus getInitializedStatus() {
        // Options passed to initialize create the named app, so the result is USER_INIT; without
        // options the default app is used, giving AUTO_INIT.
        if (firebaseApp == null) {
            return InitializedStatus.NOT_INITIALIZED;
        } else if (FIREBASE_INSTANCE_NAME.equals(firebaseApp.getName())) {
            return InitializedStatus.USER_INIT;
        } else {
            return InitializedStatus.AUTO_INIT;
        }
    }

    public void initialize(@NonNull Context context,
                            @Nullable FirebaseOptions firebaseOptions,
                            @NonNull PushCallback callback,
                            @Nullable Omotenashi omotenashi) {
        // The callback is replaced on every call, even when Firebase setup below fails.
        this._callback = callback;

        // The Firebase app is set at most once. Later initialize calls still replace the callback,
        // refresh the channel and flush the queue; the receiver is registered only once.
        if (this.firebaseApp == null) {
            try {
                if (firebaseOptions != null) {
                    // A named app is used so it can coexist with the app's own default
                    // FirebaseApp.
                    this.firebaseApp = FirebaseApp.initializeApp(context, firebaseOptions, FIREBASE_INSTANCE_NAME);
                } else {
                    // FirebaseApp.getInstance throws IllegalStateException when no default app
                    // exists; that is caught and firebaseApp stays null.
                    this.firebaseApp = FirebaseApp.getInstance();
                }
            } catch (IllegalStateException e) {
                String message = e.getMessage();
                OmoteLog.e("Firebase initialize error: %s", message == null ? "no message" : message);
            }
        }

        // Runs on every call so a changed channel name in ConfigModel takes effect.
        PushInternal.updateNotificationChannel(context);
        registerOriginalBroadcastReceiver(context);

        // Flush pending API calls.
        pushApiQueue.dequeAll(omotenashi);
    }

    public boolean isInitialized() {
        return firebaseApp != null;
    }

    /**
     * Check if the specified token is the same token which was set last time.
     *
     * @param token Token to be checked.
     * @return true if it's new token, otherwise false.
     */
    public boolean isNewToken(@NonNull String token) {
        // TextUtils.equals treats two nulls as equal and null against a string as different.
        return !TextUtils.equals(this._token, token);
    }

    /**
     * Check remote notification is enable.
     *
     * @param context Context
     * @return true if enable, otherwise false.
     */
    public boolean isRemoteNotificationEnabled(@NonNull Context context) {
        // Reads only the locally stored flag written by setNotificationsEnabled; the server is not
        // asked.
        return PushPreference.isNotificationsEnabled(context);
    }

    /**
     * Process given Intent object, and start to process of notification.
     *
     */
    public void processIntent(@NonNull Context context) {
        // Without a callback there is nobody to report a launch to, so the intent is left
        // unpopped.
        if (this._callback == null) {
            OmoteLog.w("PushInternal is not initialized.");
            return;
        }

        // 必要であればローカル通知を再スケジュール
        if (doRescheduleOnExactAlarmPermissionStateChanged(context)
                && PushPreference.isNeedToReScheduleLocalNotification(context)) {
            rescheduleLocalNotification(context);
        }

        // The launch intent is taken from AppLauncherActivity's holder; null means the app was not
        // opened from a notification.
        Intent pushIntent = AppLauncherActivity.IntentHolder.getInstance().popIntent();
        if (pushIntent == null) {
            OmoteLog.v("Application is not launched by notification.");
            return;
        }

        // The "action" extra selects the remote or local path; anything else is logged as invalid.
        NotificationType.Type aType = NotificationType.getNotificationTypeFromAction(pushIntent.getStringExtra("action"));
        if (aType== NotificationType.Type.Remote) {
            OmoteLog.v("Application is launched by remote notification: %s", pushIntent.toString());
            try {
                if (pushIntent.hasExtra("extra")) {
                    // The remote path runs only when an "extra" extra is present; its JSON is
                    // parsed once and given both to the model and to the callback.
                    JSONObject extra = new JSONObject(pushIntent.getStringExtra("extra"));
                    PushRemoteDataModel data = PushRemoteDataModel.fromJson(extra);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        _callback.onLaunchFromRemotePushNotification(data, extra);
                    });
                    try {
                        // Removal needs an integer id; a non-integer id is logged, but the launch
                        // report below is still queued.
                        removeNotification(context, Integer.parseInt(data.getNotificationId()));
                    } catch (NumberFormatException e) {
                        OmoteLog.e("Notification ID (%s) should be an integer.", data.getNotificationId());
                    }
                    // The launch is reported to the server through the queue, so it waits for an
                    // Omotenashi if initialize has not flushed yet.
                    pushApiQueue.append(omotenashi -> omotenashi.sendLaunchFromNotification(data.getMessageId(), data.getMessage(), data.getExtra()));
                }
            } catch (JSONException e) {
                OmoteLog.w("Remote notification data is invalid.");
            }
        } else if (aType== NotificationType.Type.Local) {
            OmoteLog.v("Application is launched by local notification: %s", pushIntent.toString());
            try {
                // The local record is rebuilt from the JSON under "envelop"; unlike the remote
                // path, nothing is sent to the server.
                JSONObject jsonData = new JSONObject(pushIntent.getStringExtra("envelop"));
                PushLocalDataModel data = PushLocalDataModel.fromJson(jsonData);
                new Handler(Looper.getMainLooper()).post(() -> _callback.onLaunchFromLocalNotification(data));
                try {
                    removeNotification(context, Integer.parseInt(data.getNotificationId()));
                } catch (NumberFormatException e) {
                    OmoteLog.w("Notification ID (%s) should be an integer.", data.getNotificationId());
                }
            } catch (JSONException e) {
                OmoteLog.w("Local notification data is invalid.");
            }
        } else {
            OmoteLog.e("Notification has Invalid NotificationType (PushInternal )");
        }
    }

    /**
     * Register token to Omotenashi server.
     *
     * @param token that need to be registered.
     */
    public void registerTokenToOmotenashi(@NonNull String token) {
        // The new-token check must run before sendUidAndToken stores the token; checking
        // afterwards would always find it unchanged.
        if (isNewToken(token) && _callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> _callback.onRegistrationTokenReceived(token));
        }

        // Without a country from an earlier send, the token is reported to the callback but not
        // sent to the server.
        if (TextUtils.isEmpty(this._country)) {
            OmoteLog.e("国を登録する前にトークンを登録しようとしています。キャンセルしました。");
            return;
        }

        sendUidAndToken(token, _country);
    }

    /**
     * Send setNotificationEnable flag to Omotenashi server.
     *
     * @param enable the notification allowed flag.
     */
    public void sendIsEnablePush(boolean enable) {
        // The result reported by the server is turned into a PushCallback.Result and posted to the
        // callback on the main looper.
        pushApiQueue.append(omotenashi -> {
            omotenashi.sendIsEnablePush(enable, isEnabled -> {
                if (_callback != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> _callback.onNotificationEnableChanged(PushCallback.Result.getResult(isEnabled)));
                }
            });
        });
    }

    /**
     * Register UID and Token to Omotenashi server.
     *
     * @param token   token to register.
     * @param country Country code（ISO 3166-1-alpha-2）
     */
    public void sendUidAndToken(@NonNull final String token, @NonNull final String country) {
        sendUidAndTokenWithListener(token, country, null);
    }

    /**
     * setNotificationsEnabled
     *
     * @param context Context
     * @param enable the notification enable status.
     */
    public void setNotificationsEnabled(@NonNull Context context, boolean enable) {
        // The preference is written at once, before the queued server call runs, so
        // isRemoteNotificationEnabled reflects it straight away.
        PushPreference.setNotificationsEnabled(context, enable);
        pushApiQueue.append(omotenashi -> {
            omotenashi.sendIsEnablePush(enable, isEnabled -> {
                if (_callback != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> _callback.onNotificationEnableChanged(PushCallback.Result.getResult(isEnabled)));
                }
            });
        });
    }

    /**
     * Start a process of retrieving remote-push token for the specified country.
     *
     * @param country Country where app retrieves push token.
     */
    public void startPush(@NonNull String country) {
        // Waits 1000 ms before calling updateCountry, which posts to the main looper once more.
        Handler handler = new Handler(Looper.getMainLooper());
        // 1秒遅延してから国を更新する
        handler.postDelayed(() -> {
            updateCountry(country);
        }, 1000);
    }

    /**
     * Change the target country for push notification.
     * Fetches the FCM token and registers it with the new country.
     *
     * @param country new target country.
     */
    public void updateCountry(@NonNull final String country) {
        // Work is posted to the main looper, so the firebaseApp check happens when the post runs,
        // not when this method is called.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (firebaseApp == null) {
                OmoteLog.e("Firebase is not initialized.");
                return;
            }
            // The token comes from the FirebaseMessaging component of this instance's app, which
            // may be the named app rather than the default one.
            FirebaseMessaging firebaseMessaging = firebaseApp.get(FirebaseMessaging.class);
            if (firebaseMessaging == null) {
                OmoteLog.e("FirebaseMessaging is not initialized.");
                return;
            }
            firebaseMessaging.getToken().addOnCompleteListener(new OnCompleteInstallListener() {
                @Override
                public void onTokenReceived(@NonNull String token) {
                    // As in registerTokenToOmotenashi, the new-token check precedes
                    // sendUidAndTokenWithListener, which overwrites _token.
                    if (isNewToken(token) && _callback != null) {
                        new Handler(Looper.getMainLooper()).post(() -> _callback.onRegistrationTokenReceived(token));
                    }
                    // The listener's result is reported as onNotificationCountryChanged, so
                    // country changes reach the app only through this path.
                    sendUidAndTokenWithListener(token, country, isCountryChanged -> {
                        if (_callback != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> _callback.onNotificationCountryChanged(PushCallback.Result.getResult(isCountryChanged)));
                        }
                    });
                }
            });
        });
    }


    public static abstract class OnCompleteInstallListener implements OnCompleteListener<String> {
        public abstract void onTokenReceived(@NonNull String token);

        @Override
        public void onComplete(@NonNull Task<String> task) {
            if (task.isSuccessful()) {
                // The result is read on the main looper; a null or empty token is dropped, so
                // onTokenReceived only ever sees a non-empty string.
                new Handler(Looper.getMainLooper()).post(() -> {
                    final String token = task.getResult();
                    if (token == null || token.isEmpty()) {
                        return;
                    }
                    onTokenReceived(token);
                });
            } else {
                // On failure, onTokenReceived is not called; the error is only logged, with a
                // placeholder when there is no message.
                Exception e = task.getException();
                if (e == null) {
                    OmoteLog.e("FCM token is not registered.");
                } else {
                    String message = e.getMessage();
                    OmoteLog.e("FCM token is not registered. (%s)", message == null ? "no message" : message);
                }
            }
        }
    }
}
