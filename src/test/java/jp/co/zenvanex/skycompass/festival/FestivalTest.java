/*
 * Drives the festival screens under Robolectric against an HTTP server that StandIn starts once
 * for the class and stops after it, signing in again before each test. A test opens an activity
 * from an Intent, lets waitFor step the main looper until server answers have landed, then clicks
 * through views and follows each started Intent into the next screen with start or waitForStart.
 * Checks read views by exact text or by id-less type, the server's own request log through
 * calls(), and the alarms left in AlarmManager. One scan test hands a synthetic camera frame to
 * the analyzer the scan screen bound, and several reminder tests expect an alarm five minutes
 * before a 14:00 meeting.
 */
package jp.co.zenvanex.skycompass.festival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.ImageFormat;
import android.media.Image;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import java.nio.ByteBuffer;
import org.robolectric.util.ReflectionHelpers;
import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.webkit.WebView;
import festival.reading.FestivalRepository;
import festival.reading.ReadingFragment;
import jp.co.zenvanex.skycompass.festival.reading.ReadingMainActivity;
import app.festival.FestivalGoodsFragment;
import app.festival.FestivalMapFragment;
import app.festival.GoodsListFragment;
import app.festival.GoodsDetailDialog;
import app.festival.NotesGoodsAdapter;
import app.festival2.RankingFragment;
import app.dialog.BarcodeInputDialog;
import app.dialog.YesOnlyDialog;
import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import app.festival.barcode.LotteryListFragment;
import app.festival.ReservationAdapter;
import app.festival.ReservedListFragment;
import java.util.ArrayList;
import jp.co.zenvanex.skycompass.festival.barcodescan.ContinuousCaptureActivity;
import jp.co.zenvanex.skycompass.festival.lottery.LiveApplicantsActivity;
import jp.co.zenvanex.skycompass.festival.lottery.LotteryConfirmActivity;
import jp.co.zenvanex.skycompass.festival.lottery.LotteryResultActivity;
import org.json.JSONArray;
import org.robolectric.shadows.ShadowApplication;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.festival.FestivalMetaInfo;
import app.festival.FestivalReminderScheduler;
import app.types.AppUtils;
import app.festival.FestivalSummary;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView;
import jp.co.zenvanex.skycompass.widget.GoodsPageIndicatorView;
import jp.co.zenvanex.skycompass.widget.ZoomImageView;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse;
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse;
import jp.zenvanex.omotenashi.plain.OmotenashiPush;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Festival screens against the API stand-in (stubs/api_server.py, its festival 1), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class FestivalTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so every test in the class talks to the same server instance.
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void signIn() throws Exception {
        StandIn.signIn();
        // Clears the FestivalRepository singleton before each test, so no test picks up an
        // instance left by an earlier one.
        FestivalRepository.Companion.setInstance(null); // the reading poller is shared the same way
    }

    /** The festival tile's summary lists the days; an open day leads to its map. */
    @Test
    public void topListsTheDaysAndOpensTheMapOfAnOpenDay() {
        FesTopActivity top = openTop();
        assertEquals("Sky Festival", ((TextView) top.findViewById(R.id.fes_group_name)).getText().toString());
        RecyclerView days = top.findViewById(R.id.recycler_view);
        // A RecyclerView creates no view holders until it has been measured and laid out, so
        // without these two calls findViewHolderForAdapterPosition would return null.
        days.measure(0, 0);
        days.layout(0, 0, 1080, 1920);
        // Position 0 is the only day openTop supplies, and its window runs to 2099, so it is open
        // at any test run.
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent map = shadowOf(top).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The default 0 makes a missing extra fail the check instead of passing by chance.
        assertEquals(1, map.getIntExtra("festival_id", 0));
    }

    /** The map of festival 1 gets its tabs from the server; its reservations arm a reminder 5 minutes ahead. */
    @Test
    public void mapShowsTheServersTabsAndReservationsArmAReminder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("festival_id", 1);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // The tab pages depend on the festival the view model fetches, so the test waits for it
        // before touching the pager.
        waitFor(() -> map.getFestivalViewModel().getFestival().getValue() != null);
        assertEquals(map.getString(R.string.label_header_map), map.getTitle().toString());
        // Passing false switches pages without a smooth scroll, so page 1, the reservations tab,
        // is current at once.
        map.binding.pager.setCurrentItem(1, false);
        waitFor(() -> map.getFestivalViewModel().getReservation().getValue() != null);
        RecyclerView reserved = (RecyclerView) find(waitForFragment(map, ReservedListFragment.class).requireView(), RecyclerView.class);
        String window = ((ReservationAdapter) reserved.getAdapter()).getItems().get(0).getDate();
        // The back-reference \1 requires the window's end to share the start's hour, so a window
        // such as 14:00–14:30 matches while 14:00–15:30 does not.
        assertTrue(window, window.matches(".*(\\d\\d):00–\\1:30")); // called 14:00-14:30
        AlarmManager alarms = (AlarmManager) map.getSystemService(Context.ALARM_SERVICE);
        long due = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        // A meeting at 14:00 on the server's reservation gives an alarm due at 13:55; a date in
        // 2099 lies after the clock of any test run.
        assertEquals(AppUtils.parseDate("2099-08-01T13:55:00+0900").getTimeInMillis(), due);
    }

    /** A reservation whose meeting time does not parse leaves the reserved list as it was. */
    @Test
    public void aReservationWithAnUnreadableTimeKeepsTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("festival_id", 1);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        waitFor(() -> map.getFestivalViewModel().getFestival().getValue() != null);
        map.binding.pager.setCurrentItem(1, false);
        waitFor(() -> map.getFestivalViewModel().getReservation().getValue() != null);
        RecyclerView reserved = (RecyclerView) find(waitForFragment(map, ReservedListFragment.class).requireView(), RecyclerView.class);
        // The list captured here is compared with the adapter's list after the bad reservation has
        // been pushed.
        List<?> shown = ((ReservationAdapter) reserved.getAdapter()).getItems();
        // The meeting times use the form "2099-08-01 14:00" instead of the ISO form with seconds
        // and offset used in bootRearmsTheReminders, which is what makes them unreadable here.
        GetFestivalReservationResponse.ReservationResponse reservation = new GetFestivalReservationResponse.ReservationResponse(
                1, "Main stage", "", "", 12, false, List.of(), List.of(), 3, "2099-08-01 14:00", "2099-08-01 14:30", 0);
        // Setting the LiveData directly feeds the reservation to the observers without a server
        // round trip.
        map.getFestivalViewModel().getReservation().setValue(new GetFestivalReservationResponse(true, List.of(reservation)));
        assertEquals(shown, ((ReservationAdapter) reserved.getAdapter()).getItems());
    }

    /** The lottery tab's entry, once the position is checked, scans a ticket's Codabar with the camera, draws it and shows the win's seats. */
    @Test
    public void lotteryDrawsAScannedBarcodeAndShowsTheWin() throws Exception {
        // Gives the location check a fresh GPS fix; the fine-location and camera permissions are
        // granted before the map opens so neither screen stops to ask.
        standAt(35.68, 139.76);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadows.BackCamera.add();
        // The scan screen uses ML Kit, whose context a real process would already hold.
        startMlKit();
        MapActivity map = openMap();
        map.binding.pager.setCurrentItem(2, false);
        RecyclerView lotteries = (RecyclerView) waitForFragment(map, LotteryListFragment.class).requireView();
        // The list fills from the server asynchronously, so clicking before a row exists would
        // fail.
        waitFor(() -> lotteries.getAdapter().getItemCount() > 0);
        lotteries.measure(0, 0);
        lotteries.layout(0, 0, 1080, 1920);
        lotteries.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent toApplicants = shadowOf(map).getNextStartedActivity();
        LiveApplicantsActivity applicants = start(LiveApplicantsActivity.class, toApplicants);
        // The screen's first id-less LinearLayout is the entry that leads on to the scan screen.
        find(applicants.findViewById(android.R.id.content), LinearLayout.class).performClick();
        ContinuousCaptureActivity scan = start(ContinuousCaptureActivity.class, waitForStart(applicants));
        // The analyzer exists only after the scan screen has bound its use cases to the camera,
        // which happens asynchronously.
        waitFor(() -> scanAnalyzer() != null);
        // Robolectric's camera session delivers no frames: the lens's frame, a ticket's Codabar, goes to the app's analyzer.
        scanAnalyzer().analyze(lensFrame(new CodaBarWriter().encode("D1234567890123D", BarcodeFormat.CODABAR, 640, 480)));
        waitFor(() -> Boolean.TRUE.equals(scan.getViewModel().isReady().getValue()));
        // The first slot holds the scanned code in lower case, the same text later shown on the
        // confirm screen and sent with the draw.
        assertEquals("d1234567890123d", scan.getViewModel().getBarcodeSlots().get(0).getValue());
        // The primary button carries the collected codes on to the confirm screen.
        scan.binding.primaryButton.performClick();

        LotteryConfirmActivity confirm = start(LotteryConfirmActivity.class, shadowOf(scan).getNextStartedActivity());
        View content = confirm.findViewById(android.R.id.content);
        assertTrue(hasText(content, "お楽しみ抽選会") && hasText(content, "d1234567890123d"));
        View draw = find(content, AppCompatButton.class);
        // The first id-less AppCompatButton on the confirm screen is the draw button.
        assertFalse(draw.isEnabled()); // the draw waits for the agreement box
        find(content, CheckBox.class).performClick();
        waitFor(draw::isEnabled);
        draw.performClick();
        LotteryResultActivity result = start(LotteryResultActivity.class, waitForStart(confirm));
        // The POST must have reached the server before the result screen is checked for the win it
        // carries.
        assertTrue(calls().contains("POST /v1/lotteries/1/lottery"));
        waitFor(() -> result.getLotteryResult() != null);
        assertEquals(List.of("d1234567890123d"), result.getLotteryResult().getLotteryMemberCodes());
        assertEquals(List.of("A-12"), result.getLotteryResult().getSeats());
    }

    /** A draw the server answers with no content shows the lottery error dialog. */
    @Test
    public void aDrawAnsweredWithNoContentShowsTheLotteryError() throws Exception {
        // Asks the server, through its admin path, to answer the next POST to lotteries/1/lottery
        // with status 204 and an empty body.
        StandIn.read(StandIn.http("POST", "__admin/fail", "{\"path\": \"lotteries/1/lottery\", \"method\": \"POST\", \"status\": 204, \"body\": \"\"}"));
        // The lottery is built by hand, with every window covering 2030, so the confirm screen can
        // be opened directly without the list and scan steps.
        GetFestivalLotteriesResponse.LotteryResponse lottery = new GetFestivalLotteriesResponse.LotteryResponse(1,
                "2030-01-01T10:00:00+0900", "2030-12-31T18:00:00+0900", null, null, null, "2030-01-01T10:00:00+0900", "2030-12-31T18:00:00+0900",
                "お楽しみ抽選会", "", "2030-01-01T10:00:00+0900", "2030-12-31T18:00:00+0900", "", 1, "", "", "", "", "2030-01-01T10:00:00+0900", null, null);
        // The extras mirror what the scan screen hands on: the lottery, the festival id and the
        // list of codes to draw.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryConfirmActivity.class).putExtra("lottery_response", lottery)
                .putExtra("festival_id", 1).putStringArrayListExtra("lottery_barcode_list", new ArrayList<>(List.of("d1234567890123d")));
        LotteryConfirmActivity confirm = start(LotteryConfirmActivity.class, intent);
        View content = confirm.findViewById(android.R.id.content);
        find(content, CheckBox.class).performClick();
        View draw = find(content, AppCompatButton.class);
        waitFor(draw::isEnabled);
        draw.performClick();
        // The dialog is found through the activity's fragment manager; its title argument tells
        // the lottery error from other YesOnlyDialog uses.
        YesOnlyDialog error = waitForFragment(confirm, YesOnlyDialog.class);
        assertEquals("抽選エラー", error.requireArguments().getString("title"));
    }

    /** The ranking tab shows the day's ranking from the server. */
    @Test
    public void rankingTabShowsTheDaysRanking() throws Exception {
        MapActivity map = openMap();
        // Page 3 of the map's pager is the ranking tab.
        map.binding.pager.setCurrentItem(3, false);
        View ranking = waitForFragment(map, RankingFragment.class).requireView();
        // Laying out on every retry binds rows that arrived since the last pass, so the name can
        // appear without a separate layout step.
        waitFor(() -> { layOut(ranking); return hasText(ranking, "Vyrn"); });
        assertTrue(calls().contains("GET /v1/festivals/1/ranking"));
    }

    /** The goods tab lists the group's goods; a row opens its detail, its star makes it a favourite, the favourites switch keeps only it. */
    @Test
    public void goodsTabOpensADetailAndFiltersTheFavourites() throws Exception {
        MapActivity map = openMap();
        // Page 4 is the goods tab, whose list lives as a child fragment of FestivalGoodsFragment.
        map.binding.pager.setCurrentItem(4, false);
        FestivalGoodsFragment goods = waitForFragment(map, FestivalGoodsFragment.class);
        GoodsListFragment list = waitForFragment(goods, GoodsListFragment.class);
        RecyclerView items = (RecyclerView) find(list.requireView(), RecyclerView.class);
        waitFor(() -> { layOut(items); return hasText(items, "Tシャツ"); });
        // Cast to reach the row's binding, whose imageView is the star.
        NotesGoodsAdapter.GoodsViewHolder row = (NotesGoodsAdapter.GoodsViewHolder) items.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        waitForFragment(list, GoodsDetailDialog.class);
        // Opening the detail fetches goods 1 from the server, so the check waits for that request.
        waitFor(() -> calls().contains("GET /v1/festivals/1/goods/1"));
        row.getBinding().imageView.performClick();
        waitFor(() -> calls().contains("PUT /v1/user/favorite/festivals/goods"));
        // Switching favourites on filters the list down to starred goods.
        list.requireView().findViewById(R.id.favorite_off).performClick();
        // Two rows remain: the starred T-shirt and the notes row the adapter keeps in the list.
        waitFor(() -> items.getAdapter().getItemCount() == 2); // T-shirt and the notes row
        layOut(items);
        assertTrue(hasText(items, "Tシャツ"));
    }

    /** With more than ten images the detail's ten dots look the same after a jump as after paging there, and a new count starts at the first dot. */
    @Test
    public void goodsDetailDotsFollowAJumpAndANewCount() {
        // Two indicators of 15 pages each: one walks page by page up to page 12, the other jumps
        // straight there.
        GoodsPageIndicatorView paged = dots(15), jumped = dots(15);
        for (int page = 1; page <= 12; page++) paged.setPageSelected(page);
        jumped.setPageSelected(12);
        // Ten dots are compared, one by one, for their selected state and their width.
        for (int i = 0; i < 10; i++) {
            assertEquals(paged.getChildAt(i).isSelected(), jumped.getChildAt(i).isSelected());
            assertEquals(paged.getChildAt(i).getLayoutParams().width, jumped.getChildAt(i).getLayoutParams().width);
        }
        // Setting the count again, even to the same 15, must move the selection back to the first
        // dot.
        paged.setPageCount(15);
        assertTrue(paged.getChildAt(0).isSelected());
    }

    /** A goods image without a path starts no load, so it shows no spinner. */
    @Test
    public void goodsImageWithoutAPathShowsNoSpinner() {
        // An empty attribute set gives the view its defaults.
        AssetProgressImageView image = new AssetProgressImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        image.setImagePath(null);
        assertEquals(View.GONE, image.getProgressBar().getVisibility());
    }

    /** The zoomed goods image is fitted once it has loaded, and a pan at the opening zoom outlives a measure at the same size. */
    @Test
    public void zoomedGoodsImageFitsWhenLoadedAndKeepsAPan() {
        ZoomImageView image = new ZoomImageView(RuntimeEnvironment.getApplication(), null);
        // A fixed 400 by 300 view, used for all three measures.
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), height = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        image.measure(width, height);  // before the image has loaded
        // Fitting 200 by 100 into 400 by 300 gives ratios of 2 across and 3 down; the image fits
        // whole at the smaller, so the expected scale is 2.
        image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        image.measure(width, height);
        float[] values = new float[9];
        image.getMMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0f);
        // Moves the matrix 30 pixels right as a drag would, at the scale just fitted.
        image.getMMatrix().postTranslate(30f, 0f);  // a one-finger pan
        image.requestLayout();
        // A measure at the same 400 by 300 must keep the 30-pixel pan instead of fitting again.
        image.measure(width, height);
        image.getMMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0f);
    }

    /**
     * A new indicator view with the given page count, built on the application context outside any
     * layout.
     */
    private static GoodsPageIndicatorView dots(int pages) {
        GoodsPageIndicatorView dots = new GoodsPageIndicatorView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        dots.setPageCount(pages);
        return dots;
    }

    /** Festival 2's live reading is polled and its state shown; the tab opens the reading page. */
    @Test
    public void readingTabShowsTheLiveStateAndOpensTheReadingPage() throws Exception {
        // The controller is kept so the activity can be taken down at the end, which a plain get()
        // would not allow.
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("festival_id", 2)).setup();
        MapActivity map = controller.get();
        // Festival 2's map shows ReadingFragment among its first fragments, and its text fills
        // once the live state has been fetched.
        View reading = waitForFragment(map, ReadingFragment.class).requireView();
        waitFor(() -> hasText(reading, map.getString(R.string.label_fes_reading_open)));
        ((ViewGroup) reading).getChildAt(1).performClick();
        ReadingMainActivity page = start(ReadingMainActivity.class, shadowOf(map).getNextStartedActivity());
        // The page's WebView records its last loaded URL, which must be the reading page.
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("festival/reading.html"));
        assertTrue(calls().contains("GET /v1/live/festivals/2/reading"));
        controller.pause().stop().destroy(); // leaving the map ends the poll, which would go on into later tests
    }

    /** The top's notice opens the notes page, and the map's full-screen button the whole map. */
    @Test
    public void infoPagesOpenFromTheTopAndTheMap() throws Exception {
        // The notice button opens a web page at the notes URL that openTop put into the summary.
        FesTopActivity top = openTop();
        top.findViewById(R.id.button_festival_notice).performClick();
        FestivalNoticeWebViewActivity notice = start(FestivalNoticeWebViewActivity.class, shadowOf(top).getNextStartedActivity());
        assertEquals("https://localhost/notes.html", shadowOf((WebView) notice.findViewById(R.id.web_view)).getLastLoadedUrl());
        MapActivity map = openMap();
        // The full-screen button lives on the map fragment, so it must exist before the click.
        waitForFragment(map, FestivalMapFragment.class);
        map.findViewById(R.id.fullscreen).performClick();
        start(FullScreenImageActivity.class, shadowOf(map).getNextStartedActivity());
    }

    /** Rule: a code that is no ticket of the lottery is refused with the input error, and nothing is kept. */
    @Test
    public void aTypedCodeThatIsNoTicketIsRefused() throws Exception {
        MapActivity map = openMap();
        map.binding.pager.setCurrentItem(2, false);
        RecyclerView lotteries = (RecyclerView) waitForFragment(map, LotteryListFragment.class).requireView();
        waitFor(() -> lotteries.getAdapter().getItemCount() > 0);
        layOut(lotteries);
        lotteries.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Copies the started Intent with all its extras but points it at the scan screen, skipping
        // the location check whose extras it carries.
        Intent scanIntent = new Intent(shadowOf(map).getNextStartedActivity()).setClass(map, ContinuousCaptureActivity.class);
        // Must come before the scan screen starts, since its creation uses ML Kit.
        startMlKit();
        ContinuousCaptureActivity scan = start(ContinuousCaptureActivity.class, scanIntent); // with the extras the location check hands on
        // Thirteen nines, typed through the manual input dialog instead of scanned.
        type(scan, "9999999999999");
        YesOnlyDialog refusal = waitForFragment(scan, YesOnlyDialog.class);
        assertEquals("入力エラー", refusal.requireArguments().getString("title"));
        // Slot 0 stays empty, so the refused code was not kept.
        assertEquals(null, scan.getViewModel().getBarcodeSlots().get(0).getValue());
        // The scan screen asks the server for the lottery's status, which the refusal relies on.
        assertTrue(calls().contains("GET /v1/lotteries/1/status"));
    }

    /** After a reboot (which drops every alarm) the stored reservations arm their reminders again. */
    @Test
    public void bootRearmsTheReminders() {
        Context app = RuntimeEnvironment.getApplication();
        GetFestivalReservationResponse.ReservationResponse reservation = new GetFestivalReservationResponse.ReservationResponse(
                1, "Main stage", "", "", 12, false, List.of(), List.of(), 3, "2099-08-01T14:00:00+0900", "2099-08-01T14:30:00+0900", 0);
        // Stores the reservation, whose ISO meeting time parses, in the scheduler's storage.
        FestivalReminderScheduler.INSTANCE.saveReservation(new GetFestivalReservationResponse(true, List.of(reservation)), app);
        // Drops every local notification to stand for what a reboot leaves, so any alarm found
        // afterwards must come from the receiver.
        OmotenashiPush.cancelAllLocalNotification(app);
        new FestivalBootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Meeting at 14:00 gives an alarm at 13:55 again, this time armed by the boot receiver
        // from storage.
        assertEquals(AppUtils.parseDate("2099-08-01T13:55:00+0900").getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    /** A stored win whose meeting time does not parse is skipped; the other win still arms its reminder. */
    @Test
    public void aWinWithAnUnreadableMeetingTimeLeavesTheOthersArmed() {
        Context app = RuntimeEnvironment.getApplication();
        // Writes two stored wins straight into the "fes" preferences: lottery 1 with an unreadable
        // meeting time, lottery 2 with a readable one; commit() writes synchronously, so the
        // scheduler reads both.
        app.getSharedPreferences("fes", Context.MODE_PRIVATE).edit().putStringSet("reservations_win", new java.util.HashSet<>(List.of(
                "{\"lottery_id\": 1, \"meeting_start_at\": \"2099-08-01 14:00\"}",
                "{\"lottery_id\": 2, \"meeting_start_at\": \"2099-08-01T14:00:00+0900\"}"))).commit();
        // A HashSet keeps no order, so the test does not depend on which win is handled first.
        FestivalReminderScheduler.INSTANCE.scheduleReservationReminders(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AppUtils.parseDate("2099-08-01T13:55:00+0900").getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    /** A lottery result with no body stores nothing; the stored win keeps its reminder. */
    @Test
    public void aWinWithoutABodyLeavesTheStoredWinArmed() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("fes", Context.MODE_PRIVATE).edit().putStringSet("reservations_win", new java.util.HashSet<>(List.of(
                "{\"lottery_id\": 2, \"meeting_start_at\": \"2099-08-01T14:00:00+0900\"}"))).commit();
        // A null result must leave the stored win untouched; openTop supplies an activity as
        // context.
        FestivalReminderScheduler.INSTANCE.saveLotteryWin(null, openTop());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AppUtils.parseDate("2099-08-01T13:55:00+0900").getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    /**
     * Opens the festival top with one summary: notes title and URL, group name, and a single day 1
     * whose window spans from 2024 to 2099.
     */
    private static FesTopActivity openTop() {
        FestivalMetaInfo summary = new FestivalMetaInfo("Notes", "https://localhost/notes.html", "Sky Festival", Arrays.asList(
                new FestivalSummary(1, "Day 1", "2024-08-01T10:00:00+0900", "2099-08-01T20:00:00+0900", "img/home/menu_music.png", true)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FesTopActivity.class).putExtra("summary", summary);
        return Robolectric.buildActivity(FesTopActivity.class, intent).setup().get();
    }

    /** Android creates the manifest's providers at process start; ML Kit's sets up its context, once a process. */
    private static void startMlKit() {
        try {
            // Throws IllegalStateException while no ML Kit context has been set up in this
            // process.
            MlKitContext.getInstance();
        } catch (IllegalStateException notYet) {
            // Creating the provider under the app's authority sets the context up the way a
            // process start would, and only on the first call.
            Robolectric.setupContentProvider(MlKitInitProvider.class, "jp.co.zenvanex.skycompass.mlkitinitprovider");
        }
    }

    /** The analyzer the scan screen set on the image analysis it bound to the back camera, once bound. */
    private static ImageAnalysis.Analyzer scanAnalyzer() {
        // Reaches CameraX's lifecycle camera registry by reflection and takes the cameras it
        // holds.
        Object cameras = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                FestivalTest.class.getClassLoader(), "androidx.camera.lifecycle.LifecycleCameraRepository"), "getInstance"), "getLifecycleCameras");
        for (Object camera : (java.util.Collection<?>) cameras) {
            for (UseCase useCase : ((androidx.camera.lifecycle.LifecycleCamera) camera).getUseCases()) {
                // Reads the analyzer from the first ImageAnalysis use case it finds; null before
                // anything has been bound, which is why callers wait.
                if (useCase instanceof ImageAnalysis) return ReflectionHelpers.getField(useCase, "mSubscribedAnalyzer");
            }
        }
        return null;
    }

    /** A YUV_420_888 camera frame whose luminance is the picture (black bars on white), chroma grey. */
    private static ImageProxy lensFrame(BitMatrix picture) {
        // For a 640 by 480 picture the luma plane holds 307200 bytes, one per pixel.
        int width = picture.getWidth();
        int height = picture.getHeight();
        byte[] luma = new byte[width * height];
        for (int y = 0; y < height; y++) {
            // A set bit is a bar and becomes luma 0, black; a clear bit becomes 255, white.
            for (int x = 0; x < width; x++) luma[y * width + x] = (byte) (picture.get(x, y) ? 0 : 255);
        }
        // Chroma is subsampled by two each way: 320 by 240 gives 76800 bytes, filled with 128, the
        // neutral value that leaves the picture grey.
        byte[] chroma = new byte[width * height / 4];
        Arrays.fill(chroma, (byte) 128);
        // U and V share one array; each chroma row stride is half the width, 320, matching the
        // subsampled rows.
        Image.Plane[] planes = {plane(luma, width), plane(chroma, width / 2), plane(chroma, width / 2)};
        Image image = new Image() {
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Image.Plane[] getPlanes() { return planes; }
            @Override public void close() { }
        };
        // The frame info answers only getRotationDegrees, with 0, so the picture is read upright.
        ImageInfo info = (ImageInfo) java.lang.reflect.Proxy.newProxyInstance(ImageInfo.class.getClassLoader(), new Class<?>[] {ImageInfo.class},
                (p, m, a) -> m.getName().equals("getRotationDegrees") ? 0 : null);
        // A dynamic proxy supplies the ImageProxy: it answers the image, its info, size and
        // format, and gives null for every other method, including close.
        return (ImageProxy) java.lang.reflect.Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[] {ImageProxy.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getImage": return image;
                        case "getImageInfo": return info;
                        case "getWidth": return width;
                        case "getHeight": return height;
                        case "getFormat": return ImageFormat.YUV_420_888;
                        default: return null;
                    }
                });
    }

    /**
     * A plane over the given bytes with pixel stride 1, so its samples lie packed next to each
     * other; each call wraps the same array anew.
     */
    private static Image.Plane plane(byte[] bytes, int rowStride) {
        return new Image.Plane() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return 1; }
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
        };
    }

    /** Types digits into the scan screen's manual input and adds them. */
    private static void type(ContinuousCaptureActivity scan, String digits) throws Exception {
        // The secondary button opens the manual input dialog.
        scan.binding.secondaryButton.performClick();
        // Runs the main looper so the dialog's fragment transaction goes through.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog input = waitForFragment(scan, BarcodeInputDialog.class).requireDialog();
        ((EditText) find(input.getWindow().getDecorView(), EditText.class)).setText(digits);
        // The dialog's first id-less Button confirms the typed code.
        find(input.getWindow().getDecorView(), Button.class).performClick();
    }

    /**
     * Opens festival 1, the one whose tabs the tests use.
     */
    private static MapActivity openMap() throws Exception {
        return openMap(1);
    }

    private static MapActivity openMap(int festival) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("festival_id", festival);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Returns only once the view model has the festival, since the tab pages are built from
        // it.
        waitFor(() -> map.getFestivalViewModel().getFestival().getValue() != null);
        return map;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Fails at once if the intent targets another screen, before any activity is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent waitForStart(Activity from) throws Exception {
        // Peeks first so waiting does not consume the intent; getNextStartedActivity then takes it
        // off the queue.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) throws Exception {
        return waitForFragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T waitForFragment(Fragment parent, Class<T> type) throws Exception {
        return waitForFragment(parent.getChildFragmentManager(), type);
    }

    private static <T extends Fragment> T waitForFragment(FragmentManager manager, Class<T> type) throws Exception {
        // A fragment counts once its view exists; a DialogFragment counts without one. Fails the
        // test if none appears in time.
        waitFor(() -> manager.getFragments().stream().anyMatch(f -> type.isInstance(f) && (f instanceof androidx.fragment.app.DialogFragment || f.getView() != null)));
        // Returns the first match in the manager's order, found by the same condition waited on.
        return type.cast(manager.getFragments().stream().filter(f -> type.isInstance(f) && (f instanceof androidx.fragment.app.DialogFragment || f.getView() != null)).findFirst().get());
    }

    private static void layOut(View view) {
        // Measures at exactly 1080 by 1920 so that RecyclerViews bind rows for that screen size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Walks the tree depth-first for a TextView whose text equals the given text exactly;
     * contentEquals also matches styled text.
     */
    private static boolean hasText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first view of the type under root that has no id (the bound, id-less view). */
    private static View find(View root, Class<? extends View> type) {
        // Views with an id are passed over; an id-less one of the type is returned before any of
        // its children.
        if (type.isInstance(root) && root.getId() == View.NO_ID) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Null when nothing matches, which the callers' casts and clicks turn into a failure.
        return null;
    }

    private static void standAt(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Enables the GPS provider so location requests to it are served.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Stamps the fix with the present time instead of zero.
        here.setTime(System.currentTimeMillis());
        // Delivers the fix to the location manager's listeners at the given coordinates.
        shadowOf(manager).simulateLocation(here);
    }

    /** The app's calls as "METHOD path". */
    private static List<String> calls() {
        try {
            // The admin path returns the server's log of received requests as a JSON array.
            HttpURLConnection c = (HttpURLConnection) new URL(StandIn.base + "__admin/requests").openConnection();
            // The \A delimiter makes the whole body one token, so next() reads it in one go.
            JSONArray all = new JSONArray(new Scanner(c.getInputStream()).useDelimiter("\\A").next());
            List<String> calls = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                calls.add(all.getJSONObject(i).getString("method") + " " + all.getJSONObject(i).getString("path"));
            }
            return calls;
        } catch (Exception e) {
            // Rethrown unchecked so the lambdas in waitFor, which may not throw checked
            // exceptions, can call this.
            throw new RuntimeException(e);
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 100 rounds of 100 ms, about ten seconds: each round advances the main looper's
        // clock and also sleeps in real time so work on other threads, such as HTTP calls, can
        // finish.
        for (int waited = 0; waited < 10000 && !done.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Checks once more after the loop, so a condition that never came true fails here.
        assertTrue(done.getAsBoolean());
    }
}
