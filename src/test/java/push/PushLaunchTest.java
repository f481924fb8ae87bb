/*
 * Exercises the push library's classes directly under Robolectric. One test hands a data message
 * to PushMessagingService, reads the notification it posts and replays its content intent through
 * AppLauncherActivity to see which app screen is started and with what extra. Another initializes
 * OmotenashiPush with a callback built as a dynamic proxy, asks to enable push and polls the main
 * looper until the callback reports. The last initializes twice and counts the receivers for the
 * reset action.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import jp.zenvanex.omotenashi.plain.OmotenashiBase;
import jp.zenvanex.omotenashi.plain.OmotenashiPush;
import jp.zenvanex.omotenashi.push.AppLauncherActivity;
import jp.zenvanex.omotenashi.push.PushCallback;
import jp.zenvanex.omotenashi.push.PushMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A delivered push is posted by the SDK; its tap opens the app through AppLauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushLaunchTest {

    @Test
    public void deliveredPushOpensTheAppFromItsNotification() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("id", "m-1");
        data.put("message", "Live tonight");
        // The notification is posted under this id, which is why it is read back with
        // getNotification(7).
        data.put("notification_id", "7");
        data.put("extra", "{\"deeplink\":\"live\"}");
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        // The service is called directly with a built message; idle then runs whatever it posted
        // to the main looper.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Live tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The shadow gives the intent saved in the PendingIntent without firing it, and that
        // intent then starts the launcher activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity launcher = Robolectric.buildActivity(AppLauncherActivity.class, tap).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("jp.co.zenvanex.skycompass.PushControllerActivity", next.getComponent().getClassName());
        // The forwarded extra is JSON whose extra field holds the original extra string, so it is
        // parsed twice to reach deeplink.
        assertEquals("live", new JSONObject(new JSONObject(next.getStringExtra("extra")).getString("extra")).getString("deeplink"));
    }

    /** Turning push on while the push server cannot be reached reports a failure, not the requested value. */
    @Test
    public void enablingPushReportsTheServersFailure() throws Exception {
        PushCallback.Result[] reported = {null};
        // The proxy records the first argument of onNotificationEnableChanged only; every method
        // call, that one included, returns null.
        PushCallback callback = (PushCallback) Proxy.newProxyInstance(PushCallback.class.getClassLoader(), new Class<?>[] {PushCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onNotificationEnableChanged")) reported[0] = (PushCallback.Result) args[0];
                    return null;
                });
        OmotenashiPush.initialize(RuntimeEnvironment.getApplication(), null, callback);
        OmotenashiBase.sendConversion("viewer-1");
        OmotenashiPush.sendIsEnablePush(true);
        // Polls up to 100 times, advancing the looper 100 ms and sleeping 100 ms each time, until
        // the callback has reported.
        for (int i = 0; i < 100 && reported[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(PushCallback.Result.FAILURE, reported[0]);
    }

    /** Initializing push again must not add another reset receiver, or each reset broadcast is handled twice. */
    @Test
    public void initializingAgainRegistersTheResetReceiverAtMostOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // The application itself is cast to PushCallback, so this test needs the app class to
        // implement that interface.
        OmotenashiPush.initialize(app, null, (PushCallback) app);
        OmotenashiPush.initialize(app, null, (PushCallback) app);
        Intent reset = new Intent("jp.co.zenvanex.omotenashi.ResetNotification");
        // At most one receiver passes, so zero matching receivers also passes.
        assertTrue(shadowOf(app).getReceiversForIntent(reset).size() <= 1);
    }
}
