/*
 * Shows the favourite albums in a fragment and opens an album's detail screen when one is tapped.
 * onCreate builds the repository from the application component. onResume asks it for albums, and
 * onPause calls clear on it, so every load sits between a resume and a pause. The last list shown
 * is saved and restored through the instance-state bundle, so a reload after recreation can tell
 * whether the content changed.
 */
package jp.co.zenvanex.skycompass.player.activity.favorite

import album.model.Album
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.location.ResultCallback
import di.DependencyModule
import app.error.dialog.ErrorHandler
import app.playlist2.PlaylistFavoriteAlbumFragment
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveFactory
import jp.co.zenvanex.skycompass.player.activity.detail.AlbumDetailActivity
import app.playlist.api.MusicRepository
import player.ui.BaseActivity
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.replaceFragment

/**
 * Lists favourite albums. The list is reloaded on every resume, and the fragment is rebuilt only
 * when albums != result.
 */
class FavoriteAlbumListActivity : BaseActivity(), PlaylistFavoriteAlbumFragment.AlbumClickListener {
    lateinit var mPlayerRepository: MusicRepository
    /**
     * Holds the list last given to the fragment and is null until the first successful load. It is
     * restored in onRestoreInstanceState, which runs before onResume, so an equal reload after
     * recreation keeps the existing fragment.
     */
    private var albums: ArrayList<Album>? = null

    override fun onAlbumClick(view: View, album: Album) {
        // The tapped item's thumbnail view goes to createTransitionOptions. The album itself
        // travels under KEY_PLAYLIST.
        startActivity(
                Intent(this, AlbumDetailActivity::class.java).putExtra("KEY_PLAYLIST", album),
                AlbumDetailActivity.createTransitionOptions(this, view.findViewById<View>(R.id.thumbnail))
                        .toBundle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container_with_mini_player)
        ActivityUtils.setupToolbar(this)
        // This must run before onResume, which uses mPlayerRepository. The cast throws
        // ClassCastException if the application component is not a DependencyModule.
        mPlayerRepository = ArchiveFactory.createComponent(
                ((application as MainApplication).applicationComponent as DependencyModule).networkUtils)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(KEY_DATA, albums)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        albums = savedInstanceState.getParcelableArrayList(KEY_DATA)
    }

    override fun onPause() {
        super.onPause()
        // This pairs with loadAlbums in onResume, so clear is called on the repository every time
        // the activity leaves the foreground.
        mPlayerRepository.clear()
    }

    override fun onResume() {
        super.onResume()
        mPlayerRepository.loadAlbums(object : ResultCallback<ArrayList<Album>> {
            override fun onSuccess(data: ArrayList<Album>) {
                val it = data
                // The comparison uses list equality, so a list holding equal albums in the same
                // order counts as unchanged. While albums is null, any loaded list differs.
                if (albums != it) {
                    albums = it
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("KEY_ALBUMS", it)
                    val fragment = PlaylistFavoriteAlbumFragment()
                    fragment.arguments = bundle
                    replaceFragment(R.id.container, this@FavoriteAlbumListActivity, fragment)
                }
            }

            override fun onFailure(e: Throwable) {
                ErrorHandler.showErrorOrFallback(this@FavoriteAlbumListActivity, e) {
                    // If showErrorOrFallback runs this lambda, the load is retried with this same
                    // callback object, so the same success and failure handling applies again.
                    mPlayerRepository.loadAlbums(this)
                }
            }
        })
    }

    companion object {
        private const val KEY_DATA = "KEY_DATA"
    }
}
