/*
 * Trampoline activity for notification taps. onCreate saves its intent in the process-wide
 * IntentHolder. onResume builds an explicit ACTION_MAIN intent to the launch activity named by
 * ConfigModel, copies the "extra" string for remote taps or "envelop" for local ones, starts it in
 * a new task and finishes. IntentHolder keeps one pending intent: getIntent peeks and popIntent
 * hands out a copy and clears it.
 */
package jp.zenvanex.omotenashi.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.zenvanex.omotenashi.core.OmoteLog;

public class AppLauncherActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Replaces any earlier pending intent, so only the latest tap's data stays available.
        IntentHolder.getInstance().setIntent(getIntent());
        OmoteLog.v("AppLauncherActivity onCreate (Intent = %s)", getIntent().toString());
    }

    @Override
    public void onResume() {
        // This is a peek, so the stored intent stays available for a later popIntent. It is taken
        // before super.onResume, whose resume callbacks (the application's processIntent) pop it.
        final Intent intentFromService = IntentHolder.getInstance().getIntent();
        super.onResume();

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);

        // Intentとして、メインActivityクラスのフルネームを渡す (manifestから 'OMOTENASHI_PUSH_LAUNCH_ACTIVITY' の属性値を取得)
        String mainActivityName = new ConfigModel(getApplicationContext()).getLaunchActivityName();
        // ConfigModel is built on each resume and throws when it cannot find a launch activity or
        // small icon, so those manifest settings must exist.
        intent.setClassName(getApplicationContext().getPackageName(), mainActivityName);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intentFromService != null) {
            // 通知種別に応じて起動データを引き継ぐ
            final NotificationType.Type notificationType =
                    NotificationType.getNotificationTypeFromAction(intentFromService.getStringExtra("action"));
            // Only one key is forwarded per type, and an action that maps to neither Remote nor
            // Local forwards nothing.
            if (notificationType == NotificationType.Type.Remote) {
                if (intentFromService.hasExtra("extra")) {
                    intent.putExtra("extra", intentFromService.getStringExtra("extra"));
                }
            } else if (notificationType == NotificationType.Type.Local) {
                if (intentFromService.hasExtra("envelop")) {
                    intent.putExtra("envelop", intentFromService.getStringExtra("envelop"));
                }
            }
        }

        startActivity(intent);
        // Finishing removes the trampoline from the back stack, so pressing back does not return
        // to it.
        finish();
    }

    public static class IntentHolder {
        private Intent mIntent;

        public static IntentHolder getInstance() {
            return Holder.sInstance;
        }

        /**
         * Peek received intent.
         *
         * @return 受信済みかつ未起動のIntent
         */
        public Intent getIntent() {
            return mIntent;
        }

        /**
         * Pop received intent.
         * Once popped, an intent here never be obtainable again.
         *
         * @return 受信済みかつ未起動のIntent
         */
        public Intent popIntent() {
            if (mIntent == null) {
                return null;
            }

            // A clone is returned, so the caller gets its own Intent before the stored field is
            // cleared.
            final Intent intent = (Intent) mIntent.clone();

            // leave message as read.
            mIntent = null;
            return intent;
        }

        public void setIntent(Intent intent) {
            mIntent = intent;
        }

        /**
         * The nested class loads only on the first getInstance, giving one lazily created
         * IntentHolder per process.
         */
        public static class Holder {
            private static final IntentHolder sInstance = new IntentHolder();

            private Holder() {
            }
        }
    }
}
