/*
 * Runs the two check-in camera activities end to end in Robolectric with native graphics: the
 * collaboration camera through CameraX capture and the poster camera through a legacy Camera
 * preview that the activity's ORB helper matches against the poster. Two local servers back the
 * tests: StandIn for the API and the posters' media, and stubs/poster_server.py started as a child
 * process whose printed URL becomes the skycompass.poster.url property. Robolectric's cameras
 * yield no images, so the tests make them: stillImage builds a JPEG ImageProxy from dynamic
 * proxies, and lensFrame draws the poster into a grey NV21 frame at the rectangle ViewRects
 * computes. Each test then waits for tagged dialogs and reads the poster server's __admin/checkins
 * log to check what was sent.
 */
package jp.co.zenvanex.skycompass.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.fragment.app.DialogFragment;

import app.location.ViewRects;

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
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.AssetCacheRepository;
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity;
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity;
import jp.co.zenvanex.skycompass.checkin.activity.PosterCameraView;
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * The check-in cameras against the poster check-in stand-in (stubs/poster_server.py) and the API stand-in
 * (stubs/api_server.py, the posters' media host), started here on free ports.
 */
// Native graphics: the poster is decoded and matched by its pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CheckInCameraTest {
    /**
     * Child process for the poster server, shared by the class and destroyed after the last test.
     */
    private static Process posterServer;
    /**
     * Base URL read from the poster server's first output line; both the app property and the log
     * reads use it.
     */
    private static String posterBase;

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
        // Port 0 lets the system pick a free port; stderr is discarded so only stdout, which
        // carries the URL, needs reading.
        posterServer = new ProcessBuilder("python3", "stubs/poster_server.py", "--port", "0", "--data", "stubs/poster-data.json")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // readLine blocks until the server prints its first line, so the server is listening
        // before any test runs.
        String line = new BufferedReader(new InputStreamReader(posterServer.getInputStream())).readLine();
        posterBase = line.substring(line.indexOf("http://"));
        // Set before any activity is built, so the check-in client reads the poster server's
        // address.
        System.setProperty("skycompass.poster.url", posterBase);
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
        posterServer.destroy();
    }

    @Before
    public void deviceWithCamera() throws Exception {
        // Each test starts with a freshly built API client.
        StandIn.freshApiClient();
        // Registers a back camera so both activities find one to open.
        shadows.BackCamera.add();
        // Granting CAMERA up front means no permission prompt interrupts setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }


    /** The collaboration camera (as the event detail starts it) takes the picture, sends it and shows the reward. */
    @Test
    public void collaborationCameraSendsThePictureAndShowsTheReward() throws Exception {
        // The user has seen the camera's tutorial before.
        MainApplication.requireInstance().getApplicationData().getSettings().getStore()
                .putBoolean2("tutorial_collaboration_read_function", true);
        // The location goes in as an extra, as the event detail passes it.
        Location here = new Location("gps");
        here.setLatitude(35.65800);
        here.setLongitude(139.70100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollaborationCheckInCameraActivity.class)
                .putExtra("event_id", 201).putExtra("event_name", "Sky Burger Collaboration")
                .putExtra("poster_id", 2010).putExtra("poster_threshold", 0.5f).putExtra("location", here)
                .putExtra("hint", "Look for the poster by the ticket gate.").putExtra("timeout", "Time is up.");
        CollaborationCheckInCameraActivity activity =
                Robolectric.buildActivity(CollaborationCheckInCameraActivity.class, intent).setup().get();
        // Preview and capture are bound asynchronously, so the test waits until the capture use
        // case exists.
        waitFor(() -> activity.getImageCapture() != null);
        assertNotNull("preview and capture bound to the back camera", activity.getImageCapture());

        // The shutter shows the progress overlay at once, before any image exists.
        activity.findViewById(R.id.shutter_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_container).getVisibility());
        // Robolectric's camera session delivers no frames: the lens's still image comes to the app's capture callback.
        View preview = activity.findViewById(R.id.camera_view);
        // The app's callback is fed a still image sized like the preview view, as a real capture
        // would deliver it.
        new ImageCaptureCallback(activity).onCaptureSuccess(stillImage(preview.getWidth(), preview.getHeight()));
        // Matching the still image opens the dialog tagged DIALOG_TAG_MATCH, whose send button
        // posts the check-in.
        DialogFragment match = waitForDialog(activity, "DIALOG_TAG_MATCH");
        match.requireView().findViewById(R.id.button_send).performClick();

        DialogFragment reward = waitForDialog(activity, "DIALOG_TAG_REWARD");
        TextView title = reward.requireView().findViewById(R.id.event_name_title);
        assertTrue(title.getText().toString(), title.getText().toString().contains("Sky Burger Collaboration"));
        // The poster server logs each check-in in order, so the last entry is the one this test
        // sent.
        JSONArray checkIns = new JSONArray(read(posterBase + "__admin/checkins"));
        JSONObject checkIn = checkIns.getJSONObject(checkIns.length() - 1);
        // EventID holds 2010, the poster id, not the event id 201, and comes back as a string.
        assertEquals("2010", checkIn.getString("EventID")); // the collaboration chunk carries the poster id
    }

    /** The poster camera (as the event detail starts it) finds the poster in the lens's frame by ORB, sends it and shows the reward, whose button leads to the check-in list. */
    @Test
    public void posterCameraMatchesThePosterSendsItAndShowsTheReward() throws Exception {
        PosterCheckInCameraActivity activity = openPosterCamera();
        // Feeds one preview frame that shows the poster in the match area.
        showTheLens(activity, true);
        DialogFragment match = waitForDialog(activity, "DIALOG_TAG_MATCH");
        // The kept picture's event, which the settings' check-in screen shows.
        assertEquals("Skyport Poster Rally", MainApplication.requireInstance().getAppDataModel().getSavedPosterEventName());
        match.requireView().findViewById(R.id.button_send).performClick();

        DialogFragment reward = waitForDialog(activity, "DIALOG_TAG_REWARD");
        TextView area = reward.requireView().findViewById(R.id.event_area_name);
        assertTrue(area.getText().toString(), area.getText().toString().contains("Skyport Station"));
        JSONArray checkIns = new JSONArray(read(posterBase + "__admin/checkins"));
        JSONObject checkIn = checkIns.getJSONObject(checkIns.length() - 1);
        // The poster camera sends the poster id and the event id in their own fields, as numbers.
        assertEquals(1010, checkIn.getInt("PosterID"));
        assertEquals(101, checkIn.getInt("EventID"));
        // OK on the reward leads on to the check-in list.
        reward.requireView().findViewById(R.id.button_ok).performClick();
        assertEquals(EventCheckInListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The matching rule: a frame without the poster is not taken, the camera goes on. */
    @Test
    public void frameWithoutThePosterIsNotTaken() throws Exception {
        PosterCheckInCameraActivity activity = openPosterCamera();
        // The frame is grey only, with nothing for the matcher to find.
        showTheLens(activity, false);
        // A condition that never holds just runs the looper and sleeps for about a second, giving
        // the matcher time to act.
        waitFor(() -> false, 1000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_MATCH"));
        // The camera view stays visible, so the camera keeps running after a failed match.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.opencv_camera_view).getVisibility());
    }

    /** The server's refusal: a poster already checked in shows the server's reason; its OK leads to the check-in list. */
    @Test
    public void secondCheckInOfThePosterShowsTheServersReason() throws Exception {
        PosterCheckInCameraActivity activity = null;
        // Two rounds, each with a new activity and the same poster; the second send is the one the
        // server refuses.
        for (int send = 0; send < 2; send++) {
            activity = openPosterCamera();
            showTheLens(activity, true);
            waitForDialog(activity, "DIALOG_TAG_MATCH").requireView().findViewById(R.id.button_send).performClick();
        }
        DialogFragment refused = waitForDialog(activity, "ERROR_DIALOG_TAG_ALREADY_CHECK_IN");
        // The dialog shows the message the server sent, compared exactly.
        assertEquals("すでにチェックイン済みです。",
                ((TextView) refused.requireView().findViewById(R.id.popup_message)).getText().toString());
        // OK on the refusal leads to the check-in list as well.
        refused.requireView().findViewById(R.id.button_ok).performClick();
        assertEquals(EventCheckInListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The poster camera as the event detail starts it, with its surface, camera and poster ready. */
    private static PosterCheckInCameraActivity openPosterCamera() throws Exception {
        Location here = new Location("gps");
        here.setLatitude(35.68200);
        here.setLongitude(139.76700);
        // The poster URL the app's asset cache gives for images/posters/101.png; showTheLens
        // downloads the same image to draw it into the frame.
        Uri poster = new AssetCacheRepository().getAssetUrl("images/posters/101.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterCheckInCameraActivity.class)
                .putExtra("KEY_EVENT_ID", 101).putExtra("KEY_CHARACTER_ID", "c101").putExtra("KEY_EVENT_NAME", "Skyport Poster Rally")
                .putExtra("KEY_POSTER_ID", 1010).putExtra("KEY_POSTER_URL", poster).putExtra("KEY_POSTER_THRESHOLD", 0.8f)
                .putExtra("KEY_LOCATION", here).putExtra("KEY_HINT", "Look for the poster by the ticket gate.")
                .putExtra("KEY_TIMEOUT", "Time is up.").putExtra("KEY_IS_TALK_SPOT", false);
        return openPosterCamera(intent);
    }

    /**
     * Public so other tests can open the poster camera with their own intent.
     */
    public static PosterCheckInCameraActivity openPosterCamera(Intent intent) throws Exception {
        PosterCheckInCameraActivity activity = Robolectric.buildActivity(PosterCheckInCameraActivity.class, intent).setup().get();
        PosterCameraView view = activity.findViewById(R.id.opencv_camera_view);
        // The window gives the camera view its surface.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
        }
        // The camera is a private field read by reflection; the wait also needs the ORB helper's
        // template, which exists once the poster is loaded.
        waitFor(() -> ReflectionHelpers.getField(view, "camera") != null && activity.getMOrbHelper().template != null);
        // The wait itself does not fail on timeout, so this assertion does.
        assertNotNull("the poster is loaded and the camera opened", activity.getMOrbHelper().template);
        return activity;
    }

    /** One preview frame from the camera: the activity's poster (from the media host) in the match area, or grey only. */
    public static void showTheLens(PosterCheckInCameraActivity activity, boolean withPoster) throws Exception {
        PosterCameraView view = activity.findViewById(R.id.opencv_camera_view);
        // The same Camera the view opened, whose shadow can push preview frames to its callback.
        Camera camera = ReflectionHelpers.getField(view, "camera");
        // The poster bytes come from the URI the activity loaded, so the frame shows exactly the
        // image it matches against.
        byte[] poster = withPoster ? readBytes(activity.getMPosterUri().toString()) : null;
        // The frame has the camera's preview size, and the poster goes where ViewRects places the
        // match area for this view and preview size; invokePreviewCallback hands the frame to the
        // view's registered callback.
        shadowOf(camera).invokePreviewCallback(lensFrame(camera.getParameters().getPreviewSize(),
                new ViewRects(activity, view.getViewSize(), view.getPreviewSize(), new Point(240, 320)).posterRect, poster));
    }

    /** An NV21 preview frame of the lens: the poster fills the match area, grey around it. */
    private static byte[] lensFrame(Camera.Size size, Rect area, byte[] posterPng) {
        // One 8-bit channel filled with grey 90, sized rows by columns as height by width.
        Mat frame = new Mat(size.height, size.width, CvType.CV_8UC1, new Scalar(90));
        if (posterPng != null) {
            // Decoded as grayscale, since only the luma plane carries the picture.
            drawPoster(frame, size, area, Imgcodecs.imdecode(new MatOfByte(posterPng), Imgcodecs.IMREAD_GRAYSCALE));
        }
        return nv21(frame, size);
    }

    private static void drawPoster(Mat frame, Camera.Size size, Rect area, Mat poster) {
        // The area is clamped to the frame: a left of -20 becomes 0, and width is capped at the
        // frame width minus left.
        int left = Math.max(0, area.left);
        int top = Math.max(0, area.top);
        int width = Math.min(area.width(), size.width - left);
        int height = Math.min(area.height(), size.height - top);
        // The poster as large as the area lets, keeping its shape.
        double scale = Math.min(width / (double) poster.cols(), height / (double) poster.rows());
        Mat scaled = new Mat();
        // INTER_AREA is OpenCV's interpolation suited to shrinking.
        Imgproc.resize(poster, scaled, new org.opencv.core.Size(poster.cols() * scale, poster.rows() * scale), 0, 0, Imgproc.INTER_AREA);
        // copyTo into a submat writes straight into the frame's pixels at the area's top-left
        // corner.
        scaled.copyTo(frame.submat(new org.opencv.core.Rect(left, top, scaled.cols(), scaled.rows())));
    }

    private static byte[] nv21(Mat frame, Camera.Size size) {
        // The Y plane is one byte per pixel, copied row by row out of the continuous Mat.
        byte[] luma = new byte[size.width * size.height];
        frame.get(0, 0, luma);
        // NV21 is the Y plane followed by interleaved V and U samples at quarter resolution, half
        // again as many bytes: 640×480 gives 307200 luma bytes and 460800 in all.
        byte[] nv21 = new byte[luma.length * 3 / 2];
        System.arraycopy(luma, 0, nv21, 0, luma.length);
        // Chroma 128 means no colour, so the frame stays the grey image drawn above.
        java.util.Arrays.fill(nv21, luma.length, nv21.length, (byte) 128);
        return nv21;
    }

    private static byte[] readBytes(String url) throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A JPEG of the size asked, as the camera's still capture hands it on (one plane, no rotation). */
    private static ImageProxy stillImage(int width, int height) {
        Bitmap lens = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A plain coloured image is enough; the collaboration flow sends the picture without
        // matching a poster in it.
        lens.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 90, the form a still capture's single plane carries.
        lens.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // getBuffer wraps the JPEG bytes anew on each call, so each reader starts at position 0;
        // other plane methods answer 0.
        ImageProxy.PlaneProxy plane = proxy(ImageProxy.PlaneProxy.class, (p, m, a) ->
                m.getName().equals("getBuffer") ? ByteBuffer.wrap(jpeg.toByteArray()) : 0);
        // Rotation 0 means the image is used as it is; every other ImageInfo method answers null.
        ImageInfo info = proxy(ImageInfo.class, (p, m, a) -> m.getName().equals("getRotationDegrees") ? 0 : null);
        return proxy(ImageProxy.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getPlanes": return new ImageProxy.PlaneProxy[] {plane};
                case "getImageInfo": return info;
                case "getWidth": return width;
                case "getHeight": return height;
                // 0x100 is ImageFormat.JPEG, which makes the callback read the plane as compressed
                // bytes.
                case "getFormat": return 0x100;
                default: return null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        // Only interfaces can be proxied this way, which ImageProxy, PlaneProxy and ImageInfo all
        // are.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    public static DialogFragment waitForDialog(androidx.fragment.app.FragmentActivity activity, String tag) throws Exception {
        // waitFor does not fail on timeout, so a dialog that never appears is returned as null and
        // the caller fails on first use.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        waitFor(done, 10000);
    }

    private static void waitFor(BooleanSupplier done, int millis) throws Exception {
        // Up to millis in 100 ms rounds, each advancing the looper clock and sleeping for real;
        // the condition is not asserted afterwards, so callers check it themselves.
        for (int waited = 0; waited < millis && !done.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static String read(String url) throws Exception {
        // The \A delimiter makes the whole body a single token; an empty body yields "".
        try (Scanner s = new Scanner(new URL(url).openStream(), StandardCharsets.UTF_8).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
