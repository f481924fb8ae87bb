/*
 * Shows the player screen: a pager of queue tracks over a blurred background, with transport
 * buttons and a seek bar, all bound to the application's shared audio player controller.
 * onCreateView binds the views, connects the controller and wires the listeners. onResume
 * subscribes to the controller's state, error, position and track streams and adds the fragment to
 * pendingQueue, and onPause undoes both. Page swipes become skip calls, and queue changes move the
 * pager without causing skips. Favorite toggles go through the repository behind a progress
 * dialog, and the pager pages are updated in place.
 */
package app.player

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager

import io.reactivex.rxjava3.disposables.CompositeDisposable

import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ActionConsumer
import jp.co.zenvanex.skycompass.api.EmptyResponse
import jp.co.zenvanex.skycompass.archive.ArchiveFactory
import jp.co.zenvanex.skycompass.alravio.customview.MyPager
import jp.co.zenvanex.skycompass.player.service.AudioPlayerService
import jp.co.zenvanex.skycompass.widget.BlurAssetImageView

import app.databinding.AuthScreenBinding
import app.location.ResultConsumer as EventConsumer
import app.location.ResultCallback
import app.click.ActionClickListener
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.alravio.callbacks.ResultConsumer
import app.alravio.callbacks.ResultDispatcher
import di.DependencyModule
import androidx.core.content.res.ResourcesCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.dialog.FavoriteDialog
import app.error.dialog.ErrorHandler
import app.archive.MediaTimeFormatter
import app.livestream.epoxy.findListener
import player.tracks.TrackPagerAdapter
import app.audio.AudioPlayerController
import app.playqueue.PlayTrackQueue
import app.playlist.api.MusicRepository
import app.festival.ButtonTouchListener
import app.dialog2.TrackDialog
import track.Track

class PlayerFragment : Fragment(), ViewPager.OnPageChangeListener, AudioPlayerService.PlaybackStateListener,
        TrackPagerAdapter.FavoriteListener, TrackDialog.TrackDialogListener {
    /**
     * Set at the end of onCreateView; it is used by the seek listener, the page callbacks and the
     * icon updaters, so none of them may run before that point.
     */
    lateinit var binding: AuthScreenBinding
    /**
     * The application-wide controller, taken from MainApplication in onCreateView; the setter is
     * private, so only this fragment assigns it.
     */
    lateinit var playerController: AudioPlayerController
        private set
    /**
     * Rebuilt with MediaTimeFormatter(1) on every attach.
     */
    lateinit var listHolder: MediaTimeFormatter
    lateinit var playlistListener: PlaylistListener
    /**
     * Stays null when the application has no component; toggleFavorite then does nothing.
     */
    var archiveHelper: MusicRepository? = null
        private set
    /**
     * True when the source queue is not editable; it is passed to the track menu as KEY_LOCKED.
     */
    var isLocked: Boolean = false

    /**
     * Main-thread handler that runs the playback ticker; onDetach clears every pending callback on
     * it.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the dialog shown while a favorite request runs; the request callback clears it when
     * the request succeeds or fails.
     */
    private var progressDialog: FavoriteDialog? = null
    /**
     * Collects the stream subscriptions made in onResume so that onPause can drop them together.
     */
    private val disposables = CompositeDisposable()

    companion object {
        /** The flags a track change starts from (ActionConsumer kind 6). */
        const val DEFAULT_FLAGS = 0
    }

    @JvmField
    var isSeeking  = false
    @JvmField
    var isTracking = false

    private val seekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only drags by the user seek; progress changes made by code are ignored, so a
            // progress update cannot feed back into a seek.
            if (!fromUser) return
            // An unknown or zero duration would map every progress to position 0, so no seek is
            // made.
            if (playerController.duration <= 0L) return
            // Scales progress to the track length, multiplying before dividing in Long arithmetic:
            // duration 200000, progress 250 and max 1000 give 200000 * 250 / 1000 = 50000.
            val pos = playerController.duration * progress / binding.seekBar.max
            playerController.seekTo(pos)
        }

        override fun onStartTrackingTouch(bar: SeekBar)
        {
        }

        override fun onStopTrackingTouch(bar: SeekBar)
        {
        }
    }

    /**
     * Implemented by the host, which onAttach finds through the context; menu actions are
     * forwarded to it.
     */
    interface PlaylistListener {
        fun onPlaylistSelected(track: Track)
        fun onPlaylistUpdated(track: Track)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        playlistListener = findListener(context, PlaylistListener::class.java)
        listHolder = MediaTimeFormatter(1)
    }

    /**
     * Adds the overflow item; this runs only because onCreateView calls setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.action_more, menu)
        menu.findItem(R.id.action_more).isVisible = true
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_player, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.background
        // Each lookup runs only if the one before it succeeded, and missingId is moved ahead
        // before each lookup, so the exception below names the exact child that is missing.
        val background = ViewBindings.findChildViewById(view, R.id.background) as BlurAssetImageView?
        if (background != null) {
            missingId = R.id.control_container
            val controlContainer = ViewBindings.findChildViewById(view, R.id.control_container) as LinearLayout?
            if (controlContainer != null) {
                missingId = R.id.frameLayout
                // frameLayout is only checked for presence; it is not kept in the binding.
                if ((ViewBindings.findChildViewById(view, R.id.frameLayout) as FrameLayout?) != null) {
                    missingId = R.id.single_player_fw_button
                    val fastForwardButton = ViewBindings.findChildViewById(view, R.id.single_player_fw_button) as ImageButton?
                    if (fastForwardButton != null) {
                        missingId = R.id.single_player_pause_button
                        val pauseButton = ViewBindings.findChildViewById(view, R.id.single_player_pause_button) as ImageButton?
                        if (pauseButton != null) {
                            missingId = R.id.single_player_repeat_button
                            val repeatButton = ViewBindings.findChildViewById(view, R.id.single_player_repeat_button) as ImageButton?
                            if (repeatButton != null) {
                                missingId = R.id.single_player_rw_button
                                val rewindButton = ViewBindings.findChildViewById(view, R.id.single_player_rw_button) as ImageButton?
                                if (rewindButton != null) {
                                    missingId = R.id.single_player_seek_bar
                                    val seekBar = ViewBindings.findChildViewById(view, R.id.single_player_seek_bar) as SeekBar?
                                    if (seekBar != null) {
                                        missingId = R.id.single_player_shuffle_button
                                        val shuffleButton = ViewBindings.findChildViewById(view, R.id.single_player_shuffle_button) as ImageButton?
                                        if (shuffleButton != null) {
                                            missingId = R.id.single_player_text_current_time
                                            val currentTimeText = ViewBindings.findChildViewById(view, R.id.single_player_text_current_time) as TextView?
                                            if (currentTimeText != null) {
                                                missingId = R.id.single_player_text_music_length
                                                val musicLengthText = ViewBindings.findChildViewById(view, R.id.single_player_text_music_length) as TextView?
                                                if (musicLengthText != null) {
                                                    missingId = R.id.time_container
                                                    val timeContainer = ViewBindings.findChildViewById(view, R.id.time_container) as LinearLayout?
                                                    if (timeContainer != null) {
                                                        missingId = R.id.view_pager
                                                        val viewPager = ViewBindings.findChildViewById(view, R.id.view_pager) as MyPager?
                                                        if (viewPager != null) {
                                                            // The root must be a RelativeLayout, or this cast
                                                            // throws.
                                                            binding = AuthScreenBinding(view as RelativeLayout, background,
                                                                    controlContainer, fastForwardButton, pauseButton,
                                                                    repeatButton, rewindButton, seekBar, shuffleButton,
                                                                    currentTimeText, musicLengthText, timeContainer,
                                                                    viewPager)
                                                            setHasOptionsMenu(true)

                                                            // Throws if the fragment is not attached to an
                                                            // activity. The controller is shared through the
                                                            // application, so connect() is called on every view
                                                            // creation.
                                                            playerController = (activity!!.application as MainApplication).audioPlayerController
                                                            playerController.connect()

                                                            val ctl          = playerController
                                                            // The queue comes from the bound service when there
                                                            // is one; otherwise the controller's cached state
                                                            // supplies it, so the pager can fill before the
                                                            // service connects.
                                                            val sourcePlayQueue = ctl.service?.mServiceImpl?.playQueue ?: ctl.playerState.queue

                                                            binding.viewPager.adapter   = TrackPagerAdapter(context, sourcePlayQueue, this)
                                                            binding.viewPager.currentItem = ctl.currentIndex
                                                            // A queue that cannot be edited locks the track
                                                            // menu.
                                                            isLocked                    = !sourcePlayQueue.editable

                                                            binding.seekBar.setOnSeekBarChangeListener(seekListener)

                                                            // First tick after 500 ms on the main handler;
                                                            // onDetach removes it together with anything it
                                                            // posts again.
                                                            handler.postDelayed(PlaybackTicker(this), 500L)

                                                            updateRepeatIcon()
                                                            updateShuffleIcon()

                                                            // Rewind and shuffle share PlayerControlListener:
                                                            // action 0 skips back and action 1 toggles shuffle.
                                                            binding.rewindButton.setOnClickListener(PlayerControlListener(this, 0))
                                                            binding.repeatButton.setOnClickListener(ClickDispatcher(this, 29))
                                                            binding.pauseButton.setOnClickListener(ActionClickListener(this, 25))
                                                            binding.fastForwardButton.setOnClickListener(ClickDispatcher2(this, 29))
                                                            binding.shuffleButton.setOnClickListener(PlayerControlListener(this, 1))
                                                            // Long presses and touches on the skip buttons have
                                                            // their own listeners, apart from the plain click
                                                            // handlers above.
                                                            binding.rewindButton.setOnLongClickListener(LongPressStartListener(this))
                                                            binding.fastForwardButton.setOnLongClickListener(LongPressEndListener(this))
                                                            binding.rewindButton.setOnTouchListener(ButtonTouchListener(this, 2))
                                                            binding.fastForwardButton.setOnTouchListener(PressHighlightListener(this))

                                                            (activity?.application as MainApplication?)?.applicationComponent?.let {
                                                                archiveHelper = ArchiveFactory.createComponent((it as DependencyModule).networkUtils)
                                                            }

                                                            // Measuring with UNSPECIFIED specs gives the
                                                            // container a size before it is laid out, ready for
                                                            // the slide-in below.
                                                            val widthSpec  = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                                            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                                            binding.controlContainer.measure(widthSpec, heightSpec)
                                                            // Starts 250 px below its place and slides back to 0
                                                            // over 300 ms, after a 300 ms delay.
                                                            binding.controlContainer.translationY = 250.0f
                                                            binding.controlContainer.animate().translationY(0.0f).setDuration(300L)
                                                                    .setInterpolator(FastOutSlowInInterpolator()).setStartDelay(300L).start()

                                                            return binding.root
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above fails; missingId then holds the first id that was not
        // found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDetach() {
        super.onDetach()
        // A null token removes every pending callback and message, which stops the ticker once the
        // fragment leaves its activity.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_more) {
            val track = playerController.currentTrack
            // The "menu" tag check stops repeated taps from stacking dialogs, and nothing opens
            // when no track is current.
            if (childFragmentManager.findFragmentByTag("menu") == null && track != null) {
                val thumbnailPath = track.thumbnailPath
                val locked        = isLocked
                val bundle        = Bundle()
                val fragment     = TrackDialog()
                bundle.putString("KEY_THUMBNAIL_PATH", thumbnailPath)
                // The dialog gets a new Track built from the current one, not the controller's own
                // object.
                bundle.putParcelable("KEY_PLAYLIST", Track(track))
                bundle.putBoolean("KEY_LOCKED", locked)
                fragment.arguments = bundle
                fragment.isCancelable = true
                fragment.show(childFragmentManager, "menu")
                fragment.showsDialog = true
            }
        }
        // The superclass result is returned for every item, including action_more.
        return super.onOptionsItemSelected(item)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Sets the background from the selected page and asks the controller to move toward that page.
     */
    override fun onPageSelected(position: Int) {
        val adapter       = binding.viewPager.adapter as TrackPagerAdapter
        val filtered      = adapter.filteredTracks
        // Pages index the filtered queue when one is set, and the full track list otherwise, the
        // same rule the adapter follows.
        val selectedTrack = if (filtered != null) filtered.getTrack(position) else adapter.tracks.getTrack(position)
        // The blank image is set first so the old artwork does not stay visible while the new blur
        // loads.
        binding.background.setImageResource(R.drawable.icon_blank)
        binding.background.loadBlurredImage(25, selectedTrack.thumbnailPath)

        // Only the direction counts: with currentIndex 3, a move to page 4 calls skipNext once, a
        // jump to page 6 also calls it once, and the same index does nothing.
        when {
            playerController.currentIndex < position  -> playerController.service?.skipNext()
            playerController.currentIndex > position  -> playerController.service?.skipPrevious(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // clear() drops the subscriptions but keeps the container usable, so onResume can add new
        // ones to it.
        disposables.clear()
        archiveHelper?.clear()
        playerController.pendingQueue.remove(this)
        // Without page listeners, pager changes while paused cause no skips.
        binding.viewPager.clearOnPageChangeListeners()
    }

    override fun onResume() {
        super.onResume()

        val ctl = playerController
        // Reconnects when the service went away while the fragment was paused.
        if (ctl.service == null) ctl.connect()

        with(disposables) {
            // The numbers passed to the consumers select which fragment handler each stream
            // reaches; the position and track streams are taken from ctl, and the state and error
            // streams from the application instance.
            add(MainApplication.requireInstance().audioPlayerController
                    .observeState()
                    .subscribe(ResultDispatcher(this@PlayerFragment, 5)))

            add(MainApplication.requireInstance().audioPlayerController
                    .errorSubject.hide()
                    .subscribe(EventConsumer(this@PlayerFragment, 7)))

            add(ctl.positionSubject.hide()
                    .subscribe(ResultConsumer(this@PlayerFragment, 3)))

            add(ctl.trackSubject.hide()
                    .subscribe(ActionConsumer(this@PlayerFragment, 6)))
        }

        // Registered here and removed in onPause, so the fragment stays in pendingQueue only while
        // it is resumed.
        ctl.pendingQueue.add(this)
        // Clearing first leaves exactly one registration of this fragment, however often onResume
        // runs.
        binding.viewPager.clearOnPageChangeListeners()
        binding.viewPager.addOnPageChangeListener(this)
    }

    fun toggleFavorite(track: Track) {
        // Returns silently when no repository was built in onCreateView.
        if (archiveHelper == null) return
        val adapter = binding.viewPager.adapter as TrackPagerAdapter
        // The position comes from the same list the pager shows: the filtered queue when one is
        // set, or else the full track list. The two branches differ only in that choice.
        adapter.filteredTracks?.let { list ->
            val position = list.indexOf(track)
            progressDialog = FavoriteDialog.Launcher.showFromFragment(this)
            // FavoriteCallback keeps this position and uses it to find the page views when the
            // request returns.
            archiveHelper!!.setTrackFavorite(FavoriteCallback(this, adapter, position, track), track)
        } ?: run {
            val position = adapter.tracks.indexOf(track)
            progressDialog = FavoriteDialog.Launcher.showFromFragment(this)
            archiveHelper!!.setTrackFavorite(FavoriteCallback(this, adapter, position, track), track)
        }
    }

    fun updateRepeatIcon() {
        val ctl       = playerController
        // Read from the service when bound, else from the cached state; 1 selects the
        // single-repeat icon, 2 the repeat icon, and any other value the plain icon.
        val repeatMode = ctl.service?.mServiceImpl?.repeatMode ?: ctl.playerState.repeatMode
        val iconRes = when (repeatMode) {
            1    -> R.drawable.icon_player_repeat1_blue
            2    -> R.drawable.icon_player_repeat_blue
            else -> R.drawable.icon_player_repeat
        }
        val drawable = ResourcesCompat.getDrawable(resources, iconRes, null)
        binding.repeatButton.setImageDrawable(drawable)
    }

    fun updateShuffleIcon() {
        val ctl       = playerController
        val isShuffled = ctl.service?.mServiceImpl?.shuffle ?: ctl.playerState.shuffle
        // A blue-emphasized tint means shuffle is on and the pressed-basic tint means it is off.
        val colorRes = if (isShuffled) R.color.button_emphasized_normal
                       else R.color.button_basic_pressed

        resources.apply {
            val drawable = ResourcesCompat.getDrawable(this, R.drawable.icon_player_shuffle, null)
            val color    = ResourcesCompat.getColor(this, colorRes, null)
            drawable?.let {
                // From API 29 BlendModeColorFilter is used; older versions use the PorterDuff
                // overload, both with SRC_ATOP.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    it.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                } else {
                    @Suppress("DEPRECATION")
                    it.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
            }
            binding.shuffleButton.setImageDrawable(drawable)
        }
    }

    override fun onCancel() {}

    override fun onRepeatModeChanged(repeatMode: Int) {
        updateRepeatIcon()
    }

    override fun onAddToPlaylist(track: Track) {
        playlistListener.onPlaylistUpdated(track)
    }

    override fun onGoToAlbum(track: Track) {
        val adapter = binding.viewPager.adapter as TrackPagerAdapter
        // The album request is forwarded only when the pager holds a view tagged for its current
        // item.
        if (binding.viewPager.findViewWithTag<View?>(TrackPagerAdapter.tagFor(binding.viewPager.currentItem)) != null) {
            playlistListener.onPlaylistSelected(track)
        }
    }

    /**
     * Swaps in the new queue and moves the pager to the current track without the move counting as
     * a swipe.
     */
    override fun onPlaylistChanged(playQueue: PlayTrackQueue) {
        // Captured before the adapter changes, so the track can be found again in the new list.
        val currentTrack = playerController.currentTrack
        val adapter      = binding.viewPager.adapter as TrackPagerAdapter
        adapter.filteredTracks = playQueue
        // The listener stays off while the data and position change, so onPageSelected does not
        // fire skipNext or skipPrevious for this move.
        binding.viewPager.clearOnPageChangeListeners()
        binding.viewPager.adapter!!.notifyDataSetChanged()
        val mViewPager = binding.viewPager
        val adapter2   = mViewPager.adapter as TrackPagerAdapter
        val filtered   = adapter2.filteredTracks
        // Finds the current track in whichever list the adapter now shows; the jump to that
        // position is made without smooth scrolling.
        val position   = if (filtered != null) filtered.indexOf(currentTrack) else adapter2.tracks.indexOf(currentTrack)
        mViewPager.setCurrentItem(position, false)
        binding.viewPager.addOnPageChangeListener(this)
        updateShuffleIcon()
    }

    override fun onFavorite(track: Track) {
        toggleFavorite(track)
    }

    /**
     * Handles a favorite request for one track; position is the page index looked up when the
     * request was made, and it is used to find the page views.
     */
    private class FavoriteCallback(
            private val fragment: PlayerFragment,
            private val adapter: TrackPagerAdapter,
            private val position: Int,
            private val track: Track
    ) : ResultCallback<EmptyResponse> {

        private class RetryAction(private val callback: FavoriteCallback) : Runnable {
            override fun run() {
                // A retry calls toggleFavorite again with the same track, so the position is
                // looked up anew and a new dialog is shown.
                callback.fragment.toggleFavorite(callback.track)
            }
        }

        override fun onFailure(error: Throwable) {
            // A result that arrives after the fragment has left its activity is dropped.
            if (fragment.activity == null) return
            if (fragment.progressDialog != null) {
                // Dismissing while allowing state loss lets this run even after the activity has
                // saved its state.
                fragment.progressDialog!!.dismissAllowingStateLoss()
                fragment.progressDialog = null
            }
            ErrorHandler.showErrorOrFallback(fragment.activity!!, error, RetryAction(this))
        }

        override fun onSuccess(data: EmptyResponse) {
            data as EmptyResponse
            val pager = fragment.binding.viewPager
            // Each match below flips to the opposite of trackCopy.isFavorite.
            val trackCopy = Track(track)

            // Matching uses equality, so every equal entry in both the filtered and the full list
            // is flipped.
            adapter.filteredTracks?.let { list ->
                for (t in list.tracks) {
                    if (t == trackCopy) t.isFavorite = !trackCopy.isFavorite
                }
            }
            for (t in adapter.tracks.tracks) {
                if (t == trackCopy) t.isFavorite = !trackCopy.isFavorite
            }

            // Each icon choice below keys on trackCopy.isFavorite: false picks favOn and the
            // emphasized selector, true picks favOff and the border selector.
            val favOff = R.drawable.icon_favorite_off
            val favOn  = R.drawable.icon_favorite_on
            val ctx    = adapter.context

            // Neighbouring pages are checked because the pager may hold an equal track next to the
            // current one; position 0 has no previous page.
            if (position > 0) {
                val prevFiltered = adapter.filteredTracks
                val prevTrack = if (prevFiltered != null) prevFiltered.getTrack(position - 1)
                        else adapter.tracks.getTrack(position - 1)
                if (trackCopy == prevTrack) {
                    val prevView = pager.findViewWithTag<View>(TrackPagerAdapter.tagFor(position - 1))
                    (prevView.findViewById<ImageView>(R.id.icon_favorite)).setImageResource(
                            if (!trackCopy.isFavorite) favOn else favOff)
                    prevView.findViewById<View>(R.id.favorite_button).background =
                            androidx.core.content.ContextCompat.getDrawable(ctx,
                                    if (!trackCopy.isFavorite) R.drawable.selector_button_emphasized
                                    else R.drawable.selector_button_border)
                }
            }

            // With count 5 and position 4 the check fails, so no page past the end is looked up.
            if (position < adapter.count - 1) {
                val nextFiltered = adapter.filteredTracks
                val nextTrack = if (nextFiltered != null) nextFiltered.getTrack(position + 1)
                        else adapter.tracks.getTrack(position + 1)
                if (trackCopy == nextTrack) {
                    val nextView = pager.findViewWithTag<View>(TrackPagerAdapter.tagFor(position + 1))
                    (nextView.findViewById<ImageView>(R.id.icon_favorite)).setImageResource(
                            if (!trackCopy.isFavorite) favOn else favOff)
                    nextView.findViewById<View>(R.id.favorite_button).background =
                            androidx.core.content.ContextCompat.getDrawable(ctx,
                                    if (!trackCopy.isFavorite) R.drawable.selector_button_emphasized
                                    else R.drawable.selector_button_border)
                }
            }

            // The page at the request's position is always updated, using the same rule as its
            // neighbours.
            val currentView = pager.findViewWithTag<View>(TrackPagerAdapter.tagFor(position))
            (currentView.findViewById<ImageView>(R.id.icon_favorite)).setImageResource(
                    if (trackCopy.isFavorite) favOff else favOn)
            currentView.findViewById<View>(R.id.favorite_button).background =
                    androidx.core.content.ContextCompat.getDrawable(ctx,
                            if (!trackCopy.isFavorite) R.drawable.selector_button_emphasized
                            else R.drawable.selector_button_border)

            // The dialog is given the new favorite state, and then the fragment drops its
            // reference.
            fragment.progressDialog?.let {
                it.setFavorite(!track.isFavorite)
                fragment.progressDialog = null
            }
        }
    }
}
