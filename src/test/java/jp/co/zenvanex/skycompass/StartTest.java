package jp.co.zenvanex.skycompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import jp.co.zenvanex.skycompass.firstsetup.FirstSetupActivity;
import jp.co.zenvanex.skycompass.firstsetup.TopActivity;
import jp.co.zenvanex.skycompass.firstsetup.TutorialActivity;
import jp.co.zenvanex.skycompass.launch.LaunchScreenActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1-J4, J7, J9: the program's start, from the process to the home screen, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Process server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/api_server.py", "--port", "0", "--data", "stubs/api-data.json")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        base = line.substring(line.indexOf("http://"));
        System.setProperty("skycompass.api.base", base + "v1/");
        System.setProperty("skycompass.media.base", base);
    }

    /** Api keeps its client, and with it the application whose store it reads, in a static field that outlives
     * each test's application in Robolectric's shared sandbox: start afresh. */
    @Before
    public void freshApiClient() throws Exception {
        java.lang.reflect.Field client = jp.co.zenvanex.skycompass.api.Api.class.getDeclaredField("commonClient");
        client.setAccessible(true);
        client.set(null, null);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void processStartSetsUpTheMusicChannelAndPlayer() {
        MainApplication app = MainApplication.requireInstance();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel_music"));
        assertNotNull(app.getAudioPlayerController());
    }

    @Test
    public void splashTimerOpensFirstSetupForANewUserAndTheTitleOnceSetUp() {
        assertEquals(FirstSetupActivity.class.getName(), next(Robolectric.buildActivity(LaunchScreenActivity.class).setup().get(), 3));
        MainApplication.requireInstance().getApplicationData().getSettings().setAppUserId("u-1");
        assertEquals(TopActivity.class.getName(), next(Robolectric.buildActivity(LaunchScreenActivity.class).setup().get(), 3));
    }

    @Test
    public void startOnTheTitleStoresTheTermsAgreedAndOpensTheTutorial() {
        Activity activity = Robolectric.buildActivity(FirstSetupActivity.class).setup().get();
        activity.findViewById(R.id.button_start).performClick();
        assertEquals(TutorialActivity.class.getName(), next(activity, 1));
        assertTrue(MainApplication.requireInstance().getApplicationData().getSettings().getStore().getBoolean("isAgreeTerms", false));
    }

    @Test
    public void tutorialWithoutGameLinkCreatesTheUserFetchesTheMetaAndOpensHome() throws Exception {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        activity.onButtonClick(1);  // the confirm popup's OK
        assertEquals(MainActivity.class.getName(), next(activity, 20));
        assertTrue(MainApplication.requireInstance().getApplicationData().getSettings().hasAppUserId());
        String calls = read(base + "__admin/requests");
        assertTrue(calls, calls.contains("\"/v1/user\"") && calls.lastIndexOf("\"/v1/user\"") < calls.lastIndexOf("\"/v1/meta\""));
    }

    @Test
    public void titleStartChecksTheSystemAndOpensHome() throws Exception {
        assertEquals(MainActivity.class.getName(), homeIntent().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheTilesTheMetaHas() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup().windowFocusChanged(true).get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_schedule).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_festival).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menu_live).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_reservation).getVisibility());
    }

    /** The title screen of a set-up user, started: the intent it opens once the system check is done. */
    private static Intent homeIntent() {
        MainApplication.requireInstance().getApplicationData().getSettings().setAppUserId("u-1");
        Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        top.findViewById(R.id.button_start).performClick();
        return nextIntent(top, 20);
    }

    private static String next(Activity activity, int seconds) {
        Intent intent = nextIntent(activity, seconds);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Runs the main looper (and lets the stand-in answer) until the activity opens another screen. */
    private static Intent nextIntent(Activity activity, int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    private static String read(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream()).useDelimiter("\\A")) {
            return s.next();
        }
    }
}
