/*
 * Drives the player's favourites and playlist screens under Robolectric against the StandIn HTTP
 * server, which is started once for the class and signed into before every test. Tests seed server
 * data over HTTP, build activities by hand from the intents that earlier screens start, and tap
 * views found by their visible text. Asynchronous loads and saves are awaited with waitFor, which
 * advances the main looper and sleeps in real time. Server-side effects are checked either by
 * reading data back or through the request log that calls() fetches.
 */
package jp.co.zenvanex.skycompass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.playlist2.FavoriteTracksFragment;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;
import jp.co.zenvanex.skycompass.player.activity.favorite.FavoriteAlbumListActivity;
import jp.co.zenvanex.skycompass.player.activity.favorite.FavoriteTrackListActivity;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistSelectActivity;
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
 * Favourite lists and playlists against the API stand-in (stubs/api_server.py, music block: albums 1, 4-7
 * and 2 open, no playlists at start, two playlist jackets), started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Access token from the latest sign-in. It is static so the static helpers can send it, and
     * http puts it as the raw Authorization header value.
     */
    private static String token;

    /**
     * One server serves every test in the class and is stopped after the last one, so data from
     * earlier tests can still be on it.
     */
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
        // The stand-in answers the new user with the access token it sent in Authorization.
        token = StandIn.signIn().getString("access_token");
        // The game user id is set before any screen is built, so every screen sees a linked game
        // user.
        var settings = MainApplication.requireInstance().getApplicationData().getSettings();
        settings.setGameUserId("game-1");
        // A real service instance is registered as the answer to bindService for
        // AudioPlayerService, so activities that bind to the player get this service's binder.
        AudioPlayerService service = Robolectric.setupService(AudioPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayerService.class), service.onBind(new Intent()));
    }

    /** "see more" under each section of the top's favourites tab (5 albums, 13 tracks marked) opens that section's full list. */
    @Test
    public void favouritesTabOpensEachSectionsList() throws Exception {
        // Lantern Parade too, as the picker's test marks it, so the count is the same in any order.
        String marked = "", markedTracks = ",{\"album_id\": 2, \"track_id\": 1, \"is_favorite\": true}";
        // The loop marks 5 albums (1, 4, 5, 6, 7) and 3 tracks each on albums 4 to 7, because a >
        // 1 skips album 1. Together with album 2 track 1 that gives 1 + 4 × 3 = 13 tracks.
        for (int a : new int[] {1, 4, 5, 6, 7}) {
            marked += ",{\"album_id\": " + a + ", \"is_favorite\": true}";
            for (int t = 1; a > 1 && t <= 3; t++) markedTracks += ",{\"album_id\": " + a + ", \"track_id\": " + t + ", \"is_favorite\": true}";
        }
        // Every entry is built with a leading comma, so substring(1) drops the first comma to give
        // a valid JSON array.
        read(http("PUT", "v1/user/favorite/albums", "{\"albums\": [" + marked.substring(1) + "]}", token));
        read(http("PUT", "v1/user/favorite/tracks", "{\"tracks\": [" + markedTracks.substring(1) + "]}", token));
        var screen = Robolectric.buildActivity(PlayerTopActivity.class).setup();
        PlayerTopActivity top = screen.get();
        ((ViewPager) top.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Switching the pager does not resume the tab's fragment at once, so this polls until the
        // fragment is resumed and has a view to search.
        FavoriteTracksFragment favourites = waitFor(() -> {
            for (Fragment f : top.getSupportFragmentManager().getFragments()) {
                if (f instanceof FavoriteTracksFragment && f.isResumed()) return (FavoriteTracksFragment) f;
            }
            return null;
        });
        // The expected labels follow from the 5 albums and 13 tracks marked above. R.id.other is
        // the tappable part of that section's row.
        row(favourites.getView(), "See 1 more").findViewById(R.id.other).performClick();
        // Robolectric only records the start. The list activity is built from that intent by hand
        // at the next step to check that it opens.
        Intent albums = shadowOf(top).getNextStartedActivity();
        assertEquals(FavoriteAlbumListActivity.class.getName(), albums.getComponent().getClassName());
        Robolectric.buildActivity(FavoriteAlbumListActivity.class, albums).setup();

        // The resume is needed before the second click can start anything, because the top screen
        // takes one launch per resume.
        screen.pause().resume(); // back from the album list; the top takes one launch per resume
        row(favourites.getView(), "See 3 more").findViewById(R.id.other).performClick();
        Intent tracks = shadowOf(top).getNextStartedActivity();
        assertEquals(FavoriteTrackListActivity.class.getName(), tracks.getComponent().getClassName());
        Robolectric.buildActivity(FavoriteTrackListActivity.class, tracks).setup();
    }

    /**
     * Rule: the editor's track picker adds from the favourite tracks and drops a track by its
     * delete button; the playlist is saved with the picked tracks in the picker's order.
     */
    @Test
    public void trackPickerAddsRemovesAndKeepsOrder() throws Exception {
        read(http("PUT", "v1/user/favorite/tracks",
                "{\"tracks\": [{\"album_id\": 2, \"track_id\": 1, \"is_favorite\": true}]}", token));
        // The new playlist holds Blue Horizon and Wind Across the Isles, so the picker opens with
        // those two selected.
        int id = createPlaylist("Drive");
        PlaylistEditActivity edit = openEditor(id);
        PlaylistSelectActivity picker = openPicker(edit);

        // The favourite tracks tab lists only Lantern Parade, the one track marked just above.
        picker.findViewById(R.id.favorite_track).performClick();
        row(picker, "Lantern Parade").performClick();
        // Two tracks from the playlist plus Lantern Parade gives three.
        waitFor(() -> picker.selectedTracks().size() == 3);
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return a holder.
        layout(picker.binding.recyclerView);
        // Position 0 is Blue Horizon, so the selection goes from [Blue Horizon, Wind Across the
        // Isles, Lantern Parade] to [Wind Across the Isles, Lantern Parade].
        picker.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_button).performClick();
        assertEquals(2, picker.selectedTracks().size());
        shadowOf(picker).clickMenuItem(R.id.action_complete);
        // The editor started the picker for a result, but the two activities were built
        // separately. The picker's result is therefore handed to the editor by hand, keyed by the
        // intent that started the picker.
        Intent pick = picker.getIntent();
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(edit).clickMenuItem(R.id.action_complete);
        // The save goes out after the click returns, so the test waits until the server has logged
        // the PUT before reading the playlist back.
        waitFor(() -> calls().contains("PUT /v1/user/playlists/" + id));

        // The stored order must match the picker's order after the delete: Wind Across the Isles
        // first, then Lantern Parade.
        JSONArray saved = new JSONObject(read(http("GET", "v1/user/playlists/" + id, null, token))).getJSONArray("tracks");
        assertEquals(2, saved.length());
        assertEquals("Wind Across the Isles", saved.getJSONObject(0).getString("title"));
        assertEquals("Lantern Parade", saved.getJSONObject(1).getString("title"));
    }

    /** Leaving the picker with its selection unchanged closes it without asking to discard. */
    @Test
    public void unchangedPickerClosesWithoutAsking() throws Exception {
        PlaylistSelectActivity picker = openPicker(openEditor(createPlaylist("Drive")));
        // Nothing was picked or removed, so back must finish the picker straight away instead of
        // showing the discard dialog.
        picker.onBackPressed();
        // Back handling may post its work to the main looper, so the queue is drained before
        // checking for the dialog and finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, picker.getSupportFragmentManager().findFragmentByTag("TAG_EXIST_NO_SAVE_TRACK"));
        assertTrue(picker.isFinishing());
    }

    /** Rule: a track the selection already holds, picked from an album, goes in again only after the user confirms. */
    @Test
    public void duplicateTrackIsAddedOnlyAfterConfirm() throws Exception {
        PlaylistSelectActivity picker = openPicker(openEditor(createPlaylist("Drive")));
        picker.findViewById(R.id.album).performClick();
        // Tapping the album's row opens its track list. Blue Horizon is tapped from there while it
        // is already in the selection from createPlaylist.
        row(picker, "SkyCompass Original Soundtrack").performClick();
        row(picker, "Blue Horizon").performClick();
        var confirm = (androidx.fragment.app.DialogFragment) waitFor(
                () -> picker.getSupportFragmentManager().findFragmentByTag("TAG_TRACK_DUPLICATE"));
        // While the duplicate dialog is open, the selection must still hold only the playlist's
        // two tracks.
        assertEquals(2, picker.selectedTracks().size());
        confirm.getDialog().findViewById(R.id.button_positive).performClick();
        waitFor(() -> picker.selectedTracks().size() == 3);
        // The confirmed duplicate is appended, so it shows up at index 2 after the two existing
        // tracks.
        assertEquals("Blue Horizon", picker.selectedTracks().get(2).getTitle());
    }

    /**
     * From the top: the playlist tab opens the playlist's detail, whose menu edits it (renamed,
     * shown on return) and deletes it once the user confirms.
     */
    @Test
    public void playlistDetailRenamesAndDeletesThroughItsMenu() throws Exception {
        int id = createPlaylist("Commute");
        PlayerTopActivity top = Robolectric.buildActivity(PlayerTopActivity.class).setup().get();
        ((ViewPager) top.findViewById(R.id.viewpager)).setCurrentItem(1);
        row(top.findViewById(R.id.viewpager), "Commute").performClick();
        Intent open = shadowOf(top).getNextStartedActivity();
        var screen = Robolectric.buildActivity(PlaylistDetailActivity.class, open).setup();
        PlaylistDetailActivity detail = screen.get();
        // The playlist's detail loads its tracks asynchronously. Waiting for Wind Across the Isles
        // makes sure the screen is filled in before its menu is used.
        row(detail.getWindow().getDecorView(), "Wind Across the Isles");

        // The edit option starts the editor. Its intent must carry the id of the playlist being
        // shown.
        Intent edit = menu(detail, R.id.edit_playlist_layout);
        assertEquals(id, edit.getIntExtra("KEY_PLAYLIST_ID", -1));
        PlaylistEditActivity editor = Robolectric.buildActivity(PlaylistEditActivity.class, edit).setup().get();
        // The editor loads the playlist's two tracks before the rename, so the save sends them
        // with the new title.
        waitFor(() -> editor.tracks != null && editor.tracks.size() == 2);
        editor.binding.playlistName.setText("Night drive");
        shadowOf(editor).clickMenuItem(R.id.action_complete);
        waitFor(() -> calls().contains("PUT /v1/user/playlists/" + id));
        // Pausing and resuming simulates returning from the editor. The detail is expected to
        // reload and show the new title.
        screen.pause().resume();
        waitFor(() -> "Night drive".contentEquals(detail.getTitle()));

        menu(detail, R.id.delete_playlist_layout);
        // Delete asks for confirmation first. The DELETE request and the disappearance from the
        // listing are only checked after the positive button.
        var confirm = (androidx.fragment.app.DialogFragment) waitFor(
                () -> detail.getSupportFragmentManager().findFragmentByTag("TAG_CONFIRM_DELETE"));
        confirm.getDialog().findViewById(R.id.button_positive).performClick();
        waitFor(() -> calls().contains("DELETE /v1/user/playlists/" + id));
        assertFalse(read(http("GET", "v1/user/playlists", null, token)).contains("Night drive"));
    }

    /** A delete the user cancels in the confirm leaves the playlist and its detail screen open. */
    @Test
    public void cancelledDeleteKeepsThePlaylistOpen() throws Exception {
        int id = createPlaylist("Commute");
        PlayerTopActivity top = Robolectric.buildActivity(PlayerTopActivity.class).setup().get();
        ((ViewPager) top.findViewById(R.id.viewpager)).setCurrentItem(1);
        row(top.findViewById(R.id.viewpager), "Commute").performClick();
        PlaylistDetailActivity detail = Robolectric.buildActivity(PlaylistDetailActivity.class,
                shadowOf(top).getNextStartedActivity()).setup().get();
        // The test waits for the detail's tracks so the menu is used on a fully loaded screen.
        row(detail.getWindow().getDecorView(), "Wind Across the Isles");
        menu(detail, R.id.delete_playlist_layout);
        var confirm = (androidx.fragment.app.DialogFragment) waitFor(
                () -> detail.getSupportFragmentManager().findFragmentByTag("TAG_CONFIRM_DELETE"));
        // Cancelling must send no DELETE for this id and must leave the detail screen running.
        confirm.getDialog().findViewById(R.id.button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());
        assertFalse(calls().contains("DELETE /v1/user/playlists/" + id));
    }

    /** An editor recreated before its tracks arrived loads them again, so a save keeps them. */
    @Test
    public void editorRecreatedBeforeTheLoadStillShowsTheTracks() throws Exception {
        int id = createPlaylist("Drive");
        Intent open = new Intent().putExtra("KEY_PLAYLIST_ID", id).putExtra("KEY_TITLE", "Drive");
        // A null list under the tracks key reproduces state saved before the tracks had arrived.
        Bundle saved = new Bundle(); // the state saved while the tracks were still loading
        saved.putParcelableArrayList("KEY_STATE_TRACKS", null);
        // setup(saved) passes the bundle to onCreate and onRestoreInstanceState. The editor still
        // has to fetch the two tracks instead of keeping the null list.
        PlaylistEditActivity edit = Robolectric.buildActivity(PlaylistEditActivity.class, open).setup(saved).get();
        waitFor(() -> edit.tracks != null && edit.tracks.size() == 2);
    }

    // ---- helpers ----

    /** Opens the screen's menu dialog and taps the option; gives the screen the option starts, if any. */
    private static Intent menu(androidx.appcompat.app.AppCompatActivity screen, int option) throws Exception {
        // The menu button shows a dialog tagged TAG_SUB_MENU. The option is a view inside that
        // dialog, not a real menu item.
        shadowOf(screen).clickMenuItem(R.id.action_menu);
        var dialog = (androidx.fragment.app.DialogFragment) waitFor(
                () -> screen.getSupportFragmentManager().findFragmentByTag("TAG_SUB_MENU"));
        // Running the main looper lets the dialog create its content view before the option is
        // looked up in it.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(option).performClick();
        // Running the main looper again lets the option's action finish, whether it starts a
        // screen or shows another dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the option started no activity, for example the delete option, which
        // only shows its confirmation.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Makes the playlist of the title (Blue Horizon, Wind Across the Isles) on the stand-in; gives its id. */
    private static int createPlaylist(String title) throws Exception {
        // Every playlist made here holds album 1's tracks 1 and 2. openEditor relies on this when
        // it waits for exactly two tracks.
        read(http("POST", "v1/user/playlists", "{\"title\": \"" + title + "\", \"jacket_id\": 0, \"tracks\": ["
                + "{\"album_id\": 1, \"track_id\": 1}, {\"album_id\": 1, \"track_id\": 2}]}", token));
        JSONArray lists = new JSONObject(read(http("GET", "v1/user/playlists", null, token))).getJSONArray("playlists");
        // The new playlist is taken to be the last one in the listing, so this expects the server
        // to list playlists in creation order.
        return lists.getJSONObject(lists.length() - 1).getInt("id");
    }

    /** Opens the playlist's editor as its detail screen does, once its tracks are loaded. */
    private static PlaylistEditActivity openEditor(int id) throws Exception {
        // The title extra is Drive for every playlist. The tests that use this check tracks, not
        // the editor's title.
        Intent open = new Intent().putExtra("KEY_PLAYLIST_ID", id).putExtra("KEY_TITLE", "Drive");
        PlaylistEditActivity edit = Robolectric.buildActivity(PlaylistEditActivity.class, open).setup().get();
        // A picker opened before the load would start from an empty selection, so the editor is
        // returned only once both tracks are there.
        waitFor(() -> edit.tracks != null && edit.tracks.size() == 2);
        return edit;
    }

    /** Taps the editor's add button (the tracks section's icon) and opens the track picker it starts. */
    private static PlaylistSelectActivity openPicker(PlaylistEditActivity edit) {
        // Adapter position 1 holds the tracks section's add icon. The list is laid out first so
        // that its holder exists.
        layout(edit.binding.listTrack);
        edit.binding.listTrack.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon).performClick();
        // The editor starts the picker for a result, so the picker's intent is taken from the
        // pending for-result starts.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PlaylistSelectActivity.class, pick).setup().get();
    }

    /** The list row showing the text, once a list in the screen's container shows it. */
    private static View row(Activity screen, String text) throws Exception {
        // Activity screens keep their lists under R.id.container, so searching starts there.
        return row(screen.findViewById(R.id.container), text);
    }

    private static View row(View under, String text) throws Exception {
        // Waits up to 10 s for the text, so rows that arrive after a network load are still found.
        return waitFor(() -> find(under, text));
    }

    /**
     * Searches depth first. A RecyclerView's adapter rows are checked before its current children,
     * and null means no view shows the text yet.
     */
    private static View find(View v, String text) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // A RecyclerView binds only rows that fit on screen, so each position is scrolled
                // to and laid out before its holder is looked up.
                list.scrollToPosition(i);
                layout(list);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && shows(holder.itemView, text)) return holder.itemView;
            }
        }
        // Views that are not lists, and lists whose rows did not match, are searched through their
        // children. This finds lists nested anywhere, such as inside the pager.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // contentEquals compares the characters only, so text shown as a styled CharSequence still
        // matches a plain String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void layout(RecyclerView list) {
        // Views in the test are never laid out by a real window, so the list is given a fixed 1080
        // × 1920 size. Without it the list would have no room to bind rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Works like a supplier that may throw checked exceptions, so probes can make HTTP calls.
     */
    private interface Probe<T> {
        T get() throws Exception;
    }

    /** Runs the main looper until the probe gives a non-null, non-false value (10 s at most). */
    private static <T> T waitFor(Probe<T> probe) throws Exception {
        // The loop makes 100 tries, 100 ms apart, for 10 s in all. Each round advances the
        // looper's clock and also sleeps in real time, so network threads can finish and post
        // their results.
        for (int waited = 0; waited < 10000; waited += 100) {
            T value = probe.get();
            // A Boolean probe ends the wait on TRUE. Any other probe ends it on any non-null
            // value, which is then returned to the caller.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The last probe after the loop turns a timeout into a failing assertion instead of
        // returning null.
        T value = probe.get();
        assertTrue("condition not met in 10 s", value != null && !Boolean.FALSE.equals(value));
        return value;
    }

    /** The app's calls as "METHOD path". */
    private static List<String> calls() throws Exception {
        // The server's request log is read without a token. Each entry is reduced to, for example,
        // "PUT /v1/user/playlists/3" to match against.
        JSONArray all = new JSONArray(read(http("GET", "__admin/requests", null, null)));
        List<String> calls = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            calls.add(all.getJSONObject(i).getString("method") + " " + all.getJSONObject(i).getString("path"));
        }
        return calls;
    }

    private static HttpURLConnection http(String method, String path, String body, String authorization) throws Exception {
        // The path is appended to StandIn.base, so it is given without a leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.base + path).openConnection();
        c.setRequestMethod(method);
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        if (body != null) {
            // The body is written only when there is one. GET calls send none, and the request is
            // completed when the caller reads the response.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }
}
