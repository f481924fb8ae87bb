/*
 * Lets the user build an ordered selection of up to 100 tracks and returns it to the caller as the
 * activity result. A horizontal strip at the top shows the chosen tracks plus empty placeholder
 * slots, and the container below swaps between fragments for browsing playlists, albums and
 * favourite tracks. Each change to the strip re-emits the selection through a BehaviorSubject and
 * refreshes the complete action. The titles list works as a stack that is pushed and popped
 * together with the fragment back stack. Leaving with changes made asks for confirmation first.
 */
package jp.co.zenvanex.skycompass.player.activity.playlist

import app.player.ui2.ActionRunnable
import adapters.HorizontalSelectionAdapter as PlaylistSelectAdapter
import album.model.Album
import app.dialog2.ConfirmDialog
import app.dialog2.ConfirmDialogFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.interpolator.view.animation.FastOutSlowInInterpolator as AnimationInterpolator
import app.location.ResultCallback
import app.databinding.RecyclerLayoutBinding
import di.DependencyModule
import app.dialog.DialogResultListener
import app.schedule.CompletedBadgeDrawable
import app.error.dialog.ErrorHandler
import app.playlist2.PlaylistFavoriteAlbumDetailFragment
import app.playlist2.PlaylistFavoriteAlbumFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.playqueue.ListItem
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.archive.ArchiveFactory
import listener.TrackClickListener
import listener.TrackListListener
import listener.TrackMoveListener
import track.Track
import app.playlist.api.MusicRepository
import ui.album.AlbumListFragment
import ui.album.SelectPlaylistFragment
import app.player.PlaylistListFragment
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.popBackStackIfNotEmpty
import app.livestream.epoxy.replaceFragment
import app.livestream.epoxy.replaceFragmentWithAnimation
import app.livestream.epoxy.BundleUtils as ScreenUtils

class PlaylistSelectActivity : AppCompatActivity(),
    TrackClickListener, TrackMoveListener, TrackListListener,
    PlaylistSelectAdapter.OnTrackClickListener,
    SelectPlaylistFragment.SelectPlaylistListener,
    DialogResultListener,
    AlbumListFragment.AlbumClickListener, PlaylistFavoriteAlbumFragment.AlbumClickListener {

    /**
     * Holds the latest selection; a BehaviorSubject replays the last value, so observers that
     * subscribe after a change still receive the current list.
     */
    val mSubject = BehaviorSubject.create<List<Track>>()
    /**
     * Stack of screen titles, one per fragment level; the top entry is always the one shown in the
     * toolbar.
     */
    private var titles = ArrayList<String>()
    /**
     * Tracks passed in by the caller, kept as the baseline that hasUnsavedChanges compares the
     * current strip against.
     */
    private lateinit var mSourceSelection: ArrayList<Track>
    lateinit var binding: RecyclerLayoutBinding
    /**
     * Running fly-in animation and the track it carries; onTrackClick reads both so a new click
     * can finish an animation that has not yet landed.
     */
    var animator: ViewPropertyAnimatorCompat? = null
    var animatingTrack: Track? = null
    /**
     * Track waiting for the duplicate confirmation dialog; it is added only when that dialog
     * reports OK.
     */
    private var duplicateTrack: Track? = null
    lateinit var mPlayerRepository: MusicRepository


    /**
     * Horizontal layout manager whose scrolling can be switched off, so a slot's measured screen
     * position stays valid while a thumbnail animates into it.
     */
    class CustomLayoutManager(context: Context) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
        var scrollEnabled = true
        override fun canScrollHorizontally(): Boolean {
            return scrollEnabled && super.canScrollHorizontally()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this).inflate(R.layout.activity_simple_track, null, false)
        // Each required child view is checked in turn; the first one missing is reported
        var missingId = R.id.animation_layer
        if ((ViewBindings.findChildViewById(view, R.id.animation_layer) as RelativeLayout?) != null) {
            missingId = R.id.container
            if ((ViewBindings.findChildViewById(view, R.id.container) as FrameLayout?) != null) {
                val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView?
                if (recyclerView != null) {
                    val root = view as RelativeLayout
                    if ((ViewBindings.findChildViewById(view, R.id.tool_bar) as Toolbar?) != null) {
                        binding = RecyclerLayoutBinding(root, recyclerView, root)
                        setContentView(root)
                        ActivityUtils.setupToolbar(this)

                        mPlayerRepository = ArchiveFactory.createComponent(
                            ((application as MainApplication).applicationComponent as DependencyModule).networkUtils
                        )
                        // Missing extra falls back to an empty list, so the baseline is never
                        // null.
                        mSourceSelection = intent.getParcelableArrayListExtra(KEY_SELECT_TRACKS) ?: ArrayList()

                        // The fragment manager restores its own fragments after recreation, so the
                        // first fragment is added only on a fresh start.
                        if (savedInstanceState == null) {
                            val fragment = SelectPlaylistFragment()
                            fragment.arguments = Bundle()
                            replaceFragment(R.id.container, this, fragment)
                        }
                        addTitle(R.string.label_add_track)

                        binding.recyclerView.layoutManager = CustomLayoutManager(this)
                        // Saved state takes precedence over the intent extra, so a rotation keeps
                        // the user's edits instead of resetting to the caller's list.
                        val copiedSelection = Track.copyList(
                            savedInstanceState?.getParcelableArrayList<Track>(KEY_SELECTED_TRACKS) ?: mSourceSelection
                        )
                        val selectionItems = ArrayList<ListItem>()
                        selectionItems.addAll(Track.copyList(copiedSelection))
                        // The strip always shows at least four slots and, below 100 tracks, at
                        // least one free slot. For example, 2 tracks get 2 placeholders (4 slots),
                        // 10 tracks get 1 placeholder (11 slots), and 100 tracks get none.
                        if (selectionItems.size < 4) {
                            while (selectionItems.size < 4) {
                                selectionItems.add(PlaylistSelectAdapter.PlaceholderItem())
                            }
                        } else {
                            if (selectionItems.size < 100) {
                                selectionItems.add(PlaylistSelectAdapter.PlaceholderItem())
                            }
                        }

                        binding.recyclerView.adapter = PlaylistSelectAdapter(
                            this, this, selectionItems
                        )
                        val list = binding.recyclerView
                        // Starts scrolled to the end so the free slot is visible.
                        list.scrollToPosition(list.adapter!!.itemCount - 1)

                        // Publishes the initial selection and sets the complete button's state.
                        mSubject.onNext(selectedTracks())
                        invalidateOptionsMenu()
                        return
                    }
                    missingId = R.id.tool_bar
                } else {
                    missingId = R.id.recycler_view
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the title stack and shows its top entry; an empty saved list leaves the default
        // title.
        titles = savedInstanceState.getStringArrayList(KEY_TITLE) ?: ArrayList()
        if (titles.isNotEmpty()) {
            title = titles[titles.size - 1]
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putStringArrayList(KEY_TITLE, titles)
        // Saves the strip's current tracks so onCreate can rebuild it instead of using the
        // caller's original list.
        outState.putParcelableArrayList(KEY_SELECTED_TRACKS, selectedTracks())
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_complete, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Complete is enabled, and drawn as enabled, only when at least one track is selected;
        // each change to the strip calls invalidateOptionsMenu to run this again.
        val enable = selectedTracks().isNotEmpty()
        menu.findItem(R.id.action_complete).apply {
            icon = CompletedBadgeDrawable(this@PlaylistSelectActivity, enable)
            isEnabled = enable
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Same flow as onBackPressed: step back through fragments first, then confirm
                // before discarding changes, otherwise finish.
                if (!popBackStackIfNotEmpty(this)) {
                    if (hasUnsavedChanges()) {
                        // The tag lookup keeps repeated taps from stacking a second copy of the
                        // dialog.
                        if (supportFragmentManager.findFragmentByTag(TAG_EXIST_NO_SAVE_TRACK) == null) {
                            ConfirmDialog.Factory.newInstance(
                                getString(R.string.message_exist_no_save_track),
                                getString(R.string.label_ok)
                            ).show(supportFragmentManager, TAG_EXIST_NO_SAVE_TRACK)
                        }
                    } else {
                        finish()
                    }
                } else {
                    // A fragment was popped, so its title is dropped to match.
                    popTitle()
                }
            }
            R.id.action_complete -> {
                val selectTrack = selectedTracks()
                // Returns the selection in its current order under RESULT_KEY_TRACKS.
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(RESULT_KEY_TRACKS, selectTrack))
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTrackClick(view: View, track: Track) {
        // A click during a running animation cancels it and adds its track at once, so the earlier
        // track is not lost.
        animator?.let {
            if (animatingTrack != null) {
                it.cancel()
                addTrack(animatingTrack)
            }
        }
        animatingTrack = null

        // Checks run in order: the 100-track limit first, then duplicates, then the actual add.
        if (selectedTracks().size >= 100) {
            if (supportFragmentManager.findFragmentByTag(TAG_SELECT_LIMIT_OVER) == null) {
                ConfirmDialogFragment.Factory.newInstance(
                    getString(R.string.message_track_select_limit_over),
                    getString(R.string.label_ok)
                ).show(supportFragmentManager, TAG_SELECT_LIMIT_OVER)
            }
        } else if (selectedTracks().contains(track)) {
            if (supportFragmentManager.findFragmentByTag(TAG_TRACK_DUPLICATE) == null) {
                // Stored so onResult knows which track to add if the user confirms the duplicate.
                duplicateTrack = track
                ConfirmDialog.Factory.newInstance(
                    getString(R.string.message_confirm_track_duplicate),
                    getString(R.string.label_track_add)
                ).show(supportFragmentManager, TAG_TRACK_DUPLICATE)
            }
        } else {
            val thumbnail: View? = view.findViewById(R.id.thumbnail)
            if (thumbnail != null) {
                val adapter = binding.recyclerView.adapter as PlaylistSelectAdapter?
                val location = IntArray(2)
                thumbnail.getLocationInWindow(location)
                val items = adapter!!.items
                // The first empty slot is where the thumbnail flies to
                val placeholderIndex = items.indexOfFirst { it is PlaylistSelectAdapter.PlaceholderItem }
                // The view holder is null when the free slot is scrolled off screen; the track is
                // then added without animation.
                val holder = binding.recyclerView.findViewHolderForAdapterPosition(placeholderIndex)
                if (holder == null) {
                    addTrack(track)
                    return
                }
                // Keep the list still while the thumbnail moves into it
                val layoutManager = binding.recyclerView.layoutManager as CustomLayoutManager?
                layoutManager!!.scrollEnabled = false

                // A copy of the thumbnail drawn on the animation layer
                val ghost = View(this)
                val params = ViewGroup.LayoutParams(thumbnail.width, thumbnail.height)
                ghost.translationX = location[0].toFloat()
                // Window coordinates include the status bar, so its height is subtracted to place
                // the ghost within the animation layer.
                ghost.translationY = (location[1] - ScreenUtils.getStatusBarHeight(this)).toFloat()
                thumbnail.buildDrawingCache()
                ghost.background = BitmapDrawable(resources, thumbnail.drawingCache)
                (findViewById<View>(R.id.animation_layer) as RelativeLayout).addView(ghost, params)

                val target = holder.itemView.findViewById<View>(R.id.thumbnail)
                val targetLocation = IntArray(2)
                target.getLocationInWindow(targetLocation)
                animatingTrack = track
                val ghostAnimator = ViewCompat.animate(ghost)
                // Views scale around their centre, so the ghost is shifted by half the size
                // difference to line up with the target. For example, a 100-pixel thumbnail flying
                // to a 60-pixel slot at x=500 scales to 0.6 and moves to (60 − 100) / 2 + 500 =
                // 480.
                ghostAnimator.scaleX(target.width.toFloat() / thumbnail.width)
                ghostAnimator.scaleY(target.height.toFloat() / thumbnail.height)
                ghostAnimator.translationX((target.width.toFloat() - thumbnail.width) / 2f + targetLocation[0])
                ghostAnimator.translationY(
                    (target.height.toFloat() - thumbnail.height) / 2f + targetLocation[1] -
                        ScreenUtils.getStatusBarHeight(this)
                )
                ghostAnimator.setInterpolator(AnimationInterpolator())
                ghostAnimator.setDuration(300L)
                ghostAnimator.setListener(PlaylistSelectAnimationListener(adapter, track, this))
                animator = ghostAnimator
                ghostAnimator.start()
                return
            }
            // Reached when the clicked view has no thumbnail, so there is nothing to animate.
            addTrack(track)
        }
    }

    /**
     * Exposes the subject read-only so observers cannot push values into it.
     */
    override fun observeTracks(): Observable<List<Track>> = mSubject.hide()

    override fun onCreatePlaylist() {
        val args = Bundle()
        val fragment = AlbumListFragment()
        // Sets the argument key read by AlbumListFragment to false before that fragment opens.
        args.putBoolean("KEY_IS_SHOW_UNEDITABLE", false)
        fragment.arguments = args
        replaceFragmentWithAnimation(R.id.container, this, fragment)
        addTitle(R.string.label_album)
    }

    override fun onAddToPlaylist() {
        // Album list is loaded asynchronously; the next screen and its title are pushed only on
        // success.
        mPlayerRepository.loadAlbums(
            object : ResultCallback<ArrayList<Album>> {
                override fun onFailure(e: Throwable) {
                    ErrorHandler.showErrorOrFallback(
                        this@PlaylistSelectActivity,
                        e,
                        ActionRunnable(0, this@PlaylistSelectActivity, this)
                    )
                }

                override fun onSuccess(response: ArrayList<Album>) {
                    val args = Bundle()
                    args.putParcelableArrayList("KEY_ALBUMS", response)
                    val fragment = PlaylistFavoriteAlbumFragment()
                    fragment.arguments = args
                    replaceFragmentWithAnimation(
                        R.id.container,
                        this@PlaylistSelectActivity,
                        fragment
                    )
                    addTitle(R.string.label_favorites_albums)
                }
            }
        )
    }

    override fun onDismiss() {
        mPlayerRepository.loadTracks(object : ResultCallback<ArrayList<Track>> {
            override fun onFailure(e: Throwable) {
                ErrorHandler.showErrorOrFallback(
                    this@PlaylistSelectActivity,
                    e,
                    Runnable { mPlayerRepository.loadTracks(this) }
                )
            }

            override fun onSuccess(response: ArrayList<Track>) {
                val args = Bundle().apply {
                    putParcelableArrayList("KEY_PLAYLIST", response)
                    putBoolean("KEY_IS_NEED_THUMBNAIL", true)
                }
                val fragment = PlaylistListFragment()
                fragment.arguments = args
                replaceFragmentWithAnimation(
                    R.id.container,
                    this@PlaylistSelectActivity,
                    fragment
                )
                addTitle(R.string.label_favorites_tracks)
            }
        })
    }

    override fun onAlbumClick(view: View, album: Album) {
        val args = Bundle().apply { putParcelable("KEY_PLAYLIST", album) }
        val fragment = PlaylistFavoriteAlbumDetailFragment()
        fragment.arguments = args
        replaceFragmentWithAnimation(R.id.container, this, fragment)
        val albumTitle = album.title
        // Album titles are not string resources, so this pushes the title directly instead of
        // going through addTitle.
        titles.add(albumTitle)
        title = albumTitle
    }

    override fun onResult(tag: String?, result: DialogResultListener.DialogResult?) {
        // A null tag is ignored; each known tag matches the dialog that was shown with it.
        tag?.let {
            when (it) {
                TAG_TRACK_DUPLICATE -> {
                    if (result == DialogResultListener.DialogResult.OK) {
                        addTrack(duplicateTrack)
                    }
                    // Cleared whether the user confirmed or cancelled, so a later dialog cannot
                    // reuse a stale track.
                    duplicateTrack = null
                }
                TAG_EXIST_NO_SAVE_TRACK -> {
                    if (result == DialogResultListener.DialogResult.OK) {
                        // Confirming the discard dialog leaves without setting a result.
                        finish()
                    }
                }
                TAG_SELECT_LIMIT_OVER -> {
                    // The limit notice needs no follow-up
                }
            }
        }
    }

    fun selectedTracks(): ArrayList<Track> {
        // Reads the adapter's tracks, so it needs the adapter set up in onCreate.
        return (binding.recyclerView.adapter as PlaylistSelectAdapter?)!!.tracks
    }

    private fun hasUnsavedChanges(): Boolean {
        // Any difference in length or in order counts as a change. For example, the same three
        // tracks in a different order return true.
        if (mSourceSelection.size != selectedTracks().size) {
            return true
        }

        mSourceSelection.forEachIndexed { index, dataSource ->
            if (dataSource != selectedTracks()[index]) {
                return true
            }
        }

        selectedTracks().forEachIndexed { index, track ->
            if (track != mSourceSelection[index]) {
                return true
            }
        }

        return false
    }


    /**
     * Pushes a string resource as a new title level and shows it.
     */
    private fun addTitle(@StringRes resId: Int) {
        getString(resId).let {
            titles.add(it)
            title = it
        }
    }


    /**
     * Drops the top title and shows the one below; a pop should only follow a matching push.
     */
    private fun popTitle() {
        titles.removeAt(titles.size - 1)
        title = titles[titles.size - 1]
    }

    fun addTrack(track: Track?) {
        // A null track, such as one cleared by a dialog, is silently ignored.
        val track = track ?: return
        val adapter = (binding.recyclerView.adapter as PlaylistSelectAdapter?)!!
        // Fills the first free slot, then opens a new one only while under the limit. For example,
        // adding the 100th track leaves no free slot.
        adapter.replacePlaceholder(track)
        if (adapter.tracks.size < 100) {
            adapter.addPlaceholder()
        }
        // Scrolls to the new end so the next free slot comes into view.
        binding.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
        mSubject.onNext(selectedTracks())
        invalidateOptionsMenu()
    }

    override fun onItemClick(view: View, position: Int, track: Track) {
        val list = (binding.recyclerView.adapter as PlaylistSelectAdapter?)!!
        // A negative position removes nothing but still re-emits the selection and refreshes the
        // menu.
        if (position >= 0) {
            val items = list.items
            val contain = items.any { it is PlaylistSelectAdapter.PlaceholderItem }
            // Drop the slot unless the list would lose its minimum of four slots or its last free slot
            if ((items.size != 4 || !contain) && (items.size != 100 || contain)) {
                items.removeAt(position)
                list.notifyItemRemoved(position)
                // Refreshes the last slot so it redraws after the shift.
                list.notifyItemChanged(items.size - 1)
            } else {
                items.removeAt(position)
                items.add(PlaylistSelectAdapter.PlaceholderItem())
                // Every slot from the removed position to the end has moved, so the whole range is
                // redrawn.
                list.notifyItemRangeChanged(position, items.size - position)
            }
        }
        mSubject.onNext(selectedTracks())
        invalidateOptionsMenu()
    }

    override fun onBackPressed() {
        // Back first walks the fragment stack and its titles; only at the root does it check for
        // unsaved changes.
        if (!popBackStackIfNotEmpty(this)) {
            if (hasUnsavedChanges()) {
                if (supportFragmentManager.findFragmentByTag(TAG_EXIST_NO_SAVE_TRACK) == null) {
                    ConfirmDialog.Factory.newInstance(
                        getString(R.string.message_exist_no_save_track),
                        getString(R.string.label_ok)
                    ).show(supportFragmentManager, TAG_EXIST_NO_SAVE_TRACK)
                }
            } else {
                super.onBackPressed()
            }
        } else {
            popTitle()
        }

    }

    override fun onTrackMove(view: View, track: Track) {
    }

    companion object {
        private const val TAG_SELECT_LIMIT_OVER = "TAG_SELECT_LIMIT_OVER"
        private const val TAG_TRACK_DUPLICATE = "TAG_TRACK_DUPLICATE"
        private const val TAG_EXIST_NO_SAVE_TRACK = "TAG_EXIST_NO_SAVE_TRACK"
        const val KEY_TITLE = "KEY_TITLE"
        const val RESULT_KEY_TRACKS = "RESULT_KEY_TRACKS"
        /**
         * Intent extra that holds the caller's starting selection, read once in onCreate.
         */
        const val KEY_SELECT_TRACKS = "KEY_SELECT_TRACKS"
        /**
         * Bundle key for the strip's contents across recreation, separate from the caller's input
         * key.
         */
        private const val KEY_SELECTED_TRACKS = "KEY_SELECTED_TRACKS"
    }
}
