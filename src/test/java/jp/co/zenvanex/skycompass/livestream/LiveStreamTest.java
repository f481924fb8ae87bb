package jp.co.zenvanex.skycompass.livestream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live screen against the API stand-in (stubs/api_server.py, its live 1). */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {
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

    private static String state() throws Exception {
        return new Scanner(new URL(StandIn.base + "__admin/state").openStream()).useDelimiter("\\A").next();
    }

    /** J57: watching live 1 (extras as CaptureCallback gives them), a chat message typed and sent reaches the server. */
    @Test
    public void chatMessageIsPostedToTheLive() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamActivity.class)
                .putExtra("live_id", 1).putExtra("live_group_id", 1);
        LiveStreamActivity activity = Robolectric.buildActivity(LiveStreamActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.View send = activity.findViewById(R.id.btnSendMessage);
        EditText edit = (EditText) ((android.view.ViewGroup) send.getParent()).getChildAt(1);
        edit.setText("こんにちは");
        send.performClick();
        for (int i = 0; i < 100 && !state().contains("こんにちは"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(state().contains("こんにちは"));
    }
}
