/*
 * Exercises the archive screens (the hub, the data page, the character, world, summon, story and
 * gallery lists and their details) in Robolectric against the StandIn HTTP server, which runs once
 * for the class while each test signs in afresh. Tests build activities, click views and use
 * waitFor to poll a condition while advancing the main looper and sleeping, so network work on
 * other threads has time to finish. Server-side effects are checked through calls, which turns the
 * server's request log into lines with sorted query parameters so a test can look for one exact
 * request. openFirst and waitForStart chain a list screen to the detail activity its first item
 * starts.
 */
package jp.co.zenvanex.skycompass.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.http;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Archive screens against the API stand-in (stubs/api_server.py, archive block: pages of 6 items,
 * 8 characters and 3 worlds/summons/stories/galleries), started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Runs before every test, so each test uses its own signed-in user.
     */
    @Before
    public void signIn() throws Exception {
        StandIn.signIn();
    }

    /** The archive hub opens the gallery, and its data page the four lists. */
    @Test
    public void hubLeadsToGalleryAndDataLists() throws Exception {
        Activity hub = Robolectric.buildActivity(ArchiveMainActivity.class).setup().get();
        // next clicks the button, idles once and returns the intent the click started.
        assertEquals(ArchiveGalleryActivity.class.getName(), next(hub, R.id.galleryButton).getComponent().getClassName());
        Intent data = next(hub, R.id.dataButton);
        // The data page is built from the intent the hub produced, so any extras the hub set are
        // carried over.
        Activity dataTop = Robolectric.buildActivity(ArchiveDataActivity.class, data).setup().get();
        assertEquals(ArchiveCharacterActivity.class.getName(), next(dataTop, R.id.characterButton).getComponent().getClassName());
        assertEquals(ArchiveWorldActivity.class.getName(), next(dataTop, R.id.worldButton).getComponent().getClassName());
        assertEquals(ArchiveSummonActivity.class.getName(), next(dataTop, R.id.summonButton).getComponent().getClassName());
        assertEquals(ArchiveStoryActivity.class.getName(), next(dataTop, R.id.storyButton).getComponent().getClassName());
    }

    /** The character list pages in as it scrolls; the favourite-only switch reloads the first page. */
    @Test
    public void characterListPagesInAndFiltersFavourites() throws Exception {
        Activity screen = Robolectric.buildActivity(ArchiveCharacterActivity.class).setup().get();
        // The server pages six items, so the first page alone fills the adapter with 6 before any
        // scroll.
        RecyclerView list = waitFor(screen.findViewById(R.id.recycler_view), v -> count(v) == 6);
        // Scrolling well past six rows reaches the end of the list, which is what asks for the
        // next page.
        list.scrollBy(0, 1000);
        // With 8 characters in all, the second page adds the last 2.
        waitFor(list, v -> count(v) == 8);
        // The second request starts at index 6, the number already loaded, with the favourite
        // filter off.
        assertTrue(calls().contains("GET /v1/archives/characters index=6 is_favorite=false"));
        screen.findViewById(R.id.favorite_off).performClick();
        // The condition reads only the server log: switching the filter on asks again from index 0
        // with is_favorite=true.
        waitFor(list, v -> calls().contains("GET /v1/archives/characters index=0 is_favorite=true"));
    }

    /** The detail shows the character and its favourite button sends the new state. */
    @Test
    public void characterDetailTogglesTheFavourite() throws Exception {
        Activity detail = openFirst(ArchiveCharacterActivity.class);
        // contentEquals compares the TextView's CharSequence without converting it, and the wait
        // covers the detail data arriving after setup.
        waitFor(detail.findViewById(R.id.name), v -> "Gran".contentEquals(((TextView) v).getText()));
        detail.findViewById(R.id.favoriteOff).performClick();
        // The favourite-on view only becomes visible after the toggle's request has been answered.
        waitFor(detail.findViewById(R.id.favoriteOn), v -> v.getVisibility() == View.VISIBLE);
        assertTrue(calls().contains("PUT /v1/user/favorite/characters"));
    }

    /** The world list opens a world's detail. */
    @Test
    public void worldsOpenTheirDetail() throws Exception {
        Activity detail = openFirst(ArchiveWorldActivity.class);
        assertEquals("Port Breeze", detail.getTitle().toString());
        // The first list item has id 1, so its detail is fetched from path /worlds/1.
        assertTrue(calls().contains("GET /v1/archives/worlds/1"));
    }

    /** The summon list opens a summon's detail. */
    @Test
    public void summonsOpenTheirDetail() throws Exception {
        openFirst(ArchiveSummonActivity.class);
        // Any view will do for waitFor here, since the condition reads only the server log.
        waitFor(new View(RuntimeEnvironment.getApplication()), v -> calls().contains("GET /v1/archives/summons/1"));
    }

    /** An empty summon list, not in favourite-only mode, shows the general no-data text. */
    @Test
    public void emptySummonListShowsTheNoDataText() throws Exception {
        // Overrides the GET answer for archives/summons with an empty list and is_next false; the
        // escaped quotes nest that body as a string inside the fail JSON, and getResponseCode
        // sends the request before the screen is built.
        http("POST", "__admin/fail", "{\"path\": \"archives/summons\", \"method\": \"GET\", \"body\": \"{\\\"summons\\\": [], \\\"is_next\\\": false}\"}").getResponseCode();
        Activity screen = Robolectric.buildActivity(ArchiveSummonActivity.class).setup().get();
        // The empty label is shown only once the empty page has arrived, hence the wait on its
        // visibility.
        TextView label = waitFor(screen.findViewById(R.id.emptyElement), v -> v.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.label_archive_list_no_data), label.getText().toString());
    }

    /** The story list opens a story's detail, whose favourite button sends the new state. */
    @Test
    public void storyDetailTogglesTheFavourite() throws Exception {
        Activity detail = openFirst(ArchiveStoryActivity.class);
        // The wait is on the title, which is set when the story's data arrives, not on the view
        // passed.
        waitFor(detail.findViewById(R.id.favoriteOff), v -> "Prologue".contentEquals(detail.getTitle()));
        detail.findViewById(R.id.favoriteOff).performClick();
        waitFor(detail.findViewById(R.id.favoriteOn), v -> calls().contains("PUT /v1/user/favorite/events"));
    }

    /** The gallery lists the items and a video item's detail loads its player page. */
    @Test
    public void galleryVideoOpensItsPlayer() throws Exception {
        Activity gallery = Robolectric.buildActivity(ArchiveGalleryActivity.class).setup().get();
        // At least two items must be loaded, so position 1, the video item, exists.
        RecyclerView list = waitFor(gallery.findViewById(R.id.recycler_view), v -> count(v) >= 2);
        // findViewHolderForAdapterPosition returns a holder only for a laid-out row, which the
        // wait above ensures for the first rows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = waitForStart(gallery);
        Activity detail = Robolectric.buildActivity(ArchiveGalleryDetailActivity.class, open).setup().get();
        String loaded = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("/media/movie.html"));
    }

    private static Activity openFirst(Class<? extends AppCompatActivity> listScreen) throws Exception {
        Activity screen = Robolectric.buildActivity(listScreen).setup().get();
        // Waits for at least one item so position 0 has a holder to click.
        RecyclerView list = waitFor(screen.findViewById(R.id.recycler_view), v -> count(v) > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = waitForStart(screen);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(target, open).setup().get();
        // Lets the detail's posted work run once before the test inspects it.
        idle();
        return detail;
    }

    private static Intent waitForStart(Activity from) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume what the
        // next line returns; the throwaway View only satisfies waitFor's signature.
        waitFor(new View(from), v -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static Intent next(Activity from, int buttonId) {
        from.findViewById(buttonId).performClick();
        // A single idle suffices only for buttons that start their activity directly on the main
        // looper.
        idle();
        return shadowOf(from).getNextStartedActivity();
    }

    private static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // Before the screen attaches an adapter the list counts as empty rather than throwing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * A predicate that may throw checked exceptions, so conditions can call calls() and its HTTP
     * reads.
     */
    private interface Check {
        boolean test(View v) throws Exception;
    }

    private static <T extends View> T waitFor(T view, Check done) throws Exception {
        // Checked exceptions from the condition are rethrown unchecked, so a failing log read ends
        // the test instead of being taken as false.
        BooleanSupplier check = () -> {
            try {
                return done.test(view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        // Up to 100 rounds: idleFor advances the looper clock by 100 ms so delayed posts run, and
        // the real sleep lets network threads progress, for about 10 s in all.
        for (int waited = 0; waited < 10000 && !check.getAsBoolean(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // One last check after the loop, so a timeout fails with this message; on success the view
        // is returned for chaining.
        assertTrue("condition not met in 10 s", check.getAsBoolean());
        return view;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's calls as "METHOD path[ query=value...]". */
    private static List<String> calls() throws Exception {
        JSONArray all = new JSONArray(read(http("GET", "__admin/requests", null)));
        List<String> calls = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject call = all.getJSONObject(i);
            StringBuilder line = new StringBuilder(call.getString("method") + " " + call.getString("path"));
            // Query parameters are logged separately from the path.
            JSONObject query = call.getJSONObject("query");
            List<String> keys = new ArrayList<>();
            query.keys().forEachRemaining(keys::add);
            // Keys are sorted, so the order the app sent them in does not matter:
            // is_favorite=false and index=6 give "GET /v1/archives/characters index=6
            // is_favorite=false".
            keys.stream().sorted().forEach(k -> line.append(' ').append(k).append('=').append(query.optString(k)));
            calls.add(line.toString());
        }
        return calls;
    }


}
