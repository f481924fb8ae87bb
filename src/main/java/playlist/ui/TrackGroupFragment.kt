/*
 * Shows the playlist list and highlights the playlist whose track is playing. onDataLoaded
 * subscribes to the player's track stream. Each emission either moves the selection flag to the
 * playlist named by the track's sourceId or clears it. The adapter's highlightedPosition holds the
 * id of the last highlighted playlist, or -1 for none. onPause disposes the subscription, and a
 * new one starts only when onDataLoaded runs again.
 */
package playlist.ui

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import listeners.ErrorListener
import app.player.AudioPlaylistFragment
import app.player.adapter.HighlightPlaylistAdapter
import app.player.adapter.PlaylistAdapter
import app.playlist.PlayList
import app.livestream.epoxy.findListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.MainApplication

class TrackGroupFragment : AudioPlaylistFragment() {

    /**
     * Assigned only when the context is an ErrorListener. showError reads it, and an unassigned
     * lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: ErrorListener

    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_INDEX = 0

        // Reaches the list view through the fragment's binding.
        private fun getRecyclerView(fragment: TrackGroupFragment): RecyclerView {
            return fragment.binding.recyclerView
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ErrorListener) {
            listener = findListener(context, ErrorListener::class.java)
        }
    }

    override fun onDataLoaded() {
        val disposable =
            MainApplication.requireInstance().audioPlayerController
                .trackSubject
                .hide()
                .subscribe {
                    (getRecyclerView(this).itemAnimator as SimpleItemAnimator).apply {
                        supportsChangeAnimations = false
                    }

                    // Emissions that arrive before the adapter exists are ignored.
                    if (getRecyclerView(this).adapter == null) {
                        return@subscribe
                    }

                    val track = it.first

                    // プレイリストから再生された場合はそのプレイリストを選択状態にする
                    if (track.sourceType == 2) {
                        val playlistId = track.sourceId
                        val adapter = getRecyclerView(this).adapter as HighlightPlaylistAdapter

                        // highlightedPosition holds a playlist id: it is looked up with indexOfId
                        // here and set to playlistId below.
                        val current = adapter.highlightedPosition
                        val items = adapter.playlists

                        // 前回選択されていたプレイリストの選択状態を解除
                        if (current >= 0) {
                            val index = PlayList.indexOfId(current, items)
                            if (index >= 0) {
                                (items[index] as PlayList).isSelecting = false
                                adapter.notifyItemChanged(index)
                            }
                        }

                        // 選択されたプレイリストを選択状態に
                        val index = PlayList.indexOfId(playlistId, items)
                        if (index >= 0) {
                            (items[index] as PlayList).isSelecting = true
                            adapter.notifyItemChanged(index)
                        }

                        // Stored even when the id was not found, so the next emission tries to
                        // clear it.
                        adapter.highlightedPosition = playlistId
                    } else {
                        // 選択解除
                        val adapter = getRecyclerView(this).adapter as HighlightPlaylistAdapter

                        val current = adapter.highlightedPosition

                        // 前回選択されていたプレイリストの選択状態を解除
                        if (current >= 0) {
                            val items = adapter.playlists
                            val index = PlayList.indexOfId(current, items)
                            if (index >= 0) {
                                (items[index] as PlayList).isSelecting = false
                                adapter.notifyItemChanged(index)
                            }
                        }
                        // -1 marks no highlight, which the current >= 0 checks then skip.
                        adapter.highlightedPosition = -1
                    }
                }

        disposables.add(disposable)
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    /**
     * playlists must not be null, or the !! throws.
     */
    override fun createAdapter(playlists: java.util.ArrayList<PlayList>?): PlaylistAdapter {
        val context = requireContext()
        return HighlightPlaylistAdapter(
            context,
            playlists!!,
            this
        )
    }

    override fun showError(t: Throwable?) {
        listener.onError(t!!)
    }
}
