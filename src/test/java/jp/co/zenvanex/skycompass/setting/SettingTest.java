/*
 * Drives the settings screen under Robolectric against a local HTTP API server, checking each
 * settings row from the tap through to what the server recorded. The server is started once for
 * the whole class, and before each test a user is signed in by posting a link code to v1/user and
 * writing the returned tokens and game user id into the app's settings before SettingActivity is
 * built. Tests move between screens by tapping preference rows with tapRow or clickRow. They wait
 * on network results with waitFor, which advances the main looper and real time together. Results
 * are checked on screen with shows and on the server with state(), and server failures are set up
 * beforehand by posting to __admin/fail.
 */
package jp.co.zenvanex.skycompass.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.http;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.location.PosterManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.zenvanex.skycompass.MainActivity;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.launch.LaunchScreenActivity;
import jp.co.zenvanex.skycompass.setting.checkin.RemoveCheckinImageDialog;
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings screen as the side drawer's "settings" item opens it (MainActivity.onItemSelected: a
 * plain intent for SettingActivity), against the API stand-in (stubs/api_server.py) started here on
 * a free port, signed in with the game account of link code LINK1234 (Captain, rank 151).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Kept beside the activity so a test can drive lifecycle steps such as pause and resume.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    /**
     * Runs once for the class, so every test talks to the same server process; only the sign-in in
     * signInAndOpenSettings is repeated per test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void signInAndOpenSettings() throws Exception {
        StandIn.freshApiClient();
        // The access token comes back in the Authorization response header, while the refresh
        // token and game user id come in the JSON body.
        HttpURLConnection c = http("POST", "v1/user", "{\"client_id\": \"test\", \"code\": \"LINK1234\"}");
        JSONObject user = new JSONObject(read(c));
        var data = MainApplication.requireInstance().getApplicationData();
        // Tokens go straight into the settings store before the activity exists, so
        // SettingActivity is created already signed in.
        data.getSettings().getStore().putString2("accessToken", c.getHeaderField("Authorization"));
        data.getSettings().getStore().putString2("refreshToken", user.getString("refresh_token"));
        data.getUserSettings().setGameUserId(user.getString("game_user_id"));
        Intent open = new Intent(MainApplication.requireInstance(), SettingActivity.class);
        // setup() takes the activity through create, start and resume, so its first preference
        // list is laid out before any row is tapped.
        controller = Robolectric.buildActivity(SettingActivity.class, open).setup();
        activity = controller.get();
    }

    /** The account row shows the linked game user that GET user/{id} gives. */
    @Test
    public void accountRowShowsTheLinkedGameUser() throws Exception {
        tapRow(R.string.key_setting_account);
        // The account data arrives after a request, so name and rank are waited for; once they
        // show, the id is asserted directly.
        waitFor(() -> shows("Captain") && shows("151"));
        assertTrue(shows("100200300"));
    }

    /** The notification rows come from the stand-in; a tap puts the new flag and ticks the box. */
    @Test
    public void notificationRowTogglePutsTheSetting() throws Exception {
        tapRow(R.string.key_setting_notification);
        // Until the notification settings have loaded there is no view with id 10, so its
        // appearance marks that the rows are built.
        waitFor(() -> activity.findViewById(10) != null);
        CheckBox news = activity.findViewById(10);
        assertFalse(news.isChecked());
        ((View) news.getParent()).performClick();
        // Waited for, not asserted at once, since the tick may follow the request asynchronously.
        waitFor(news::isChecked);
        // Reads the server's copy: the first entry of others must now have is_notification 1,
        // where the box started unchecked.
        assertEquals(1, state().getJSONObject("notification_settings").getJSONArray("others").getJSONObject(0).getInt("is_notification"));
    }

    /** Paused before the notification settings arrive, then resumed: the rows still come. */
    @Test
    public void notificationRowsComeAfterPauseAndResume() throws Exception {
        // clickRow rather than tapRow leaves the click's posted work unrun, and
        // executePendingTransactions then commits only the fragment, so the pause lands before the
        // settings arrive.
        clickRow(R.string.key_setting_notification);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Pausing then resuming must not drop the pending result; the rows are still expected
        // below.
        controller.pause().resume();
        waitFor(() -> activity.findViewById(10) != null);
    }

    /** A refused put shows the server's message in the error popup and leaves the box as it was. */
    @Test
    public void refusedNotificationPutShowsTheMessageAndKeepsTheBox() throws Exception {
        tapRow(R.string.key_setting_notification);
        waitFor(() -> activity.findViewById(10) != null);
        // Makes the server answer PUT on user/settings/notifications with status 500, code 5000
        // and that message; getResponseCode forces the admin request to complete before the row is
        // tapped.
        http("POST", "__admin/fail", "{\"path\": \"user/settings/notifications\", \"method\": \"PUT\", \"status\": 500, \"code\": 5000, \"message\": \"混雑しています\"}").getResponseCode();
        CheckBox news = activity.findViewById(10);
        ((View) news.getParent()).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("error dialog") != null);
        // The message is searched in the dialog fragment's own view, because the popup is not part
        // of the activity's window that the one-argument shows walks.
        assertTrue(shows(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error dialog")).getView(), "混雑しています"));
        // The box stays unchecked, as it was before the refused put.
        assertFalse(news.isChecked());
    }

    /** Without a linked game account the account row opens the link page instead. */
    @Test
    public void accountRowWithoutLinkOpensTheLinkPage() throws Exception {
        // An empty game user id counts as not linked for this row.
        MainApplication.requireInstance().getApplicationData().getUserSettings().setGameUserId("");
        tapRow(R.string.key_setting_account);
        // The shadow returns the intent the activity passed to startActivity, so the link page is
        // checked without being launched; no wait is needed because the tap starts it
        // synchronously.
        assertEquals(ConnectWebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The region row shows the current station and a choice from the list puts it. */
    @Test
    public void broadcastRegionChoiceIsPut() throws Exception {
        // The region and station settings sit under the animation key.
        tapRow(R.string.key_setting_animation);
        waitFor(() -> shows("Sky FM") && shows("毎週金曜 21:00"));
        // The picker is opened only once the progress bar is gone, that is after loading has
        // finished.
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) current();
        screen.findPreference("setting_anim_region").performClick();
        idle();
        // The preference library shows list dialogs through the parent fragment manager under this
        // fixed tag.
        DialogFragment picker = (DialogFragment) screen.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView list = ((AlertDialog) picker.getDialog()).getListView();
        // Picks position 1, the second entry; the server must then record station_setting 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitFor(() -> state().getInt("station_setting") == 2);
    }

    /** The photo and push rows' boxes hide the home screen's photo and push buttons. */
    @Test
    public void photoAndPushSwitchesHideTheHomeButtons() throws Exception {
        tapRow(R.string.key_setting_photo);
        tapRow(R.string.key_setting_photo_icon_at_home);
        // Back pops the photo sub-screen so the push row is on the list again; idle runs the pop.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        tapRow(R.string.key_setting_push);
        tapRow(R.string.key_setting_push_icon_at_home);
        // A new MainActivity reads the saved flags when created, so both buttons are expected to
        // be GONE.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.photo_button).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.push_button).getVisibility());
    }

    /** The check-in row shows the picture the poster check-in keeps, with its event; delete asks, then removes both. */
    @Test
    public void checkInRowShowsTheKeptPictureAndDeletesIt() throws Exception {
        // PosterManager's filePath under the files directory is where the kept check-in picture
        // lives; a 4 by 4 PNG written there stands for a picture taken earlier.
        PosterManager kept = new PosterManager(activity.getFilesDir());
        try (FileOutputStream out = new FileOutputStream(kept.filePath)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set here so the test can see it shown on the row and then reset to an empty string by
        // the delete.
        MainApplication.requireInstance().getAppDataModel().setSavedPosterEventName("Skyport Poster Rally");
        tapRow(R.string.key_setting_checkin);
        assertTrue(shows("Event: Skyport Poster Rally"));
        assertNotNull(((ImageView) activity.findViewById(R.id.checkin_image)).getDrawable());
        // This first delete only opens the confirm dialog under tag TAG_DIALOG; nothing is removed
        // until the dialog's own delete button is clicked.
        activity.findViewById(R.id.button_delete).performClick();
        idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG")).requireDialog()
                .findViewById(R.id.button_delete).performClick();
        idle();
        assertFalse(new File(kept.filePath).exists());
        assertEquals("", MainApplication.requireInstance().getAppDataModel().getSavedPosterEventName());
    }

    /** Two quick taps on the check-in delete open one confirm dialog. */
    @Test
    public void checkInDeleteTappedTwiceOpensOneDialog() throws Exception {
        PosterManager kept = new PosterManager(activity.getFilesDir());
        try (FileOutputStream out = new FileOutputStream(kept.filePath)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tapRow(R.string.key_setting_checkin);
        // Both clicks come before any idle, so the second one happens while the first dialog's
        // transaction is still uncommitted.
        activity.findViewById(R.id.button_delete).performClick();
        activity.findViewById(R.id.button_delete).performClick();
        idle();
        // Counts every RemoveCheckinImageDialog in the activity's fragment manager; exactly one
        // must exist.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RemoveCheckinImageDialog).count());
    }

    /** Delete asks first, then DELETE user, wipes the local store and, on close, starts the app afresh. */
    @Test
    public void deleteAccountDataConfirmsDeletesAndWipes() throws Exception {
        tapRow(R.string.key_delete_account_data);
        // The confirm and success dialogs of this flow are children of activity.mDialog's fragment
        // manager, which is where dialog() looks.
        Dialog confirm = dialog("TAG_DELETE_ACCOUNT_CONFIRM");
        confirm.findViewById(R.id.button_ok).performClick();
        // The success dialog appears only after the server has answered the DELETE.
        waitFor(() -> activity.mDialog.getChildFragmentManager().findFragmentByTag("TAG_DELETE_ACCOUNT_SUCCESS") != null);
        // The server's users list must be empty afterwards.
        assertEquals(0, state().getJSONArray("users").length());
        assertFalse(MainApplication.requireInstance().getApplicationData().getUserSettings().hasGameUserId());
        // Closing the success dialog with its cancel button is what starts LaunchScreenActivity
        // and finishes this activity.
        dialog("TAG_DELETE_ACCOUNT_SUCCESS").findViewById(R.id.button_cancel).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Navigation replaces the fragment in R.id.main, so this gives whichever preference screen is
     * shown now.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** Taps the row of the preference with that key on the screen shown. */
    private void tapRow(int keyRes) throws Exception {
        clickRow(keyRes);
        idle();
    }

    /** Clicks that row and leaves what the click posts to the main looper unrun. */
    private void clickRow(int keyRes) throws Exception {
        // Runs pending work first so a screen change from an earlier tap has put its fragment in
        // R.id.main before current() reads it.
        idle();
        RecyclerView list = ((PreferenceFragmentCompat) current()).getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(activity.getString(keyRes));
        // RecyclerView has no view holder for rows that are not laid out, so the list is scrolled
        // and idled before the holder is looked up.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Idles first so a dialog fragment that was just shown has been committed and can be found by
     * its tag.
     */
    private Dialog dialog(String tag) throws Exception {
        idle();
        return ((DialogFragment) activity.mDialog.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private boolean shows(String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that returns true for the first shown TextView whose whole text equals
     * the string, so "151" matches a view reading 151 but not one reading Rank 151.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets waitFor conditions throw checked exceptions, as state() does.
     */
    private interface Check {
        boolean test() throws Exception;
    }

    private static void waitFor(Check done) throws Exception {
        // A condition that throws aborts the wait with a RuntimeException instead of counting as
        // false.
        BooleanSupplier check = () -> {
            try {
                return done.test();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        // Up to 100 rounds: each advances the main looper's clock 100 ms and sleeps 100 ms of real
        // time, so work on other threads such as HTTP calls can finish; a condition already true
        // costs no round.
        for (int waited = 0; waited < 10000 && !check.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // One last check after the loop, which fails the test with this message if the condition
        // is still false.
        assertTrue("condition not met in 10 s", check.getAsBoolean());
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the server's recorded data as one JSON object, from which tests pick fields such as
     * users or station_setting.
     */
    private static JSONObject state() throws Exception {
        return new JSONObject(read(http("GET", "__admin/state", null)));
    }
}
