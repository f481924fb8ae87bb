package jp.co.zenvanex.skycompass.collage;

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

/** J58 photo mode against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {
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
        HttpURLConnection c = (HttpURLConnection) new URL(base + "v1/user").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("{\"client_id\": \"test\"}".getBytes());
        String refresh = new JSONObject(new Scanner(c.getInputStream()).useDelimiter("\\A").next()).getString("refresh_token");
        var store = MainApplication.requireInstance().getApplicationData().getSettings().getStore();
        store.putString2("accessToken", c.getHeaderField("Authorization"));
        store.putString2("refreshToken", refresh);
    }

    /** J58: the photo screen loads its layouts; leaving it saves the layout through putPhoto (type 2). */
    @Test
    public void leavingThePhotoScreenAutoSavesTheLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AutoSaveService.class), new AutoSaveService().onBind(null));
        ActivityController<CollageActivity> controller = Robolectric.buildActivity(CollageActivity.class).setup();
        CollageActivity activity = controller.get();
        for (int i = 0; i < 50 && activity.getViewModel().isLoading().getValue() != Boolean.FALSE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(CollageViewModel.CaptureState.STANDBY, activity.getViewModel().getCaptureState().getValue());

        activity.onBackPressed();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        HttpURLConnection c = (HttpURLConnection) new URL(base + "v1/photo?type=2").openConnection();
        c.setRequestProperty("Authorization", MainApplication.requireInstance().getApplicationData().getSettings().getStore().getString("accessToken", ""));
        JSONObject photo = new JSONObject(new Scanner(c.getInputStream()).useDelimiter("\\A").next());
        assertTrue(photo.toString(), photo.getJSONObject("auto_save").get("layout") instanceof JSONObject);
    }
}
