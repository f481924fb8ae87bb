/*
 * Drives the app's Api.call layer in Robolectric against the local HTTP server that StandIn runs
 * once for the class, steering that server through its __admin endpoints (expire tokens, fail a
 * path, list requests) with the plain http helper. Each test signs in first, and signIn also
 * records in signInMark how long the server's request log is at that moment, so callsAfterSignIn
 * can report only the app's later calls. await subscribes to an Api.call observable and pumps the
 * main looper until a value or an error arrives, which the tests cast to ApiResponse or
 * ApiException. Error cases go through errorScreen, which turns a forced GET meta failure into the
 * error activity it starts, and tapOk, which clicks that screen's popup OK and returns the next
 * started intent.
 */
package jp.co.zenvanex.skycompass.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.firstsetup.FirstSetupActivity;
import jp.co.zenvanex.skycompass.launch.LaunchScreenActivity;
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog;
import jp.co.zenvanex.skycompass.widget.ForceUpdateErrorActivity;
import jp.co.zenvanex.skycompass.widget.InvalidateDeviceErrorActivity;
import jp.co.zenvanex.skycompass.widget.MaintenanceErrorFunctionActivity;
import jp.co.zenvanex.skycompass.widget.OldResourceVersionErrorActivity;
import jp.co.zenvanex.skycompass.widget.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The api layer's rules against the stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    /**
     * One server serves every test in the class, so its request log keeps growing across tests;
     * signIn marks where each test's calls begin rather than expecting an empty log.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallMadeAgain() throws Exception {
        signIn();
        // Marks the issued tokens expired on the server, so the next authenticated call is refused
        // and the layer has to refresh before retrying.
        http("POST", "__admin/expire-tokens", "{}");

        // The refresh succeeds, so await returns the emitted value and not an error; the cast is
        // unchecked.
        ApiResponse<GetPlaylistsResponse> response = (ApiResponse<GetPlaylistsResponse>) await(Api.call(s -> s.getPlayLists()));

        assertTrue(response.getBody().isValid());
        // Exactly three calls: the refused fetch, one token refresh and the retry; a second
        // refresh or a missing retry would change the list.
        assertEquals(List.of("GET /v1/user/playlists", "POST /v1/token", "GET /v1/user/playlists"), callsAfterSignIn());
    }

    @Test
    public void maintenanceOpensTheMaintenanceScreenWithItsCodeAndMessage() throws Exception {
        signIn();
        // GET meta now answers 503 with business code 1002 and a message, which the layer maps to
        // the maintenance screen.
        http("POST", "__admin/fail", "{\"path\": \"meta\", \"status\": 503, \"code\": 1002, \"message\": \"メンテナンス中です\"}");

        // The failure arrives through onError, so the single result that await returns is the
        // ApiException itself.
        ApiException e = (ApiException) await(Api.call(s -> s.getMetaInfo()));

        assertTrue(e.isNeedTransition());
        // createErrorIntent needs only a Context, so the activity is built but not set up.
        Intent intent = e.createErrorIntent(Robolectric.buildActivity(Activity.class).get());
        assertEquals(MaintenanceErrorFunctionActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison instead of passing silently.
        assertEquals(1002, intent.getIntExtra("KEY_ERROR_CODE", -1));
        assertEquals("メンテナンス中です", intent.getStringExtra("KEY_ERROR_MESSAGE"));
    }

    @Test
    public void memberListCallReadsGuildMembersAndFriends() throws Exception {
        signIn();

        // getRelativeUsers: the member list the schedule screen asks for (GET users?group_by=guild,friend).
        ApiResponse<?> response = (ApiResponse<?>) await(Api.call(Api.Service::getRelativeUsers));

        // The cast fails with ClassCastException if the body is not the relative-users response.
        GetRelativeUsersResponse body = (GetRelativeUsersResponse) response.getBody();
        assertEquals("Mio", body.getGuildUsers().get(0).getUserName());
        assertEquals("Rin", body.getFriendUsers().get(0).getUserName());
        // One logged call shows both groups come from a single request; the logged path carries no
        // query, so group_by is not part of it.
        assertEquals(List.of("GET /v1/users"), callsAfterSignIn());
    }

    /** 405/8001 opens the force-update screen, whose OK opens the store page of the app. */
    @Test
    public void forceUpdateOpensTheStorePage() throws Exception {
        FragmentActivity screen = errorScreen(405, 8001);
        assertEquals(ForceUpdateErrorActivity.class, screen.getClass());
        // tapOk returns the intent the popup's OK started, here the store link.
        Intent store = tapOk(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=jp.co.zenvanex.skycompass", store.getDataString());
    }

    /** The force-update and old-resource screens, recreated (a rotation), show one popup, not two. */
    @Test
    public void recreatedErrorScreensShowOnePopup() throws Exception {
        // Each pair is an HTTP status and a business code, one per screen type.
        for (int[] error : new int[][] {{405, 8001}, {400, 2010}}) {
            FragmentActivity screen = errorScreen(error[0], error[1]);
            // A fresh copy of the screen is built from the same intent, set up and then recreated
            // as on rotation; the restored popup and any newly added one would both be counted
            // below.
            FragmentActivity again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().recreate().get();
            // Lets pending fragment transactions run so the count sees every added dialog.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, again.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ErrorPopupDialog).count());
        }
    }

    /** 401/2009 opens the invalid-device screen; OK wipes the account and the snaps and goes back to first setup. */
    @Test
    public void invalidDeviceWipesLocalDataAndGoesBackToFirstSetup() throws Exception {
        FragmentActivity screen = errorScreen(401, 2009);
        assertEquals(InvalidateDeviceErrorActivity.class, screen.getClass());
        // Stores a user id and creates a file under files/snaps so the test can show that OK
        // removes both.
        MainApplication.requireInstance().getApplicationData().getUserSettings().setGameUserId("100200300");
        File snap = new File(screen.getFilesDir(), "snaps/1.png");
        // mkdirs first, since the snaps directory may not exist yet and createNewFile would throw
        // without it.
        snap.getParentFile().mkdirs();
        snap.createNewFile();
        Intent next = tapOk(screen);
        assertEquals(FirstSetupActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(MainApplication.requireInstance().getApplicationData().getUserSettings().hasGameUserId());
        assertFalse(snap.exists());
    }

    /** 403/8002 opens the ban page of the media host. */
    @Test
    public void banOpensTheBanPage() throws Exception {
        FragmentActivity screen = errorScreen(403, 8002);
        assertEquals(WebViewActivity.class, screen.getClass());
        // The screen's content view is a WebView; its last loaded URL must be the ban page under
        // the server's base URL, which also acts as the media host.
        assertEquals(StandIn.base + "assets/views/ban.html", shadowOf((WebView) ((WebViewActivity) screen).binding.contentView).getLastLoadedUrl());
    }

    /** 400/2010 opens the old-resource screen, whose OK starts the app again from the launch screen. */
    @Test
    public void oldResourceVersionStartsTheAppAgain() throws Exception {
        FragmentActivity screen = errorScreen(400, 2010);
        assertEquals(OldResourceVersionErrorActivity.class, screen.getClass());
        assertEquals(LaunchScreenActivity.class.getName(), tapOk(screen).getComponent().getClassName());
    }

    /** No host, a dropped connection and a body of the wrong shape give the app's messages, no screen. */
    @Test
    public void offlineNetworkAndContentErrorsGiveTheAppsMessages() throws Exception {
        signIn();
        // drop makes the server close the user/playlists connection without answering, which the
        // layer reports as a network error.
        http("POST", "__admin/fail", "{\"path\": \"user/playlists\", \"drop\": true}");
        ApiException network = (ApiException) await(Api.call(s -> s.getPlayLists()));
        // body swaps the answer for a JSON array, which does not fit the playlists object and so
        // gives the content error.
        http("POST", "__admin/fail", "{\"path\": \"user/playlists\", \"body\": \"[]\"}");
        ApiException content = (ApiException) await(Api.call(s -> s.getPlayLists()));
        // The .invalid top-level domain is reserved never to resolve, so the call fails before any
        // connection is made.
        System.setProperty("skycompass.api.base", "http://no-such-host.invalid/v1/");
        ApiException offline;
        try {
            signIn();
            offline = (ApiException) await(Api.call(s -> s.getPlayLists()));
        } finally {
            System.setProperty("skycompass.api.base", StandIn.base + "v1/");
        }

        assertEquals("通信エラーが発生しました。", network.getMessage());
        // A dropped connection counts neither as offline nor as a screen change; only the
        // unresolvable host sets isOffline.
        assertFalse(network.isOffline() || network.isNeedTransition());
        assertEquals("受信したデータに異常があります。", content.getMessage());
        assertFalse(content.isNeedTransition());
        assertEquals("通信エラーが発生しました。", offline.getMessage());
        assertTrue(offline.isOffline());
    }

    /** The screen that the error the stand-in answers for GET meta opens from a calling screen. */
    private static FragmentActivity errorScreen(int status, int code) throws Exception {
        signIn();
        // The status and code are spliced into the fail request for path meta, so every
        // error-screen test shares one route.
        http("POST", "__admin/fail", "{\"path\": \"meta\", \"status\": " + status + ", \"code\": " + code + "}");
        ApiException e = (ApiException) await(Api.call(s -> s.getMetaInfo()));
        // The caller is set up so its shadow records whatever openErrorActivity starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        e.openErrorActivity(caller);
        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent open = shadowOf(caller).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<FragmentActivity> screen = (Class<FragmentActivity>) Class.forName(open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** Taps OK on the screen's error popup; the activity it starts. */
    private static Intent tapOk(FragmentActivity screen) {
        // The popup is added through a fragment transaction posted on the main looper; idling
        // first makes it and its view exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ErrorPopupDialog) {
                // Every ErrorPopupDialog found is clicked, so a screen holding two would start two
                // activities.
                f.getView().findViewById(R.id.button_ok).performClick();
            }
        }
        // The click may post the activity start, so the looper runs again before reading it; the
        // result is null if nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Index in the server's request log where the current test's calls begin; reset by each
     * signIn.
     */
    private static int signInMark;

    /** A new user on the stand-in; its tokens stored where the app keeps them. */
    private static void signIn() throws Exception {
        StandIn.signIn();
        // Taken after sign-in, so the sign-in requests and every earlier test's entries fall
        // before the mark.
        signInMark = new JSONArray(read(http("GET", "__admin/requests", null))).length();
    }

    /** Method and path of the app's calls since signIn (the admin calls left out). */
    private static List<String> callsAfterSignIn() throws Exception {
        JSONArray all = new JSONArray(read(http("GET", "__admin/requests", null)));
        List<String> calls = new ArrayList<>();
        for (int i = signInMark; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            // Admin requests, including the log reads themselves, are skipped, so helper calls
            // made after signIn do not appear.
            if (!r.getString("path").startsWith("/__admin/")) {
                calls.add(r.getString("method") + " " + r.getString("path"));
            }
        }
        return calls;
    }

    /** Results come on the main looper: run it until the call ends; its value, or its error. */
    private static Object await(io.reactivex.rxjava3.core.Observable<?> observable) throws Exception {
        List<Object> results = new ArrayList<>();
        // Both the value and the error handler add to one list, so the first element is either the
        // emitted value or the Throwable.
        observable.subscribe(results::add, results::add);
        // Up to 200 rounds of 25 ms, about 5 s: the sleep lets the network thread finish and idle
        // runs the callbacks it posted to the main looper.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived in time the list is empty and get(0) throws
        // IndexOutOfBoundsException, failing the test; only the first result is kept.
        return results.get(0);
    }

    private static HttpURLConnection http(String method, String path, String json) throws Exception {
        // path is relative to the server root, so admin paths and v1 paths share this helper.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.base + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            // A body is sent only when JSON is given, written as UTF-8 so the Japanese messages
            // reach the server intact.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Reading the status forces the request out and waits for the answer, so the server's
        // state has changed before the test goes on; the open connection is returned so read can
        // take its body.
        c.getResponseCode();
        return c;
    }
}
