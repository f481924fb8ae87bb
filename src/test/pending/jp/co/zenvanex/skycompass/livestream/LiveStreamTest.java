package jp.co.zenvanex.skycompass.livestream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;

import org.json.JSONObject;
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

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void signIn() throws Exception {
        // Api keeps its client, with the application whose store it reads the token from, in a static
        // field that outlives each test's application in Robolectric's shared sandbox: start afresh.
        java.lang.reflect.Field client = jp.co.zenvanex.skycompass.api.Api.class.getDeclaredField("commonClient");
        client.setAccessible(true);
        client.set(null, null);
        HttpURLConnection c = (HttpURLConnection) new URL(base + "v1/user").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("{\"client_id\": \"test\"}".getBytes());
        String refresh = new JSONObject(new Scanner(c.getInputStream()).useDelimiter("\\A").next()).getString("refresh_token");
        var store = MainApplication.requireInstance().getApplicationData().getSettings().getStore();
        store.putString2("accessToken", c.getHeaderField("Authorization"));
        store.putString2("refreshToken", refresh);
    }

    private static String state() throws Exception {
        return new Scanner(new URL(base + "__admin/state").openStream()).useDelimiter("\\A").next();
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
