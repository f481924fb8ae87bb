package jp.co.zenvanex.skycompass.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.MainApplication;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J63 the pushed board against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class PushBoardTest {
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

    /** J63: with a linked game account the board lists the pushed sections from the stand-in. */
    @Test
    public void theBoardListsThePushedSections() throws Exception {
        MainApplication.requireInstance().getApplicationData().getUserSettings().setGameUserId("g1");
        PushMainActivity activity = Robolectric.buildActivity(PushMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(9, list.getAdapter().getItemViewType(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linked_content).getVisibility());
    }
}
