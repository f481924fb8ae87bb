/*
 * Robolectric tests that drive the check-in hub, event list, event detail and history screens
 * against a local API server, which StandIn starts once per class. Before each test StandIn signs
 * in and fine location is granted. The location tests share a path: they simulate a GPS fix, open
 * the event list through the hub with eventList(), tap row 2, and press the check-in button in the
 * detail. They then wait until either a camera activity is started or a dialog tagged "download
 * dialog" appears. Server-side effects are checked through calls(), which turns the server's
 * request log into sorted one-line strings. The log keeps requests from earlier tests, so
 * assertions use contains or compare counts taken before and after. Two tests stand apart: one
 * checks Parcel round trips of events, and the other drives the check-in library's request task by
 * reflection against a raw socket that never answers.
 */
package jp.co.zenvanex.skycompass.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.http;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.transition.Transition;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.checkin.AssetPackLoader;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import com.google.gson.Gson;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.activity.CheckInActivity;
import jp.co.zenvanex.skycompass.checkin.activity.CheckInHistoryActivity;
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInDetailActivity;
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity;
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity;
import jp.co.zenvanex.skycompass.checkin.entitity.event.CollaborationEvent;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Event;
import jp.zenvanex.onaircheckin.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Check-in screens against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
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
        // Granted before each test so the detail's check-in can read the location without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    }

    /** The hub (as the home menu opens it) leads to the media events the server lists. */
    @Test
    public void hubOpensTheEventListFromTheServer() throws Exception {
        ListView list = eventList();
        // Row 2 is the event that openDetailAndCheckIn taps, so the location tests depend on this
        // order from the server.
        assertEquals("Skyport Poster Rally", rowTitle(list, 2));
        assertTrue(calls().contains("GET /v1/events/media"));
    }

    /** Inside the event's area the detail starts the poster camera with the position. */
    @Test
    public void positionInsideTheAreaStartsThePosterCamera() throws Exception {
        // These coordinates are inside the event's area; the expected call line below pins the
        // five-decimal format the request must use.
        AssetPackLoader detail = openDetailAndCheckIn(35.68200, 139.76700);
        Intent camera = shadowOf(detail.requireActivity()).getNextStartedActivity();
        assertEquals(PosterCheckInCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The event at row 2 carries id 101, and the camera must receive it under KEY_EVENT_ID; -1
        // would mean the extra is missing.
        assertEquals(101, camera.getIntExtra("KEY_EVENT_ID", -1));
        // calls() sorts the query keys, which is why lat comes before lng regardless of the order
        // the app sends them in.
        assertTrue(calls().contains("GET /v1/events/media/101/check lat=35.68200 lng=139.76700"));
    }

    /** The location rule: outside the area the server's reason is shown and no camera opens. */
    @Test
    public void positionOutsideTheAreaIsRefusedWithTheServersReason() throws Exception {
        AssetPackLoader detail = openDetailAndCheckIn(35.70000, 139.70000);
        // Null means the detail started no activity at all, so no camera opened.
        assertNull(shadowOf(detail.requireActivity()).getNextStartedActivity());
        assertEquals("This check-in works only near Skyport Station.", shownError(detail));
    }

    /** The location rule: with mock locations allowed the check-in is refused before any call. */
    @Test
    public void mockLocationsAreRefused() throws Exception {
        // Allowing mock locations in secure settings is what the detail must detect before making
        // any request.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 1);
        long checksBefore = calls().stream().filter(call -> call.contains("/check")).count(); // the stand-in keeps earlier tests' calls
        AssetPackLoader detail = openDetailAndCheckIn(35.68200, 139.76700);
        assertEquals(detail.getString(R.string.message_detect_fake_location), shownError(detail));
        // An unchanged count of /check calls shows that the refusal happened before any check
        // request.
        assertEquals(checksBefore, calls().stream().filter(call -> call.contains("/check")).count());
    }

    /** The history (as the side menu opens it) lists the event check-ins. */
    @Test
    public void historyListsTheEventCheckIns() throws Exception {
        FragmentActivity history = Robolectric.buildActivity(CheckInHistoryActivity.class).setup().get();
        // The history loads its list asynchronously, so the test polls until at least one row
        // exists.
        ListView list = waitFor(history.findViewById(R.id.listView), v -> ((ListView) v).getCount() > 0);
        assertEquals("Autumn Poster Rally", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.eventTitleText)).getText().toString());
        assertTrue(calls().contains("GET /v1/events/checkins group_by=event"));
    }

    /** The history left while its list still loads loads it again when the user comes back. */
    @Test
    public void historyPausedWhileLoadingLoadsOnResume() throws Exception {
        TestScheduler io = new TestScheduler(); // holds the request until after the pause
        // Every Schedulers.io() lookup made while this handler is set returns the TestScheduler,
        // so the history's request is queued and not run. The finally block removes the handler so
        // later code gets the real IO scheduler.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ActivityController<CheckInHistoryActivity> controller;
        try {
            controller = Robolectric.buildActivity(CheckInHistoryActivity.class).setup();
            // The pause happens while the request is still queued; the resume is what must start
            // the load again.
            controller.pause().resume();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Runs the queued IO work, which lets the pending requests complete so the list can fill.
        io.triggerActions();
        ListView list = waitFor(controller.get().findViewById(R.id.listView), v -> ((ListView) v).getCount() > 0);
        assertTrue(list.getCount() > 0);
    }

    /** An event the server lists without is_open is parcelled (as the detail's extra is) as closed. */
    @Test
    public void eventWithoutTheOpenFlagIsParcelledAsClosed() {
        Parcel parcel = Parcel.obtain();
        // The JSON has no is_open, so nothing from the server sets that field. Both objects go
        // into one parcel and must be read back in the same order they were written.
        new Gson().fromJson("{\"event_id\": 7, \"name\": \"Night Rally\"}", Event.class).writeToParcel(parcel, 0);
        new Gson().fromJson("{\"event_id\": 8, \"name\": \"Collab Rally\"}", CollaborationEvent.class).writeToParcel(parcel, 0);
        // Rewinds the parcel to its start so the reads below begin with the Event written first.
        parcel.setDataPosition(0);
        assertEquals(Boolean.FALSE, new Event(parcel).getIsOpen());
        assertEquals(Boolean.FALSE, new CollaborationEvent(parcel).getIsOpen());
        // Returns the parcel to Android's pool once both objects are read.
        parcel.recycle();
    }

    /** The check-in library's request, cancelled while its whole-task timeout runs, reports the cancel only. */
    @Test
    public void cancelledLibraryRequestReportsOneResult() throws Exception {
        // The callback runs on the request thread, so the list is synchronized; it records only
        // the result codes.
        List<Integer> results = Collections.synchronizedList(new ArrayList<>());
        HttpHelper.OnFinishedCallback cb = (code, body) -> results.add(code);
        Object task = ReflectionHelpers.callConstructor(Class.forName("jp.zenvanex.onaircheckin.HttpRequestTask"),
                ReflectionHelpers.ClassParameter.from(HttpHelper.OnFinishedCallback.class, cb));
        // The whole-task timeout is set before the request starts; the 1000 ms sleep below is
        // meant to outlast this limit of 300.
        ReflectionHelpers.callInstanceMethod(task, "setWholeTaskTimeout", ReflectionHelpers.ClassParameter.from(int.class, 300));
        // Port 0 picks a free port. This server accepts the connection but never writes a
        // response.
        try (ServerSocket server = new ServerSocket(0)) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/";
            // doInBackground blocks until the request ends, so it runs on its own thread while
            // this thread cancels it.
            Thread request = new Thread(() -> ReflectionHelpers.callInstanceMethod(task, "doInBackground",
                    ReflectionHelpers.ClassParameter.from(String[].class, new String[] {url})));
            request.start();
            // The server takes the request and does not answer until the timeout has passed.
            try (Socket held = server.accept()) {
                ReflectionHelpers.callInstanceMethod(task, "cancel");
                Thread.sleep(1000);
            }
            // Waits at most 10 s so a request that never ends cannot hang the test.
            request.join(10000);
        }
        // Exactly one result, -1, is expected: the cancel is reported, and the timeout that passes
        // afterwards adds no second entry such as [-1, -1].
        assertEquals(Collections.singletonList(-1), results);
    }

    private ListView eventList() throws Exception {
        // The hub is started the way the home menu starts it, with has_collaboration set.
        Intent hubIntent = new Intent(RuntimeEnvironment.getApplication(), CheckInActivity.class).putExtra("has_collaboration", true);
        CheckInActivity hub = Robolectric.buildActivity(CheckInActivity.class, hubIntent).setup().get();
        // The home menu starts the hub with a shared-element transition; its end shows the buttons.
        Transition enter = hub.getWindow().getSharedElementEnterTransition();
        // The transition is not played here, so its listeners are called directly. They are copied
        // first so that a listener removing itself while the loop runs cannot break the iteration.
        List<Transition.TransitionListener> listeners = new ArrayList<>(ReflectionHelpers.getField(enter, "mListeners"));
        listeners.forEach(l -> l.onTransitionEnd(enter));
        idle();
        // The tap records the list activity's intent, which is then built the same way the hub
        // would start it.
        hub.findViewById(R.id.eventCheckInButton).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        EventCheckInListActivity list = Robolectric.buildActivity(EventCheckInListActivity.class, next).setup().get();
        // The list's fragment is put in once the server has answered.
        waitFor(list.getWindow().getDecorView(), v -> {
            ListView l = v.findViewById(R.id.checkInListView);
            return l != null && l.getCount() > 2;
        });
        return list.findViewById(R.id.checkInListView);
    }

    private AssetPackLoader openDetailAndCheckIn(double lat, double lng) throws Exception {
        // "location" is the LocationManager's system-service name.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // A current timestamp makes the fix recent rather than dated at zero.
        here.setTime(System.currentTimeMillis());
        // Robolectric stores this as the provider's last known location and passes it to any
        // registered listeners.
        shadowOf(manager).simulateLocation(here);

        ListView list = eventList();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The list's context is the list activity, which recorded the detail's intent when row 2
        // was tapped.
        Intent detailIntent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        FragmentActivity detail = Robolectric.buildActivity(EventCheckInDetailActivity.class, detailIntent).setup().get();
        idle();
        AssetPackLoader loader = (AssetPackLoader) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        detail.findViewById(R.id.check_in_button).performClick();
        // Waits up to about 10 s for either outcome. peekNextStartedActivity leaves the intent in
        // place so callers can still take it with getNextStartedActivity.
        waitFor(detail.findViewById(R.id.check_in_button), v -> shadowOf(detail).peekNextStartedActivity() != null
                || loader.getChildFragmentManager().findFragmentByTag("download dialog") != null);
        return loader;
    }

    private static String shownError(AssetPackLoader loader) {
        Fragment dialog = loader.getChildFragmentManager().findFragmentByTag("download dialog");
        // The shown error is read from the dialog fragment's "message" argument; if no such dialog
        // exists this throws rather than returning null.
        return dialog.requireArguments().getString("message");
    }

    private static String rowTitle(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the row reflects only that
        // position's data.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.eventTitleText)).getText().toString();
    }

    /**
     * Polls in 100 ms steps, each advancing the looper clock by 100 ms and also sleeping 100 ms of
     * real time so background threads can finish. It stops after 100 rounds (about 10 s) without
     * failing and returns the view anyway, so callers assert afterwards.
     */
    private static <T extends View> T waitFor(T view, java.util.function.Predicate<View> done) throws Exception {
        BooleanSupplier check = () -> done.test(view);
        for (int waited = 0; waited < 10000 && !check.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return view;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's calls as "METHOD path[ query=value...]". */
    private static List<String> calls() throws Exception {
        // The server's __admin/requests log entries each carry method, path and query. For
        // example, {"method":"GET","path":"/v1/events/checkins","query":{"group_by":"event"}}
        // becomes "GET /v1/events/checkins group_by=event".
        JSONArray all = new JSONArray(read(http("GET", "__admin/requests", null)));
        List<String> calls = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject call = all.getJSONObject(i);
            StringBuilder line = new StringBuilder(call.getString("method") + " " + call.getString("path"));
            JSONObject query = call.getJSONObject("query");
            List<String> keys = new ArrayList<>();
            query.keys().forEachRemaining(keys::add);
            // The keys are sorted so the line does not depend on JSON key order; optString turns
            // every value into text.
            keys.stream().sorted().forEach(k -> line.append(' ').append(k).append('=').append(query.optString(k)));
            calls.add(line.toString());
        }
        return calls;
    }
}
