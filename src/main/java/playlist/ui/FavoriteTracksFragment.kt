/*
 * Shows the album list and keeps one album marked as selected while audio plays. After the
 * superclass handles the albums, updateAlbums subscribes to the player's track stream. Each
 * emitted track either moves the selection flag to the album it came from or clears it. The
 * adapter's albumSource records the previous choice so it can be unset. The subscription is held
 * in disposables until onPause clears it, so no selection updates arrive after a pause until
 * updateAlbums runs again.
 */
package playlist.ui

import album.model.Album
import album.model.AlbumGroups
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import listeners.ErrorListener
import app.player.adapter.AlbumAdapter
import app.player.ui.TrackListAdapter
import app.livestream.epoxy.findListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.MainApplication
import ui.album.AlbumListFragment

class FavoriteTracksFragment : AlbumListFragment() {

    /**
     * Set in onAttach. showError dereferences it with !!, so an error reported before attachment,
     * or when no listener was found, throws.
     */
    private var listener: ErrorListener? = null

    private val disposables = CompositeDisposable()

    companion object {

        // Puts the flag in the arguments bundle so it is kept when the system re-creates the
        // fragment.
        @JvmStatic
        fun newInstance(): FavoriteTracksFragment {
            val args = Bundle().apply {
                putBoolean("KEY_IS_SHOW_UNEDITABLE", true)
            }

            return FavoriteTracksFragment().apply {
                arguments = args
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = findListener(context, ErrorListener::class.java)
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    private fun getRecyclerView(): RecyclerView {
        return binding.listAlias
    }

    /**
     * 曲再生開始時に当該曲のアルバムのアイテムを選択状態にする
     */
    override fun updateAlbums(response: AlbumGroups) {
        super.updateAlbums(response)

        // hide() hands this subscriber only an Observable view of the subject, so it cannot push
        // values into it.
        val disposable =
            MainApplication.requireInstance().audioPlayerController
                .trackSubject
                .hide()
                .subscribe {
                    (getRecyclerView().itemAnimator as SimpleItemAnimator).apply {
                        supportsChangeAnimations = false
                    }

                    // Emissions that arrive before an adapter is set are dropped rather than cast.
                    if (getRecyclerView().adapter == null) {
                        return@subscribe
                    }

                    val track = it.first

                    // アルバムから再生された場合はそのアルバムを選択状態にする
                    if (track.sourceType == 1) {
                        val adapter = getRecyclerView().adapter as AlbumAdapter
                        val selected = track.albumSource()
                        val items = adapter.items

                        // 前回選択されていたアルバムの選択状態を解除
                        val oldAlbum = adapter.albumSource
                        if (oldAlbum != null) {
                            val index = Album.indexOfAlbum(items, oldAlbum)
                            if (index >= 0) {
                                (items[index] as Album).isSelecting = false
                                adapter.notifyItemChanged(index)
                            }
                        }

                        // 選択されたアルバムを選択状態に
                        var index = Album.indexOfAlbum(items, selected)
                        if (index >= 0) {
                            (items[index] as Album).isSelecting = true
                            adapter.notifyItemChanged(index)
                        }

                        // Recorded even when the album was not found in items (index -1), so the
                        // next emission clears by this value.
                        adapter.albumSource = selected
                    } else {
                        // 選択解除
                        val adapter = getRecyclerView().adapter as AlbumAdapter
                        // When no album was recorded there is nothing to unset, but albumSource is
                        // still reset to null below.
                        val selected = adapter.albumSource
                        if (selected != null) {
                            val items = adapter.items
                            var index = Album.indexOfAlbum(items, selected)
                            if (index >= 0) {
                                (items[index] as Album).isSelecting = false
                                adapter.notifyItemChanged(index)
                            }
                        }
                        adapter.albumSource = null
                    }
                }

        disposables.add(disposable)
    }

    /**
     * response must not be null, or the !! throws. The returned AlbumAdapter receives this
     * fragment as its third argument.
     */
    override fun createAdapter(response: AlbumGroups?): TrackListAdapter {
        val context = requireContext()
        val fragment = this
        return AlbumAdapter(
            context,
            TrackListAdapter.buildItems(context, response!!, true),
            fragment
        )
    }

    /**
     * Requires listener to be set and t to be non-null; either null throws.
     */
    override fun showError(t: Throwable?) {
        listener!!.onError(t!!)
    }
}
