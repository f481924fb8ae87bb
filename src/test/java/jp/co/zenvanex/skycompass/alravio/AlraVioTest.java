package jp.co.zenvanex.skycompass.alravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.http;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.HomeTutorialFragment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import jp.co.zenvanex.skycompass.MainActivity;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.firstsetup.TopActivity;
import jp.co.zenvanex.skycompass.home.HomeCustomImageView;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home customise (AlraVio) against the API stand-in (stubs/api_server.py: characters, jobs, backgrounds,
 * stamps as bonus/logos, and the SNS text), started here on a free port. Each screen is started with the
 * intent its caller gives, and first-visit tutorials are paged through and closed as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AlraVioTest {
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
    }

    /** From the home drawer, a picked character and background are saved to the home slot and the home shows them. */
    @Test
    public void pickedCharacterAndBackgroundShowOnTheHome() throws Exception {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup();
        AlraVioMainActivity main = open(start, R.id.menu_home_customize, AlraVioMainActivity.class);
        ActivityController<?> customise = lastController;

        AlraVioSelectCharaActivity chara = open(customise, R.id.home_customize_footer_button_chara, AlraVioSelectCharaActivity.class);
        tap(waitFor(() -> (View) chara.getCharaPage(1).characterBinding.recyclerList, v -> count(v) == 2), 0);
        chara.findViewById(R.id.button_ok).performClick();
        back(customise, chara);
        waitFor(() -> main.findViewById(R.id.character_layout), v -> shows(v, "3040001"));

        AlraVioSelectBgActivity bg = open(customise, R.id.home_customize_footer_button_bg, AlraVioSelectBgActivity.class);
        tap(waitFor(() -> bg.findViewById(R.id.recycler_view), v -> count(v) == 1), 0);
        bg.findViewById(R.id.button_ok).performClick();
        back(customise, bg);
        assertEquals("img/home/menu_archive.png", ((AssetImageView) main.findViewById(R.id.image_view)).getImagePath());

        save(main);
        AlraVioFavoriteActivity favourites = open(customise, R.id.menu_2, AlraVioFavoriteActivity.class);
        nameSlot(favourites, R.id.favorite_1, "Mine");
        dialogButton(R.id.button_ok);  // "Use on home"
        back(customise, favourites);
        back(start, main);
        waitFor(() -> start.get().findViewById(R.id.home_chara_image_view1).getRootView(), v -> shows(v, "3040001"));
        assertEquals("img/home/menu_archive.png", ((AssetImageView) start.get().findViewById(R.id.home_background_image_view)).getImagePath());
    }

    /** The character picker, started by name on a device whose edited layout (slot 0) was never saved, lists the characters. */
    @Test
    public void characterPickerListsWithNoEditedLayoutSaved() throws Exception {
        Intent intent = new Intent(MainApplication.requireInstance(), AlraVioSelectCharaActivity.class)
                .putParcelableArrayListExtra("INTENT_KEY_CHARACTER", new java.util.ArrayList<>());
        AlraVioSelectCharaActivity chara = Robolectric.buildActivity(AlraVioSelectCharaActivity.class, intent).setup().get();
        closeTutorial(chara);
        waitFor(() -> (View) chara.getCharaPage(1).characterBinding.recyclerList, v -> count(v) == 2);
    }

    /** A layout saved to a favourite slot comes back from the layout list, over unsaved edits only once confirmed; Set as home saves it to the home, which shows its stamp. */
    @Test
    public void favouriteSlotKeepsALayoutToLoadBack() throws Exception {
        ActivityController<AlraVioMainActivity> first = customise();
        AlraVioSelectStampActivity stamps = open(first, R.id.home_customize_footer_button_stamp, AlraVioSelectStampActivity.class);
        tap(waitFor(() -> stamps.findViewById(R.id.recycler_view), v -> count(v) == 1), 0);
        stamps.findViewById(R.id.button_ok).performClick();
        back(first, stamps);
        AlraVioSelectBgActivity bg = open(first, R.id.home_customize_footer_button_bg, AlraVioSelectBgActivity.class);  // the home needs a background
        tap(waitFor(() -> bg.findViewById(R.id.recycler_view), v -> count(v) == 1), 0);
        bg.findViewById(R.id.button_ok).performClick();
        back(first, bg);
        save(first.get());
        AlraVioFavoriteActivity favourites = open(first, R.id.menu_2, AlraVioFavoriteActivity.class);
        nameSlot(favourites, R.id.favorite_1, "Mine");
        dialogButton(R.id.button_cancel);  // "Not now": the customise screen saves and closes
        back(first, favourites);
        assertTrue(first.get().isFinishing());

        ActivityController<AlraVioMainActivity> second = customise();
        AlraVioSelectStampActivity again = open(second, R.id.home_customize_footer_button_stamp, AlraVioSelectStampActivity.class);
        tap(waitFor(() -> again.findViewById(R.id.recycler_view), v -> count(v) == 1), 0);  // the stamp is taken off
        again.findViewById(R.id.button_ok).performClick();
        back(second, again);
        assertEquals(0, second.get().currentLayout.stamps.size());
        AlraVioSelectLayoutActivity layouts = open(second, R.id.home_customize_footer_button_layout, AlraVioSelectLayoutActivity.class);
        assertEquals("Mine", ((TextView) layouts.findViewById(R.id.favorite_1).findViewById(R.id.layout_name)).getText().toString());
        layouts.findViewById(R.id.favorite_1).performClick();
        back(second, layouts);
        assertEquals(0, second.get().currentLayout.stamps.size());  // asks first: the edits are unsaved
        dialogButton(R.id.button_ok);
        assertEquals("Mine", second.get().currentLayout.title);
        assertEquals("1", second.get().currentLayout.stamps.get(0).itemId);
        Intent toHome = homeIntent();  // its check fills the empty home slots with the preset first
        save(second.get());
        dialogButton(R.id.menu_1);
        assertTrue(second.get().isFinishing());
        assertEquals("Mine", second.get().slotStore.loadSlot(AlraVioMainActivity.SLOT_HOME).title);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, toHome).setup().windowFocusChanged(true);
        HomeCustomImageView stamp = waitFor(() -> home.get().findViewById(R.id.home_stamp_1), v -> shows(v, "1"));
        assertEquals(second.get().slotStore.loadSlot(AlraVioMainActivity.SLOT_HOME).stamps.get(0).getImagePath(), stamp.item.getImagePath());
    }

    /** Back closes the customise screen at once without edits; with unsaved edits it asks first and keeps the home as it was. */
    @Test
    public void backAsksFirstOnlyOverUnsavedEdits() throws Exception {
        ActivityController<AlraVioMainActivity> clean = customise();
        pressBack(clean.get());
        assertTrue(clean.get().isFinishing());

        ActivityController<AlraVioMainActivity> main = customise();
        AlraVioSelectStampActivity stamps = open(main, R.id.home_customize_footer_button_stamp, AlraVioSelectStampActivity.class);
        tap(waitFor(() -> stamps.findViewById(R.id.recycler_view), v -> count(v) == 1), 0);
        stamps.findViewById(R.id.button_ok).performClick();
        back(main, stamps);
        pressBack(main.get());
        dialogButton(R.id.button_cancel);
        assertFalse(main.get().isFinishing());
        pressBack(main.get());
        dialogButton(R.id.button_ok);
        assertTrue(main.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main.get()).getResultCode());
    }

    /** Empty slots: the favourites screen offers only the first for a new layout; the layout list leaves them untappable. */
    @Test
    public void emptySlotsOfferOnlyTheFirstForANewLayout() throws Exception {
        ActivityController<AlraVioMainActivity> main = customise();
        save(main.get());
        AlraVioFavoriteActivity favourites = open(main, R.id.menu_2, AlraVioFavoriteActivity.class);
        assertEquals("New layout", slotName(favourites, R.id.favorite_1).getText().toString());
        assertTrue(favourites.findViewById(R.id.favorite_1).isClickable());
        assertEquals("", slotName(favourites, R.id.favorite_2).getText().toString());
        assertFalse(favourites.findViewById(R.id.favorite_2).isClickable());
        pressBack(favourites);
        back(main, favourites);
        assertFalse(main.get().isFinishing());  // back from the favourites keeps the edits open

        AlraVioSelectLayoutActivity layouts = open(main, R.id.home_customize_footer_button_layout, AlraVioSelectLayoutActivity.class);
        assertFalse(layouts.findViewById(R.id.favorite_1).isClickable());
        assertEquals(View.GONE, slotName(layouts, R.id.favorite_1).getVisibility());
    }

    /** Each customise tutorial shows on the first visit only. */
    @Test
    public void tutorialShowsOnTheFirstVisitOnly() {
        AlraVioMainActivity first = Robolectric.buildActivity(AlraVioMainActivity.class, new Intent()).setup().get();
        idle();
        assertTrue(tutorialShown(first));
        closeTutorial(first);
        assertFalse(tutorialShown(first));
        AlraVioMainActivity second = Robolectric.buildActivity(AlraVioMainActivity.class, new Intent()).setup().get();
        idle();
        assertFalse(tutorialShown(second));
    }

    /** The save menu's Share shares the drawn layout with the stand-in's SNS text, or the app's own text when that call fails; Save to device stores it. */
    @Test
    public void shareUsesTheServersTextOrFallsBackToTheAppsOwn() throws Exception {
        ActivityController<AlraVioMainActivity> controller = customise();
        AlraVioMainActivity main = controller.get();
        // The phone's gallery: the saved image goes to this stream.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(main.getContentResolver()).setNextDatabaseIdForInserts(1);
        for (int id = 1; id <= 3; id++) {
            shadowOf(main.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), gallery);
        }
        assertEquals("SkyCompassで遊んでいます！", sharedText(main));
        controller.pause().resume();  // back from the share sheet
        assertTrue(gallery.size() > 0);
        read(http("POST", "__admin/fail", "{\"path\": \"sns\", \"status\": 400, \"code\": 4000}"));
        assertEquals(main.getString(R.string.home_layout_share_text), sharedText(main));
        gallery.reset();
        save(main);
        dialogButton(R.id.menu_3);
        assertTrue(gallery.size() > 0);
    }

    private static String sharedText(AlraVioMainActivity main) throws Exception {
        save(main);
        dialogButton(R.id.menu_4);
        waitFor(() -> new View(main), v -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://media/external/images/media/", share.getParcelableExtra(Intent.EXTRA_STREAM).toString().replaceAll("\\d+$", ""));
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Taps the footer's Save, which opens the save menu. */
    private static void save(Activity main) {
        main.findViewById(R.id.home_customize_footer_button_save).performClick();
        idle();
    }

    private static void pressBack(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static boolean tutorialShown(AppCompatActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.dialog) instanceof HomeTutorialFragment;
    }

    private static TextView slotName(Activity screen, int slot) {
        return screen.findViewById(slot).findViewById(R.id.layout_name);
    }

    private static ActivityController<AlraVioMainActivity> customise() {
        ActivityController<AlraVioMainActivity> controller = Robolectric.buildActivity(AlraVioMainActivity.class, new Intent()).setup();
        closeTutorial(controller.get());
        return controller;
    }

    /** Taps a slot of the favourites screen and names the layout, as from the keyboard's done key. */
    private static void nameSlot(AlraVioFavoriteActivity favourites, int slot, String name) {
        favourites.findViewById(slot).performClick();
        TextView edit = favourites.findViewById(R.id.favorite_name_edit);
        edit.setText(name);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private static void dialogButton(int id) {
        idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Whether a shown image under root holds the item (the home's and the customise layer's images). */
    private static boolean shows(View root, String itemId) {
        if (root instanceof HomeCustomImageView) {
            HomeCustomImageView image = (HomeCustomImageView) root;
            return image.isShown() && image.getDrawable() != null && image.item != null && itemId.equals(image.item.itemId);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), itemId)) return true;
            }
        }
        return false;
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The intent the title screen of a set-up user opens once its system check is done. */
    private static Intent homeIntent() throws Exception {
        MainApplication.requireInstance().getApplicationData().getSettings().setAppUserId("u-1");
        Activity top = Robolectric.buildActivity(TopActivity.class).setup().get();
        top.findViewById(R.id.button_start).performClick();
        waitFor(() -> new View(top), v -> shadowOf(top).peekNextStartedActivity() != null);
        return shadowOf(top).getNextStartedActivity();
    }

    private static ActivityController lastController;

    /** Taps the button and starts the screen it opens, as Android would (the caller pauses). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(ActivityController<? extends Activity> caller, int button, Class<T> screen) {
        // A button of the screen, else of its dialog (the save menu's rows).
        View tapped = caller.get().findViewById(button);
        (tapped != null ? tapped : ShadowDialog.getLatestDialog().findViewById(button)).performClick();
        idle();
        Intent opened = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        caller.pause();
        lastController = Robolectric.buildActivity(screen, opened).setup();
        closeTutorial((Activity) lastController.get());
        return (T) lastController.get();
    }

    /** Pages through the screen's first-visit tutorial, if it shows, and closes it. */
    private static void closeTutorial(Activity screen) {
        idle();
        View dialog = screen.findViewById(R.id.dialog);
        View close = dialog.findViewById(R.id.button);
        while (close != null && close.getVisibility() != View.VISIBLE) {
            dialog.findViewById(R.id.button_next).performClick();
            idle();
        }
        if (close != null) {
            close.performClick();
            idle();
        }
    }

    /** Hands the finished screen's result back to the caller and resumes it. */
    private static void back(ActivityController<? extends Activity> caller, Activity finished) {
        idle();
        assertTrue(finished.isFinishing());
        shadowOf(caller.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        caller.resume();
        idle();
    }

    interface Lookup { View get(); }

    @SuppressWarnings("unchecked")
    private static <T extends View> T waitFor(Lookup lookup, java.util.function.Predicate<View> done) throws Exception {
        for (int waited = 0; waited < 10000 && !done.test(lookup.get()); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue("condition not met in 10 s", done.test(lookup.get()));
        return (T) lookup.get();
    }

    private static int count(View list) {
        RecyclerView.Adapter<?> adapter = list == null ? null : ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
