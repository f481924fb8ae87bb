/*
 * Runs the real event flow against the StandIn server, from the event list through the event's
 * tabbed screen to marking a goods item as a favourite. It builds the list activity from the real
 * events object in the server's meta, opens the first row's screen from the intent it starts, and
 * waits for the pager and the nested goods list. Server-side effects are then confirmed through
 * the server's request log.
 */
package jp.co.zenvanex.skycompass.realevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URL;
import java.util.Scanner;

import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;
import app.festival.GoodsListFragment;
import app.realevent.festival.RealEventInfo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.gson.Gson;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The real event against the API stand-in (stubs/api_server.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class RealEventTest {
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

    /** The home tile's real event opens with its four tabs; a tap on a goods item makes it a favourite. */
    @Test
    public void theRealEventShowsItsTabsAndFavouritesGoods() throws Exception {
        JSONObject meta = new JSONObject(get("v1/meta"));
        // Gson maps the meta's realevents object onto RealEventInfo, which the list activity
        // receives as its real_event_list_info extra.
        RealEventInfo info = new Gson().fromJson(meta.getJSONObject("realevents").toString(), RealEventInfo.class);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RealEventListActivity.class)
                .putExtra("real_event_list_info", info);
        RealEventListActivity list = Robolectric.buildActivity(RealEventListActivity.class, start).setup().get();
        ((RecyclerView) list.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        RealEventActivity event = Robolectric.buildActivity(RealEventActivity.class, open).setup().get();
        // The pager's adapter is set once the event has loaded, so its four tabs are checked only
        // after that.
        waitFor(() -> event.contentBinding.pager.getAdapter() != null);
        assertEquals(4, event.contentBinding.pager.getAdapter().getItemCount());
        assertEquals(event.getString(R.string.label_header_official), event.getTitle().toString());
        // Switching without animation lets the goods tab's fragment be created on the next looper
        // runs.
        event.contentBinding.pager.setCurrentItem(1, false);
        // The goods list may be nested in another fragment and have no view yet, so the wait needs
        // both a fragment and its view.
        waitFor(() -> goodsList(event.getSupportFragmentManager()) != null
                && goodsList(event.getSupportFragmentManager()).getView() != null);
        RecyclerView goods = recycler(goodsList(event.getSupportFragmentManager()).getView());
        // The goods arrive over the network, so the first holder is awaited before tapping it.
        waitFor(() -> goods.findViewHolderForAdapterPosition(0) != null);
        ((app.festival.NotesGoodsAdapter.GoodsViewHolder) goods.findViewHolderForAdapterPosition(0)).getBinding().imageView.performClick(); // its star
        // The match depends on how the server formats its log JSON, with a space after each colon
        // and comma.
        waitFor(() -> get("__admin/requests").contains("\"PUT\", \"path\": \"/v1/user/favorite/realevents/goods\""));
        String calls = get("__admin/requests");
        // The closing quote stops a longer path such as /goods from counting as the event's own
        // fetch.
        assertTrue(calls, calls.contains("/v1/realevents/1\""));
        assertTrue(calls, calls.contains("/v1/realevents/1/goods\""));
    }

    private static GoodsListFragment goodsList(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof GoodsListFragment) return (GoodsListFragment) f;
            // GoodsListFragment may sit inside another fragment, so each fragment's child manager
            // is searched depth first.
            GoodsListFragment inner = goodsList(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    private static RecyclerView recycler(android.view.View view) {
        // Returns the first RecyclerView found depth first, which is the goods fragment's list.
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

    private static void waitFor(Check done) throws Exception {
        // Up to 100 tries, 100 ms apart, for 10 s in all. The main looper's clock is advanced and
        // real time is slept so network threads can post their results.
        for (int i = 0; i < 100 && !done.test(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The final check turns a timeout into a failing assertion.
        assertTrue("condition not met in 10 s", done.test());
    }

    private static String get(String path) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body at once.
        return new Scanner(new URL(StandIn.base + path).openStream()).useDelimiter("\\A").next();
    }
}
