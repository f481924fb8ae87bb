/*
 * Robolectric tests for the calendar, private and shared schedule screens, against the server run
 * by StandIn. Every test first signs in with a link code, so a game user id is stored for the
 * screens. Tests chain activities by taking each started intent with getNextStartedActivity and
 * feeding results back with receiveResult. They check the outcome in views or in the server's
 * __admin/state. Some cases build ScheduleData from JSON with Gson and never touch the server.
 * openSharedDetail records the shared entry it posts, and removeSharedEntry deletes it after the
 * test so tests that read the first shared entry stay independent.
 */
package jp.co.zenvanex.skycompass.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.http;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Schedule screens against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Formats request times with a numeric offset, such as 2026-12-10T15:00:00+0900; its zone is
     * set in startServer before any test formats a date.
     */
    private static final SimpleDateFormat ISO = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
        ISO.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * JUnit makes a new instance for each test, so this token belongs to the current test's
     * sign-in.
     */
    private String token;

    /** Signs in with the link code, so the app has a game account (the shared entries need one). */
    @Before
    public void signIn() throws Exception {
        StandIn.freshApiClient();
        // The link code makes the server return a linked user, whose game_user_id is stored below.
        HttpURLConnection c = http("POST", "v1/user", "{\"client_id\": \"test\", \"code\": \"LINK1234\"}");
        JSONObject user = new JSONObject(read(c));
        token = c.getHeaderField("Authorization");
        var store = MainApplication.requireInstance().getApplicationData().getSettings().getStore();
        store.putString2("accessToken", token);
        store.putString2("refreshToken", user.getString("refresh_token"));
        // The game user id goes to the store's encrypted entry, the same key the no-account test
        // clears to an empty string.
        store.putEncryptedString("gameUserId", user.getString("game_user_id"));
    }

    /**
     * Null unless this test called openSharedDetail, since each test gets a new instance.
     */
    private String sharedId;

    /** Removes the shared entry openSharedDetail posted, so the next test's first shared entry is its own. */
    @After
    public void removeSharedEntry() throws Exception {
        // Only entries posted through openSharedDetail are deleted here; shared entries made in an
        // editor stay on the server.
        if (sharedId == null) return;
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.base + "v1/schedules/share/" + sharedId).openConnection();
        c.setRequestMethod("DELETE");
        c.setRequestProperty("Authorization", token);
        assertEquals(200, c.getResponseCode());
    }

    /** The schedule tile's calendar shows this month's entries, moves between months, lists today's (an event opens its
     * detail) and keeps the filter applied. */
    @Test
    public void calendarShowsTodaysEntryAndMovesBetweenMonths() throws Exception {
        // A private entry from now to one hour later, so it falls on today.
        post("schedules/private", "{\"title\": \"Dentist\", \"description\": \"\", \"image_id\": \"1\", \"is_allday\": false,"
                + " \"start_at\": \"" + ISO.format(new Date()) + "\", \"end_at\": \"" + ISO.format(new Date(System.currentTimeMillis() + 3600_000)) + "\"}");
        ScheduleActivity calendar = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // getSchedules is filled only after the fragment's server load, so its being non-null
        // marks the calendar as loaded.
        waitFor(() -> calendar.getFragment() != null && calendar.getFragment().getSchedules() != null);
        // Month number shown before paging, for example "7", compared after the move to the next
        // page.
        String month = ((TextView) calendar.findViewById(R.id.toolbar_month)).getText().toString();
        // An official event today, merged into today's week as ScheduleListResponse merges "event-scenario".
        ScheduleData event = new Gson().fromJson("{\"id\": \"ev-2\", \"category\": \"event-scenario\", \"title\": \"Harbour lights\", \"start_at\": \""
                + ISO.format(new Date()) + "\", \"end_at\": \"" + ISO.format(new Date(System.currentTimeMillis() + 3600_000)) + "\"}", ScheduleData.class);
        // The event goes into every loaded value that has private data, which includes the one
        // holding today's private entry.
        calendar.getFragment().getSchedules().values().stream().filter(w -> w.getPrivate() != null).forEach(w -> w.addEvent(List.of(event)));

        calendar.findViewById(R.id.todayFrameLayout).performClick();
        waitFor(() -> calendar.getSupportFragmentManager().findFragmentByTag("ScheduleDialogFragment") != null);
        TodayScheduleDialog today = (TodayScheduleDialog) calendar.getSupportFragmentManager().findFragmentByTag("ScheduleDialogFragment");
        assertTrue(today.getMatchedSchedules().stream().anyMatch(s -> "Dentist".equals(s.getTitle())));
        // Clicks the row at the event's index in the matched list; the same object was added, so
        // indexOf finds it through equals.
        today.getTodayListView().performItemClick(null, today.getMatchedSchedules().indexOf(event), 0);
        assertEquals(ScheduleDetailActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
        // Dismissed so that the refine dialog opens alone.
        today.dismiss();

        shadowOf(calendar).clickMenuItem(R.id.action_refine);
        waitFor(() -> calendar.getSupportFragmentManager().findFragmentByTag("ScheduleRefineDialogFragment") != null);
        ScheduleRefineDialogFragment refine = (ScheduleRefineDialogFragment) calendar.getSupportFragmentManager().findFragmentByTag("ScheduleRefineDialogFragment");
        ((CheckBox) refine.getLayoutView().findViewWithTag("private")).setChecked(false);
        refine.getLayoutView().findViewById(R.id.buttonExec).performClick();
        // The dialog leaving the manager shows that its exec button finished applying the filter.
        waitFor(() -> calendar.getSupportFragmentManager().findFragmentByTag("ScheduleRefineDialogFragment") == null);
        // A second, separate ScheduleActivity reads the filter, so passing shows the choice
        // outlives the first instance.
        ScheduleActivity reopened = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        assertEquals(false, reopened.getCategoryFilters().get("private"));

        // Page 12 is the month after the one shown at start, as the assertion below expects.
        calendar.mViewPager.setCurrentItem(12);
        shadowOf(Looper.getMainLooper()).idle();
        // Month "12" gives 12 % 12 + 1 = 1, so a December start expects January.
        assertEquals(Integer.parseInt(month) % 12 + 1, Integer.parseInt(((TextView) calendar.findViewById(R.id.toolbar_month)).getText().toString()));
    }

    /** An official entry opens its detail with title, period and text. */
    @Test
    public void officialEntryShowsItsDetail() {
        // Built directly from JSON, so the detail screen is tested without any server call.
        ScheduleData data = new Gson().fromJson("{\"id\": \"ev-1\", \"category\": \"event-scenario\", \"title\": \"Harbour lights\","
                + " \"description\": \"A new chapter opens.\", \"start_at\": \"2026-12-10T15:00:00+0900\","
                + " \"end_at\": \"2026-12-24T14:59:59+0900\", \"is_allday\": false}", ScheduleData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity.class).putExtra("ScheduleData", data);
        ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, intent).setup().get();
        assertEquals("Harbour lights", ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("A new chapter opens.", ((TextView) detail.findViewById(R.id.textViewDescprition)).getText().toString());
        // The expected text shows the +0900 wall-clock times of the input, two spaces between date
        // and time and an en dash between the ends.
        assertEquals("2026.12.10  15:00 – 2026.12.24  14:59", ((TextView) detail.findViewById(R.id.textViewEventSchedule)).getText().toString());
    }

    /** A private entry is created with an artwork, edited and deleted. */
    @Test
    public void privateEntryIsCreatedEditedAndDeleted() throws Exception {
        // The "private" extra set to true opens the editor on a new private entry.
        SchedulePrivateEditActivity create = startEditor(new Intent().putExtra("private", true));
        ((EditText) create.findViewById(R.id.summaryEdit)).setText("Picnic");
        create.findViewById(R.id.buttonChangeArtwork).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        // The picker is built from the intent the editor started, so it gets the editor's extras.
        ScheduleSelectArtworkActivity artworks = Robolectric.buildActivity(ScheduleSelectArtworkActivity.class, pick).setup().get();
        waitFor(() -> artworks.getArtworks() != null);
        // The artwork at index 1 is chosen; the server later records it with image_id "2".
        artworks.onArtworkChosen(artworks.getArtworks().get(1));
        // Delivers the picker's result intent to the editor's onActivityResult, as if returning
        // from the picker.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(artworks).getResultIntent());
        create.findViewById(R.id.button_text).performClick();
        // The editor finishes only after its save is accepted, so the server state can be read
        // next.
        waitFor(create::isFinishing);
        JSONObject created = titled("schedules_private", "Picnic");
        assertEquals("2", created.getString("image_id"));

        Intent open = new Intent().putExtra("ScheduleID", created.getString("id"));
        SchedulePrivateDetailActivity detail = Robolectric.buildActivity(SchedulePrivateDetailActivity.class,
                open.setClass(RuntimeEnvironment.getApplication(), SchedulePrivateDetailActivity.class)).setup().get();
        waitFor(() -> detail.getSchedule() != null);
        // The edit menu item starts the editor, and startEditor relaunches that intent on
        // SchedulePrivateEditActivity.
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        SchedulePrivateEditActivity edit = startEditor(shadowOf(detail).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.summaryEdit)).setText("Picnic at noon");
        edit.findViewById(R.id.button_text).performClick();
        waitFor(edit::isFinishing);
        assertNotNull(titled("schedules_private", "Picnic at noon"));

        SchedulePrivateEditActivity delete = startEditor(new Intent().putExtra("ScheduleData", detail.getSchedule()));
        delete.findViewById(R.id.button_delete).performClick();
        // The delete button posts its confirmation dialog, which exists only after idling; button1
        // is its positive button.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(delete::isFinishing);
        // titled returns null when no private entry has that title, which shows the delete reached
        // the server.
        assertEquals(null, titled("schedules_private", "Picnic at noon"));
    }

    /** Artworks still loading when the picker is left briefly load once it is back. */
    @Test
    public void artworkPickerLoadsAfterALeaveDuringTheLoad() throws Exception {
        ActivityController<ScheduleSelectArtworkActivity> c = Robolectric.buildActivity(ScheduleSelectArtworkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleSelectArtworkActivity.class)
                        .putExtra("ArtworkItem", new ArtworkItem("1", "", ""))).create().start().resume().pause();
        // Only one resume follows; waitFor fails after 10 s if the artworks never arrive.
        c.resume();
        waitFor(() -> c.get().getArtworks() != null);
    }

    /** The editor refuses an empty title (grey Done, nothing sent) and an over-long one (a dialog). */
    @Test
    public void editorRefusesAnEmptyOrOverLongTitle() throws Exception {
        SchedulePrivateEditActivity edit = startEditor(new Intent().putExtra("private", true));
        TextView done = edit.findViewById(R.id.button_text);
        // Done is drawn in black_1_30 while the title is empty; the click below must send nothing.
        assertEquals(edit.getColor(R.color.black_1_30), done.getCurrentTextColor());
        done.performClick();
        // Counted after the empty-title click, so the later comparison covers the over-long click.
        int before = state().getJSONArray("schedules_private").length();

        ((EditText) edit.findViewById(R.id.summaryEdit)).setText("x".repeat(41));
        assertEquals(edit.getColor(R.color.blue_1), done.getCurrentTextColor());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(edit.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.dialog.CheckInOkDialog).findFirst().orElse(null));
        assertEquals(before, state().getJSONArray("schedules_private").length());
    }

    /** A picked start date shows just the date, and the start keeps the start time shown. */
    @Test
    public void pickedStartDateKeepsTheStartTime() throws Exception {
        SchedulePrivateEditActivity edit = startEditor(new Intent().putExtra("private", true));
        ScheduleEditFragment f = (ScheduleEditFragment) edit.getSupportFragmentManager().findFragmentByTag("SchedulePrivateEditFragment");
        f.startDateLayout.performClick();
        // DatePicker months are zero-based, so 0 is January.
        f.startDatePicker.updateDate(2027, 0, 15);
        f.startDatePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shown date has no zero padding for month or day.
        assertEquals("2027.1.15", f.startDateView.getText().toString());
        // Pads the shown time to five characters with zeros: "9:30" becomes " 9:30" and then
        // "09:30".
        String time = String.format("%5s", f.startTimeView.getText()).replace(' ', '0');
        // Only the first 19 characters are compared, so the zone offset at the end of the start
        // date is ignored.
        assertEquals("2027-01-15T" + time + ":00", f.schedule.getStartDate().substring(0, 19));
    }

    /** A private schedule's copy answers whether it was edited, though it has no header image, quest or creator. */
    @Test
    public void privateScheduleCopyAnswersWhetherEdited() {
        // Parsed as PrivateScheduleData, with the image as a nested object, and then copied into
        // ScheduleData.
        PrivateScheduleData data = new Gson().fromJson("{\"id\": \"p-1\", \"category\": \"private\", \"title\": \"Dentist\","
                + " \"description\": \"\", \"image\": {\"image_id\": \"1\"}, \"start_at\": \"2026-12-10T15:00:00+09:00\","
                + " \"end_at\": \"2026-12-10T16:00:00+09:00\"}", PrivateScheduleData.class);
        ScheduleData edited = new ScheduleData(data);
        edited.setTitle("Dentist at four");
        // Two copies from the same data must compare unchanged; only the title change below may
        // count as an edit.
        assertEquals(false, new ScheduleData(data).isEdited(new ScheduleData(data)));
        assertEquals(true, edited.isEdited(new ScheduleData(data)));
    }

    /** A schedule read without a notification setting and its copy count as unchanged, whichever side asks. */
    @Test
    public void scheduleWithoutNotificationAndItsCopyAreUnchanged() {
        ScheduleData data = new Gson().fromJson("{\"id\": \"ev-1\", \"category\": \"event-scenario\", \"title\": \"Harbour lights\", \"description\": \"\","
                + " \"start_at\": \"2026-12-10T15:00:00+0900\", \"end_at\": \"2026-12-24T14:59:59+0900\"}", ScheduleData.class);
        // Both directions are checked, since the original and its copy are compared each way and
        // either side can be the one asking.
        assertEquals(false, new ScheduleData(data).isEdited(data));
        assertEquals(false, data.isEdited(new ScheduleData(data)));
    }

    /** Tapping the shared editor's all-day row hides the time rows and hands the all-day schedule to the screen. */
    @Test
    public void sharedEditorAllDayRowChangesTheSchedule() throws Exception {
        // The "private" extra set to false opens the shared editor on a new entry.
        ScheduleShareEditActivity edit = Robolectric.buildActivity(ScheduleShareEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleShareEditActivity.class).putExtra("private", false)).setup().get();
        waitFor(() -> edit.getSupportFragmentManager().findFragmentByTag("ScheduleShareEditFragment") != null);
        ScheduleEditFragment2 f = (ScheduleEditFragment2) edit.getSupportFragmentManager().findFragmentByTag("ScheduleShareEditFragment");
        // Tapping the row, not the checkbox itself, is what toggles all-day here.
        edit.findViewById(R.id.alldayLayout).performClick();
        assertTrue(f.allDayCheckBox.isChecked());
        assertEquals(View.GONE, f.startTimeLayout.getVisibility());
        assertEquals(View.GONE, f.endTimeLayout.getVisibility());
        assertTrue(edit.getDefaultSchedule().isAllday());
        // A second tap reverses the change and shows the time rows again.
        edit.findViewById(R.id.alldayLayout).performClick();
        assertEquals(View.VISIBLE, f.startTimeLayout.getVisibility());
        assertEquals(false, edit.getDefaultSchedule().isAllday());
    }

    /** A shared entry is created with a purpose, a quest and members picked in the picker; its detail shows the quest,
     * and its editor opens on that quest and those members. */
    @Test
    public void sharedEntryIsCreatedWithQuestAndMembers() throws Exception {
        ScheduleShareEditActivity create = Robolectric.buildActivity(ScheduleShareEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleShareEditActivity.class).putExtra("private", false)).setup().get();
        // The quest spinner gets its adapter once the quests arrive from the server.
        waitFor(() -> create.findViewById(R.id.spinnerQuest) != null
                && ((android.widget.Spinner) create.findViewById(R.id.spinnerQuest)).getAdapter() != null);
        Spinner quests = create.findViewById(R.id.spinnerQuest);
        // Quest position 1 is sent as quest_id "q2", as the assertion below checks.
        quests.setSelection(1);
        create.findViewById(R.id.linearLayoutCoop).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        SharedScheduleEditMemberListActivity members = Robolectric.buildActivity(SharedScheduleEditMemberListActivity.class, pick).setup().get();
        // Waits for the g-301 row so both member rows used below are present.
        waitFor(() -> members.findViewById(R.id.content).findViewWithTag("g-301") != null);
        members.findViewById(R.id.content).findViewWithTag("g-201").performClick();
        members.findViewById(R.id.content).findViewWithTag("g-301").performClick();
        // The picker's done button sets its result intent, which receiveResult then hands to the
        // editor.
        members.findViewById(R.id.button_text).performClick();
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        create.findViewById(R.id.button_text).performClick();
        waitFor(create::isFinishing);
        // Reads the first shared entry, which is this one as long as no other shared entry is left
        // on the server.
        JSONObject shared = state().getJSONArray("schedules_share").getJSONObject(0);
        assertEquals("q2", shared.getString("quest_id"));
        // The ids come back in the order they were picked, compared as JSON text.
        assertEquals(new JSONArray("[\"g-201\", \"g-301\"]").toString(), shared.getJSONArray("share_user_ids").toString());

        ScheduleShareDetailActivity detail = Robolectric.buildActivity(ScheduleShareDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleShareDetailActivity.class).putExtra("ScheduleID", shared.getString("id"))).setup().get();
        waitFor(() -> detail.getScheduleData() != null);
        // The detail shows the quest's name, "Tide serpent" for q2, as its title.
        assertEquals("Tide serpent", ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("Edit", shadowOf(detail).getOptionsMenu().findItem(R.id.action_edit).getTitle().toString());
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        ScheduleShareEditActivity edit = Robolectric.buildActivity(ScheduleShareEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The quest selection is set after the quests load, so the test waits for it before
        // checking q2.
        waitFor(() -> ((Spinner) edit.findViewById(R.id.spinnerQuest)).getSelectedItem() != null);
        assertEquals("q2", ((Quest) ((Spinner) edit.findViewById(R.id.spinnerQuest)).getSelectedItem()).getQuestID());
        edit.findViewById(R.id.linearLayoutCoop).performClick();
        SharedScheduleEditMemberListActivity again = Robolectric.buildActivity(SharedScheduleEditMemberListActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        // The picker opens on the saved members; pressing done without a change returns both of
        // them.
        waitFor(() -> again.findViewById(R.id.content).findViewWithTag("g-202") != null);
        again.findViewById(R.id.button_text).performClick();
        assertEquals(2, shadowOf(again).getResultIntent().getStringArrayExtra("NewShareUsers").length);
    }

    /** After an edit result, a shared detail backgrounded while it reloads loads again on return (no endless spinner). */
    @Test
    public void sharedDetailReloadsOnReturnAfterAnEdit() throws Exception {
        ActivityController<ScheduleShareDetailActivity> c = openSharedDetail();
        ScheduleShareDetailActivity detail = c.get();
        // Paused before the edit result arrives, so the reload it starts runs while the screen is
        // in the background.
        c.pause();
        // An EditScheduleFlag of true with an empty RequestMonth list is what tells the detail to
        // reload.
        detail.onActivityResult(6, 6, new Intent().putExtra("EditScheduleFlag", true).putStringArrayListExtra("RequestMonth", new ArrayList<>()));
        c.resume().pause().resume();
        // The progress bar going away shows that the reload finished after the last resume.
        waitFor(() -> detail.progressBar.getVisibility() == View.GONE);
    }

    /** An OK result carrying the edited schedule shows that schedule on the shared detail. */
    @Test
    public void sharedDetailShowsTheReturnedSchedule() throws Exception {
        ScheduleShareDetailActivity detail = openSharedDetail().get();
        ScheduleShareDetailFragment fragment = (ScheduleShareDetailFragment) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScheduleShareDetailFragment).findFirst().get();
        ScheduleData edited = new ScheduleData(detail.getScheduleData());
        edited.setTitle("Harbour run");
        // The result is delivered to the fragment directly, and the title is checked with no wait,
        // so the update happens inside this call.
        fragment.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("ScheduleData", edited));
        assertEquals("Harbour run", ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
    }

    /** Without a linked game account, choosing a shared entry opens the coop dialog, which leads to the account link. */
    @Test
    public void sharedEntryWithoutGameAccountLeadsToTheAccountLink() {
        // An empty game user id makes the app treat the account as unlinked.
        MainApplication.requireInstance().getApplicationData().getSettings().getStore().putEncryptedString("gameUserId", "");
        ScheduleActivity calendar = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        // Choosing false selects a shared entry, which needs a linked account and so shows the
        // coop dialog.
        calendar.onPrivacySelected(false);
        shadowOf(Looper.getMainLooper()).idle();
        // button1 is the dialog's positive button, which starts the account link.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity",
                shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Posts a shared entry for quest q2 with no members and keeps its id for removeSharedEntry.
     * The entry is read as the last item of schedules_share, on the assumption that the newest is
     * appended. The detail is then opened and polled until its progress bar is gone.
     */
    private ActivityController<ScheduleShareDetailActivity> openSharedDetail() throws Exception {
        post("schedules/share", "{\"quest_id\": \"q2\", \"is_allday\": false, \"start_at\": \"" + ISO.format(new Date())
                + "\", \"end_at\": \"" + ISO.format(new Date(System.currentTimeMillis() + 3600_000)) + "\", \"share_user_ids\": []}");
        JSONArray shared = state().getJSONArray("schedules_share");
        sharedId = shared.getJSONObject(shared.length() - 1).getString("id");
        ActivityController<ScheduleShareDetailActivity> c = Robolectric.buildActivity(ScheduleShareDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScheduleShareDetailActivity.class).putExtra("ScheduleID", sharedId)).setup();
        waitFor(() -> c.get().progressBar.getVisibility() == View.GONE);
        return c;
    }

    private SchedulePrivateEditActivity startEditor(Intent extras) throws Exception {
        // The copy keeps the given extras, and setClass retargets the intent at the private
        // editor.
        Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), SchedulePrivateEditActivity.class);
        SchedulePrivateEditActivity edit = Robolectric.buildActivity(SchedulePrivateEditActivity.class, intent).setup().get();
        waitFor(() -> edit.getSupportFragmentManager().findFragmentByTag("SchedulePrivateEditFragment") != null);
        return edit;
    }

    /**
     * Adds the v1/ prefix and the current token; getResponseCode sends the request and must return
     * 200.
     */
    private void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.base + "v1/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", token);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    private static JSONObject state() throws Exception {
        return new JSONObject(read(http("GET", "__admin/state", null)));
    }

    /**
     * Returns the first item of the given list in the server state with exactly this title;
     * optString yields "" for an item without one, and the result is null when nothing matches.
     */
    private static JSONObject titled(String kind, String title) throws Exception {
        JSONArray items = state().getJSONArray(kind);
        for (int i = 0; i < items.length(); i++) {
            if (title.equals(items.getJSONObject(i).optString("title"))) return items.getJSONObject(i);
        }
        return null;
    }

    /**
     * Each round advances the looper by 100 ms and sleeps 100 ms; after 100 rounds, about 10 s,
     * the last check fails without a message.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int waited = 0; waited < 10000 && !done.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
