/*
 * Runs a poster check-in screen: it shows a camera preview, lets the user take a picture, asks
 * them to confirm it, sends it to the check-in repository and ends with a reward or error dialog.
 * The shutter and camera start are handed to helper objects. A saved picture comes back through
 * onPosterReady, and the user's choices come back through the listener callbacks this activity
 * implements. Every dialog is shown under one of the tags held in `tags`, and hasPendingDialog
 * checks those tags so that only one result dialog is open at a time. A dialog created while the
 * activity is paused is held in pendingDialog and shown by onResume, so each dialog-opening path
 * must check `paused` first.
 */
package jp.co.zenvanex.skycompass.checkin.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.dialog.DialogResultListener
import app.dialog.PosterCheckInRewardDialog
import app.dialog.PosterErrorDialog
import app.dialog.PosterForceRetakeDialog
import app.dialog.PosterMatchDialog
import app.dialog.PosterRetryDialog
import app.dialog.TutorialAssetImageFragment
import app.databinding.CollaborationCheckInCameraBinding
import app.click.ClickDispatcher
import app.click.ClickDispatcher2
import app.festival.SpanFormatter
import app.livestream.epoxy.ActivityUtils
import app.location.ErrorDialogType
import app.location.PosterManager
import app.location.ResultCallback
import app.scan.LifecycleHelper
import callback.PermissionResultCallback
import androidx.camera.view.CameraController
import checkin.EventCheckInRepository
import checkin.EventCheckInSource
import di.DependencyModule
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.checkin.entitity.event.PosterCheckIn
import jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tasks.TaskRunnable
import java.io.File
import java.util.LinkedList
import java.util.Objects

/**
 * Acts as the listener for the saved picture, the match, retry and force-retake dialogs, and every
 * tagged dialog's result, so each step of the flow calls back into this one object.
 */
class CollaborationCheckInCameraActivity :
    AppCompatActivity(),
    PosterManager.PosterListener,
    PosterMatchDialog.PosterMatchListener,
    DialogResultListener,
    PosterRetryDialog.PosterRetryListener,
    PosterForceRetakeDialog.RetakeListener {

    /**
     * Built by hand in onCreate from views found by ID, so it is only usable after onCreate has
     * run.
     */
    lateinit var binding: CollaborationCheckInCameraBinding
    // The bound capture use case; the shutter takes its picture.
    var imageCapture: androidx.camera.core.ImageCapture? = null
    /**
     * Created directly in onCreate as an EventCheckInSource; checkInPicture sends the picture
     * through it.
     */
    private lateinit var posterCheckInRepository: EventCheckInRepository

    /**
     * Read from the "event_id" extra, which falls back to -1 when the extra is absent.
     */
    var eventId: Int = 0
    var posterId: Int = 0
    private var eventName: String? = null
    /**
     * Read from the "location" extra; stays null if the launching intent did not supply one.
     */
    var location: Location? = null
    /**
     * Text from the "preview" extra; when present it is formatted into the check-in target
     * message.
     */
    private var preview: String? = null
    /**
     * URLs for the tutorial dialog; a null or empty list means no tutorial is shown.
     */
    private var tutorialImages: ArrayList<String>? = null
    /**
     * Every dialog tag that counts as an open dialog for hasPendingDialog: the five fixed tags
     * plus each ErrorDialogType tag, filled in onCreate.
     */
    private var tags: MutableList<String> = LinkedList()

    var cameraController: CameraController? = null
    /**
     * Holds the file path of the captured picture under filesDir; deletePoster is called on
     * cancel, retake, success and the handled failure types.
     */
    var capturedPicture: PosterManager? = null
    /**
     * True between onPause and onResume; while it is set, new dialogs are held back instead of
     * shown.
     */
    private var paused: Boolean = false
    /**
     * Only one deferred dialog is held at a time, and a later deferral replaces an earlier one.
     */
    private var pendingDialog: DialogFragment? = null
    private var pendingDialogTag: String? = null
    /**
     * Holds the check-in request's disposable and is cleared in onDestroy, so a callback does not
     * arrive after the activity is gone.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Its registry is moved to STARTED each time the screen returns to capture mode, and pause()
     * is called from onPause.
     */
    private val lifecycleHolder: LifecycleHelper = LifecycleHelper()
    /**
     * finishEvents from this view model marks the tutorial as read.
     */
    private val viewModel by viewModels<TutorialAssetImageFragment.TutorialViewModel>()
    /**
     * False only while the progress overlay is visible; back presses and the onResume reset both
     * check it.
     */
    private var progressHidden: Boolean = true

    //region カメラ周り

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display on while the camera preview is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Inflated without a parent so the root can be passed to setContentView after the required
        // views have been checked.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.collaboration_check_in_camera_activity, null, false)

        // 必須のビューが無ければ例外を投げる
        fun <T : View> requireView(id: Int): T {
            // The cast is unchecked, so a view of the wrong type only fails when the result is
            // assigned to the typed val at the call site.
            @Suppress("UNCHECKED_CAST")
            return ViewBindings.findChildViewById(view, id) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
        }

        val authBackground = requireView<AuthBackgroundView>(R.id.auth_background)
        val authFrameMaxView = requireView<View>(R.id.auth_frame_max_view)
        val cameraView = requireView<PreviewView>(R.id.camera_view)
        val checkinMark = requireView<ImageView>(R.id.checkin_mark)
        val messageCheckInTarget = requireView<TextView>(R.id.message_check_in_target)
        val messageRequestBurgerCheckIn = requireView<TextView>(R.id.message_request_burger_check_in)
        val progressBar = requireView<ProgressBar>(R.id.progress_bar)
        val progressContainer = requireView<RelativeLayout>(R.id.progress_container)
        val progressMessage = requireView<TextView>(R.id.progress_message)
        val shutterButton = requireView<LinearLayout>(R.id.shutter_button)
        val shutterButtonContainer = requireView<RelativeLayout>(R.id.shutter_button_container)
        val toolBar = requireView<Toolbar>(R.id.tool_bar)
        // The tutorial frame is only checked to exist; it is not kept in the binding.
        requireView<FrameLayout>(R.id.tutorial_frame)
        // The layout root must be a RelativeLayout, otherwise this cast throws.
        val root = view as RelativeLayout
        binding = CollaborationCheckInCameraBinding(
            root, authBackground, authFrameMaxView, cameraView, checkinMark, messageCheckInTarget,
            messageRequestBurgerCheckIn, progressBar, progressContainer, progressMessage, shutterButton,
            shutterButtonContainer, toolBar
        )
        setContentView(root)
        val component = (application as MainApplication).applicationComponent as DependencyModule
        component.serviceProvider.javaClass
        posterCheckInRepository = EventCheckInSource()
        ActivityUtils.setupToolbar(this)

        // Both IDs default to -1 when the intent lacks the extra.
        eventId = intent.getIntExtra("event_id", -1)
        eventName = intent.getStringExtra("event_name")
        posterId = intent.getIntExtra("poster_id", -1)
        IntentCompat.getParcelableExtra(intent, "poster_url", Uri::class.java)
        location = IntentCompat.getParcelableExtra(intent, "location", Location::class.java)
        preview = intent.getStringExtra("preview")
        intent.getStringExtra("hint")
        intent.getStringExtra("timeout")
        tutorialImages = intent.getStringArrayListExtra("tutorial_images")
        // Pictures are kept under the app's private files directory.
        capturedPicture = PosterManager(filesDir)
        // The list of tags is rebuilt on each create, so a tag restored by the fragment manager
        // after recreation still counts as an open dialog.
        tags = listOf(
            TAG_RETRY,
            TAG_POSTER_MATCH,
            TAG_REWARD,
            TAG_FORCE_RETAKE,
            TAG_TUTORIAL
        ).toMutableList().apply {
            addAll(ErrorDialogType.values().map { it.tag })
        }

        // The burger hint and the optional preview text are both passed through SpanFormatter
        // before being shown.
        val formatter = SpanFormatter(this)
        val hintText = resources.getString(R.string.message_request_burger_check_in)
        val formattedText = formatter.formatText(hintText)
        binding.messageRequestBurgerCheckIn.text = formattedText
        preview?.let {
            binding.messageCheckInTarget.text = SpanFormatter(this).formatText(it)
        }
        binding.shutterButton.setOnClickListener(ClickDispatcher2(this, 8))
        // Starts the helper lifecycle in STARTED so the screen opens ready to capture.
        lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Makes sure the overlay starts hidden and progressHidden is true, which lets back presses
        // close the screen.
        hideProgress()
        // カメラのセットアップ

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // When permission is already granted, the camera provider future is obtained, and its
            // listener runs on the main thread once the provider is ready.
            val listenableFuture = ProcessCameraProvider.getInstance(this)
            listenableFuture.addListener(
                TaskRunnable(5, listenableFuture, this),
                ContextCompat.getMainExecutor(this)
            )
        } else {
            // Otherwise permission is requested, and PermissionResultCallback handles the outcome.
            registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                PermissionResultCallback(this, 24)
            ).launch(Manifest.permission.CAMERA)
        }
        // The tutorial opens automatically only if it has not been marked as read and no tutorial
        // fragment is already attached, for example one restored after recreation.
        if (!ActivityUtils.getMainApplication(this).applicationData.settings.store
                .getBoolean("tutorial_collaboration_read_function", false) &&
            supportFragmentManager.findFragmentByTag(TAG_TUTORIAL) == null
        ) {
            showTutorial(this.tutorialImages)
        }
        // Each finish event stores the read flag, so later launches skip the automatic tutorial;
        // the collection stops when the lifecycle scope ends.
        viewModel.finishEvents.onEach {
            ActivityUtils.getMainApplication(this).applicationData.settings.store
                .putBoolean2("tutorial_collaboration_read_function", true)
        }.launchIn(this.lifecycleScope)
        // This callback takes every back press, so back does nothing while a request is in
        // progress and closes the screen once the progress overlay is hidden.
        onBackPressedDispatcher.addCallback(this) {
            if (progressHidden) finish()
        }
    }

    public override fun onResume() {
        super.onResume()
        paused = false
        // A dialog deferred while paused is shown now under its saved tag, then cleared so it is
        // not shown twice.
        pendingDialog?.let {
            it.show(supportFragmentManager, pendingDialogTag)
            pendingDialog = null
            pendingDialogTag = null
        } ?: run {
            // With nothing held, no tagged dialog on screen and no request in flight, resuming
            // resets to capture: progress hidden and lifecycleHolder moved back to STARTED.
            if (!hasPendingDialog() && progressHidden) {
                hideProgress()
                lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        paused = true
        // Notifies the helper lifecycle that the screen has left the foreground.
        lifecycleHolder.pause()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Cancels an unfinished check-in request so its callbacks do not touch views that are
        // destroyed.
        disposables.clear()
    }
    //endregion

    //region 写真撮影後の処理
    override fun onPosterReady(output: Bitmap?, success: Boolean) {
        // Hides the overlay first, then on success offers the saved picture in the match dialog; a
        // null bitmap or a false flag shows the save-failed error instead.
        hideProgress()
        if (output != null && success) {
            capturedPicture?.let {
                // The dialog receives the picture's file path wrapped as a Uri under
                // KEY_PICTURE_URI.
                val uri = Uri.parse(it.filePath)
                // If a tagged dialog is already attached, no second dialog is stacked on top of
                // it.
                if (!hasPendingDialog()) {
                    val bundle = Bundle()
                    bundle.putParcelable("KEY_PICTURE_URI", uri)
                    val dialog = PosterMatchDialog()
                    dialog.arguments = bundle
                    // Showing a fragment while paused could come after the state has been saved,
                    // so the dialog is deferred to onResume.
                    if (paused) {
                        pendingDialog = dialog
                        pendingDialogTag = TAG_POSTER_MATCH
                    } else {
                        dialog.show(supportFragmentManager, TAG_POSTER_MATCH)
                    }
                }
            }
        } else {
            showErrorDialog(ErrorDialogType.FAILED_SAVE_PICTURE)
        }
    }

    /**
     * The retry dialog's retry sends the same saved picture again.
     */
    override fun onRetry() {
        checkInPicture()
    }

    /**
     * Discards the picture and returns to capture mode, in the same way as onCancel.
     */
    override fun onRetake() {
        capturedPicture?.deletePoster()
        hideProgress()
        lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }
    //endregion

    //region 写真撮影後の処理
    override fun onSend() {
        // Confirming in the match dialog starts the upload.
        checkInPicture()
    }

    /**
     * Opens the force-retake dialog with empty arguments; unlike the other dialogs it does not
     * check `paused` or open dialogs.
     */
    override fun onDeleteImage() {
        val bundle = Bundle()
        val dialog = PosterForceRetakeDialog()
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, TAG_FORCE_RETAKE)
    }

    /**
     * Declining in the match dialog deletes the picture, hides progress and restarts capture.
     */
    override fun onCancel() {
        capturedPicture?.deletePoster()
        hideProgress()
        lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }
    //endregion

    //region ActionBar
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.action_help, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes the screen and help reopens the tutorial; both still fall through to super.
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_help -> showTutorial(tutorialImages)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showTutorial(imageUrls: ArrayList<String>?) {
        // Nothing is shown when there are no tutorial images.
        if (imageUrls == null || imageUrls.isEmpty()) return
        val dialog = TutorialAssetImageFragment()
        dialog.show(this@CollaborationCheckInCameraActivity.supportFragmentManager, imageUrls, TAG_TUTORIAL)
    }
    //endregion

    //region ダイアログの結果
    override fun onResult(tag: String?, result: DialogResultListener.DialogResult?) {
        // The tag returned with the result is matched back to its error type; tags that are not
        // error tags fall through to the reward check.
        val errorType = ErrorDialogType.values().find { it.tag == tag }

        if (errorType != null) {
            // The outcome follows each error's ordinal: 0, 7 and 10 return to capture, 4 offers a
            // retry, 9 opens the list, and 1, 2, 3, 5, 6, 8 and 11 close the screen.
            when (errorType.ordinal) {
                0, 7, 10 -> {
                    hideProgress()
                    lifecycleHolder.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                }
                4 -> {
                    // Retrying needs the picture to still be on disk; if it was deleted, the
                    // screen closes instead.
                    if (capturedPicture?.let { File(it.filePath).exists() } == true) {
                        capturedPicture?.let {
                            val dialog = PosterRetryDialog.PosterRetryFactory.newInstance(
                                getString(R.string.message_poster_send_failed),
                                eventName ?: "",
                                Uri.parse(it.filePath)
                            )
                            dialog.show(supportFragmentManager, TAG_RETRY)
                        }
                    } else {
                        finish()
                    }
                }
                1, 2, 3, 5, 6, 8, 11 -> finish()
                // CLEAR_TOP with SINGLE_TOP reuses an existing list activity in the task and
                // removes the activities above it.
                9 -> {
                    val intent = Intent(this@CollaborationCheckInCameraActivity, EventCheckInListActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }
                else -> {}
            }
        } else if (TAG_REWARD == tag) {
            // Closing the reward dialog goes back to the check-in list in the same way.
            val intent = Intent(this@CollaborationCheckInCameraActivity, EventCheckInListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
    }

    fun showErrorDialog(errorType: ErrorDialogType) {
        // Does nothing while a tagged dialog is attached, so at most one result dialog is open.
        if (hasPendingDialog()) return
        // Uses the message from the error type's resource and shows it, or defers it while paused,
        // under that type's tag.
        val dialog = PosterErrorDialog.newInstance(getString(errorType.messageResId))
        val tag = errorType.tag
        if (paused) {
            pendingDialog = dialog
            pendingDialogTag = tag
        } else {
            dialog.show(supportFragmentManager, tag)
        }
    }

    private fun showErrorDialogWithMessage(errorType: ErrorDialogType, message: String?) {
        if (hasPendingDialog()) return
        // A null server message falls back to the error type's own resource text.
        val msg = message ?: getString(errorType.messageResId)
        val dialog = PosterErrorDialog.newInstance(msg)
        val tag = errorType.tag
        if (paused) {
            pendingDialog = dialog
            pendingDialogTag = tag
        } else {
            dialog.show(supportFragmentManager, tag)
        }
    }

    private fun hasPendingDialog(): Boolean {
        // True if any known tag has a fragment attached; a dialog only held in pendingDialog is
        // not counted.
        return tags.any {
            supportFragmentManager.findFragmentByTag(it) != null
        }
    }
    //endregion

    //region 送信ボタン押下後の処理
    private fun checkInPicture() {
        val message = getString(R.string.message_connecting)
        // The overlay clears progressHidden, which blocks back presses until a callback hides it
        // again.
        showProgress(message)

        // The path is null when there is no PosterManager, and it is passed on as it is.
        val serialPicture = capturedPicture?.filePath
        // The returned disposable is added to disposables so onDestroy can cancel the request.
        val d = posterCheckInRepository.fetchEvent(
            serialPicture,
            object : ResultCallback<PosterCheckIn> {
                override fun onSuccess(o: PosterCheckIn) {
                    val result = o as PosterCheckIn?
                    Objects.toString(result)
                    // On success the picture is no longer needed, so it is deleted before the
                    // reward dialog appears.
                    hideProgress()
                    capturedPicture?.deletePoster()
                    if (!hasPendingDialog()) {
                        val bundle = Bundle()
                        bundle.putString("KEY_EVENT_NAME", eventName)
                        bundle.putString("KEY_AREA_NAME", null)
                        val dialog = PosterCheckInRewardDialog()
                        dialog.arguments = bundle
                        if (paused) {
                            pendingDialog = dialog
                            pendingDialogTag = TAG_REWARD
                        } else {
                            dialog.show(supportFragmentManager, TAG_REWARD)
                        }
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    val index = DEFAULT_INDEX
                    // Every failure is logged with its causes before it is sorted by type.
                    CrashLogger.logWithCauses(CollaborationCheckInCameraActivity::class.java, throwable)
                    hideProgress()
                    // The four repository error types each show their own error dialog with the
                    // server message and delete the picture.
                    when (throwable) {
                        is EventCheckInSource.NetworkError -> {
                            showErrorDialogWithMessage(ErrorDialogType.INVALID_PICTURE, throwable.message)
                            capturedPicture?.deletePoster()
                        }
                        is EventCheckInSource.TimeoutError -> {
                            showErrorDialogWithMessage(ErrorDialogType.INVALID_BURGER, throwable.message)
                            capturedPicture?.deletePoster()
                        }
                        is EventCheckInSource.AuthError -> {
                            showErrorDialogWithMessage(ErrorDialogType.BAN, throwable.message)
                            capturedPicture?.deletePoster()
                        }
                        is EventCheckInSource.ServerError -> {
                            showErrorDialogWithMessage(ErrorDialogType.INVALID_TERM, throwable.message)
                            capturedPicture?.deletePoster()
                        }
                        else -> {
                            // Unrecognised errors are also logged with the user ID and show the
                            // generic OTHER dialog; in this case the picture file is kept.
                            CrashLogger.logWithUserId(throwable)
                            showErrorDialog(ErrorDialogType.OTHER)
                        }
                    }
                }
            }
        )
        disposables.add(d)
    }
    //endregion

    //region プログレス表示
    fun showProgress(message: String?) {
        // A null or empty message shows as blank text rather than "null".
        binding.progressMessage.text = if (TextUtils.isEmpty(message)) "" else message
        binding.progressContainer.visibility = View.VISIBLE
        progressHidden = false
    }

    fun hideProgress() {
        // GONE removes the overlay from layout, and the flag re-enables back presses and the
        // onResume reset.
        binding.progressContainer.visibility = View.GONE
        progressHidden = true
    }
    //endregion
    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Each tag must be unique and must be listed in `tags`, otherwise hasPendingDialog will
         * not see that dialog.
         */
        private const val TAG_RETRY = "DIALOG_TAG_RETRY"
        private const val TAG_POSTER_MATCH = "DIALOG_TAG_MATCH"
        private const val TAG_REWARD = "DIALOG_TAG_REWARD"
        private const val TAG_FORCE_RETAKE = "DIALOG_TAG_FORCE_RETAKE"
        private const val TAG_TUTORIAL = "DIALOG_TAG_TUTORIAL"
    }

}
