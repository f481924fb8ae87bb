/*
 * Shows the favorite tracks screen and keeps the playing track highlighted. createAdapter builds a
 * TrackAdapter from Favorites. onDataLoaded then subscribes to two player streams, the track
 * stream and the state stream, and both highlight or clear through the adapter; onPause disposes
 * both. Taps, album clicks and dialog actions are forwarded to the attached
 * FavoriteTracksListener. onFavorite shows a FavoriteDialog, stores it in progressDialog and
 * starts a repository request whose RemoveTrackCallback later uses that field and getRecyclerView
 * to update the list.
 */
package playlist.ui

import album.model.Album
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dialog.FavoriteDialog
import app.dialog2.TrackDialog
import listeners.ErrorListener
import favorite.Favorites
import app.player.adapter.FavoriteAdapter
import app.player.adapter.TrackAdapter
import app.playlist2.FavoriteTracksFragment as FavoriteListFragment
import track.Track
import app.livestream.epoxy.findListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.MainApplication

class TrackListFragment : FavoriteListFragment(), TrackDialog.TrackDialogListener {

    /**
     * Set only when the context implements the listener. Every forwarding method uses !!, so they
     * throw if it was never set.
     */
    private var callback: FavoriteListFragment.FavoriteTracksListener? = null
    /**
     * Public so that RemoveTrackCallback can dismiss, update and clear it.
     */
    var progressDialog: FavoriteDialog? = null
    private var errorListener: ErrorListener? = null
    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_INDEX = 0

        // Public because RemoveTrackCallback reaches the list through it.
        fun getRecyclerView(fragment: TrackListFragment): RecyclerView {
            return fragment.binding.list
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is FavoriteListFragment.FavoriteTracksListener) {
            callback = findListener(context, FavoriteListFragment.FavoriteTracksListener::class.java)
        }

        // Looked up on every attach, unlike callback. showError throws with !! if this stays null.
        errorListener = findListener(context, ErrorListener::class.java)
    }

    override fun createAdapter(data: Favorites?): FavoriteAdapter {
        val context = requireContext()
        // data must not be null, or the !! throws.
        return TrackAdapter(
            context, FavoriteAdapter.buildItems(context, data!!),
            this
        )
    }

    override fun onDataLoaded() {
        // 再生開始時にお気に入りにハイライトする
        val disposable1 =
            MainApplication.requireInstance().audioPlayerController
                .trackSubject
                .hide()
                .subscribe {
                    (getRecyclerView(this).itemAnimator as SimpleItemAnimator).apply {
                        supportsChangeAnimations = false
                    }

                    if (getRecyclerView(this).adapter == null) {
                        return@subscribe
                    }

                    val track = it.first

                    // Tracks with sourceType 1 or 3 are highlighted; any other value clears the
                    // highlight.
                    if (track.sourceType == 1 || track.sourceType == 3) {
                        (getRecyclerView(this).adapter as TrackAdapter).highlight(track)
                    } else {
                        (getRecyclerView(this).adapter as TrackAdapter).clearHighlight()
                    }
                }

        disposables.add(disposable1)

        // 再生状態の更新時にもハイライトを反映する
        val disposable2 =
            MainApplication.requireInstance().audioPlayerController
                .observeState().subscribe {
                    (getRecyclerView(this).itemAnimator as SimpleItemAnimator).apply {
                        supportsChangeAnimations = false
                    }

                    // The elvis return skips the emission when no adapter is set. The second
                    // component must be non-null or the !! throws; it is written to
                    // adapter.highlighted before highlight or clearHighlight runs.
                    val adapter = (getRecyclerView(this).adapter ?: return@subscribe) as TrackAdapter
                    adapter.highlighted = it.second!!

                    if (getRecyclerView(this).adapter == null) {
                        return@subscribe
                    }

                    val track = it.first

                    if (track.sourceType == 1 || track.sourceType == 3) {
                        adapter.highlight(track)
                    } else {
                        adapter.clearHighlight()
                    }
                }
        disposables.add(disposable2)
    }

    /**
     * clear disposes both subscriptions but keeps the container usable for the next onDataLoaded.
     */
    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onTrackClick(view: View, track: Track) {
        // Passes the whole shared favorites list plus the tapped track. lastAlbumData must already
        // be loaded, or the !! throws.
        callback!!.onPlayTracks(FavoriteAdapter.lastAlbumData!!.favoriteTracks, track)
    }

    override fun onTrackLongClick(view: View, track: Track) {
        // The "menu" tag check keeps a second long-press from stacking another dialog while one is
        // showing.
        if (childFragmentManager.findFragmentByTag("menu") == null) {
            val dialog =
                TrackDialog()
            val args =
                Bundle()
            val url = track.thumbnailPath
            args.putString("KEY_THUMBNAIL_PATH", url)
            // The dialog receives the thumbnail path, the track itself as a Parcelable, and mode
            // 3.
            args.putParcelable("KEY_PLAYLIST", track)
            args.putInt(
                "KEY_MODE", 3
            )
            dialog.setArguments(args)
            dialog.setCancelable(true)
            dialog.show(childFragmentManager, "menu")
            dialog.showsDialog = true
        }
    }

    override fun onAlbumClick(view: View, album: Album) {
        callback!!.onAlbumClick(view, album)
    }

    override fun onSeeAllTracks() {
        callback!!.onPlaylistStart()
    }

    override fun onSeeAllAlbums() {
        callback!!.onPlaylistStop()
    }

    override fun showError(t: Throwable?) {
        errorListener!!.onError(t!!)
    }

    override fun onFavorite(track: Track) {
        // The dialog is stored before the request starts, so RemoveTrackCallback finds it in
        // progressDialog whichever way the request ends.
        progressDialog = FavoriteDialog.Launcher.showFromFragment(this)

        playerRepository.setTrackFavorite(
            RemoveTrackCallback(
                this,
                track
            ), track
        )
    }

    override fun onCancel() {
        // NOP
    }

    override fun onGoToAlbum(track: Track) {
        callback!!.onTrackRemove(track)
    }

    override fun onAddToPlaylist(track: Track) {
        callback!!.onTrackFavorite(track)
    }
}
