/*
 * Drives the live-stream screens under Robolectric against the HTTP server that StandIn starts
 * once for the class and signs into before each test. Each test builds an activity from an Intent
 * carrying the extras its real caller would set. It then drains the main looper and sleeps in
 * short polling loops so background network work can finish. Last, it checks either the views or
 * what the server recorded, read back as text from its __admin/state endpoint. Before every test
 * the app-wide stamp image repository is emptied, so a loader from one test never serves the next.
 */
package jp.co.zenvanex.skycompass.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.api.LiveStampImageRepository;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live screen against the API stand-in (stubs/api_server.py, its live 1). */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {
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
        // The stamp images' loader is an app-wide singleton: afresh, as a previous test's fetch may still hold it.
        java.lang.reflect.Field repository = LiveStampImageRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        // The target object is null because the field is static; the value null then empties it.
        repository.set(null, null);
    }

    /**
     * Reads the server's whole state as one string, because the \\A delimiter (start of input)
     * makes Scanner return everything up to the end as a single token; an empty body would make
     * next() throw NoSuchElementException. Tests search this text for what they sent rather than
     * parsing it.
     */
    private static String state() throws Exception {
        return new Scanner(new URL(StandIn.base + "__admin/state").openStream()).useDelimiter("\\A").next();
    }

    /** A live of the group the meta gives is opened from the list; its detail shows the dates as the list does, and watch opens it. */
    @Test
    public void detailShowsTheDatesAsTheListAndOpensTheLive() {
        // The start and end timestamps here are what the detail screen must render as the
        // month/day range asserted below.
        MetaLiveStreamInfo summary = new MetaLiveStreamInfo(null, 1, "Sky Live", Arrays.asList(new MetaLiveStreamInfo.Detail(
                1, "Sky Live 2026", "2026-12-15T12:00:00+0000", "2026-12-17T12:00:00+0000", true, "img/home/menu_music.png")));
        LiveStreamTopActivity top = Robolectric.buildActivity(LiveStreamTopActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), LiveStreamTopActivity.class).putExtra("summary", summary)).setup().get();
        // Under Robolectric the list has no size until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for rows without a layout; measure(0, 0)
        // is an unspecified spec, and the 1080 by 1920 frame gives row 0 a holder.
        RecyclerView lives = top.findViewById(R.id.recycler_view);
        lives.measure(0, 0);
        lives.layout(0, 0, 1080, 1920);
        lives.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records an Intent on the shadow activity; building the detail from that
        // Intent means it sees exactly the extras the list passed on.
        Activity detail = Robolectric.buildActivity(LiveStreamDetailActivity.class, shadowOf(top).getNextStartedActivity()).setup().get();
        assertEquals("12/15-12/17", ((TextView) detail.findViewById(R.id.date_text)).getText().toString());
        detail.findViewById(R.id.button_watch).performClick();
        // The watch button's Intent must carry live 1 from the summary; 0 is the default returned
        // when the extra is absent, so a missing extra fails here.
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("live_id", 0));
    }

    /** Watching live 1 (extras as CaptureCallback gives them), a chat message typed and sent reaches the server. */
    @Test
    public void chatMessageIsPostedToTheLive() throws Exception {
        // Each of the three watching tests below opens live 1 of group 1 with these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamActivity.class)
                .putExtra("live_id", 1).putExtra("live_group_id", 1);
        LiveStreamActivity activity = Robolectric.buildActivity(LiveStreamActivity.class, intent).setup().get();
        // One simulated second lets the screen's start-up work posted to the looper run before the
        // send button is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.View send = activity.findViewById(R.id.btnSendMessage);
        // The message field is taken as the second child of the send button's parent, so a change
        // in that row's child order breaks this lookup.
        EditText edit = (EditText) ((android.view.ViewGroup) send.getParent()).getChildAt(1);
        edit.setText("こんにちは");
        send.performClick();
        // Polls up to 100 rounds, each a 50 ms real sleep plus 50 ms of looper time, until the
        // server state holds the typed text; the assert after the loop turns a timeout into a
        // failure.
        for (int i = 0; i < 100 && !state().contains("こんにちは"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(state().contains("こんにちは"));
    }

    /** The live loads the stand-in's stamps (GET live/stamps) for its stamp view and sheet; the one chosen on the sheet is posted. */
    @Test
    public void stampChosenOnTheSheetIsPostedToTheLive() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamActivity.class)
                .putExtra("live_id", 1).putExtra("live_group_id", 1);
        LiveStreamActivity activity = Robolectric.buildActivity(LiveStreamActivity.class, intent).setup().get();
        LiveStampView stampView = activity.findViewById(R.id.stamp_view);
        // Same polling shape, here until the stamp view holds the id the server gives for this
        // live, so the stamp list is known to be loaded before the sheet opens.
        for (int i = 0; i < 100 && !stampView.containsStamp("stamp:hello"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(stampView.containsStamp("stamp:hello"));
        activity.findViewById(R.id.btn_show_bottom_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The sheet is added as a fragment on click; after a second of looper time it is picked
        // out of the fragment manager by its type.
        StampBottomSheetFragment sheet = (StampBottomSheetFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StampBottomSheetFragment).findFirst().get();
        // The sheet's body list lives in its dialog's window, not in the activity's, so it is
        // looked up through requireDialog.
        RecyclerView stamps = sheet.requireDialog().findViewById(R.id.epoxy_body);
        stamps.measure(0, 0);
        stamps.layout(0, 0, 1080, 1920);
        // The sheet's list must hold two adapter items for this live's stamps before the first
        // row's child is tapped.
        assertEquals(2, stamps.getAdapter().getItemCount());
        ((ViewGroup) stamps.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        // Matching with the surrounding quotes requires the id as a whole JSON string, so a longer
        // id that merely contains it does not count.
        for (int i = 0; i < 100 && !state().contains("\"stamp:hello\""); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(state().contains("\"stamp:hello\""));
    }

    /** A stamp added to the history shifts the older rows; tapping one of them picks its own stamp. */
    @Test
    public void historyRowShiftedByANewStampPicksItsOwnStamp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveStreamActivity.class)
                .putExtra("live_id", 1).putExtra("live_group_id", 1);
        LiveStreamActivity activity = Robolectric.buildActivity(LiveStreamActivity.class, intent).setup().get();
        // A provider scoped to the activity returns the instance the screen itself uses, so values
        // set here reach the sheet's observers.
        LiveStreamViewModel2 viewModel = new ViewModelProvider(activity).get(LiveStreamViewModel2.class);
        Bitmap image = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Seeds the history with a then b before the sheet opens, giving rows for the new stamp to
        // shift.
        viewModel.getRecentStamps().setValue(Arrays.asList(new StampData("stamp:a", image), new StampData("stamp:b", image)));
        activity.findViewById(R.id.btn_show_bottom_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StampBottomSheetFragment sheet = (StampBottomSheetFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StampBottomSheetFragment).findFirst().get();
        RecyclerView history = sheet.requireDialog().findViewById(R.id.stamp_history_recycler_view);
        history.measure(0, 0);
        // Lays the history out so its rows have view holders before the new stamp arrives.
        history.layout(0, 0, 1080, 300);
        // Adding c must grow the history to three rows; the loop waits for that count, draining
        // the looper each round.
        viewModel.updateStamp(new StampData("stamp:c", image));
        for (int i = 0; i < 100 && history.getAdapter().getItemCount() != 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measured and laid out again so the holders match the shifted positions before the tap.
        history.measure(0, 0);
        history.layout(0, 0, 1080, 300);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> picked = new ArrayList<>();
        // Subscribed only now, so the list records just the key emitted by the tap below.
        viewModel.getKeyObserver().subscribe(picked::add);
        ((ViewGroup) history.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        // The rows are c, a, b after the shift, so position 1, which showed b before, must now
        // give a; a row still reporting the stamp it was first bound with would give b.
        assertEquals(Arrays.asList("stamp:a"), picked);
    }
}
