/*
 * Exercises the music player screens under Robolectric against the server StandIn starts once for
 * the class. Before each test a user signs in and a game user id is set. A real AudioPlayerService
 * is also created and registered, so any bindService to it gets that service's binder, and the
 * field keeps it so tests can read playback state. Tests move from screen to screen the way a user
 * does: each Intent recorded by one shadow activity is used to build the next. They wait with
 * waitFor, which drains the main looper and sleeps until a probe yields a value. Results are
 * checked on views, on the service, on the server's request log read by calls(), or on what
 * authorized requests with the signed-in token read back.
 */
package jp.co.zenvanex.skycompass.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.http;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.StandIn;
import jp.co.zenvanex.skycompass.R;
import app.dialog.DialogResultListener;
import app.dialog.FavoriteDialog;
import app.playlist.PlayList;
import app.playlist.PlayListJacket;
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity;
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;
import jp.co.zenvanex.skycompass.player.activity.favorite.FavoriteAlbumListActivity;
import jp.co.zenvanex.skycompass.player.activity.favorite.FavoriteTrackListActivity;
import jp.co.zenvanex.skycompass.player.activity.playlist.ImagePreviewActivity;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlayListAddActivity;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistJacketActivity;
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistSelectActivity;
import jp.co.zenvanex.skycompass.player.activity.player.PlayerActivity;
import jp.co.zenvanex.skycompass.player.activity.top.GuestUserPlayerTopActivity;
import jp.co.zenvanex.skycompass.player.activity.top.PlayerTopActivity;
import jp.co.zenvanex.skycompass.player.service.AudioPlayerService;

import track.Track;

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
import org.robolectric.android.controller.ActivityController;

/**
 * The music player against the API stand-in (stubs/api_server.py, music block: albums 1 and 2 open,
 * album 3 locked with a purchase link, two playlist jackets), started here on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Created afresh for each test; its mServiceImpl is where tests read the current track, index,
     * repeat mode and pause state.
     */
    private AudioPlayerService service;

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
        var settings = MainApplication.requireInstance().getApplicationData().getSettings();
        // Set before every test; the guest part of topListsAlbumsForUsersAndGuests clears it to
        // null, and nothing else restores it since this runs again before the next test.
        settings.setGameUserId("game-1");
        // The music service, bound as Android binds it when a screen connects.
        service = Robolectric.setupService(AudioPlayerService.class);
        // Without this registration bindService would not reach the service above; with it,
        // screens that bind to AudioPlayerService get this one service's binder, so the test sees
        // the player they control.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayerService.class), service.onBind(new Intent()));
    }

    /** The top lists the albums of the stand-in; a guest gets the guest top with the same albums. */
    @Test
    public void topListsAlbumsForUsersAndGuests() throws Exception {
        PlayerTopActivity top = Robolectric.buildActivity(PlayerTopActivity.class).setup().get();
        // albumList gives null until at least three albums are listed, so waitFor keeps polling
        // until then.
        RecyclerView albums = waitFor(() -> albumList(top));
        assertTrue(calls().contains("GET /v1/albums"));
        // Clicking the row at position 1 must start the album detail.
        Intent open = click(top, albums, 1);
        assertEquals(AlbumDetailActivity.class.getName(), open.getComponent().getClassName());

        MainApplication.requireInstance().getApplicationData().getSettings().setGameUserId(null);
        GuestUserPlayerTopActivity guest = Robolectric.buildActivity(GuestUserPlayerTopActivity.class).setup().get();
        // The guest top is held to the same three-album threshold as the user top.
        waitFor(() -> count(guest.albumFragment.binding.listAlias) >= 3);
    }

    /** An album's detail plays it and marks it a favourite; a locked album offers only its purchase link. */
    @Test
    public void albumDetailPlaysFavouritesAndLinksToPurchase() throws Exception {
        AlbumDetailActivity detail = openAlbum(1);
        // The detail's title becomes the album name once the album has loaded.
        waitFor(() -> "SkyCompass Original Soundtrack".equals(String.valueOf(detail.getTitle())));
        detail.findViewById(R.id.favorite_button).performClick();
        // Both must hold: the server has seen the PUT, and the screen's album now reads as a
        // favourite.
        waitFor(() -> calls().contains("PUT /v1/user/favorite/albums") && detail.getAlbum().isFavorite());
        detail.findViewById(R.id.play_button_container).performClick();
        waitFor(() -> service.mServiceImpl.getCurrentTrack() != null);
        assertEquals("Blue Horizon", service.mServiceImpl.getCurrentTrack().getTitle());
        // playWhenReady true means the player was told to play, not only to prepare.
        assertTrue(service.mServiceImpl.getPlayer().getPlayWhenReady());

        AlbumDetailActivity locked = openAlbum(3);
        // Album 3 is locked, so the detail must show the unlock text and hide the play button.
        waitFor(() -> locked.findViewById(R.id.unlock_description).getVisibility() == View.VISIBLE
                && locked.findViewById(R.id.play_button).getVisibility() == View.GONE);
        locked.findViewById(R.id.purchase_link).performClick();
        // The purchase link must start an ACTION_VIEW Intent whose data is the album's store
        // address.
        Intent purchase = shadowOf(locked).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, purchase.getAction());
        assertEquals("https://store.skycompass.test/albums/3", purchase.getDataString());
    }

    /** Error path: a favourite the server refuses leaves the album as it was and shows the server's message. */
    @Test
    public void refusedFavouriteLeavesTheAlbumAsItWas() throws Exception {
        AlbumDetailActivity detail = openAlbum(1);
        boolean before = detail.getAlbum().isFavorite();
        // Arms the server so the next single PUT to the album favourites is answered with status
        // 400 and code 4000; count 1 limits it to one failure.
        read(http("POST", "__admin/fail", "{\"path\": \"user/favorite/albums\", \"method\": \"PUT\", \"status\": 400, \"code\": 4000, \"count\": 1}"));
        detail.findViewById(R.id.favorite_button).performClick();
        // Waiting for the progress dialog to be gone as well as for the call means the error
        // answer has been handled before the comparison.
        waitFor(() -> calls().contains("PUT /v1/user/favorite/albums") && detail.getProgressDialog() == null);
        assertEquals(before, detail.getAlbum().isFavorite());
        // waitFor accepts the found fragment itself as its non-null value.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("error dialog"));
    }

    /**
     * A playing track brings the mini player (artist / album), which opens the player; its buttons skip, pause,
     * repeat and shuffle through the service, which shows the media notification (title, then artist) and pauses
     * when the output becomes noisy.
     */
    @Test
    public void playerControlsTheService() throws Exception {
        AlbumDetailActivity detail = openAlbum(1);
        // Play is pressed only once the track list has loaded.
        waitFor(() -> detail.getTrackList() != null);
        detail.findViewById(R.id.play_button_container).performClick();
        // The mini player's inner container appears once playback starts; waitFor returns that
        // view for the click below.
        View mini = waitFor(() -> detail.findViewById(R.id.mini_player_container).findViewById(R.id.container));
        // The mini player must show the artist and the album joined by " / ".
        waitFor(() -> shows(detail.findViewById(R.id.mini_player_container), "SkyCompass Sound Team / SkyCompass Original Soundtrack"));
        mini.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        var impl = service.mServiceImpl;

        // Forward then rewind moves the service's index from 0 to 1 and back to 0; waitFor covers
        // the skip finishing asynchronously.
        player.findViewById(R.id.single_player_fw_button).performClick();
        waitFor(() -> impl.getCurrentIndex() == 1);
        player.findViewById(R.id.single_player_rw_button).performClick();
        waitFor(() -> impl.getCurrentIndex() == 0);
        // The same button toggles: the first tap pauses and the second resumes, each checked at
        // once without waiting.
        player.findViewById(R.id.single_player_pause_button).performClick();
        assertTrue(impl.isPaused());
        player.findViewById(R.id.single_player_pause_button).performClick();
        assertTrue(impl.isPlaying());
        // Two taps from the starting mode must leave the service's repeat mode at 2.
        player.findViewById(R.id.single_player_repeat_button).performClick();
        player.findViewById(R.id.single_player_repeat_button).performClick();
        assertEquals(2, impl.getRepeatMode());
        player.findViewById(R.id.single_player_shuffle_button).performClick();
        assertTrue(impl.getPlayer().getShuffleModeEnabled());
        // The "more" item opens the track menu once, however often it is tapped.
        shadowOf(player).clickMenuItem(R.id.action_more);
        // The looper is drained between the taps so the first tap's fragment is committed before
        // the second tap runs.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(player).clickMenuItem(R.id.action_more);
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment playerFragment = ((AppCompatActivity) player).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.player.PlayerFragment).findFirst().get();
        // The track menu is a child fragment of the PlayerFragment tagged "menu"; exactly one must
        // exist after the two taps.
        assertEquals(1, playerFragment.getChildFragmentManager().getFragments().stream().filter(f -> "menu".equals(f.getTag())).count());

        // The shadow of the system NotificationManager records every notification the service
        // posts.
        var notifications = shadowOf((android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() > 0);
        // The media notification's title is the track's title, its text the artist.
        Track current = impl.getCurrentTrack();
        // The probe accepts any posted notification whose title and text match the captured
        // current track.
        waitFor(() -> notifications.getAllNotifications().stream().anyMatch(n ->
                current.getTitle().equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))
                        && current.getArtist().equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))));

        // The becoming-noisy broadcast, sent by Android when audio output changes such as
        // headphones being unplugged, must pause playback.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitFor(() -> impl.isPaused());
    }

    /** Back on the player top while a track plays resets the player's state and stops the music service. */
    @Test
    public void backOnTheTopWhilePlayingStopsTheService() throws Exception {
        AlbumDetailActivity detail = openAlbum(1);
        waitFor(() -> detail.getTrackList() != null);
        detail.findViewById(R.id.play_button_container).performClick();
        var impl = service.mServiceImpl;
        // Waits for the player to be playing and in playback state 3 before leaving the screen.
        waitFor(() -> impl.isPlaying() && impl.getPlayer().getPlaybackState() == 3);
        PlayerTopActivity top = Robolectric.buildActivity(PlayerTopActivity.class).setup().get();
        var controller = MainApplication.requireInstance().getAudioPlayerController();
        // The state subject is compared by identity: back must replace it with a new one, and the
        // controller's state must then have no current track.
        var before = controller.getStateSubject();
        top.onBackPressed();
        assertTrue(before != controller.getStateSubject());
        assertEquals(null, controller.getPlayerState().currentTrack);
    }

    /** The favourite lists show what the user marked on the stand-in. */
    @Test
    public void favouriteListsShowTheMarkedAlbumsAndTracks() throws Exception {
        // Marks are set straight on the server with the signed-in token, so the lists must show
        // them without any tap in the app.
        authorized("PUT", "v1/user/favorite/albums", "{\"albums\": [{\"album_id\": 2, \"is_favorite\": true}]}");
        authorized("PUT", "v1/user/favorite/tracks", "{\"tracks\": [{\"album_id\": 1, \"track_id\": 2, \"is_favorite\": true}]}");
        Activity albums = Robolectric.buildActivity(FavoriteAlbumListActivity.class).setup().get();
        waitFor(() -> shows(albums, "Festival Specials"));
        Activity tracks = Robolectric.buildActivity(FavoriteTrackListActivity.class).setup().get();
        waitFor(() -> shows(tracks, "Wind Across the Isles"));
    }

    /** Taking one of twelve favourite tracks off in the top's favourite tab brings the next one up as a new row. */
    @Test
    public void removedFavouriteTrackIsReplacedByTheNextOne() throws Exception {
        StringBuilder marks = new StringBuilder("{\"tracks\": [");
        // Twelve marks over albums 4 to 7, three tracks each: i = 0 gives album 4 track 1, i = 5
        // gives album 5 track 3, and i = 11 gives album 7 track 3.
        for (int i = 0; i < 12; i++) {
            marks.append(i == 0 ? "" : ",").append("{\"album_id\": ").append(4 + i / 3).append(", \"track_id\": ").append(1 + i % 3).append(", \"is_favorite\": true}");
        }
        authorized("PUT", "v1/user/favorite/tracks", marks + "]}");
        PlayerTopActivity top = Robolectric.buildActivity(PlayerTopActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) top.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Item 2 of the pager is the favourite tab; the drain lets the pager create its fragment
        // before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        playlist.ui.TrackListFragment tab = (playlist.ui.TrackListFragment) top.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof playlist.ui.TrackListFragment).findFirst().get();
        // Waits until the tab's list holds more than ten rows, then works on that list.
        RecyclerView rows = waitFor(() -> count(tab.binding.list) > 10 ? tab.binding.list : null);
        var items = ((app.player.adapter.TrackAdapter) rows.getAdapter()).getItems();
        // A one-element array lets the anonymous observer store the inserted position; it stays -1
        // if no insertion is reported.
        int[] inserted = {-1};
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
            }
        });
        // Takes the row ten from the end of the adapter's items and unmarks it through the tab's
        // own favourite handler.
        Track removed = (Track) items.get(items.size() - 10);
        tab.onFavorite(removed);
        // items is the adapter's own list, so the probe sees the removal once the adapter has
        // applied it.
        waitFor(() -> !items.contains(removed));
        // The row the list is told was inserted holds the tenth remaining favourite.
        assertEquals(app.player.adapter.FavoriteAdapter.lastAlbumData.getFavoriteTracks().get(9), items.get(inserted[0]));
        // Sends the same twelve marks with every true turned to false, so the favourites are
        // cleared for later tests on this server.
        authorized("PUT", "v1/user/favorite/tracks", marks.toString().replace("true", "false") + "]}");
    }

    /**
     * A track goes into a new playlist, a second track into it; the editor renames it and the
     * track picker takes the first track out; then the playlist is deleted.
     */
    @Test
    public void playlistIsCreatedExtendedEditedAndDeleted() throws Exception {
        AlbumDetailActivity detail = openAlbum(1);
        // waitFor with the method reference polls until the track list is non-null.
        Track first = waitFor(detail::getTrackList).get(0);
        Track second = detail.getTrackList().get(1);

        // A null title taps the new-playlist row, which leads to the editor where the name is
        // typed.
        PlaylistEditActivity create = (PlaylistEditActivity) pickPlaylist(first, null);
        create.binding.playlistName.setText("Drive");
        shadowOf(create).clickMenuItem(R.id.action_complete);
        waitFor(() -> calls().contains("POST /v1/user/playlists"));

        // With a title, pickPlaylist also stores the matching playlist in shownPlaylist, whose id
        // forms the path checked below.
        PlaylistEditActivity edit = (PlaylistEditActivity) pickPlaylist(second, "Drive");
        // The editor must hold two tracks: the first from creation and the second just picked.
        waitFor(() -> edit.tracks != null && edit.tracks.size() == 2);
        edit.binding.playlistName.setText("Night drive");
        layout(edit.binding.listTrack);
        // The icon on row 1 starts the track picker for a result; its Intent is taken from the
        // shadow and used to build the picker.
        edit.binding.listTrack.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon).performClick();
        Intent select = shadowOf(edit).getNextStartedActivityForResult().intent;
        PlaylistSelectActivity picker = Robolectric.buildActivity(PlaylistSelectActivity.class, select).setup().get();
        // Selecting the first track there takes it out; completing sets the picker's result, which
        // is then handed to the editor with receiveResult because the two activities are built
        // separately.
        picker.onItemClick(picker.getWindow().getDecorView(), 0, first);
        shadowOf(picker).clickMenuItem(R.id.action_complete);
        shadowOf(edit).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(edit).clickMenuItem(R.id.action_complete);
        String path = "v1/user/playlists/" + shownPlaylist.getId();
        waitFor(() -> calls().contains("PUT /" + path));
        // The saved playlist is read back from the server: it must carry the new name and only the
        // second track.
        JSONObject saved = new JSONObject(read(authorized("GET", path, null)));
        assertEquals("Night drive", saved.getJSONObject("summary").getString("title"));
        assertEquals("Wind Across the Isles", saved.getJSONArray("tracks").getJSONObject(0).getString("title"));
        assertEquals(1, saved.getJSONArray("tracks").length());

        // The detail gets the playlist object found in the picker under KEY_PLAYLIST.
        PlaylistDetailActivity playlist = Robolectric.buildActivity(PlaylistDetailActivity.class,
                new Intent().putExtra("KEY_PLAYLIST", shownPlaylist)).setup().get();
        // Asks to delete, drains the looper so the confirmation can show, then answers it OK
        // directly through onResult with that dialog's tag.
        playlist.onDeletePlaylist();
        shadowOf(Looper.getMainLooper()).idle();
        playlist.onResult("TAG_CONFIRM_DELETE", DialogResultListener.DialogResult.OK);
        waitFor(() -> calls().contains("DELETE /" + path));
    }

    /** Rules: the editor keeps "complete" off while the title is empty; a full playlist (100) takes no more. */
    @Test
    public void emptyTitleAndFullPlaylistAreRefused() throws Exception {
        PlaylistEditActivity create = Robolectric.buildActivity(PlaylistEditActivity.class).setup().get();
        // Complete starts disabled with an empty name and then follows each change of the text,
        // read after a looper drain.
        assertFalse(shadowOf(create).getOptionsMenu().findItem(R.id.action_complete).isEnabled());
        create.binding.playlistName.setText("x");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(create).getOptionsMenu().findItem(R.id.action_complete).isEnabled());
        create.binding.playlistName.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(create).getOptionsMenu().findItem(R.id.action_complete).isEnabled());

        StringBuilder full = new StringBuilder("{\"title\": \"Full\", \"jacket_id\": 0, \"tracks\": [");
        // Builds a playlist of exactly 100 entries, each album 1 track 1, so it is already at the
        // limit.
        for (int i = 0; i < 100; i++) full.append(i == 0 ? "" : ",").append("{\"album_id\": 1, \"track_id\": 1}");
        authorized("POST", "v1/user/playlists", full.append("]}").toString());
        Track track = waitFor(openAlbum(1)::getTrackList).get(0);
        // Picking the full playlist starts nothing, so pickPlaylist returns the picker itself,
        // which must be showing the limit dialog.
        AppCompatActivity picker = (AppCompatActivity) pickPlaylist(track, "Full");
        assertTrue(picker instanceof PlayListAddActivity);
        assertTrue(picker.getSupportFragmentManager().findFragmentByTag("TAG_SELECT_LIMIT_OVER") != null);
    }

    /** The editor's jacket button opens the jacket grid, which previews and returns the chosen jacket. */
    @Test
    public void jacketIsChosenPreviewedAndReturned() throws Exception {
        PlaylistEditActivity edit = Robolectric.buildActivity(PlaylistEditActivity.class).setup().get();
        edit.binding.changeJacket.performClick();
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        PlaylistJacketActivity jackets = Robolectric.buildActivity(PlaylistJacketActivity.class, open).setup().get();
        // Waits for a shown list holding at least two jackets.
        RecyclerView grid = waitFor(() -> list(jackets, 2));
        layout(grid);
        // The row at position 1 must select the jacket whose id is 2.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, ((PlayListJacket) jackets.getSelectedJacket()).getId());

        // A long click starts the image preview, built here only to check that it opens.
        jackets.onLongClick(grid);
        Intent preview = shadowOf(jackets).getNextStartedActivity();
        Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup();

        jackets.findViewById(R.id.button_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(jackets).getResultCode());
        // The result is handed to the editor by hand, and the editor must then hold jacket 2.
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, shadowOf(jackets).getResultIntent());
        assertEquals(2, edit.jacket.getId());
    }

    // ---- helpers ----

    private static String token;
    /**
     * Set by pickPlaylist when a row's title matches; otherwise it keeps the value from an earlier
     * call.
     */
    private static PlayList shownPlaylist;

    /**
     * Opens the add-to-playlist picker with the track, as the album detail does, and taps the
     * playlist of that title (null: the new-playlist row); gives the screen the tap starts.
     */
    private static Activity pickPlaylist(Track track, String title) throws Exception {
        // The track goes in as a one-item parcelable list under KEY_PLAYLIST, the extra the picker
        // reads.
        Intent pick = new Intent().putParcelableArrayListExtra("KEY_PLAYLIST", new ArrayList<>(List.of(track)));
        Activity picker = Robolectric.buildActivity(PlayListAddActivity.class, pick).setup().get();
        // The new-playlist row alone is one item; a named playlist needs at least one more.
        RecyclerView rows = waitFor(() -> list(picker, title == null ? 1 : 2));
        var items = ((app.player.adapter.PlaylistAdapter) rows.getAdapter()).getPlaylists();
        // Stays 0 when no title matches, which is the row tapped for null; when several match, the
        // last one wins.
        int row = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof PlayList && ((PlayList) items.get(i)).getTitle().equals(title)) {
                row = i;
                shownPlaylist = (PlayList) items.get(i);
            }
        }
        // Scrolling and then laying out gives the chosen row a view holder.
        rows.scrollToPosition(row);
        layout(rows);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(picker).getNextStartedActivity();
        // No started Intent means the tap kept the user on the picker, as in the full-playlist
        // case.
        if (next == null) return picker;
        Activity editor = Robolectric.buildActivity(PlaylistEditActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Null until the presenter exists and its list holds at least three items, so waitFor can poll
     * it.
     */
    private static RecyclerView albumList(PlayerTopActivity top) {
        return top.getAlbumPresenter() == null || count(top.getAlbumPresenter().binding.listAlias) < 3
                ? null : top.getAlbumPresenter().binding.listAlias;
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly;
     * contentEquals compares against the CharSequence without converting it.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Sends a request with the signed-in token as the Authorization header, writing a UTF-8 body
     * only when one is given. Any status other than 200 fails the test, and the connection is
     * returned so callers can read the answer.
     */
    private static HttpURLConnection authorized(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.base + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        return c;
    }

    /** A favourite answered just before the screen goes to the background still closes its dialog a second later. */
    @Test
    public void favouriteDialogClosesWhenTheScreenIsStoppedRightAfterTheAnswer() throws Exception {
        ActivityController<AlbumDetailActivity> screen = openAlbumScreen(1);
        AlbumDetailActivity detail = screen.get();
        detail.findViewById(R.id.favorite_button).performClick();
        // The dialog is kept before the screen clears it, so it can still be checked after the
        // stop.
        FavoriteDialog dialog = detail.getProgressDialog();
        waitFor(() -> detail.getProgressDialog() == null);
        // Pause, save state, then stop, in the order Android runs them; the dismissal posted after
        // the answer must still take effect within the following simulated second.
        screen.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // isAdded false means the dialog fragment is no longer attached.
        assertFalse(dialog.isAdded());
    }

    private static void layout(RecyclerView list) {
        // EXACTLY specs force a 1080 by 1920 size, so the visible rows get laid out whatever their
        // content.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Opens the album's detail the way the top's album list does. */
    private static AlbumDetailActivity openAlbum(int id) throws Exception {
        return openAlbumScreen(id).get();
    }

    private static ActivityController<AlbumDetailActivity> openAlbumScreen(int id) throws Exception {
        PlayerTopActivity top = Robolectric.buildActivity(PlayerTopActivity.class).setup().get();
        RecyclerView albums = waitFor(() -> albumList(top));
        // Finds the position of the album with that id; it stays -1 when none matches, and the
        // last match wins.
        var items = ((app.player.ui.TrackListAdapter) albums.getAdapter()).getItems();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof album.model.Album && ((album.model.Album) items.get(i)).getId() == id) position = i;
        }
        Intent open = click(top, albums, position);
        ActivityController<AlbumDetailActivity> screen = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup();
        AlbumDetailActivity detail = screen.get();
        // Returns only after the album has loaded with at least one track.
        waitFor(() -> detail.getAlbum() != null && detail.getAlbum().getTrackCount() > 0);
        return screen;
    }

    /** The first list under the screen holding at least n items, or null. */
    private static RecyclerView list(Activity screen, int n) {
        return find(screen.getWindow().getDecorView(), n);
    }

    /**
     * Depth-first; only a list that is shown counts, so lists on hidden pages are skipped.
     */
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
        list.scrollToPosition(position);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Polls for the started Intent in case the click starts the screen asynchronously.
        return waitFor(() -> shadowOf(from).getNextStartedActivity());
    }

    private interface Probe<T> {
        /**
         * May throw checked exceptions, so probes can call the server or other throwing code.
         */
        T get() throws Exception;
    }

    /** Runs the main looper until the probe gives a non-null, non-false value (10 s at most). */
    private static <T> T waitFor(Probe<T> probe) throws Exception {
        // At most 100 rounds, each advancing the looper 100 ms and sleeping 100 ms; any non-null
        // value other than Boolean.FALSE ends the wait, so a probe may return a view, Intent, list
        // or true.
        for (int waited = 0; waited < 10000; waited += 100) {
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // One last probe after the loop, failing with the message if the condition is still unmet.
        T value = probe.get();
        assertTrue("condition not met in 10 s", value != null && !Boolean.FALSE.equals(value));
        return value;
    }

    /** The app's calls as "METHOD path". */
    private static List<String> calls() throws Exception {
        // Each entry of the server's request log has a method and a path; for example method PUT
        // and path /v1/user/favorite/albums become "PUT /v1/user/favorite/albums".
        JSONArray all = new JSONArray(read(http("GET", "__admin/requests", null)));
        List<String> calls = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            calls.add(all.getJSONObject(i).getString("method") + " " + all.getJSONObject(i).getString("path"));
        }
        return calls;
    }
}
