/*
 * Waits for the playlist detail header to be laid out, then builds the track list rows with a
 * spacer entry sized to that height. It installs the rows in a new adapter, subscribes to playback
 * state, and applies the current scroll position to the header. The listener removes itself on its
 * first call, so this setup runs once per registration.
 */
package app.albumdetail;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.databinding.AuthScreenBinding;
import track.Track;
import app.playqueue.IndexEntry;
import app.playqueue.KeyEntry;
import app.player.ui.PlaylistMoreMenuAdapter;

import java.util.ArrayList;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.ActionConsumer;
import jp.co.zenvanex.skycompass.player.activity.detail.PlaylistDetailActivity;
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView;

public final class PlaylistDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final /* synthetic */ PlaylistDetailActivity activity;
    /**
     * Tracks to show. A null list yields an empty row list with no spacer.
     */
    public final /* synthetic */ ArrayList tracks;

    public PlaylistDetailLayoutListener(PlaylistDetailActivity playlistDetailActivity, ArrayList arrayList) {
        this.activity = playlistDetailActivity;
        this.tracks = arrayList;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        PlaylistDetailActivity playlistDetailActivity = this.activity;
        // Removed before anything else. Later layout passes, including those triggered by setting
        // the adapter below, therefore do not rerun setup or add a second playback subscription.
        playlistDetailActivity.binding.getHeaderContainer().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        AuthScreenBinding authScreenBinding = playlistDetailActivity.binding;
        HeaderObservableRecyclerView headerObservableRecyclerView = authScreenBinding.getListTrack();
        ArrayList tracks = this.tracks;
        // Read inside the layout callback because the header height is 0 before layout.
        int height = authScreenBinding.getHeaderContainer().getHeight();
        ArrayList arrayList;
        // Row order is a spacer holding the header height, then, only if there is at least one
        // track, a title row followed by the track rows. Example: 3 tracks give 5 rows, an empty
        // list gives only the spacer, and null gives no rows.
        if (tracks == null) {
            arrayList = new ArrayList();
        } else {
            arrayList = new ArrayList();
            arrayList.add(new IndexEntry(height));
            if (tracks.size() > 0) {
                arrayList.add(new KeyEntry(playlistDetailActivity.getString(R.string.label_tracks)));
                arrayList.addAll(Track.toListItems(tracks));
            }
        }
        headerObservableRecyclerView.setAdapter(new PlaylistMoreMenuAdapter(playlistDetailActivity, playlistDetailActivity, arrayList));
        // The playback-state subscription is added to the activity's disposables, so its lifetime
        // is tied to that container rather than to this listener.
        playlistDetailActivity.getDisposables().add(playlistDetailActivity.playbackController.observeState().subscribe(new ActionConsumer(playlistDetailActivity, 5)));
        // Applies the list's current scroll position at once, so the header matches the list
        // before any scroll event arrives.
        playlistDetailActivity.updateHeaderScroll(playlistDetailActivity.binding.getListTrack().getCurrentScrollY());
    }
}
