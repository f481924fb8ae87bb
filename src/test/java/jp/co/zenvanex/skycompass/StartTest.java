/*
 * Runs each start-up step on its own against StandIn's server, which is started once for the
 * class. Each step builds its screen directly rather than reaching it from the step before. Api's
 * client is reset before every test. nextIntent advances the looper and polls for the next started
 * activity, up to the seconds given. Several tests store a user id first, since the screens under
 * test branch on whether settings hold one. Some checks read the server's own request log to prove
 * which calls the app made.
 */
package jp.co.zenvanex.skycompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.http;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;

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

/** The program's start, from the process to the home screen, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Before
    public void freshApiClient() throws Exception {
        // Runs before each test rather than once for the class, since every test here gets its own
        // application.
        StandIn.freshApiClient();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void processStartSetsUpTheMusicChannelAndPlayer() {
        MainApplication app = MainApplication.requireInstance();
        // getNotificationChannel gives null unless a channel was created under exactly
        // "channel_music".
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel_music"));
        assertNotNull(app.getAudioPlayerController());
    }

    @Test
    public void splashTimerOpensFirstSetupForANewUserAndTheTitleOnceSetUp() {
        // With no user id stored, the launch screen opens first setup within 3 s; once one is
        // stored, a second launch opens the title instead.
        assertEquals(FirstSetupActivity.class.getName(), next(Robolectric.buildActivity(LaunchScreenActivity.class).setup().get(), 3));
        MainApplication.requireInstance().getApplicationData().getSettings().setAppUserId("u-1");
        assertEquals(TopActivity.class.getName(), next(Robolectric.buildActivity(LaunchScreenActivity.class).setup().get(), 3));
    }

    @Test
    public void startOnTheTitleStoresTheTermsAgreedAndOpensTheTutorial() {
        Activity activity = Robolectric.buildActivity(FirstSetupActivity.class).setup().get();
        activity.findViewById(R.id.button_start).performClick();
        assertEquals(TutorialActivity.class.getName(), next(activity, 1));
        // The default false makes a key that was never stored fail the check.
        assertTrue(MainApplication.requireInstance().getApplicationData().getSettings().getStore().getBoolean("isAgreeTerms", false));
    }

    @Test
    public void tutorialWithoutGameLinkCreatesTheUserFetchesTheMetaAndOpensHome() throws Exception {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        activity.onButtonClick(1);  // the confirm popup's OK
        // Allows 20 s, as the user creation and the meta fetch go through the server first.
        assertEquals(MainActivity.class.getName(), next(activity, 20));
        assertTrue(MainApplication.requireInstance().getApplicationData().getSettings().hasAppUserId());
        String calls = read(http("GET", "__admin/requests", null));
        // The server's request log is the failure message; the last user call must come before the
        // last meta call.
        assertTrue(calls, calls.contains("\"/v1/user\"") && calls.lastIndexOf("\"/v1/user\"") < calls.lastIndexOf("\"/v1/meta\""));
    }

    /**
     * A failed check (the meta with its three retries too, or a resource list whose hash doesn't match) ends in a
     * popup whose one button closes the title; a passing one opens home.
     */
    @Test
    public void titleStartChecksTheSystemAndOpensHome() throws Exception {
        MainApplication.requireInstance().getApplicationData().getSettings().setAppUserId("u-1");
        // Two failing setups: count 4 makes the first meta request and its three retries all fail,
        // and the second makes the resource list's hash come back as "0".
        for (String fail : new String[] {"{\"path\": \"meta\", \"method\": \"GET\", \"status\": 500, \"code\": 5000, \"count\": 4}",
                "{\"path\": \"manifests/resource.zip.sha1\", \"body\": \"0\"}"}) {
            // Reading the response code makes the request complete before the screen starts its
            // check.
            http("POST", "__admin/fail", fail).getResponseCode();
            TopActivity failed = Robolectric.buildActivity(TopActivity.class).setup().get();
            failed.findViewById(R.id.button_start).performClick();
            // Waits up to 200 rounds, about 20 s of looper time plus 20 s of real sleep, for the
            // popup tagged "meta"; if it never comes, the next line fails.
            for (int i = 0; i < 200 && failed.getSupportFragmentManager().findFragmentByTag("meta") == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            ((DialogFragment) failed.getSupportFragmentManager().findFragmentByTag("meta")).requireDialog().findViewById(R.id.button_cancel).performClick();
            // The popup's cancel button finishes the title rather than retrying.
            assertTrue(failed.isFinishing());
        }
        // homeIntent starts a fresh title whose check must now pass.
        assertEquals(MainActivity.class.getName(), homeIntent().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheTilesTheMetaHas() throws Exception {
        // Built from the title's own intent, so whatever the title put in it reaches home.
        Activity home = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup().windowFocusChanged(true).get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_schedule).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_festival).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_live).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu_reservation).getVisibility());
    }

    /** The title screen of a set-up user, started: the intent it opens once the system check is done. */
    private static Intent homeIntent() {
        // A stored user id sends the title down the set-up path, and 20 s covers the check's calls
        // to the server.
        MainApplication.requireInstance().getApplicationData().getSettings().setAppUserId("u-1");
        Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        top.findViewById(R.id.button_start).performClick();
        return nextIntent(top, 20);
    }

    private static String next(Activity activity, int seconds) {
        Intent intent = nextIntent(activity, seconds);
        // Gives null when no screen opened, so assertEquals reports it against the expected class
        // name.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Runs the main looper (and lets the stand-in answer) until the activity opens another screen. */
    private static Intent nextIntent(Activity activity, int seconds) {
        // Idles before each check, so the looper always moves at least 100 ms first; 3 s means up
        // to 30 rounds.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            try {
                // Real time for the server's threads, which the looper's clock does not drive.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }
}
