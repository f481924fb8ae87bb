/*
 * Opens the push board screen for a signed-in user with a linked game account and checks that it
 * fills its list from the StandIn server. The server is started once for the class and signed into
 * before each test.
 */
package jp.co.zenvanex.skycompass.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pushed board against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class PushBoardTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void signIn() throws Exception {
        StandIn.signIn();
    }

    /** With a linked game account the board lists the pushed sections from the stand-in. */
    @Test
    public void theBoardListsThePushedSections() throws Exception {
        // The game user id is set before the screen is built, so the board opens in its linked
        // state.
        MainApplication.requireInstance().getApplicationData().getUserSettings().setGameUserId("g1");
        PushMainActivity activity = Robolectric.buildActivity(PushMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is attached only after the sections arrive over the network. The loop polls
        // for it up to 50 times 100 ms apart, about 5 s, draining the main looper each time.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first row must use view type 9.
        assertEquals(9, list.getAdapter().getItemViewType(0));
        // The linked content must be visible because a game user id was set.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linked_content).getVisibility());
    }
}
