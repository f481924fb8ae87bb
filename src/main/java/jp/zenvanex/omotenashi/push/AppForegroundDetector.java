/*
 * Decides whether this app is in the foreground with three checks in order: the keyguard is not in
 * restricted input mode, the screen is interactive, and some running process of foreground
 * importance lists this package. Any failed check returns false without asking the later ones.
 */
package jp.zenvanex.omotenashi.push;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import java.util.List;

/* package */ final class AppForegroundDetector {

    private AppForegroundDetector() {
    }

    public static boolean isAppForeground(Context context) {
        if (context.getSystemService(KeyguardManager.class).inKeyguardRestrictedInputMode()) {
            // ロック画面表示（暗号化/PIN待ち）
            return false;
        }

        if (isScreenOff(context)) {
            // 画面OFF
            return false;
        }

        return isAppForegroundByProcess(context);
    }

    private static boolean isAppForegroundByProcess(Context context) {
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =
                context.getSystemService(ActivityManager.class)
                        .getRunningAppProcesses();
        // getRunningAppProcesses may return null, and that is treated as not foreground.
        if (runningAppProcessInfoList == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfoList) {

            if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // フォアグランド判定のprocessではない
                continue;
            }

            // A process can host several packages, so each entry of pkgList is compared with this
            // app's package name.
            for (String activeProcess : appProcessInfo.pkgList) {
                if (activeProcess.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isScreenOff(Context context) {
        final PowerManager powerManager = context.getSystemService(PowerManager.class);
        return !powerManager.isInteractive();
    }
}
