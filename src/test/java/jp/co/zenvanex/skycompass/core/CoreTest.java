/*
 * Drives the app's activities under Robolectric against the HTTP server that StandIn starts once
 * for the class. Each test builds a screen, clicks its views and pumps the main looper, then feeds
 * the intent the screen started into the next buildActivity. Results are read back from
 * UserSettings, from the notice read cache and from the request log the server keeps. The helpers
 * nextIntent, waitUntil and waitForDialog all poll within fixed time limits. nextIntent returns
 * null when time runs out, and the other two fail the test.
 */
package jp.co.zenvanex.skycompass.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.http;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import app.databinding.StatusDialogBaseBinding;
import app.livestream.epoxy.UserSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.zenvanex.skycompass.MainActivity;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.firstsetup.ConnectReceiverActivity;
import jp.co.zenvanex.skycompass.firstsetup.ConnectionActivity;
import jp.co.zenvanex.skycompass.firstsetup.ConnectionConfirmFragment;
import jp.co.zenvanex.skycompass.firstsetup.FirstSetupActivity;
import jp.co.zenvanex.skycompass.firstsetup.TopActivity;
import jp.co.zenvanex.skycompass.firstsetup.TutorialActivity;
import jp.co.zenvanex.skycompass.home.HomeNotificationsCacheModel;
import jp.co.zenvanex.skycompass.home.HomeNotificationsFragment;
import jp.co.zenvanex.skycompass.home.WriteCoroutineKt;
import jp.co.zenvanex.skycompass.submenu.SubMenuAppInfoActivity;
import jp.co.zenvanex.skycompass.submenu.SubMenuWebViewActivity;
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity;
import jp.co.zenvanex.skycompass.widget.account.StatusDialogView;

import notification.HomeNotificationInfo;
import org.json.JSONArray;
import org.json.JSONObject;

import submenu.LicenseFragment;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account link, the game link page, home notices and the side drawer, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * Runs once, before the first test, so every test in the class talks to the same server.
     * stopServer shuts it down after the last test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Runs before every test, not once per class, so no test starts with the API client a previous
     * test left behind.
     */
    @Before
    public void freshApiClient() throws Exception {
        StandIn.freshApiClient();
    }

    /** A set-up app user without a game link, created on the stand-in. */
    private static void signIn() throws Exception {
        // Only the app user id is stored and no game user id is set, so the app counts as set up
        // but not yet linked to the game. Tests that do not call signIn start as a first run.
        JSONObject user = StandIn.signIn();
        settings().setAppUserId(user.getString("grapass_user_id"));
    }

    /** The game's link hands its code on; the code is posted, the account confirmed and linked, then home opens. */
    @Test
    public void connectionCodeLinksTheGameAccountAndOpensHome() throws Exception {
        signIn();
        // The receiver is started from the game link, and the test waits up to 5 s of looper time
        // for the screen it opens. That intent is passed unchanged to ConnectionActivity, which is
        // how the code reaches the PUT checked at the end.
        Intent open = nextIntent(Robolectric.buildActivity(ConnectReceiverActivity.class, gameLink("LINK1234")).setup().get(), 5);
        assertEquals(ConnectionActivity.class.getName(), open.getComponent().getClassName());
        FragmentActivity connection = Robolectric.buildActivity(ConnectionActivity.class, open).setup().get();
        StatusDialogBaseBinding dialog = confirmDialog(connection);
        assertEquals("Captain", dialog.titleText.getText().toString());
        dialog.confirmButton.performClick();
        // The success dialog appears only after the confirm click's request has been answered, so
        // the test polls for it instead of idling once.
        DialogFragment success = waitForDialog(connection);
        assertTrue(text(success).contains(connection.getString(R.string.message_connect_account_success)));
        success.requireDialog().findViewById(R.id.button_ok).performClick();

        // Up to 20 s of looper time are allowed, since home opens only after the OK click and the
        // work that follows it.
        assertEquals(MainActivity.class.getName(), nextIntent(connection, 20).getComponent().getClassName());
        assertEquals("100200300", settings().getGameUserId());
        // The log is read after the whole flow, so it already holds the PUT. find picks the last
        // matching call, so matching calls from earlier tests in the class do not interfere.
        JSONArray calls = calls();
        assertEquals("LINK1234", calls.getJSONObject(find(calls, "PUT", "/v1/user")).getJSONObject("body").getString("code"));
    }

    /** On a first run: the link goes through the title's terms, and confirming creates the app user with the code. */
    @Test
    public void firstRunLinkCreatesTheAppUserWithTheCode() throws Exception {
        // No signIn here, so there is no app user yet. The receiver's intent is used to build the
        // title screen that a first run goes through.
        Intent open = nextIntent(Robolectric.buildActivity(ConnectReceiverActivity.class, gameLink("LINK5678")).setup().get(), 5);
        Activity title = Robolectric.buildActivity(FirstSetupActivity.class, open).setup().get();
        title.findViewById(R.id.button_start).performClick();
        // Only 1 s of polling (10 rounds) is given for the title to start the connection screen.
        FragmentActivity connection = Robolectric.buildActivity(ConnectionActivity.class, nextIntent(title, 1)).setup().get();
        confirmDialog(connection).confirmButton.performClick();
        // Both ids must be set before the log is read. waitUntil fails the test if they are not
        // both stored within 10 s.
        waitUntil(() -> settings().hasGameUserId() && settings().hasAppUserId());
        JSONArray calls = calls();
        assertEquals("LINK5678", calls.getJSONObject(find(calls, "POST", "/v1/user")).getJSONObject("body").getString("code"));
    }

    /** A code the server refuses, or a link while a game account is already linked, shows the app's own message. */
    @Test
    public void refusedCodeOrLinkedAccountShowsTheAppsMessage() throws Exception {
        // With no app user and a code the server refuses, the dialog text is compared with the
        // app's own string resource rather than any text from the server.
        FragmentActivity connection = Robolectric.buildActivity(ConnectionActivity.class, new Intent().putExtra("CONNECTION_CODE", "WRONG")).setup().get();
        assertTrue(text(waitForDialog(connection)).contains(connection.getString(R.string.message_connect_failed)));
        // A refused code must leave the game user id unset.
        assertTrue(!settings().hasGameUserId());

        // Once a game id is stored, the same code that links an account in the other tests is
        // answered with the already-connected message.
        settings().setGameUserId("100200300");
        connection = Robolectric.buildActivity(ConnectionActivity.class, new Intent().putExtra("CONNECTION_CODE", "LINK1234")).setup().get();
        assertTrue(text(waitForDialog(connection)).contains(connection.getString(R.string.message_already_connect)));
    }

    /** The tutorial's "start with a code" opens the link page, which loads its page and opens the game app. */
    @Test
    public void tutorialOpensTheGameLinkPage() throws Exception {
        Activity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tutorial.findViewById(R.id.button_start_with_code).performClick();
        // One second of looper time is enough for the tutorial button to start the link page.
        Intent open = nextIntent(tutorial, 1);
        Activity page = Robolectric.buildActivity(ConnectWebViewActivity.class, open).setup().get();
        // The web view's last loaded URL comes from its Robolectric shadow, because nothing is
        // rendered.
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("assets/views/collaboration.html"));
        page.findViewById(R.id.lunch_app).performClick();
        // The launch button opens the game through a URI with a custom scheme, so the intent's
        // scheme is checked and not a component class.
        assertEquals("mobage-jp-00000000", shadowOf(page).getNextStartedActivity().getData().getScheme());
    }

    /** A new notice in the meta shows over home; closing it stores its read flag. */
    @Test
    public void homeShowsANewNoticeAndStoresItRead() throws Exception {
        signIn();
        Intent home = homeIntent();
        // Home is built only once the cache reports n1 as not read, so MainActivity has a notice
        // to put over it.
        waitUntil(() -> !HomeNotificationsCacheModel.Companion.isReadById("n1", true));
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Runs the posted work that adds the notice fragment before the content container is
        // inspected.
        idle();
        Fragment notice = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(notice), notice instanceof HomeNotificationsFragment);
        String loaded = shadowOf((WebView) notice.requireView().findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("assets/views/information_send_policy.html"));
        // The disagree button closes the notice. The idle lets the read flag be written and the
        // fragment be removed before both are asserted.
        notice.requireView().findViewById(R.id.button_disagree).performClick();
        idle();
        assertTrue(HomeNotificationsCacheModel.Companion.isReadById("n1", false));
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    /** With an older unread notice still cached, closing the shown notice stores the shown one read. */
    @Test
    public void closingANoticeStoresTheShownOneRead() {
        // Notice n8 is dated a day before n9. Each write is followed by a wait, because the test
        // can only tell a write has finished when the cache reports the notice.
        WriteCoroutineKt.write(new HomeNotificationInfo("n8", "2099-12-30T00:00:00+0900", "assets/views/faq.html"));
        waitUntil(() -> !HomeNotificationsCacheModel.Companion.isReadById("n8", true));
        HomeNotificationInfo shown = new HomeNotificationInfo("n9", "2099-12-31T23:59:59+0900", "assets/views/information_send_policy.html");
        WriteCoroutineKt.write(shown);
        waitUntil(() -> !HomeNotificationsCacheModel.Companion.isReadById("n9", true));
        HomeNotificationsFragment notice = new HomeNotificationsFragment();
        Bundle arguments = new Bundle();
        // Only n9 is handed to the fragment, so the older n8 stays unread in the cache. The flag
        // must land on the notice that was shown.
        arguments.putParcelableArrayList("KEY_HOME_NOTIFICATION", new ArrayList<>(List.of(shown)));
        notice.setArguments(arguments);
        // A plain FragmentActivity hosts the fragment, so no home screen logic runs beside it.
        // commitNow makes requireView usable on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notice).commitNow();
        notice.requireView().findViewById(R.id.button_disagree).performClick();
        idle();
        assertTrue(HomeNotificationsCacheModel.Companion.isReadById("n9", false));
    }

    /** The drawer opens news, help, the store, the contact form and app info. */
    @Test
    public void drawerOpensNewsHelpStoreContactAndAppInfo() throws Exception {
        signIn();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup().get();
        // The news item passes its page address in a "url" extra instead of loading it directly.
        assertTrue(tap(main, R.id.menu_info).getStringExtra("url").contains("assets/views/news_list.html"));
        Activity help = Robolectric.buildActivity(SubMenuWebViewActivity.class, tap(main, R.id.menu_help)).setup().get();
        String loaded = shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The help page must be loaded from the server's base address, not from a bundled copy.
        assertTrue(loaded, loaded.startsWith(StandIn.base) && loaded.contains("assets/views/faq.html"));
        assertEquals(Uri.parse("https://store.example/"), tap(main, R.id.menu_cy_store).getData());
        main.findViewById(R.id.menu_contact).performClick();
        idle();
        android.app.Dialog contact = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ContactDialogFragment")).requireDialog();
        // The box is ticked before the execute button is pressed. The resulting URL carries the
        // app's version as a query parameter.
        contact.findViewById(R.id.checkBox03).performClick();
        contact.findViewById(R.id.buttonExec).performClick();
        assertEquals("https://faq.example/sp/faq/?fromapp&app_version=1.26.1", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(SubMenuAppInfoActivity.class.getName(), tap(main, R.id.menu_application).getComponent().getClassName());
    }

    /** App info shows the version and opens the terms and the licences. */
    @Test
    public void appInfoShowsTheVersionTermsAndLicences() throws Exception {
        // The controller is kept so the activity can be destroyed at the end of the test.
        var screen = Robolectric.buildActivity(SubMenuAppInfoActivity.class).setup();
        FragmentActivity info = screen.get();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) info.getSupportFragmentManager().findFragmentById(R.id.main);
        assertEquals("1.26.1", list.findPreference(info.getString(R.string.key_sub_menu_app_info_2)).getSummary().toString());
        // Clicking a preference replaces the list in R.id.main. Popping the back stack shows the
        // list again, so the same list reference can be used for the licence click.
        list.findPreference(info.getString(R.string.key_sub_menu_app_3)).performClick();
        idle();
        Fragment terms = info.getSupportFragmentManager().findFragmentById(R.id.main);
        assertTrue(terms.requireArguments().getString("url").contains("assets/views/terms_of_service.html"));
        info.getSupportFragmentManager().popBackStackImmediate();
        list.findPreference(info.getString(R.string.key_sub_menu_app_2)).performClick();
        idle();
        assertTrue(info.getSupportFragmentManager().findFragmentById(R.id.main) instanceof LicenseFragment);
        // Robolectric's legacy Paint never matches a PrecomputedText's measuring, so the licence text is not set here.
        screen.destroy();
    }

    /**
     * Looked up on every call from the running application, because Robolectric creates a new
     * Application for each test.
     */
    private static UserSettings settings() {
        return MainApplication.requireInstance().getApplicationData().getSettings();
    }

    /** The link the game app opens, with its connection code. */
    private static Intent gameLink(String code) {
        // setClass sends the intent straight to the receiver instead of resolving the view intent.
        // The code travels as the "code" query parameter.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("skycompass://connect?code=" + code))
                .setClass(MainApplication.requireInstance(), ConnectReceiverActivity.class);
    }

    /** The confirm dialog the account link shows once the stand-in knows the code. */
    private static StatusDialogBaseBinding confirmDialog(FragmentActivity connection) {
        // Polls until the container holds the confirm fragment, then idles once more so its view
        // is bound before the binding is read.
        waitUntil(() -> connection.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ConnectionConfirmFragment);
        idle();
        // The confirm fragment's root view is a StatusDialogView, whose binding exposes the title
        // text and the confirm button.
        return ((StatusDialogView) connection.getSupportFragmentManager().findFragmentById(R.id.container).requireView()).getBinding();
    }

    private static JSONArray calls() throws Exception {
        // Asks the server for every request it has recorded. Each entry has the "method", "path"
        // and "body" fields that find and the tests read.
        return new JSONArray(read(http("GET", "__admin/requests", null)));
    }

    /** Index of the last call with that method and path (fails when there is none). */
    private static int find(JSONArray calls, String method, String path) throws Exception {
        // Scans from the end of the log. If PUT /v1/user was recorded at positions 2 and 5, it
        // returns 5.
        for (int i = calls.length() - 1; i >= 0; i--) {
            if (calls.getJSONObject(i).getString("method").equals(method) && calls.getJSONObject(i).getString("path").equals(path)) return i;
        }
        throw new AssertionError("no " + method + " " + path);
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so each tap sees only the screen
        // its own click started. It returns null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The title screen of a set-up user, started: the intent it opens once the system check is done. */
    private static Intent homeIntent() {
        // Uses the signed-in user from signIn. The start button triggers a check that may take a
        // while, hence the 20 s limit.
        Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        top.findViewById(R.id.button_start).performClick();
        return nextIntent(top, 20);
    }

    private static DialogFragment waitForDialog(FragmentActivity activity) throws Exception {
        // A one-element array lets the lambda store its result, because a lambda can only capture
        // effectively final locals.
        DialogFragment[] found = new DialogFragment[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only dialog fragments whose dialog exists count. When more than one exists, the
                // last in the manager's list wins.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) found[0] = (DialogFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(DialogFragment dialog) {
        return ((TextView) dialog.requireDialog().findViewById(R.id.popup_message)).getText().toString();
    }

    /** Runs the main looper (and lets the stand-in answer) until the activity opens another screen. */
    private static Intent nextIntent(Activity activity, int seconds) {
        // Each round advances the looper by 100 ms and then sleeps 50 ms in real time so server
        // replies can arrive. With seconds = 5 that is 50 rounds, and null is returned if none of
        // them started an activity.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            sleep(50);
        }
        return null;
    }

    private static void waitUntil(BooleanSupplier done) {
        // At most 100 rounds, each advancing the looper 100 ms and sleeping 100 ms. The condition
        // is checked again at the end, so a late success still passes.
        for (int waited = 0; waited < 10000 && !done.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(100);
        }
        assertTrue("condition not met in 10 s", done.getAsBoolean());
    }

    private static void idle() {
        // Runs only the tasks that are due now. Unlike idleFor, it does not move the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            // An interrupt becomes an AssertionError so that the polling helpers need no throws
            // clause.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
