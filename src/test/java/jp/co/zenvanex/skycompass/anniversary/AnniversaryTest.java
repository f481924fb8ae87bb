package jp.co.zenvanex.skycompass.anniversary;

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

import android.content.Intent;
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

/** J61 the anniversary page against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryTest {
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
        // Api keeps its client, and the application whose store it reads, in a static field: start afresh.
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

    /** J61: the home tile opens anniversary 1; its period, description and title come from getAnniversary. */
    @Test
    public void theAnniversaryPageShowsTheServersAnniversary() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniversaryActivity.class)
                .putExtra("anniversaryId", 1).putExtra("bannerUrl", "img/home/banner_anniversary.png");
        AnniversaryActivity activity = Robolectric.buildActivity(AnniversaryActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && activity.getEntity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2030.1.1 - 2030.12.31", activity.binding.subtitleView.getText().toString());
        assertEquals("周年記念", activity.binding.titleView.getText().toString());
        assertEquals("Anniversary", activity.getSupportActionBar().getTitle().toString());
    }
}
