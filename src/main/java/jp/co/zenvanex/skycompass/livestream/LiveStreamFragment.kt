/*
 * Hosts a live-stream screen that plays a YouTube stream above a two-tab pager for chat and an
 * enquete, overlays animated stamps, and lifts the chat input above the soft keyboard. Almost all
 * state comes from the activity-scoped LiveStreamViewModel2: onCreateView binds the layout and
 * sets up the player, the keyboard popup and observers for the stream id, status, announcements
 * and stamp images. onViewCreated then wires the chat, stamp, error, reload and tab streams. Rx
 * subscriptions go into one CompositeDisposable and stamp animation coroutines into a job list,
 * and onDestroyView releases both along with the player and popup. API errors go through
 * handleErrorTransition first and otherwise end in viewModel.apiError, whose observer shows an
 * error dialog once the fragment is resumed.
 */
package jp.co.zenvanex.skycompass.livestream

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.switchMap
import androidx.viewpager.widget.ViewPager
import app.databinding.IconTextBindingBase
import app.databinding.LiveStreamBinding
import app.dialog.NoConnectionDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.LiveStampImageRepository
import jp.co.zenvanex.skycompass.submenu.SubMenuAppInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.festival.BackListener
import app.livestream.epoxy.ActivityUtils

@Keep
open class LiveStreamFragment : Fragment(), BackListener {
    /**
     * One pager tab, made of a string resource for its label, a drawable for its icon and the
     * fragment shown on that page.
     */
    data class TabInformation(
        @StringRes val label: Int,
        @DrawableRes  val icon:Int,
        val fragment: Fragment
    )

    /**
     * Assigned in onCreateView, so it must not be touched before the view exists.
     */
    lateinit var binding: LiveStreamBinding

    /**
     * The list order sets the pager positions, so index 0 is the chat tab and index 1 the enquete
     * tab. getTabAt(0/1) and onPageSelected rely on that order. The fragments are created once per
     * instance of this fragment.
     */
    private val LIVE_TABS = listOf(
        TabInformation(R.string.label_live_tab_comment, R.drawable.icon_comment, LiveStreamChatFragment()),
        TabInformation(R.string.label_Live_tab_enquete, R.drawable.icon_question, EnqueteFragment()),
    )

    /**
     * Activity-scoped, so the stream state it holds survives a rotation while this view is
     * rebuilt.
     */
    val viewModel: LiveStreamViewModel2 by activityViewModels()
    private val tutorialViewModel: LiveStreamViewModel by activityViewModels()


    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take the
     * subscriptions of the next view.
     */
    val disposable = CompositeDisposable()

    private lateinit var youTubeController: YouTubePlayerHelper

    //オーバーレイ
    private var keyBoardHeightProvider: KeyboardHeightPopup? = null

    /**
     * Stamp animation coroutines. They are cancelled when a newer stamp batch arrives and when the
     * view is destroyed.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * True when the view was rebuilt in a different orientation from the saved one. It suppresses
     * the no-connection popup until the next onPause resets it.
     */
    private var isRotated = false
    /**
     * Stays UNDEFINED until onViewCreated records the current orientation, which
     * onSaveInstanceState then stores.
     */
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    /**
     * Read from the "tutorial_live_streaming_main_flag" preference in onCreateView, and set to
     * true by any tutorial event. It gates the no-connection popup.
     */
    var isTutorialFinished = false

    /**
     * The latest id from streamingIdLive. It stays empty until the first emission, and the popup
     * check treats empty as "no stream yet".
     */
    private var streamingId = ""




    /**
     * Inflated with a null parent because the tab layout adopts the root as a custom view. The
     * label text goes into the binding's imageUrl and the icon drawable into placeholder.
     */
    private fun createTabView(info: TabInformation): IconTextBindingBase {
        val v: IconTextBindingBase = DataBindingUtil.inflate(layoutInflater, R.layout.tab_fes_live, null, false)
        v.imageUrl = getString(info.label)
        v.placeholder = ResourcesCompat.getDrawable(resources, info.icon, null)

        return v
    }


    /**
     * Called for each height emitted by the keyboard popup. It shifts the chat input host up just
     * far enough to clear the keyboard and toggles the bottom-sheet button and the binding's
     * streaming flag.
     */
    private fun onKeyboardHeightChanged(height: Int) {
        // Bottom edge of the view's visible area in window coordinates.
        fun View.getGlobalBottom() : Int = Rect().also(this::getGlobalVisibleRect).bottom

        // The overlap is keyboard height minus the gap between the host's unshifted bottom and the
        // content bottom. For example, height 800, content bottom 2000 and host bottom 1500 give
        // 800 - 500 = 300 px of lift.
        fun getTranslation(height: Int) : Float {
            return if (height > 0) {
                val anchorView = binding.fragmentHost
                val displayHeight = activity?.window?.findViewById<View>(Window.ID_ANDROID_CONTENT)?.getGlobalBottom()?:0
                // Subtracting translationY undoes the current shift. A host drawn at 1200 with
                // translationY -300 counts as 1500, so repeated calls do not build on each other.
                val anchorBottom = anchorView.getGlobalBottom() - anchorView.translationY
                height - (displayHeight - anchorBottom)
            } else 0f
        }

        // A host bottom of 1000 with the same keyboard gives 800 - 1000 = -200, so the widget
        // stays put and the keyboard counts as hidden.
        val translation = getTranslation(height)
        // a negative offset means the keyboard does not overlap the widget, so it is treated as hidden
        val isShowKeyboard = height > 0 && translation >= 0f

        binding.fragmentHost.let { chatInputWidget ->
            chatInputWidget.translationY = -(if (translation < 0f) 0f else translation)
            chatInputWidget.findViewById<View>(R.id.btn_show_bottom_sheet).visibility = if (isShowKeyboard) View.GONE else View.VISIBLE
        }

        binding.setStreaming(isShowKeyboard)
    }

    private fun postMessage(message: String) {
        // Success is ignored. When the server rejects a live comment with a temporary error, the
        // message is still shown locally: "stamp:" messages play as a stamp, and anything else is
        // added to the comment list. Every other error goes through handleApiError.
        val disp = Api.call { service -> service.postChat(viewModel.liveId, CommentRequest(message)) }
            .subscribe(
                { response -> },
                { t ->
                    val apiException = t as? ApiException
                    val isTemporaryError = apiException?.isLiveCommentRejected == true
                    if (isTemporaryError) {
                        if (message.startsWith("stamp:")) {
                            this.jobs.add(showStampJob(listOf(message)))
                        } else {
                            this.viewModel.addComment(listOf(message))
                        }
                    } else {
                        handleApiError(t)
                    }
                }
            )
        disp.addTo(disposable)
    }

    /**
     * Returns true only for an ApiException flagged isNeedTransition, after opening its error
     * activity. Callers use the result to skip further handling.
     */
    private fun handleErrorTransition(t: Throwable): Boolean {
        return (t as? ApiException)?.let {
            if (it.isNeedTransition) {
                it.openErrorActivity(this.activity)
                true
            } else false
        }?: false
    }

    /**
     * Errors that do not move to the error activity are stored in apiError, whose observer in
     * onViewCreated shows the dialog.
     */
    private fun handleApiError(t: Throwable) {
        if (handleErrorTransition(t)) return
        viewModel.apiError.value = t
    }

    //YouTubePlayer
    private fun refreshYouTubeControllerStatus() {
        // Autoplay only while this fragment is resumed and the stream is OPEN. Any other state
        // pauses the player. It runs again on every status change and every foreground change.
        youTubeController.autoPlay = this.isResumed && viewModel.streamStatus.value == LiveStreamViewModel2.StreamStatus.OPEN
        if (youTubeController.autoPlay) {
            youTubeController.cueVideoIfReady()
        } else {
            youTubeController.youTubePlayer?.pause()
        }
    }

    /**
     * Runs on each reloadSignal. It re-cues the current video and asks the repository for stamp
     * images only when none are loaded yet.
     */
    private fun reload() {
        youTubeController.cueVideoIfReady()
        if (viewModel.stampImages.isEmpty()) {
            LiveStampImageRepository.getInstance().getStampImages()
        }
    }

    private fun saveCurrentRotation(savedInstanceState: Bundle?) {
        // A missing bundle yields 0, which equals ORIENTATION_UNDEFINED, so a first launch takes
        // the current orientation and is never treated as rotated.
        val orientation = savedInstanceState?.getInt(BUNDLE_KEY_ORIENTATION) ?: 0
        val currentOrientation = if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            resources.configuration.orientation
        } else orientation
        if (currentOrientation != resources.configuration.orientation) {
            this.isRotated = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read before any observer is registered, because the streamingIdLive observer checks it
        // on its first emission.
        isTutorialFinished = ActivityUtils.getMainApplication(this.requireActivity()).applicationData.userSettings.store
            .getBoolean("tutorial_live_streaming_main_flag", false)

        binding = DataBindingUtil.inflate<LiveStreamBinding>(inflater, R.layout.live_streaming_fragment, container, false).apply {
            viewModel = this@LiveStreamFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        youTubeController = YouTubePlayerHelper(viewLifecycleOwner.lifecycle, binding.videoPlayer)

        // The popup is shown at 0,0 as soon as the activity's decor view is attached. Otherwise
        // the popup registers itself as an attach listener so it can be shown later. onDestroyView
        // removes that listener.
        keyBoardHeightProvider = KeyboardHeightPopup(requireActivity()).also{ popup ->
            popup.heightChanges.subscribe(this::onKeyboardHeightChanged).addTo(disposable)
            if (!popup.isShowing) {
                val popupActivity = popup.activity
                if (popupActivity.window.decorView.isAttachedToWindow) {
                    popup.showAtLocation(popup.anchorView, Gravity.NO_GRAVITY, 0, 0)
                } else {
                    popupActivity.window.decorView.addOnAttachStateChangeListener(popup)
                }
            }
        }

        viewModel.streamingIdLive.observe(viewLifecycleOwner){ streamingId ->
            this.streamingId = streamingId

            youTubeController.let {
                // The video is re-cued only when the id actually changes, so repeated emissions of
                // the same id do not restart playback.
                val oldStreamingId = it.videoId
                if (oldStreamingId != streamingId) {
                    it.videoId = streamingId
                    it.cueVideoIfReady()
                }
            }
            if (!isRotated && isTutorialFinished) {
                this.showNoConnectionPopupIfNeeded()
            }
        }

        viewModel.streamStatus.distinctUntilChanged().observe(viewLifecycleOwner) {
            // OPEN and null set no subtitle, so the previous subtitle text stays on screen.
            val stringResId = when (it) {
                LiveStreamViewModel2.StreamStatus.STANDBY -> R.string.label_fes_live_stream_standby
                LiveStreamViewModel2.StreamStatus.OPEN -> null
                LiveStreamViewModel2.StreamStatus.BREAK -> R.string.label_fes_live_stream_break
                LiveStreamViewModel2.StreamStatus.CLOSE -> R.string.label_fes_live_stream_close
                null -> null
            }
            if (stringResId != null) {
                binding.subtitleText.text = resources.getString(stringResId)
            }

            refreshYouTubeControllerStatus()
        }
        // Blank text hides the title with the hide animation and keeps the old text. Non-blank
        // text replaces the text and plays the show animation.
        fun showTitle(text: String) {
            val isEnabled = !text.isBlank()
            if (isEnabled) {
                binding.titleText.text = text
            }
            val animationId = if (isEnabled) {
                R.anim.live_announcement_show
            } else {
                R.anim.live_announcement_hide
            }
            binding.titleText.apply {
                val anim = AnimationUtils.loadAnimation(this.context, animationId)
                startAnimation(anim)
                visibility = if (isEnabled) View.VISIBLE else View.GONE
            }
        }
        // retry resubscribes after an error, and distinctUntilChanged keeps the same announcement
        // from replaying its animation.
        viewModel.announcementObservable.retry().distinctUntilChanged().subscribe(::showTitle).addTo(disposable)

        // If stamp images are not loaded yet, hasStamps supplies them later. Any stamps parked in
        // waitingShoeStampList in the meantime are then played and the list is emptied.
        if (viewModel.stampImages.isEmpty()) {
            viewModel.hasStamps.observe(viewLifecycleOwner) {
                binding.stampView.setStampImages(viewModel.stampImages)
                if (waitingShoeStampList.isNotEmpty()) {
                    showStampJob(waitingShoeStampList)
                    waitingShoeStampList = listOf()
                }
            }
        } else {
            binding.stampView.setStampImages(viewModel.stampImages)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player view tied to the view lifecycle and drops the references, so the
        // next onCreateView starts with a fresh helper.
        youTubeController.let {
            it.playerView?.also { playerView ->
                it.lifecycle.removeObserver(playerView)
                playerView.release()
            }
            it.playerView = null
            it.youTubePlayer = null
        }

        keyBoardHeightProvider?.also {
            it.activity.window.decorView.removeOnAttachStateChangeListener(it)
            it.dismiss()
            keyBoardHeightProvider = null
        }
        // Runs after super.onDestroyView. Clearing stops the Rx callbacks that touch binding, and
        // cancelling the jobs stops stamp animations that would use the old view.
        disposable.clear()
        jobs.forEach{ it.cancel() }
    }

    override fun onBack() {
        // Back only closes the keyboard of every child ChatInputFragment.
        childFragmentManager.fragments
            .filterIsInstance<ChatInputFragment>()
            .forEach {
                it.hideKeyboard()
            }
    }

    /**
     * Resetting isRotated here means only the first resume after a rotation skips the popup. The
     * screen stays on only while resumed.
     */
    override fun onPause() {
        super.onPause()
        isRotated = false
        viewModel.isForeground.value = false
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        viewModel.isForeground.value = true
        this.requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!isRotated && isTutorialFinished) {
            this.showNoConnectionPopupIfNeeded()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(BUNDLE_KEY_ORIENTATION, this.orientation)
    }

    /**
     * Stamps that arrive before any stamp images exist wait here. The hasStamps observer plays
     * them once the images are set.
     */
    private var waitingShoeStampList = listOf<String>()
    /**
     * Parks the list while stamp images are missing. Otherwise it plays each stamp the stamp view
     * knows, 200 ms apart, on the main thread.
     */
    private fun showStampFirstJob(stampList: List<String>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            if (viewModel.stampImages.isEmpty()) { //stamp 画像未確保の状態であれば待避させておく
                waitingShoeStampList = stampList
            } else {
                val validStampList = stampList.filter { binding.stampView.containsStamp(it) }
                validStampList.forEach {
                    binding.stampView.showStamp(it)
                    delay(200)
                }
            }
        }
    }

    /**
     * Same playback as showStampFirstJob, but it never parks the list and simply skips stamps the
     * view does not contain.
     */
    private fun showStampJob(stampList: List<String>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            val validStampList = stampList.filter { binding.stampView.containsStamp(it) }
            validStampList.forEach {
                binding.stampView.showStamp(it)
                delay(200)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        orientation = resources.configuration.orientation

        // Each submitted chat text is posted through postMessage. retry keeps the subscription
        // alive after an upstream error.
        viewModel.chatSubmits.retry().subscribe(::postMessage).addTo(disposable)

        // Empty batches are dropped and only the last 15 stamps are kept. For example, 20 stamp
        // comments play the last 15 over about 3 s. A new batch cancels every running stamp job
        // before starting its own.
        viewModel.stampCommentsObservable.filter(NonEmptyListPredicate).map(TailListMapper).retry().subscribe {
            this.jobs.forEach{ it.cancel() }
            this.jobs.clear()
            this.jobs.add(showStampFirstJob(it))
        }.addTo(disposable)

        binding.apply {
            pager.adapter = LiveStreamPagerAdapter(
                childFragmentManager,
                ArrayList(LIVE_TABS.map { it.fragment })
            )
            // With a limit equal to the tab count (2), both tab fragments stay alive while the
            // user swipes.
            pager.offscreenPageLimit = LIVE_TABS.size
            pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    // The chat input host only belongs to the chat tab at position 0.
                    binding.fragmentHost.visibility =  if (position == 0) View.VISIBLE else View.GONE
                }
            })
            tabLayout.also {
                it.setupWithViewPager(pager)

                it.getTabAt(0)?.also {
                    it.customView = createTabView(LIVE_TABS[0]).root
                }

                it.getTabAt(1)?.also {
                    val v = createTabView(LIVE_TABS[1])
                    val initialImageUrl = v.imageUrl
                    val initialTextColor = v.nameView.textColors
                    val initialTint = ImageViewCompat.getImageTintList(v.imageView)
                    // A missing enquete counts as READY, so the tab keeps its default look. The
                    // defaults are captured above before the observer can change them, so non-OPEN
                    // states restore them exactly.
                    val onTabState = this@LiveStreamFragment.viewModel.enquete.switchMap { it?.enqueteState ?: MutableLiveData(EnqueteFragment.EnqueteState.READY) }

                    onTabState.observe(viewLifecycleOwner) {
                        // OPEN swaps the text for the open label and tints text and icon yellow.
                        // The tint list is cleared first so the color filter takes effect.
                        if (it == EnqueteFragment.EnqueteState.OPEN) {
                            v.imageUrl = getString(R.string.label_Live_tab_enquete_open)
                            val color = ResourcesCompat.getColor(resources, R.color.yellow_1, null)
                            v.nameView.setTextColor(color)
                            v.imageView.apply {
                                ImageViewCompat.setImageTintList(this, null)
                                this.setColorFilter(color)
                            }
                        } else {
                            v.imageUrl = initialImageUrl
                            v.nameView.setTextColor(initialTextColor)
                            v.imageView.apply {
                                this.clearColorFilter()
                                ImageViewCompat.setImageTintList(this, initialTint)
                            }
                        }
                    }
                    it.customView = v.root
                }
            }

            this@LiveStreamFragment.viewModel.isStampVisible.observe(viewLifecycleOwner) {
                binding.stampView.visibility = if (it) View.VISIBLE else View.GONE
            }

            this@LiveStreamFragment.viewModel.termsClicks.subscribe {
                val intent = Intent(context, SubMenuAppInfoActivity::class.java)

                intent.putExtra("terms_flag", true)
                startActivity(intent)
            }.addTo(disposable)

            this@LiveStreamFragment.viewModel.isForeground.observe(viewLifecycleOwner) {
                refreshYouTubeControllerStatus()
            }
        }

        // Stamp errors only trigger the error-activity transition. Any other stamp error is
        // dropped.
        viewModel.stampSignal.onEach {
            handleErrorTransition(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.answerSignal.onEach {
            if (handleErrorTransition(it)) return@onEach
            // Answer errors reach the dialog only while the enquete is still OPEN.
            if (viewModel.enquete.value?.enqueteState?.value == EnqueteFragment.EnqueteState.OPEN) {
                handleApiError(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.apiErrors.onEach {
            handleApiError(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.apiError.observe(viewLifecycleOwner) {
            if (it != null) {
                // The dialog is deferred until the fragment is resumed, so an error raised in the
                // background shows when the user returns.
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    LiveStreamErrorDialogCoroutine(it, this@LiveStreamFragment, null).invokeSuspend(Unit)
                }
            }
        }

        viewModel.reloadSignal.onEach {
            reload()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.tabSwitch.subscribe {
            // Looks up the enquete tab by its label rather than a fixed index. A tab that is not
            // found leaves the pager unchanged.
            val position = LIVE_TABS.indexOfFirst { it.label == R.string.label_Live_tab_enquete }
            if (position >= 0) {
                binding.pager.currentItem = position
            }
        }.addTo(disposable)

        // Any tutorial event marks the tutorial finished and immediately tries the no-connection
        // popup.
        tutorialViewModel.eventFlow.onEach {
            isTutorialFinished = true
            this.showNoConnectionPopupIfNeeded()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Runs last, after every observer is registered. Observers that fire on registration
        // therefore see isRotated still false.
        saveCurrentRotation(savedInstanceState)
    }

    fun showNoConnectionPopupIfNeeded() {
        val mainApplication = ActivityUtils.getMainApplication(this.requireActivity())
        val localSettings = mainApplication.applicationData

        // The dialog needs all of the following: the fragment is added, a stream id is known,
        // there is no game user id, and no "never shown" preference is set for this live group.
        // For group 7 the key is no_connection_dialog_never_shown_7.
        if (this.isAdded && streamingId.isNotEmpty() && !localSettings.userSettings.hasGameUserId()) {
            val preferences = localSettings.userSettings.store
            val shouldShow = !preferences.getBoolean("no_connection_dialog_never_shown_${viewModel.liveGroupId}", false)

            if (shouldShow) {
                val shownDialog = childFragmentManager.findFragmentByTag(NoConnectionDialog.TAG)
                val personalResult = childFragmentManager.fragments
                    .filterIsInstance<ChatInputFragment>()
                    .find { it.isAdded && it.childFragmentManager.findFragmentByTag("personal_result") != null }

                // Skipped when the dialog is already showing or a chat input child is displaying
                // its "personal_result" fragment, so the two never stack.
                if (shownDialog == null && personalResult == null) {
                    val liveId = streamingId
                    val fesLiveGroupId = viewModel.liveGroupId
                    val tag = NoConnectionDialog.TAG

                    val dialog = NoConnectionDialog()
                    dialog.arguments = Bundle().apply {
                        putString("STREAMING_ID", liveId)
                        putInt("LIVE_GROUP_ID", fesLiveGroupId)
                    }
                    dialog.show(childFragmentManager, tag)
                }
            }
        }
    }
    companion object {
        const val BUNDLE_KEY_ORIENTATION = "bundle_key_orientation"
    }

    private object NonEmptyListPredicate: Predicate<List<String>> {
        override fun test(t: List<String>): Boolean = t.isNotEmpty()
    }

    private object TailListMapper: Function<List<String>, List<String>> {
        /**
         * Keeps at most the last 15 items. Shorter lists pass through whole.
         */
        override fun apply(t: List<String>): List<String> = t.takeLast(15)
    }
}
