/*
 * Reads the app's manifest meta-data once in the constructor and keeps the derived push settings
 * in final fields that the public getters return. The constructor loads ApplicationInfo with
 * GET_META_DATA, then resolves, in order, the app label as notification title, the launch
 * activity, the icons, three default flags and the channel name. Any lookup that fails throws, and
 * no instance is made. getDefaultNotificationOptions folds the three flags into a Notification
 * defaults bit mask.
 */
package jp.zenvanex.omotenashi.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import jp.zenvanex.omotenashi.core.InvalidSettingException;
import jp.zenvanex.omotenashi.core.OmoteLog;

/**
 * AndroidManifest.xml のメタデータから設定値を取得する
 */
class ConfigModel {

    private static final String KEY_LAUNCH_ACTIVITY = "OMOTENASHI_PUSH_LAUNCH_ACTIVITY";
    private static final String KEY_NOTIFICATION_SMALL_ICON = "OMOTENASHI_PUSH_NOTIFICATION_SMALLICON";
    private static final String KEY_NOTIFICATION_LARGE_ICON = "OMOTENASHI_PUSH_NOTIFICATION_LARGEICON";
    private static final String KEY_NOTIFICATION_CHANNEL_NAME = "OMOTENASHI_PUSH_NOTIFICATION_CHANNEL_NAME";
    private static final String NOTIFICATION_CHANNEL_DEFAULT_NAME = "Default";
    private static final String KEY_NOTIFICATION_ENABLE_SOUND = "OMOTENASHI_PUSH_NOTIFICATION_ENABLE_SOUND";
    private static final String KEY_NOTIFICATION_ENABLE_VIBRATE = "OMOTENASHI_PUSH_NOTIFICATION_ENABLE_VIBRATE";
    private static final String KEY_NOTIFICATION_ENABLE_LIGHTS = "OMOTENASHI_PUSH_NOTIFICATION_ENABLE_LIGHTS";

    private final String mLaunchActivity;
    private final int mNotificationSmallIcon;
    private final int mNotificationLargeIcon;
    private final String mNotificationChannelName;
    private final boolean mNotificationEnableSound;
    private final boolean mNotificationEnableVibrate;
    private final boolean mNotificationEnableLights;
    private final String mNotificationTitle;

    /**
     * 起動時の処理対象となるLauncherActivityの名前を取得する.
     * manifestに記述された属性値を取得.Manifestより取得できない場合は、CategoryからLauncherActivityを求める.
     */
    private String getLaunchActivityName(ApplicationInfo ai, PackageManager pm, String packageName) {

        String result;
        // The manifest value wins. Every metaData read in this class assumes the bundle exists, so
        // the app must declare meta-data entries.
        if ((result = ai.metaData.getString(KEY_LAUNCH_ACTIVITY)) != null) {
            return result;
        }

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Falls back to the first launcher activity of this package, in the order PackageManager
        // lists them; with none, construction fails with IllegalStateException.
        final List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo mainInfo : list) {

            if (packageName.equals(mainInfo.activityInfo.packageName)) {
                return mainInfo.activityInfo.name;
            }
        }
        throw new IllegalStateException("Launch activity is not defined.");
    }

    public String getLaunchActivityName() {
        return mLaunchActivity;
    }

    private int getNotificationLargeIcon(ApplicationInfo ai) {
        final int result = ai.metaData.getInt(KEY_NOTIFICATION_LARGE_ICON, 0 /* default */);
        // 0 means the key is missing or not an int, and the app icon from ApplicationInfo is used
        // instead.
        if (result == 0) {
            return ai.icon;
        }
        return result;
    }

    public int getNotificationLargeIcon() {
        return mNotificationLargeIcon;
    }

    /**
     * 通知先頭のデフォルトアイコンを取得する
     */
    private int getNotificationSmallIcon(ApplicationInfo ai) {
        // Only presence is checked, so an entry that is not an int passes and getInt then yields
        // 0.
        if (!ai.metaData.containsKey(KEY_NOTIFICATION_SMALL_ICON)) {
            throw new InvalidSettingException(KEY_NOTIFICATION_SMALL_ICON, "is not properly defined in AndroidManifest.xml");
        }
        return ai.metaData.getInt(KEY_NOTIFICATION_SMALL_ICON);
    }

    public int getNotificationSmallIcon() {
        return mNotificationSmallIcon;
    }

    /**
     * notification channel名の取得
     */
    private static String getNotificationChannelNameFromManifest(Context context, ApplicationInfo ai) {

        final Object result = ai.metaData.get(KEY_NOTIFICATION_CHANNEL_NAME);
        // An int value is treated as a string resource id and resolved through the app's
        // resources; a missing value or any other type falls back to "Default".
        if (result instanceof Integer) {
            return context.getResources().getString((int) result);
        }

        if (result instanceof String) {
            final String r = (String) result;
            OmoteLog.i("set Notification channel : %s", r);
            return r;
        }

        OmoteLog.i("Notification channel name does not defined in resources. Using 'Default'");
        return NOTIFICATION_CHANNEL_DEFAULT_NAME;
    }

    /**
     * Notification Channelsのlightsフラグ取得
     */
    private boolean getNotificationEnableLights(ApplicationInfo ai) {
        // Each of the three flags defaults to true when its key is absent, so sound, vibration and
        // lights stay on unless the manifest turns them off.
        return ai.metaData.getBoolean(KEY_NOTIFICATION_ENABLE_LIGHTS, true);
    }

    /**
     * Notification Channelsのsoundフラグ取得
     */
    private boolean getNotificationEnableSound(ApplicationInfo ai) {
        return ai.metaData.getBoolean(KEY_NOTIFICATION_ENABLE_SOUND, true);
    }

    /**
     * Notification Channelsのvibrateフラグ取得
     */
    private boolean getNotificationEnableVibrate(ApplicationInfo ai) {
        return ai.metaData.getBoolean(KEY_NOTIFICATION_ENABLE_VIBRATE, true);
    }

    public ConfigModel(Context context) {

        final PackageManager pm = context.getPackageManager();

        // Field order decides which failure surfaces first: an unknown package fails before the
        // launch activity lookup, which fails before a missing small icon.
        final ApplicationInfo ai = getApplicationInfo(context, pm);
        // Push通知タイトル取得
        mNotificationTitle = pm.getApplicationLabel(ai).toString();
        // Main Activity取得
        mLaunchActivity = getLaunchActivityName(ai, pm, context.getPackageName());
        // Icon取得
        mNotificationSmallIcon = getNotificationSmallIcon(ai);
        mNotificationLargeIcon = getNotificationLargeIcon(ai);
        // Push通知のデフォルトフラグ
        mNotificationEnableSound = getNotificationEnableSound(ai);
        mNotificationEnableVibrate = getNotificationEnableVibrate(ai);
        mNotificationEnableLights = getNotificationEnableLights(ai);
        // Channel
        mNotificationChannelName = getNotificationChannelNameFromManifest(context, ai);

    }

    private ApplicationInfo getApplicationInfo(Context context, PackageManager pm) {
        final ApplicationInfo ai;
        try {
            // GET_META_DATA is required; without it ApplicationInfo.metaData would be null.
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(String.format("Package (%s) not found.", context.getPackageName()));
        } catch (Exception e) {
            // Both failure branches throw IllegalStateException, so callers see only that type
            // from this lookup.
            OmoteLog.printStackTrace(e);
            throw new IllegalStateException(String.format("PackageManager is dead"));
        }
        return ai;
    }

    public String getNotificationChannelName() {
        return mNotificationChannelName;
    }

    public String getNotificationTitle() {
        return mNotificationTitle;
    }

    /**
     * Push通知フラグをMetaDataから取得しデフォルトフラグ取出し.
     */
    public int getDefaultNotificationOptions() {
        // Starts from all three defaults and clears the bit of each disabled flag. With
        // Notification constants 1, 2 and 4, all enabled gives 7 and sound off alone gives 6.
        int result = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        if (!mNotificationEnableSound) {
            result &= ~Notification.DEFAULT_SOUND;
        }
        if (!mNotificationEnableVibrate) {
            result &= ~Notification.DEFAULT_VIBRATE;
        }
        if (!mNotificationEnableLights) {
            result &= ~Notification.DEFAULT_LIGHTS;
        }
        return result;
    }
}
