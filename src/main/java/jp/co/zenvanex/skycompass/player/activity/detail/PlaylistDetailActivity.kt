/*
 * Shows one playlist: onCreate inflates and checks the layout, builds the binding, shows the
 * header from the intent's playlist and connects the shared audio controller. Each onResume asks
 * the repository for the playlist's tracks, and playlistLoadCallback stores the result in playlist
 * and tracks, then fills the title, track count and artwork. Dialogs and the track list call back
 * through the implemented listener interfaces and read those two fields. onPause clears the
 * repository and disposables, so every resume loads again. The delete flow runs through onResult
 * by dialog tag: confirm, request, then a final dialog that closes the screen.
 */
package jp.co.zenvanex.skycompass.player.activity.detail

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.transition.Transition
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.c1_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBindings

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ActionConsumer
import jp.co.zenvanex.skycompass.api.EmptyResponse
import jp.co.zenvanex.skycompass.archive.ArchiveFactory
import jp.co.zenvanex.skycompass.player.activity.playlist.PlayListAddActivity
import jp.co.zenvanex.skycompass.player.activity.playlist.PlaylistEditActivity
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView
import jp.co.zenvanex.skycompass.widget.UnTouchableView

import app.albumdetail.PlaylistDetailFailureCallback
import app.albumdetail.PlaylistDetailLayoutListener
import app.albumdetail.PlaylistDetailOffsetCalculator
import app.albumdetail.PlaylistDetailScrollListener
import app.audio.AudioPlayerController
import app.audio.FavoriteEventBus
import app.location.ResultCallback
import app.location.ResultConsumer
import app.databinding.AuthScreenBinding
import ui.decor.SelectiveDividerDecoration
import app.dialog.DialogResultListener
import app.dialog.FavoriteDialog
import app.dispatch2.DispatchRunnable2
import app.error.dialog.ErrorHandler
import app.festival.BackgroundRequestCall
import app.livestream.epoxy.ActivityUtils
import app.dialog.MenuListener
import listeners.SimpleTransitionListener
import di.DependencyModule
import loading.LoadingState
import app.playlist.PlayList
import app.playlist.PlaylistDetail
import app.playlist.PlaylistThumbnails
import app.playqueue.PlayTrackQueue
import app.dialog2.ConfirmDialog
import app.dialog2.PlaylistDialog
import app.dialog2.SimpleConfirmDialog
import app.dialog2.TrackDialog
import retry.ActivityRetryTask as ReloadRunnable
import app.playlist.api.MusicRepository
import toolbar.ToolbarAlphaController
import track.Track
import player.ui.BaseActivity

/**
 * Receives callbacks from the track and playlist dialogs, from clicks on the play button container
 * and from dialog results keyed by fragment tag.
 */
class PlaylistDetailActivity :
    BaseActivity(),
    TrackDialog.TrackDialogListener,
    MenuListener,
    View.OnClickListener,
    PlaylistDialog.PlaylistDialogListener,
    DialogResultListener {

    /**
     * Assigned in onCreate before any other member reads it.
     */
    lateinit var binding: AuthScreenBinding

    /**
     * Holds playback-state subscriptions added by playlistLoadCallback; cleared in each onPause,
     * so they live only while the screen is resumed.
     */
    val disposables = CompositeDisposable()

    /**
     * Starts as the intent extra and is replaced by each loaded PlaylistDetail; if the extra is
     * missing it stays null, onResume loads nothing and edit does nothing.
     */
    var playlist: PlayList? = null
    /**
     * Null until the first successful load, so the play button has no effect before then.
     */
    var tracks: ArrayList<Track>? = null
    lateinit var playlistRepository: MusicRepository
    lateinit var playbackController: AudioPlayerController
    lateinit var toolbarAlphaHelper: ToolbarAlphaController
    lateinit var headerColors: PlaylistDetailOffsetCalculator
    /**
     * Assigned in onFavorite from the dialog launcher's return value.
     */
    @JvmField var loadingHelper: FavoriteDialog? = null

    /**
     * Created at the end of onCreate and disposed only in onDestroy, so favourite events keep
     * arriving while the screen is paused.
     */
    lateinit var hideSubscription: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The root must be a RelativeLayout, because the binding constructor below casts it to
        // one.
        val root = LayoutInflater.from(this).inflate(R.layout.activity_player_list_playlist, null, false)
        // Each required child is looked up by ID; a missing view throws with its resource name, so
        // a layout mismatch fails here instead of at first use.
        val baseView = ViewBindings.findChildViewById(root, R.id.background) as BlurAssetImageView?
        if (baseView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.background)) )
        }
        // background_container is only checked for presence and is not passed to the binding.
        if (ViewBindings.findChildViewById(root, R.id.background_container) as FrameLayout? == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.background_container)) )
        }
        val headerContainer = ViewBindings.findChildViewById(root, R.id.header_container) as RelativeLayout?
        if (headerContainer == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.header_container)) )
        }
        val listBackground = ViewBindings.findChildViewById<View>(root, R.id.list_background)
        if (listBackground == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.list_background)) )
        }
        val listTrack = ViewBindings.findChildViewById(root, R.id.list_track) as HeaderObservableRecyclerView?
        if (listTrack == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.list_track)) )
        }
        val miniPlayerContainer = ViewBindings.findChildViewById(root, R.id.mini_player_container) as FrameLayout?
        if (miniPlayerContainer == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.mini_player_container)) )
        }
        val playButton = ViewBindings.findChildViewById(root, R.id.play_button) as ImageView?
        if (playButton == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.play_button)) )
        }
        val playButtonContainer = ViewBindings.findChildViewById(root, R.id.play_button_container) as FrameLayout?
        if (playButtonContainer == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.play_button_container)) )
        }
        val titleText = ViewBindings.findChildViewById(root, R.id.player_audio_playlist_only_title_text) as TextView?
        if (titleText == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.player_audio_playlist_only_title_text)) )
        }
        val tracksText = ViewBindings.findChildViewById(root, R.id.player_audio_playlist_only_tracks_text) as TextView?
        if (tracksText == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.player_audio_playlist_only_tracks_text)) )
        }
        val progressContainer = ViewBindings.findChildViewById(root, R.id.progress_container) as UnTouchableView?
        if (progressContainer == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.progress_container)) )
        }
        val playlistThumbnailsView = ViewBindings.findChildViewById(root, R.id.thumbnails) as PlaylistThumbnailsView?
        if (playlistThumbnailsView == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.thumbnails)) )
        }
        val toolbar = ViewBindings.findChildViewById(root, R.id.tool_bar) as Toolbar?
        if (toolbar == null) {
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tool_bar)) )
        }

        // Arguments are positional and must follow the binding constructor's parameter order.
        this.binding = AuthScreenBinding(root as RelativeLayout, baseView, headerContainer, listBackground, listTrack, miniPlayerContainer, playButton, playButtonContainer, titleText, tracksText, progressContainer, playlistThumbnailsView, toolbar)

        setContentView(root)
        // Both branches of playlistLoadCallback hide this again, on failure and at the end of
        // success.
        LoadingState.show(this)

        // Casts the application component to DependencyModule; any other component type throws
        // ClassCastException here.
        playlistRepository = ArchiveFactory.createComponent(
            ((application as MainApplication).applicationComponent as DependencyModule).networkUtils
        )
        playlist = intent.getParcelableExtra<PlayList>(KEY_PLAYLIST)
        // Shows the intent's thumbnails at once, before the network load replaces them.
        playlist?.let { setHeaderArtwork(it.thumbnails) }
        ActivityUtils.setupToolbar(this)
        binding.listTrack.setScrollViewCallbacks(PlaylistDetailScrollListener(this))
        binding.listTrack.setButtonDetector(BackgroundRequestCall<EmptyResponse>(this, 7))
        // The toolbar starts fully transparent; updateHeaderScroll raises its alpha as the list
        // scrolls.
        toolbarAlphaHelper = ToolbarAlphaController(binding.toolbar as Toolbar).apply {
            setAlpha(0f)
        }
        headerColors = PlaylistDetailOffsetCalculator(this, this)

        binding.listBackground.setBackgroundResource(R.color.background_black)
        binding.toolbar.setBackgroundColor(headerColors.transparentTitleColor)
        binding.listTrack.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.listTrack.addItemDecoration(SelectiveDividerDecoration(this))

        playbackController = (application as MainApplication).audioPlayerController
        // Connected here and reconnected in onResume whenever the controller reports no service.
        playbackController.connect()
        // Enter and exit shared-element transitions both last 200 ms with an accelerating curve.
        window.sharedElementEnterTransition.duration = 200L
        window.sharedElementEnterTransition.interpolator = AccelerateInterpolator()
        window.sharedElementExitTransition.duration = 200L
        window.sharedElementExitTransition.interpolator = AccelerateInterpolator()

        window.enterTransition.addListener(object : SimpleTransitionListener() {
            override fun onTransitionEnd(transition: Transition) {
                // Removing the listener at its first end makes the visibility check run only once
                // per enter transition.
                window.enterTransition.removeListener(this)
                val miniPlayer = binding.playButtonContainer
                // Track
                val track = audioPlayerController().currentTrack
                // PlayList ID
                val playlistId = playlist?.id ?: -1
                // Hidden only while a track of this playlist is playing
                if (track == null
                    || track.sourceType != 2
                    || track.sourceId != playlistId
                ) {
                    c1_2.k(miniPlayer)
                } else {
                    miniPlayer.visibility = View.GONE
                }
            }
        })
        // Keeps only Track items from FavoriteEventBus and delivers them to ResultConsumer(this,
        // 4).
        hideSubscription = FavoriteEventBus.subject.hide().ofType(Track::class.java)
            .subscribe(ResultConsumer(this, 4))
        binding.playButtonContainer.setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here pairs with the subscription made in onCreate.
        hideSubscription.dispose()
        ActivityUtils.clearTransitionCache(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The lookup by TAG_SUB_MENU stops repeated taps from stacking dialogs; TrackDialog uses
        // the same tag, so only one of the two menus is shown at a time.
        if (item.itemId == R.id.action_menu
            && supportFragmentManager.findFragmentByTag(TAG_SUB_MENU) == null
        ) {
            val bundle = Bundle()
            bundle.putParcelable(KEY_PLAYLIST, playlist)
            PlaylistDialog().apply {
                arguments = bundle
                isCancelable = true
                show(supportFragmentManager, TAG_SUB_MENU)
                showsDialog = true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Both are cleared on pause, and onResume starts a new load, so results never arrive for a
        // paused screen.
        playlistRepository.clear()
        disposables.clear()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reapplies the toolbar colour, alpha and header offsets for the restored list position,
        // which the framework does not redraw by itself.
        updateHeaderScroll(binding.listTrack.currentScrollY)
    }

    override fun onResume() {
        super.onResume()
        // Reconnect to the audio player if it is not connected.
        if (playbackController.service == null) {
            playbackController.connect()
        }

        // The load runs on every resume, so edits made on other screens appear when the user
        // returns.
        playlist?.let {
            playlistRepository.loadPlaylistTracks(
                it.id,
                playlistLoadCallback
            )
        }
    }

    override fun onAddToPlaylist(track: Track) {
        // A single track is wrapped in a one-element list so PlayListAddActivity gets the same
        // extra type as in the no-argument overload.
        val intent = Intent(this, PlayListAddActivity::class.java)
            .putParcelableArrayListExtra(KEY_PLAYLIST, ArrayList(listOf(track)))
        startActivity(intent)
    }

    override fun onDeletePlaylist() {
        // The answer comes back through onResult with TAG_CONFIRM_DELETE.
        if (supportFragmentManager.findFragmentByTag(TAG_CONFIRM_DELETE) == null) {
            val message = getString(R.string.message_confirm_delete_playlist)
            val ok = getString(R.string.label_ok)
            ConfirmDialog.Factory.newInstance(message, ok).show(
                supportFragmentManager, TAG_CONFIRM_DELETE
            )
        }
    }

    override fun onEditPlaylist() {
        playlist?.let {
            val id = it.id
            val name = playlist?.title
            // Only the id and title are sent; the list extra is set to null.
            val intent = Intent(this, PlaylistEditActivity::class.java).apply {
                putExtra("KEY_PLAYLIST_ID", id)
                putExtra("KEY_TITLE", name)
                putParcelableArrayListExtra(KEY_PLAYLIST, null)
            }
            startActivity(intent)
        }
    }

    override fun onFavorite(track: Track) {
        // The outcome of the favourite request is handled by PlaylistDetailFailureCallback, which
        // gets this activity and the track.
        loadingHelper = FavoriteDialog.Launcher.showFromActivity(this)
        val callback = PlaylistDetailFailureCallback(this, track)
        playlistRepository.setTrackFavorite(callback, track)
    }

    override fun onCancel() {

    }

    override fun onClick(v: View?) {
        // Only the play button container is handled; playback starts at the first loaded track,
        // and an empty or unloaded list does nothing.
        if (v != null && v.id == R.id.play_button_container) {
            val list = tracks
            if (list != null && list.size > 0) {
                playbackController.setPlayList(PlayTrackQueue(list), list[0])
            }
        }
    }

    override fun onTrackClick(view: View, track: Track) {
        // The queue is built from the whole loaded list, with the tapped track as the one to start
        // from.
        playbackController.setPlayList(PlayTrackQueue(tracks), track)
    }

    override fun onAddToPlaylist() {
        val intent = Intent(this, PlayListAddActivity::class.java)
            .putParcelableArrayListExtra(KEY_PLAYLIST, tracks)
        startActivity(intent)
    }

    override fun onTrackSelected(track: Track) {
        // Shares TAG_SUB_MENU with the playlist menu so the two dialogs never overlap.
        if (supportFragmentManager.findFragmentByTag(TAG_SUB_MENU) == null) {
            val bundle = Bundle()
            bundle.putString("KEY_THUMBNAIL_PATH", track.thumbnailPath)
            // The Track is stored under the KEY_PLAYLIST key, with mode 2 passed beside it.
            bundle.putParcelable(KEY_PLAYLIST, track)
            bundle.putInt("KEY_MODE", 2)
            TrackDialog().apply {
                arguments = bundle
                isCancelable = true
                show(supportFragmentManager, TAG_SUB_MENU)
                showsDialog = true
            }
        }
    }

    override fun onGoToAlbum(track: Track) {
        val intent = AlbumDetailActivity.createIntent(this, track.albumSource())
        val bundle = AlbumDetailActivity.createTransitionOptions(this, null).toBundle()
        startActivity(intent, bundle)
    }

    override fun onResult(tag: String, result: DialogResultListener.DialogResult?) {
        // Results are routed by the tag each dialog was shown with; other tags are ignored.
        when (tag) {
            TAG_CONFIRM_DELETE -> {
                if (DialogResultListener.DialogResult.OK == result && playlist != null) {
                    // The progress overlay stays up on success until the final dialog closes the
                    // screen; only failure clears it.
                    binding.progressContainer.updateVisibility(true, true)
                    val callback: ResultCallback<Any?> = object : ResultCallback<Any?> {
                        override fun onFailure(error: Throwable) {
                            binding.progressContainer.setUnTouchable(false)
                            binding.progressContainer.updateVisibility(false, true)
                            // The error handler gets DispatchRunnable2(29, this activity, this
                            // callback) as its fallback.
                            ErrorHandler.showErrorOrFallback(
                                this@PlaylistDetailActivity, error, DispatchRunnable2(29, this@PlaylistDetailActivity, this)
                            )
                        }

                        override fun onSuccess(o: Any?) {
                            o as EmptyResponse
                            SimpleConfirmDialog.newInstance(
                                getString(R.string.message_deleted_playlist), getString(R.string.label_ok)
                            ).show(supportFragmentManager, TAG_FINISH_DELETE)
                        }
                    }
                    playlistRepository.loadPlaylist(
                        playlist!!.id,
                        callback
                    )
                    // Returning here skips the finish check below, so the screen stays open while
                    // the request runs.
                    return
                }

                // This is reached when the result is not OK or when no playlist is loaded. The
                // screen closes only when no playlist is loaded.
                if (playlist == null) finish()
            }

            TAG_FINISH_DELETE -> {
                // Closing the "deleted" dialog ends the screen.
                finish()
            }
        }
    }

    /**
     * Example at scrollY 300 with the header's bottom at 600: the header moves up 150, half the
     * scroll distance, and the list background sits 300 down. Past scrollY 600 the background
     * stays at 0. The integer division truncates, so 301 also gives -150.
     */
    fun updateHeaderScroll (scrollY: Int) {
        // Colour and alpha both come from headerColors as functions of the same scroll value.
        binding.toolbar.setBackgroundColor(headerColors.colorForScroll(scrollY))
        toolbarAlphaHelper.setAlpha(headerColors.toRatio(scrollY.toFloat()))
        binding.headerContainer.translationY = (-scrollY / 2).toFloat()
        binding.listBackground.translationY = Math.max(binding.headerContainer.bottom - scrollY, 0).toFloat()
    }

    fun setHeaderArtwork(data: PlaylistThumbnails) {
        // A null or empty thumbnail list shows the blank icon; otherwise the first thumbnail is
        // loaded blurred with 25 as the first argument.
        if (data.thumbnails.isNullOrEmpty()) {
            binding.background.setImageResource(R.drawable.icon_blank)
        } else {
            binding.background.loadBlurredImage(
                25, data.getThumbnailUrlAt(0)
            )
        }
        // The thumbnail strip is updated in both cases.
        binding.thumbnails.setThumbnails(data)
    }

    /**
     * Built when the activity is constructed and passed to the repository on each onResume.
     */
    val playlistLoadCallback: ResultCallback<Any?> = object : ResultCallback<Any?> {
        override fun onFailure(error: Throwable) {
            LoadingState.hide(this@PlaylistDetailActivity)
            ErrorHandler.showErrorOrFallback(
                this@PlaylistDetailActivity, error, ReloadRunnable(this@PlaylistDetailActivity, 29)
            )
        }

        override fun onSuccess(o: Any?) {
            val detail = o as PlaylistDetail
            // Is false when no playlist was held before, so a first load depends only on the track
            // comparison.
            val changedName = playlist?.let { it.title != detail.playList.title } ?: false
            playlist = detail.playList

            // The tracks and the layout listener are replaced when == is false for the old and
            // new lists, or when the title changed. Otherwise only the playback-state subscription
            // is renewed.
            if (tracks != detail.tracks || changedName) {
                tracks = detail.tracks
                // A new layout listener with the loaded tracks is added on every such change.
                binding.headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    PlaylistDetailLayoutListener(this@PlaylistDetailActivity, detail.tracks)
                )
            } else if (binding.listTrack.adapter != null) {
                // Runs only when the lists are equal and an adapter already exists, renewing the
                // playback-state subscription that onPause cleared.
                disposables.add(
                    playbackController.observeState().subscribe(ActionConsumer(this@PlaylistDetailActivity, 5))
                )
            }

            playlist?.let {
                val title = it.title
                // An empty title falls back to label_album for the window title but to
                // label_no_title for the header text.
                setTitle(if (!TextUtils.isEmpty(title)) title else getString(R.string.label_album))
                binding.titleText.text = if (!TextUtils.isEmpty(title)) title else getString(
                    R.string.label_no_title
                )
                val trackCount = it.trackCount
                // A count of 12 gives format_tracks filled with 12; a count of 0 leaves the text
                // empty.
                binding.tracksText.text = if (trackCount != 0) getString(
                    R.string.format_tracks, trackCount
                ) else ""
                setHeaderArtwork(it.thumbnails)
            }
            // Runs after the header is filled, so the loading indicator covers the update.
            LoadingState.hide(this@PlaylistDetailActivity)
        }
    }

    companion object {
        /**
         * Used as the key for the playlist extra, for track-list extras and for the Track in the
         * track dialog's bundle.
         */
        private const val KEY_PLAYLIST = "KEY_PLAYLIST"
        private const val TAG_SUB_MENU = "TAG_SUB_MENU"
        private const val TAG_CONFIRM_DELETE = "TAG_CONFIRM_DELETE"
        private const val TAG_FINISH_DELETE = "TAG_FINISH_DELETE"
    }

}
