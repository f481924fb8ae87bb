/*
 * Robolectric tests of the check-in snapshot screens and the check-in notes page, run against a
 * local API server that StandIn starts once for the class and signs into before each test. The
 * snapshot test writes an 8×8 PNG into the app's files, opens the history and taps its only row,
 * then builds the detail from the intent that tap recorded. It also routes the media-store entry
 * into memory, confirms the download dialog, and checks both the toast text and the saved byte
 * count. The notes test starts the web page with a url extra, then follows the contact link
 * through its confirm dialog to a view intent. After each simulated user action, idle() runs the
 * main looper's pending work so that dialogs, toasts and started intents exist before they are
 * read.
 */
package jp.co.zenvanex.skycompass.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import jp.co.zenvanex.skycompass.checkin.activity.CheckInNoticeWebViewActivity;
import jp.co.zenvanex.skycompass.checkin.activity.CheckInSnapHistoryActivity;
import jp.co.zenvanex.skycompass.checkin.activity.CheckInSnapHistoryDetailActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The check-in snapshots and the check-in notes page, against the API stand-in (stubs/api_server.py) on a free port. */
@RunWith(RobolectricTestRunner.class)
public class CheckInSnapTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Runs before every test, so each one starts signed in whatever an earlier test did.
     */
    @Before
    public void signIn() throws Exception {
        StandIn.signIn();
    }

    /** The history lists a saved snapshot; its detail shows it and saves it to the pictures. */
    @Test
    public void aSnapshotIsShownAndSaved() throws Exception {
        // The history is expected to list the files in a snaps folder under the app's files
        // directory, so the test puts its snapshot there; mkdirs does nothing if the folder
        // already exists.
        File snaps = new File(RuntimeEnvironment.getApplication().getFilesDir(), "snaps");
        snaps.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(snaps, "snap_1.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect; the file's length is
            // used at the end to check that the whole file reached the pictures.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reports external storage as mounted for the rest of this test, before the detail screen
        // is built.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        CheckInSnapHistoryActivity history = Robolectric.buildActivity(CheckInSnapHistoryActivity.class).setup().get();
        idle();
        ListView list = history.findViewById(R.id.listView);
        // Exactly one row is expected, matching the single snap_1.png written above.
        assertEquals(1, list.getAdapter().getCount());
        // The row view is built for position 0 and clicked with id 0; the activity it starts is
        // recorded by Robolectric rather than launched.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        // Building the detail from the recorded intent gives it the same extras the history put
        // in.
        CheckInSnapHistoryDetailActivity detail = Robolectric.buildActivity(CheckInSnapHistoryDetailActivity.class, open).setup().get();
        idle();
        assertNotNull(((ImageView) detail.findViewById(R.id.imageView)).getDrawable());
        // The pictures the device's media store keeps for the first new image (Robolectric's resolver numbers inserts from 1).
        java.io.ByteArrayOutputStream pictures = new java.io.ByteArrayOutputStream();
        // Writes to this content URI now land in the in-memory stream, so the saved bytes can be
        // counted.
        shadowOf(detail.getContentResolver()).registerOutputStream(android.net.Uri.withAppendedPath(
                android.provider.MediaStore.Images.Media.getContentUri(android.provider.MediaStore.VOLUME_EXTERNAL_PRIMARY), "1"), pictures);
        // Selects the download menu item as if the user tapped it; the idle that follows lets the
        // confirmation dialog appear, and its buttonExec confirms.
        shadowOf(detail).clickMenuItem(R.id.action_download);
        idle();
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.buttonExec).performClick();
        idle();
        // The toast's view shows its bound text once drawn; it is never attached here, so its bindings run now.
        android.view.View toast = ShadowToast.getLatestToast().getView();
        androidx.databinding.DataBindingUtil.getBinding(toast).executePendingBindings();
        assertEquals(detail.getString(R.string.download_success), text(toast));
        // Equal sizes show that every byte of snap_1.png was written to media-store entry 1; for
        // example, a 200-byte file must yield 200 bytes in the stream.
        assertEquals(new File(snaps, "snap_1.png").length(), pictures.size());
    }

    /** The notes page loads the check-in notes, and its contact link opens the FAQ page. */
    @Test
    public void theNotesPageLeadsToTheContactForm() throws Exception {
        // Only the relative path is given; the assertion below checks that the loaded URL contains
        // it after a slash, so whatever the activity puts in front is not pinned.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CheckInNoticeWebViewActivity.class)
                .putExtra("url", "assets/views/attention.html");
        CheckInNoticeWebViewActivity notes = Robolectric.buildActivity(CheckInNoticeWebViewActivity.class, start).setup().get();
        String loaded = shadowOf((WebView) notes.binding.contentView).getLastLoadedUrl();
        // The loaded URL is the failure message, so a mismatch shows what was actually loaded.
        assertTrue(loaded, loaded.contains("/assets/views/attention.html"));
        notes.binding.secondContainer.performClick();
        idle();
        Dialog contact = ShadowDialog.getLatestDialog();
        contact.findViewById(R.id.buttonExec).performClick();
        idle();
        // The FAQ is expected as a plain ACTION_VIEW intent with the query flag kept in its data
        // string.
        Intent faq = shadowOf(notes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://app.example/sp/faq/?fromapp", faq.getDataString());
    }

    /** The text a toast's own view shows. */
    private static String text(android.view.View view) {
        // Searches depth-first in child order and returns the first TextView's text, or null if
        // the tree has none; for a group holding an image and then a label, the label's text is
        // returned.
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String found = text(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
