/*
 * Opens MapActivity for festival 3 and moves its view pager to each info tab, reading the web
 * view's last loaded URL or the tab's views through Robolectric shadows. One test follows a talk
 * spot from the list through the check-in screen, the poster camera and the AR screen, and back to
 * the map. The poster camera part reuses helpers from CheckInCameraTest. Every test signs in
 * first. Asynchronous steps are waited out by pumping the main looper and sleeping until a
 * condition holds, with a 10 s limit.
 */
package jp.co.zenvanex.skycompass.festival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.checkin.AssetPackLoader;
import jp.co.zenvanex.skycompass.checkin.activity.PosterCheckInCameraActivity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.festival.AttractionLinkPage;
import app.festival.FestivalCheckinFragment;
import app.festival.FestivalEventUrl;
import app.festival.FestivalOfficialWebFragment;
import app.festival.FestivalPresentFragment;
import app.festival.FestivalStageWebFragment;
import app.festival.FestivalStampFragment;
import app.festival.FestivalTab;
import kotlin.jvm.JvmClassMappingKt;
import app.festival.FestivalNotesUrl;
import app.dialog.PopupSimpleIconDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import app.festival.capture.TalkSpotFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.unity3d.player.UnityPlayer;
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInDetailActivity;
import jp.co.zenvanex.skycompass.festival.talkspot.CloseConfirmDialog;
import jp.co.zenvanex.skycompass.festival.talkspot.TalkSpotArActivity;
import java.time.Duration;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.activity.EventCheckInListActivity;
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import jp.co.zenvanex.skycompass.checkin.CheckInCameraTest;

/** The festival's info tabs, talk spot and reading (festival 3 of stubs/api-data.json) against the API stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class FestivalInfoTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Runs before every test, so each one starts with a signed-in app user and no linked game
     * account.
     */
    @Before
    public void signIn() throws Exception {
        StandIn.signIn();
    }

    /** Each info tab shows its page; the check-in tab leads to the check-in list, the stamp tab (no game account) to the link. */
    @Test
    public void infoTabsShowTheirPagesAndLeadOn() throws Exception {
        MapActivity map = openMap(3);
        assertEquals("https://localhost/festival/stage.html", loaded(map, FestivalStageWebFragment.class));
        assertEquals("https://localhost/festival/attraction.html", loaded(map, AttractionLinkPage.class));
        assertEquals("https://localhost/festival/present.html", loaded(map, FestivalPresentFragment.class));
        assertEquals("https://localhost/festival/event.html", loaded(map, FestivalEventUrl.class));
        assertEquals("https://localhost/festival/official.html", loaded(map, FestivalOfficialWebFragment.class));
        // Only the prefix is checked, because the test does not pin the value after "version=".
        assertTrue(loaded(map, FestivalNotesUrl.class).startsWith(StandIn.base + "festival/notes.html?version="));
        View poster = tab(map, FestivalCheckinFragment.class).requireView();
        // The cast assumes the check-in tab's base layout has a plain color background. Any other
        // drawable there fails the test.
        assertEquals(Color.parseColor("#1d2b4f"), ((ColorDrawable) poster.findViewById(R.id.base_layout).getBackground()).getColor());

        tab(map, FestivalCheckinFragment.class).requireView().findViewById(R.id.button_open_checkin_list).performClick();
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the stamp tab's click.
        assertEquals(EventCheckInListActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        tab(map, FestivalStampFragment.class).requireView().findViewById(R.id.button_account_connection).performClick();
        assertEquals(ConnectWebViewActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    /** A link on an info page that no installed app opens (a phone number here) leaves the page shown. */
    @Test
    public void aLinkNoAppOpensLeavesThePage() throws Exception {
        MapActivity map = openMap(3);
        View page = tab(map, FestivalStageWebFragment.class).requireView();
        // A tab's root view may itself be the WebView, or it may contain one with id fes_webview.
        WebView web = page instanceof WebView ? (WebView) page : page.findViewById(R.id.fes_webview);
        // With checkActivities(true), Robolectric throws when no activity can handle a started
        // intent. That is how the "tel:" link ends up with no app to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A true result means the WebView does not load the link itself, so the info page stays
        // shown.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:0312345678"));
    }

    /** With a linked game account the stamp tab shows the stamp page instead of asking for the link. */
    @Test
    public void stampTabShowsItsPageOnceTheGameAccountIsLinked() throws Exception {
        // The game id is stored before the map is built, so the stamp tab sees a linked account
        // when it is created.
        MainApplication.requireInstance().getApplicationData().getSettings().setGameUserId("100200300");
        MapActivity map = openMap(3);
        assertEquals("https://localhost/festival/stamp.html", loaded(map, FestivalStampFragment.class));
    }

    /** The talk spot tab lists the server's spots; a spot opens its check-in, which downloads its packs and, at the spot, opens the poster camera, whose poster, found in the lens, offers the quality choice that opens the AR screen over Unity's player; closing it goes back to the map. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void talkSpotLeadsThroughTheCheckInToTheArScreen() throws Exception {
        MapActivity map = openMap(3);
        RecyclerView spots = tab(map, TalkSpotFragment.class).requireView().findViewById(R.id.recycler_view);
        // Waits until the server's two spots are in the adapter.
        waitFor(() -> spots.getAdapter() != null && spots.getAdapter().getItemCount() == 2);
        // The list has no window to lay it out in the test, so measuring and laying it out by hand
        // creates the view holders. Without that, findViewHolderForAdapterPosition returns null.
        spots.measure(0, 0);
        spots.layout(0, 0, 1080, 1920);
        spots.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(EventCheckInDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("KEY_IS_TALK_SPOT", false));

        // Its packs are not there yet: the check-in button offers the download, whose OK makes the spot ready; at the spot the poster camera opens.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and a fix with the current time is simulated before the check-in screen
        // is built. The permission is granted first as well, so the screen can read the position
        // when it starts.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6285);
        here.setLongitude(139.7782);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity checkIn = Robolectric.buildActivity(EventCheckInDetailActivity.class, detail).setup().get();
        // The check-in screen's container fragment is the AssetPackLoader, whose state drives the
        // check-in button.
        AssetPackLoader loader = (AssetPackLoader) checkIn.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(checkIn.getString(R.string.label_talk_spot_not_download), ((TextView) checkIn.findViewById(R.id.textView)).getText().toString());
        checkIn.findViewById(R.id.check_in_button).performClick();
        // The download dialog sits in the loader's child fragment manager, not in the activity's.
        waitFor(() -> loader.getChildFragmentManager().findFragmentByTag("DIALOG_TAG_ASSET_PACK_DOWNLOAD") != null);
        ((DialogFragment) loader.getChildFragmentManager().findFragmentByTag("DIALOG_TAG_ASSET_PACK_DOWNLOAD")).requireDialog().findViewById(R.id.button_ok).performClick();
        // The second click on the check-in button comes only after the loader reaches
        // START_TALK_SPOT, once the download's OK has been handled.
        waitFor(() -> loader.state.type == AssetPackLoader.ButtonState.START_TALK_SPOT);
        checkIn.findViewById(R.id.check_in_button).performClick();
        // peekNextStartedActivity leaves the intent in place, so the following get can still
        // return it.
        waitFor(() -> shadowOf(checkIn).peekNextStartedActivity() != null);
        Intent camera = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(PosterCheckInCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("KEY_IS_TALK_SPOT", false));

        // The camera finds spot 301's poster in the lens; the quality choice's OK (high) opens the AR screen with that character.
        shadows.BackCamera.add();
        // The camera and storage permissions are granted before the camera activity is built from
        // the intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PosterCheckInCameraActivity poster = CheckInCameraTest.openPosterCamera(camera);
        CheckInCameraTest.showTheLens(poster, true);
        android.app.Dialog quality = CheckInCameraTest.waitForDialog(poster, "DIALOG_TAG_TALK_SPOT_QUALITY_SETTING").requireDialog();
        // Ticking the high option before OK makes the AR intent carry is_high = true.
        quality.findViewById(R.id.check_box_high).performClick();
        quality.findViewById(R.id.button_ok).performClick();
        Intent toAr = shadowOf(poster).getNextStartedActivity();
        assertTrue(toAr.getBooleanExtra("is_high", false));
        TalkSpotArActivity ar = Robolectric.buildActivity(TalkSpotArActivity.class, toAr).setup().get();
        assertEquals("3040001", ar.getCharacterId());
        // The AR screen puts the UnityPlayer as the first child of its frame.
        assertTrue(ar.binding.getUnityFrame().getChildAt(0) instanceof UnityPlayer);
        ar.binding.getCloseButton().performClick();
        // Idling lets the close button's confirm dialog be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CloseConfirmDialog confirm = fragment(ar, CloseConfirmDialog.class);
        confirm.requireDialog().findViewById(R.id.button_ok).performClick();
        waitFor(() -> shadowOf(ar).peekNextStartedActivity() != null);
        assertEquals(MapActivity.class.getName(), shadowOf(ar).getNextStartedActivity().getComponent().getClassName());
    }

    /** A talk spot whose movie is missing shows the load failure; its popup's button goes back to the map. */
    @Test
    public void arScreenWithoutAMovieShowsTheFailureAndGoesBack() throws Exception {
        // Only a character id is passed, so this AR screen has no movie to load and shows its
        // failure.
        Intent toAr = new Intent(RuntimeEnvironment.getApplication(), TalkSpotArActivity.class).putExtra("character_id", "3040001");
        TalkSpotArActivity ar = Robolectric.buildActivity(TalkSpotArActivity.class, toAr).setup().get();
        assertEquals(View.VISIBLE, ar.binding.getErrorImageView().getVisibility());
        PopupSimpleIconDialog popup = fragment(ar, PopupSimpleIconDialog.class);
        android.app.Dialog shown = popup.requireDialog();
        assertEquals(ar.getString(R.string.message_failed_connection), ((android.widget.TextView) shown.findViewById(R.id.popup_message)).getText().toString());
        shown.findViewById(R.id.button_ok).performClick();
        waitFor(() -> shadowOf(ar).peekNextStartedActivity() != null);
        assertEquals(MapActivity.class.getName(), shadowOf(ar).getNextStartedActivity().getComponent().getClassName());
    }

    private static MapActivity openMap(int festivalId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("festival_id", festivalId);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Waits for the festival LiveData to get a value, then idles so the tabs and pager built
        // from it are in place.
        waitFor(() -> map.getFestivalViewModel().getFestival().getValue() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    private static String loaded(MapActivity map, Class<? extends Fragment> tab) throws Exception {
        View page = tab(map, tab).requireView();
        WebView web = page instanceof WebView ? (WebView) page : page.findViewById(R.id.fes_webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The tab's page, once selected as the tab menu selects it (MapPageSetter -> pager). */
    private static <T extends Fragment> T tab(MapActivity map, Class<T> type) throws Exception {
        // filterCategories gives the tabs in pager order. The index of the entry whose fragment
        // class matches the requested type becomes the page to select, and the last match wins if
        // there are several.
        java.util.List<FestivalTab> tabs = map.filterCategories(map.getFestivalViewModel().getFestival().getValue());
        int position = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (JvmClassMappingKt.getJavaClass(tabs.get(i).getFragment()) == type) position = i;
        }
        // false turns off the smooth scroll, so the page switches at once.
        map.binding.pager.setCurrentItem(position, false);
        return fragment(map, type);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        // A fragment counts once its view exists. A DialogFragment counts as soon as it is added,
        // because its dialog holds its content.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && (f.getView() != null || f instanceof androidx.fragment.app.DialogFragment)));
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * Polls like CoreTest's waitUntil, up to 100 rounds of 100 ms looper time and 100 ms of sleep,
     * then asserts the condition one last time.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int waited = 0; waited < 10000 && !done.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
