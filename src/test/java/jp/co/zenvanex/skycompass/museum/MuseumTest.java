/*
 * Checks the museum top's list entries under Robolectric against the server StandIn starts once
 * for the class, signing in before each test. Each test builds the top from a MuseumSummary extra
 * and clicks its first row. An open entry must start the map screen for its festival, which is
 * built from that Intent and polled until its pager has an adapter. A closed entry must start
 * nothing and show the error dialog instead.
 */
package jp.co.zenvanex.skycompass.museum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;
import museumui.MuseumSummary;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The museum against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class MuseumTest {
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

    /** The museum top's open entry opens festival 1's map, which keeps only the museum's tabs. */
    @Test
    public void anOpenEntryOpensItsMap() throws Exception {
        // The final true marks the entry open; the closed case below passes false.
        MuseumSummary summary = new MuseumSummary(1, "Sky Museum", "Notes", "festival/notes.html",
                "2030-01-01T10:00:00+0900", "2030-12-31T18:00:00+0900", "Hall A", true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MuseumTopActivity.class).putExtra("summary", summary);
        MuseumTopActivity top = Robolectric.buildActivity(MuseumTopActivity.class, start).setup().get();
        RecyclerView list = top.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(top).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("festival_id", 0));
        MuseumMapActivity map = Robolectric.buildActivity(MuseumMapActivity.class, open).setup().get();
        // Polls up to 50 rounds of 100 ms real sleep plus a looper drain until the pager has an
        // adapter, so the count below never reads a null adapter.
        for (int i = 0; i < 50 && map.getBinding().pager.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Festival 1 has map, reserved, lottery, ranking, goods and notes; the museum keeps map, goods and notes.
        assertEquals(3, map.getBinding().pager.getAdapter().getItemCount());
        // The screen title must be the map tab's title resource.
        assertEquals(map.getString(app.festival.FestivalTab.MAP.getTitle()), map.getTitle().toString());
    }

    /** A closed entry does not open its map; the not-ready message shows instead. */
    @Test
    public void aClosedEntryShowsTheNotReadyMessage() {
        MuseumSummary summary = new MuseumSummary(2, "Sky Museum", "Notes", "festival/notes.html",
                "2099-01-01T10:00:00+0900", "2099-12-31T18:00:00+0900", "Hall B", false);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MuseumTopActivity.class).putExtra("summary", summary);
        MuseumTopActivity top = Robolectric.buildActivity(MuseumTopActivity.class, start).setup().get();
        ((RecyclerView) top.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Draining the looper lets a posted dialog transaction commit before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the click started no activity.
        assertNull(shadowOf(top).getNextStartedActivity());
        assertNotNull(top.getSupportFragmentManager().findFragmentByTag("error dialog"));
    }
}
