/*
 * Robolectric tests of the photo (collage) screen against a local API server, which StandIn starts
 * once for the class. Before each test StandIn signs in, a back camera is added, and bindService
 * for AutoSaveService is wired to a service set up in the test. open() starts the screen the way
 * the home's photo button does and waits until its view model reports loading finished. The
 * individual tests cover capture, saving and sharing to in-memory media-store entries; the layout
 * autosave read back from the server; the camera-denied dialog; the flash cycle; and clearing a
 * placed stamp. Most tests grant the camera permission before open(); the refusal test leaves it
 * out so that the screen asks for it. waitFor polls while advancing the main looper, and ends
 * silently after about 10 s.
 */
package jp.co.zenvanex.skycompass.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.app.Activity;
import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.dialog.YesNoIconDialog;
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import app.dialog.PosterErrorDialog;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.StandIn;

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
import org.robolectric.shadows.ShadowActivity;

/** Photo mode against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {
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
        // Adds the back camera through the shadows.BackCamera helper so the screen has a camera to
        // bind.
        shadows.BackCamera.add();
        // Android binds the photo screen's autosave service when the screen asks (as the start command does).
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a service created and bound here, so the screen's bind request
        // connects without a real service process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AutoSaveService.class),
                Robolectric.setupService(AutoSaveService.class).onBind(new Intent()));
    }


    /** The home's photo button opens the back camera; save keeps the picture, share offers it with the server's text. */
    @Test
    public void photoScreenOpensTheCameraSavesAndSharesThePicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CollageActivity activity = open();
        // A non-null getFileHelper is taken as the sign that preview and capture are bound.
        waitFor(() -> activity.getFileHelper() != null);
        assertNotNull("preview and capture bound to the back camera", activity.getFileHelper());
        // No fragment under the screen's own tag means no error dialog, since the refusal test
        // finds its denied dialog under the same tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CollageActivity"));

        // The device's pictures collection: its entries 1 (save) and 2 (share) are written to memory.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), picture);
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), new ByteArrayOutputStream());
        // The streams are registered before this tap because the save writes while the capture
        // runs; the test then waits for the CAPTURED state.
        activity.getBinding().editView.performClick();
        waitFor(() -> activity.getViewModel().getCaptureState().getValue() == CollageViewModel.CaptureState.CAPTURED);
        // The first insert is the save, so its values carry the folder the picture goes into.
        ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/グラパス", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // A decodable bitmap shows the stream received a whole image, not just some bytes.
        assertNotNull(BitmapFactory.decodeByteArray(picture.toByteArray(), 0, picture.size()));

        activity.getBinding().galleryButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // peek waits without taking the intent, so getNextStartedActivity still returns it.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("SkyCompassで遊んでいます！", share.getStringExtra(Intent.EXTRA_TEXT));
        // The shared stream is media-store entry 2, not the saved entry 1.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** The autosave rule: leaving the photo screen saves its layout through putPhoto (type 2). */
    @Test
    public void leavingThePhotoScreenAutoSavesTheLayout() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CollageActivity activity = open();
        activity.onBackPressed();
        // Going back is expected to finish the screen, and the autosave to complete before the
        // server is read.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // StandIn.base is joined directly with the path, so it must end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.base + "v1/photo?type=2").openConnection();
        // Sends the access token kept in the app's settings store; an absent token is sent as an
        // empty string.
        c.setRequestProperty("Authorization", MainApplication.requireInstance().getApplicationData().getSettings().getStore().getString("accessToken", ""));
        // The \A delimiter makes Scanner return the whole body as a single token.
        JSONObject photo = new JSONObject(new Scanner(c.getInputStream()).useDelimiter("\\A").next());
        assertTrue(photo.toString(), photo.getJSONObject("auto_save").get("layout") instanceof JSONObject);
    }

    /** A refused camera permission shows the camera-denied dialog, whose dismissal closes the screen. */
    @Test
    public void refusedCameraShowsTheDeniedDialogAndCloses() throws Exception {
        CollageActivity activity = open();
        // No permission was granted, so open() caused the screen to request one; that request is
        // answered here as denied.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only one result is given, so this assumes the request asked for exactly one permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CollageActivity");
        assertTrue(dialog instanceof PosterErrorDialog);
        assertEquals(activity.getString(R.string.access_denied_camera), 
                ((TextView) dialog.requireView().findViewById(R.id.popup_message)).getText().toString());
        // Dismissing the dialog is what must finish the screen; the idle lets that run.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The mode area cycles the back camera's flash auto -> on -> off -> auto: the capture's mode and its caption follow. */
    @Test
    public void flashButtonCyclesTheBackCamerasFlash() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CollageActivity activity = open();
        TextView caption = activity.getBinding().titleLabel;
        // Waits for the caption as well as the binding, so the starting flash label can be
        // checked.
        waitFor(() -> activity.getFileHelper() != null && caption.getText().length() > 0);
        assertEquals(activity.getString(R.string.camera_flash_auto), caption.getText().toString());
        int[] modes = {ImageCapture.FLASH_MODE_ON, ImageCapture.FLASH_MODE_OFF, ImageCapture.FLASH_MODE_AUTO};
        int[] captions = {R.string.camera_flash_on, R.string.camera_flash_off, R.string.camera_flash_auto};
        // Each tap advances one step, so three taps bring the flash back to auto: 0 gives ON, 1
        // gives OFF, and 2 gives AUTO.
        for (int i = 0; i < modes.length; i++) {
            activity.getBinding().contentView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(modes[i], activity.getFileHelper().getFlashMode());
            assertEquals(activity.getString(captions[i]), caption.getText().toString());
        }
    }

    /** The delete zone asks before clearing: on OK the stamp placed from the picker is gone. */
    @Test
    public void resetClearsThePlacedStampAfterConfirm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CollageActivity activity = open();
        // Tapping the load zone starts the stamp picker; its recorded intent is then answered with
        // RESULT_OK below.
        activity.findViewById(R.id.load_stamp_zone).performClick();
        PlacedItem stamp = new PlacedItem();
        // A single stamp of kind 1 at scale 1 with one image path, passed back the way the picker
        // returns it under INTENT_KEY_STAMP.
        stamp.kind = 1;
        stamp.scale = 1f;
        stamp.imageUrls = List.of("alravio/stamps/1.png");
        ArrayList<PlacedItem> stamps = new ArrayList<>(List.of(stamp));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("INTENT_KEY_STAMP", stamps));
        View shown = activity.getBinding().objectLayer.getStampViews().get(0);
        // The stamp view may become visible only after its image loads, so the test polls.
        waitFor(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown.getVisibility());

        activity.findViewById(R.id.delete_button_zone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is found by type among the screen's fragments, since no tag is used
        // for it.
        YesNoIconDialog dialog = (YesNoIconDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YesNoIconDialog).findFirst().orElseThrow();
        assertEquals(activity.getString(R.string.photo_dialog_message_reset),
                ((TextView) dialog.requireDialog().findViewById(R.id.popup_message)).getText().toString());
        dialog.requireDialog().findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown.getVisibility());
        // Both the view and the view model's current layout must show the stamp removed.
        assertTrue(activity.getViewModel().getCurrentLayout().stamps.isEmpty());
    }

    /** The screen as the home's photo button starts it, once its layouts have come from the stand-in. */
    private static CollageActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class);
        // setup() takes the screen through create, start and resume, as a real launch would.
        ActivityController<CollageActivity> controller = Robolectric.buildActivity(CollageActivity.class, intent).setup();
        CollageActivity activity = controller.get();
        // The wait compares against Boolean.FALSE, so a value that is still null counts as not yet
        // loaded.
        waitFor(() -> activity.getViewModel().isLoading().getValue() == Boolean.FALSE);
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 100 times in 100 ms steps of looper clock and real time, then returns
        // without failing if the condition never holds.
        for (int waited = 0; waited < 10000 && !done.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
