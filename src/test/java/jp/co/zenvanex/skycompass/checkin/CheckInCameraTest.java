package jp.co.zenvanex.skycompass.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.fragment.app.DialogFragment;

import checkin2.ImageCaptureCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The check-in cameras against the poster check-in stand-in (stubs/poster_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class CheckInCameraTest {
    private static Process posterServer;
    private static String posterBase;

    @BeforeClass
    public static void startServer() throws Exception {
        posterServer = new ProcessBuilder("python3", "stubs/poster_server.py", "--port", "0", "--data", "stubs/poster-data.json")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(posterServer.getInputStream())).readLine();
        posterBase = line.substring(line.indexOf("http://"));
        System.setProperty("skycompass.poster.url", posterBase);
    }

    @AfterClass
    public static void stopServer() {
        posterServer.destroy();
    }

    @Before
    public void deviceWithCamera() {
        shadows.BackCamera.add();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** J36: the collaboration camera (as the event detail starts it) takes the picture, sends it and shows the reward. */
    @Test
    public void collaborationCameraSendsThePictureAndShowsTheReward() throws Exception {
        // The user has seen the camera's tutorial before.
        MainApplication.requireInstance().getApplicationData().getSettings().getStore()
                .putBoolean2("tutorial_collaboration_read_function", true);
        Location here = new Location("gps");
        here.setLatitude(35.65800);
        here.setLongitude(139.70100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollaborationCheckInCameraActivity.class)
                .putExtra("event_id", 201).putExtra("event_name", "Sky Burger Collaboration")
                .putExtra("poster_id", 2010).putExtra("poster_threshold", 0.5f).putExtra("location", here)
                .putExtra("hint", "Look for the poster by the ticket gate.").putExtra("timeout", "Time is up.");
        CollaborationCheckInCameraActivity activity =
                Robolectric.buildActivity(CollaborationCheckInCameraActivity.class, intent).setup().get();
        waitFor(() -> activity.getImageCapture() != null);
        assertNotNull("preview and capture bound to the back camera", activity.getImageCapture());

        activity.findViewById(R.id.shutter_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_container).getVisibility());
        // Robolectric's camera session delivers no frames: the lens's still image comes to the app's capture callback.
        View preview = activity.findViewById(R.id.camera_view);
        new ImageCaptureCallback(activity).onCaptureSuccess(stillImage(preview.getWidth(), preview.getHeight()));
        DialogFragment match = waitForDialog(activity, "DIALOG_TAG_MATCH");
        match.requireView().findViewById(R.id.button_send).performClick();

        DialogFragment reward = waitForDialog(activity, "DIALOG_TAG_REWARD");
        TextView title = reward.requireView().findViewById(R.id.event_name_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("Sky Burger Collaboration"));
        JSONObject checkIn = new JSONArray(read(posterBase + "__admin/checkins")).getJSONObject(0);
        assertEquals("2010", checkIn.getString("EventID")); // the collaboration chunk carries the poster id
    }

    /** A JPEG of the size asked, as the camera's still capture hands it on (one plane, no rotation). */
    private static ImageProxy stillImage(int width, int height) {
        Bitmap lens = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        lens.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        lens.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ImageProxy.PlaneProxy plane = proxy(ImageProxy.PlaneProxy.class, (p, m, a) ->
                m.getName().equals("getBuffer") ? ByteBuffer.wrap(jpeg.toByteArray()) : 0);
        ImageInfo info = proxy(ImageInfo.class, (p, m, a) -> m.getName().equals("getRotationDegrees") ? 0 : null);
        return proxy(ImageProxy.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getPlanes": return new ImageProxy.PlaneProxy[] {plane};
                case "getImageInfo": return info;
                case "getWidth": return width;
                case "getHeight": return height;
                case "getFormat": return 0x100;
                default: return null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static DialogFragment waitForDialog(androidx.fragment.app.FragmentActivity activity, String tag) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int waited = 0; waited < 10000 && !done.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static String read(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
