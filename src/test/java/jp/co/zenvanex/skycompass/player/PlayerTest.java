package jp.co.zenvanex.skycompass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity;
import jp.co.zenvanex.skycompass.player.activity.player.PlayerActivity;
import jp.co.zenvanex.skycompass.player.activity.top.GuestUserPlayerTopActivity;
import jp.co.zenvanex.skycompass.player.activity.top.PlayerTopActivity;
import jp.co.zenvanex.skycompass.player.service.AudioPlayerService;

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
 * The music player against the API stand-in (stubs/api_server.py, music block: albums 1 and 2 open,
 * album 3 locked with a purchase link, two playlist jackets), started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private static Process server;
    private static String base;
    private AudioPlayerService service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/api_server.py", "--port", "0", "--data", "stubs/api-data.json")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        base = line.substring(line.indexOf("http://"));
        System.setProperty("skycompass.api.base", base + "v1/");
        System.setProperty("skycompass.media.base", base);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void signIn() throws Exception {
        java.lang.reflect.Field client = jp.co.zenvanex.skycompass.api.Api.class.getDeclaredField("commonClient");
        client.setAccessible(true);
        client.set(null, null);
        HttpURLConnection c = http("POST", "v1/user", "{\"client_id\": \"test\"}");
        String refresh = new JSONObject(read(c)).getString("refresh_token");
        var settings = MainApplication.requireInstance().getApplicationData().getSettings();
        settings.getStore().putString2("accessToken", c.getHeaderField("Authorization"));
        settings.getStore().putString2("refreshToken", refresh);
        settings.setGameUserId("game-1");
        // The music service, bound as Android binds it when a screen connects.
        service = Robolectric.setupService(AudioPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayerService.class), service.onBind(new Intent()));
    }

    /** J17: the top lists the albums of the stand-in; a guest gets the guest top with the same albums. */
    @Test
    public void topListsAlbumsForUsersAndGuests() throws Exception {
        Activity top = Robolectric.buildActivity(PlayerTopActivity.class).setup().get();
        RecyclerView albums = waitFor(() -> list(top, 3));
        assertTrue(calls().contains("GET /v1/albums"));
        Intent open = click(top, albums, 1);
        assertEquals(AlbumDetailActivity.class.getName(), open.getComponent().getClassName());

        MainApplication.requireInstance().getApplicationData().getSettings().setGameUserId(null);
        Activity guest = Robolectric.buildActivity(GuestUserPlayerTopActivity.class).setup().get();
        waitFor(() -> list(guest, 3));
    }

    /** J18: an album's detail plays it and marks it a favourite; a locked album offers only its purchase link. */
    @Test
    public void albumDetailPlaysFavouritesAndLinksToPurchase() throws Exception {
        AlbumDetailActivity detail = openAlbum(1);
        waitFor(() -> "SkyCompass Original Soundtrack".equals(String.valueOf(detail.getTitle())));
        detail.findViewById(R.id.favorite_button).performClick();
        waitFor(() -> calls().contains("PUT /v1/user/favorite/albums") && detail.getAlbum().isFavorite());
        detail.findViewById(R.id.play_button_container).performClick();
        waitFor(() -> service.mServiceImpl.getCurrentTrack() != null);
        assertEquals("Blue Horizon", service.mServiceImpl.getCurrentTrack().getTitle());
        assertTrue(service.mServiceImpl.getPlayer().getPlayWhenReady());

        AlbumDetailActivity locked = openAlbum(3);
        waitFor(() -> locked.findViewById(R.id.unlock_description).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, locked.findViewById(R.id.play_button).getVisibility());
        locked.findViewById(R.id.purchase_link).performClick();
        Intent purchase = shadowOf(locked).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, purchase.getAction());
        assertEquals("https://store.skycompass.test/albums/3", purchase.getDataString());
    }

    /**
     * J19: a playing track brings the mini player, which opens the player; its buttons skip, pause,
     * repeat and shuffle through the service, which shows the media notification and pauses when
     * the output becomes noisy.
     */
    @Test
    public void playerControlsTheService() throws Exception {
        AlbumDetailActivity detail = openAlbum(1);
        waitFor(() -> detail.getTrackList() != null);
        detail.findViewById(R.id.play_button_container).performClick();
        View mini = waitFor(() -> detail.findViewById(R.id.mini_player_container).findViewById(R.id.container));
        mini.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        var impl = service.mServiceImpl;

        player.findViewById(R.id.single_player_fw_button).performClick();
        waitFor(() -> impl.getCurrentIndex() == 1);
        player.findViewById(R.id.single_player_rw_button).performClick();
        waitFor(() -> impl.getCurrentIndex() == 0);
        player.findViewById(R.id.single_player_pause_button).performClick();
        assertTrue(impl.isPaused());
        player.findViewById(R.id.single_player_pause_button).performClick();
        assertTrue(impl.isPlaying());
        player.findViewById(R.id.single_player_repeat_button).performClick();
        player.findViewById(R.id.single_player_repeat_button).performClick();
        assertEquals(2, impl.getRepeatMode());
        player.findViewById(R.id.single_player_shuffle_button).performClick();
        assertTrue(impl.getPlayer().getShuffleModeEnabled());

        var notifications = shadowOf((android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() > 0);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor(() -> impl.isPaused());
    }

    // ---- helpers ----

    /** Opens the album's detail the way the top's album list does. */
    private static AlbumDetailActivity openAlbum(int id) throws Exception {
        Activity top = Robolectric.buildActivity(PlayerTopActivity.class).setup().get();
        RecyclerView albums = waitFor(() -> list(top, 3));
        var items = ((app.player.ui.TrackListAdapter) albums.getAdapter()).getItems();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof album.model.Album && ((album.model.Album) items.get(i)).getId() == id) position = i;
        }
        Intent open = click(top, albums, position);
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        waitFor(() -> detail.getAlbum() != null && detail.getAlbum().getTrackCount() > 0);
        return detail;
    }

    /** The first list under the screen holding at least n items, or null. */
    private static RecyclerView list(Activity screen, int n) {
        return find(screen.getWindow().getDecorView(), n);
    }

    private static RecyclerView find(View v, int n) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() >= n && v.isShown()) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i), n);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static Intent click(Activity from, RecyclerView list, int position) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return waitFor(() -> shadowOf(from).getNextStartedActivity());
    }

    private interface Probe<T> {
        T get() throws Exception;
    }

    /** Runs the main looper until the probe gives a non-null, non-false value (10 s at most). */
    private static <T> T waitFor(Probe<T> probe) throws Exception {
        for (int waited = 0; waited < 10000; waited += 100) {
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        T value = probe.get();
        assertTrue("condition not met in 10 s", value != null && !Boolean.FALSE.equals(value));
        return value;
    }

    /** The app's calls as "METHOD path". */
    private static List<String> calls() throws Exception {
        JSONArray all = new JSONArray(read(http("GET", "__admin/requests", null)));
        List<String> calls = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            calls.add(all.getJSONObject(i).getString("method") + " " + all.getJSONObject(i).getString("path"));
        }
        return calls;
    }

    private static HttpURLConnection http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (Scanner s = new Scanner(c.getInputStream(), StandardCharsets.UTF_8).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
