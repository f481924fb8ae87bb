/*
 * Walks a new user from the launch screen through the title, the tutorial and a confirm popup to
 * home. It then presses each home tile and the drawer's settings entry, all with real touch
 * events. Each next screen is found by polling for the intent the current activity started, and
 * that activity is then built from the intent. touch checks the view's size and place before
 * tapping it. StandIn's server runs once for the whole class.
 */
package jp.co.zenvanex.skycompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

import jp.co.zenvanex.skycompass.launch.LaunchScreenActivity;
import jp.co.zenvanex.skycompass.setting.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in from the start on a phone of 360 by 740 dp, with native graphics, by touch: each control the
 * way uses has a size, lies on its window once scrolled to, and takes the touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // The server must be up before any activity makes an API call, and Api's cached client is
        // cleared so none left from an earlier class is reused.
        StandIn.start();
        StandIn.freshApiClient();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void aNewUserReachesTheHomeTilesAndTheDrawerByTouch() {
        // The launch screen gets up to 5 s to open the title, since its timer runs first.
        Activity title = open(Robolectric.buildActivity(LaunchScreenActivity.class).setup().get(), 5);
        touch(title.findViewById(R.id.button_start));
        Activity tutorial = open(title, 2);
        // Pages on until the last page's button shows, whatever the page count; a next button that
        // stops showing fails in touch instead of looping.
        while (!tutorial.findViewById(R.id.button_start_without_code).isShown()) {
            touch(tutorial.findViewById(R.id.next));
        }
        touch(tutorial.findViewById(R.id.button_start_without_code));
        // The popup is a plain Dialog, reached through ShadowDialog rather than the activity's
        // views.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
        // Allows 20 s, as the server answers calls in between; the controller is kept so home can
        // be paused and resumed below.
        ActivityController<Activity> back = controller(tutorial, 20);
        Activity home = back.get();
        View close = home.findViewById(R.id.button_disagree);
        // findViewById gives null when home has no such button, and the step is then skipped.
        if (close != null) touch(close);
        for (int tile : new int[] {R.id.menu_anniversary, R.id.menu_schedule, R.id.menu_music, R.id.menu_archive,
                R.id.menu_check_in, R.id.menu_reservation, R.id.menu_festival, R.id.menu_live, R.id.menu_real_event}) {
            touch(home.findViewById(tile));
            // The started screen is only checked, never built, so home stays in front; a tile that
            // opens nothing within 1 s fails with its resource name.
            assertNotNull(home.getResources().getResourceEntryName(tile) + " opens nothing", next(home, 1));
            // Pausing and resuming home plays the part of returning from the opened screen.
            back.pause().resume();  // the user comes back home
        }
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) touch(toolbar.getChildAt(i));  // the drawer's button
        }
        touch(home.findViewById(R.id.menu_setting));
        // Touched after the drawer button, whose slide has had the frames drawn in touch to move.
        assertEquals(SettingActivity.class.getName(), next(home, 1).getComponent().getClassName());
    }

    /** A finger on the view's centre, once it is scrolled to: fails where it is hidden, 0 px or off its window. */
    private static void touch(View view) {
        assertTrue(view + " is not shown", view.isShown());
        // Asks the parents to bring the whole view into sight at once, without animation (true),
        // then idles so the scroll and layout settle before the position is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        String place = view + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + " in " + root.getWidth() + "x" + root.getHeight();
        // The view must lie wholly inside the root: a view 48 high at y 700 in a root 740 high
        // ends at 748 and fails.
        assertTrue(place, view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        long now = SystemClock.uptimeMillis();
        // Window coordinates serve for dispatch because the root view sits at the window's origin.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // A down and then an up at the same point 50 ms later make a tap; a click fires on the up.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Robolectric draws no frames by itself; an animation such as the drawer's slide moves as each is drawn.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Ten rounds of 100 ms advance the clock by a second in all, with a frame drawn after each
        // round.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(new Canvas(frame));
        }
    }

    /** The screen the activity opens within the given seconds (the stand-in answering meanwhile), started. */
    private static Activity open(Activity from, int seconds) {
        return controller(from, seconds).get();
    }

    private static ActivityController<Activity> controller(Activity from, int seconds) {
        Intent intent = next(from, seconds);
        assertNotNull(from + " opens nothing", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // Runs the activity through setup and gives it window focus; a class that cannot be
            // loaded fails the test.
            return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity activity, int seconds) {
        // Polls 10 times per second allowed, so 5 s means up to 50 rounds. An intent already
        // started is returned before the clock moves. The 50 ms of real sleep lets the server's
        // replies come in on other threads.
        for (int i = 0; i < seconds * 10; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Null once the time allowed has passed; callers assert on it.
        return null;
    }

    private static void idle() {
        // Advances the main looper by 500 ms and runs whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
