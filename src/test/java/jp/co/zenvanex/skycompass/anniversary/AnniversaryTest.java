package jp.co.zenvanex.skycompass.anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import java.net.URL;
import java.util.Scanner;

import android.content.Intent;
import android.media.MediaFormat;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import jp.co.zenvanex.skycompass.StandIn;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The anniversary page against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryTest {
    /**
     * Runs once for the whole class; requests() later reaches this server's request log through
     * StandIn.base.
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
     * Runs before each test, so every test starts signed in.
     */
    @Before
    public void signIn() throws Exception {
        StandIn.signIn();
    }

    /** The home tile opens anniversary 1; its period, description and title come from getAnniversary. */
    @Test
    public void theAnniversaryPageShowsTheServersAnniversary() throws Exception {
        AnniversaryActivity activity = open();
        // Start and end dates are joined by " - " and written as year.month.day, without zero
        // padding on month or day.
        assertEquals("2030.1.1 - 2030.12.31", activity.binding.subtitleView.getText().toString());
        assertEquals("周年記念", activity.binding.titleView.getText().toString());
        assertEquals("Anniversary", activity.getSupportActionBar().getTitle().toString());
    }

    /** On the first visit the page plays the anniversary's movie (the stand-in's HLS file) to its end and the movie closes. */
    @Test
    public void theFirstVisitPlaysTheMovieToItsEnd() throws Exception {
        AnniversaryActivity page = open();
        // On a first visit the page starts the movie screen by itself, so the next started
        // activity must be AnniversaryMovieActivity.
        Intent start = shadowOf(page).getNextStartedActivity();
        assertEquals(AnniversaryMovieActivity.class.getName(), start.getComponent().getClassName());
        ActivityController<AnniversaryMovieActivity> screen = Robolectric.buildActivity(AnniversaryMovieActivity.class, start).setup();
        // The movie screen finishes itself when the movie ends; this polls for that for up to 10
        // s.
        waitFor(screen.get()::isFinishing);
        screen.destroy();
        assertTrue(requests().contains("/movie/anniversary_1.mp3"));
    }

    /** The movie plays by itself only on the first visit; later visits show its play button, which opens it. */
    @Test
    public void laterVisitsOfferThePlayButton() throws Exception {
        // Takes the first visit's movie intent off the queue, so the check below sees only what
        // the second visit starts.
        shadowOf(open()).getNextStartedActivity();
        AnniversaryActivity again = open();
        assertNull(shadowOf(again).getNextStartedActivity());
        // On later visits, backButton is the play button.
        assertEquals(android.view.View.VISIBLE, again.binding.backButton.getVisibility());
        again.binding.backButton.performClick();
        assertEquals(AnniversaryMovieActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** An event of the list shows its start's year and opens its movie screen, which plays the event's movie from the stand-in. */
    @Test
    public void anEventPlaysItsMovie() throws Exception {
        AnniversaryActivity page = open();
        // Takes the first-visit movie intent off the queue, so the next started activity can only
        // be the event's screen.
        shadowOf(page).getNextStartedActivity();
        RecyclerView events = list(page, 0);
        // Row 1 is the event under test; this waits until that row is laid out.
        waitFor(() -> events.findViewHolderForAdapterPosition(1) != null);
        android.view.ViewGroup item = (android.view.ViewGroup) events.findViewHolderForAdapterPosition(1).itemView;
        // The row's third child holds the year of the event's start.
        assertEquals("2030", ((android.widget.TextView) item.getChildAt(2)).getText().toString());
        tapImage(events, 1);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent start = shadowOf(page).getNextStartedActivity();
        ActivityController<AnniversaryEventMovieActivity> screen = Robolectric.buildActivity(AnniversaryEventMovieActivity.class, start).setup();
        // The player reaches STATE_READY only after it has loaded the HLS playlist, so the request
        // log can then be checked.
        waitFor(() -> screen.get().binding.player.getPlayer().getPlaybackState() == Player.STATE_READY);
        screen.destroy();
        assertTrue(requests().contains("/movie/event_1.m3u8"));
    }

    /** An illustration of the list opens its detail, titled with the illustration. */
    @Test
    public void anIllustrationOpensItsDetail() throws Exception {
        AnniversaryActivity page = open();
        shadowOf(page).getNextStartedActivity();
        // Switches to page 1, the one that is not an EventListFragment, so list(page, 1) finds the
        // illustration list.
        page.binding.viewPager.setCurrentItem(1);
        RecyclerView illustrations = list(page, 1);
        waitFor(() -> illustrations.findViewHolderForAdapterPosition(0) != null);
        tapImage(illustrations, 0);
        Intent start = shadowOf(page).getNextStartedActivity();
        AnniversaryIllustDetailActivity detail = Robolectric.buildActivity(AnniversaryIllustDetailActivity.class, start).setup().get();
        assertEquals("記念イラスト", detail.getSupportActionBar().getTitle().toString());
    }

    private static AnniversaryActivity open() throws Exception {
        // The device's MP3 decoder: Robolectric has none, so one that decodes each frame to silence (what the stand-in's frames hold) stands in.
        MediaFormat mp3 = new MediaFormat();
        mp3.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(mp3).build()).build());
        // The CodecConfig arguments are the input and output buffer sizes; the callback writes
        // zero bytes until either buffer runs out.
        ShadowMediaCodec.addDecoder("test.mp3.decoder", new ShadowMediaCodec.CodecConfig(4096, 4608, (in, out) -> {
            while (in.hasRemaining() && out.hasRemaining()) out.put((byte) 0);
            // Marks the whole input frame consumed even when the output filled up first, so no
            // frame is handed back to the decoder.
            in.position(in.limit());
        }));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnniversaryActivity.class)
                .putExtra("anniversaryId", 1).putExtra("bannerUrl", "img/home/banner_anniversary.png");
        AnniversaryActivity activity = Robolectric.buildActivity(AnniversaryActivity.class, intent).setup().get();
        // getEntity() stays null until the getAnniversary response arrives, so the bound views can
        // be read only after this.
        waitFor(() -> activity.getEntity() != null);
        return activity;
    }

    /** The list of the pager's page [index] once it shows items. */
    private static RecyclerView list(AnniversaryActivity page, int index) throws Exception {
        // A one-element array lets the lambda store the list it finds.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                android.view.View v = f.getView();
                // Index 0 matches an EventListFragment and any other index matches a fragment that
                // is not one. Only resumed fragments that have a view count, and a later match
                // overwrites an earlier one.
                if (v != null && f.isResumed() && (index == 0) == (f instanceof app.anniversary.ui.EventListFragment)) {
                    found[0] = recycler(v);
                }
            }
            // Polling ends only once the adapter has items and row 0 is laid out, so callers can
            // tap at once.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() > 0
                    && found[0].findViewHolderForAdapterPosition(0) != null;
        });
        return found[0];
    }

    /** Taps the image of the list's item [position], which holds the item's click handler. */
    private static void tapImage(RecyclerView list, int position) {
        ((android.view.ViewGroup) list.findViewHolderForAdapterPosition(position).itemView).getChildAt(0).performClick();
    }

    /**
     * Depth-first search that returns the first RecyclerView in the tree, or null if there is
     * none.
     */
    private static RecyclerView recycler(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = recycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private interface Check {
        boolean test() throws Exception;
    }

    /**
     * Each of up to 100 tries advances the looper by 100 ms and also sleeps 100 ms of real time,
     * so network threads get time to answer. The final assert turns a timeout into a test failure.
     */
    private static void waitFor(Check done) throws Exception {
        for (int i = 0; i < 100 && !done.test(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue("condition not met in 10 s", done.test());
    }

    private static String requests() throws Exception {
        // The "\\A" delimiter makes next() return the whole response body as a single string.
        return new Scanner(new URL(StandIn.base + "__admin/requests").openStream()).useDelimiter("\\A").next();
    }
}
