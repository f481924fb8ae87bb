/*
 * Runs a camera screen that compares live frames against a poster image and checks the user in
 * with a captured frame. onCreate reads the intent extras and builds the collaborators.
 * onResumeFragments settles permissions and calls setUpCamera, which loads the poster bitmap;
 * onBitmapReady then starts the camera. onCameraViewStarted lays out the match frame and hands the
 * poster to OrbHelper as its template, and each frame goes to OrbHelper.match until a guide or
 * time-up timer fires. setCheckInResult either saves the frame through PosterManager (then match
 * dialog, sendPicture, reward or error dialog) or, for a talk spot, opens the quality dialog and
 * the AR screen. All dialogs share mDialogTags so only one is shown at a time.
 */
package jp.co.zenvanex.skycompass.checkin.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.media.b_2
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.transition.b0_2

import app.callbacks.DispatchCallback
import app.click.ClickDispatcher2

import app.dialog.DialogResultListener
import app.dialog.PosterCheckInRewardDialog
import app.dialog.PosterErrorDialog
import app.dialog.PosterForceRetakeDialog
import app.dialog.PosterMatchDialog
import app.dialog.PosterRetryDialog

import app.festival.capture.TalkSpotPausedDialog
import app.festival.capture.TalkSpotQualityDialog

import app.livestream.epoxy.ActivityUtils

import app.location.ElapsedTimer
import app.location.ErrorDialogType
import app.location.PosterManager
import app.location.ResultCallback
import app.location.ViewRects

import camera.CameraBaseView
import camera.CameraPreview
import camera.LoaderCallbackBase

import checkin.EventCheckInRepository
import checkin.EventCheckInSource
import checkin.ImageLoader
import checkin.ThumbnailLoader

import org.opencv.core.CvType

import di.DependencyModule

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.AbstractList
import java.util.Arrays
import java.util.LinkedList

import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.checkin.OrbHelper
import jp.co.zenvanex.skycompass.checkin.entitity.event.PosterCheckIn
import jp.co.zenvanex.skycompass.databinding.PosterCheckInCameraActivityBinding
import jp.co.zenvanex.skycompass.festival.MapActivity
import jp.co.zenvanex.skycompass.festival.talkspot.TalkSpotArActivity

import org.opencv.core.Mat


open class PosterCheckInCameraActivity : AppCompatActivity(), CameraBaseView.FrameListener, OrbHelper.OrbListener,
    PosterManager.PosterListener, ThumbnailLoader.BitmapCallback,
    DialogResultListener, PosterMatchDialog.PosterMatchListener, PosterRetryDialog.PosterRetryListener,
    PosterForceRetakeDialog.RetakeListener,
    TalkSpotQualityDialog.QualityChangeListener, TalkSpotPausedDialog.PausedActionListener {

    /**
     * Uploads the saved poster file in sendPicture and reports the outcome through a
     * ResultCallback.
     */
    lateinit var mEventCheckInSource: EventCheckInSource
    /**
     * Loads mPosterUri into a Bitmap and answers through onBitmapReady. onPause detaches its
     * callback, and setUpCamera attaches it again.
     */
    lateinit var mPosterLoader: ThumbnailLoader
    var mEventId: Int = 0
    var mSpotId: Int = 0
    /**
     * Starts as Uri.EMPTY, but onCreate replaces it with the KEY_POSTER_URL extra, which may be
     * null.
     */
    var mPosterUri: Uri? = Uri.EMPTY
    /**
     * Match threshold for OrbHelper, taken from the intent in onCreate; it defaults to 0.1f when
     * the extra is absent.
     */
    var mThreshold: Float = 0f
    var mCharacterId: String? = null
    var mEventName: String? = null
    /**
     * Per-frame RGBA buffer, sized in onCameraViewStarted to the preview's height and width. Each
     * frame is copied into it and it is returned for display. onCameraViewStopped releases it.
     */
    var mRgba: Mat? = null
    /**
     * These three flags are filled only by onRequestPermissionsResult. onResumeFragments reads
     * them on the resume that follows the permission prompt.
     */
    var mIsCameraPermissionGranted: Boolean = false
    var mIsStoragePermissionGranted: Boolean = false
    var mIsCheckedPermission: Boolean = false
    val mDisposable = CompositeDisposable()
    lateinit var mPosterManager: PosterManager
    lateinit var mOrbHelper: OrbHelper
    var mCurrentLocation: Location? = null
    /**
     * onCameraFrame skips matching while this is true; startCamera and onPause set it back to
     * false.
     */
    var mIsRotate: Boolean = false
    /**
     * Mutable ARGB_8888 copy of the loaded poster. It must be non-null before onCameraViewStarted
     * runs, because that method throws otherwise. onDestroy recycles it.
     */
    var mPoster: Bitmap? = null
    /**
     * Controls whether onBackPressed reaches the default handling. showProgress sets it, and
     * hideProgress always restores it to true.
     */
    var mCanGoBack: Boolean = true
    var mNotesUrl: String? = null
    var mMovieUrl: String? = null
    var mPreview: String? = null
    var mHint: String? = null
    var mTimeoutMessage: String? = null
    var mIsSolidPoster: Boolean = false
    var mIsHighQuality: Boolean = false
    /**
     * Measures time since the last guide reset. At 20 seconds it shows the hint dialog. onResult,
     * onCancel and onRetake replace it with a fresh timer.
     */
    var mGuideTimer: ElapsedTimer? = null
    /**
     * Created once by startCamera and never replaced in this class, so its five-minute limit keeps
     * counting across retakes and guide resets.
     */
    var mTimeoutTimer: ElapsedTimer? = null

    // Tags of every dialog this screen can show; while one of them is shown no other dialog is opened.
    var mDialogTags: AbstractList<String> = LinkedList()
    lateinit var binding: PosterCheckInCameraActivityBinding
    /**
     * When true, the next onResumeFragments only clears it and returns, skipping the permission
     * and camera setup for that one resume.
     */
    var mSkipResume: Boolean = false
    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity reaches STARTED. onQualityChanged and onContinue launch the
     * AR screen through it.
     */
    val mTalkSpotLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchCallback(this, 18))
    val mLoaderCallback = object : LoaderCallbackBase(this) {}

    final override fun onSend() {
        // Hides the preview before the upload so no frames show behind the progress overlay;
        // onRetry does the same.
        binding.opencvCameraView.visibility = View.GONE
        sendPicture()
    }

    final override fun onCameraFrame(cameraFrame: CameraPreview.Frame): Mat? {
        val type: ErrorDialogType
        val detail: String?
        cameraFrame.rgba().copyTo(mRgba)
        // The time-up check comes first. At 300 seconds the guide timer is also past 20, so
        // TIME_UP wins over GUIDE in that case.
        if (mTimeoutTimer != null && mTimeoutTimer!!.elapsedSeconds >= 5 * 60L) {
            type = ErrorDialogType.TIME_UP
            detail = mTimeoutMessage
        }
        else if (mGuideTimer != null && mGuideTimer!!.elapsedSeconds >= 20L) {
            type = ErrorDialogType.GUIDE
            detail = mHint
        }
        else {
            if (!mIsRotate) {
                mOrbHelper.match(cameraFrame.gray(), mRgba)
            }
            // On the normal path the method returns without stopping frames, so matching continues
            // on the next frame.
            return mRgba
        }
        // The dialog is opened before the listener is detached. If another dialog is already up,
        // showErrorDialogWithDetail does nothing, but frames still stop.
        showErrorDialogWithDetail(type, detail)
        stopCameraFrames()
        return mRgba
    }

    fun sendPicture() {
        // canGoBack is false here, so back is ignored until hideProgress runs in onSuccess or
        // onFailure.
        showProgress(getString(R.string.message_connecting), false)
        // Sends the file that PosterManager saved at filePath. The disposable is added to
        // mDisposable, so the clear in onPause cancels an upload still in flight.
        val disposable = mEventCheckInSource.fetchEvent(mPosterManager.filePath, object : ResultCallback<PosterCheckIn> {
            override fun onFailure(error: Throwable) {
                CrashLogger.logWithCauses(this@PosterCheckInCameraActivity.javaClass, error)
                this@PosterCheckInCameraActivity.hideProgress()
                val type: ErrorDialogType
                // Maps each known EventCheckInSource error to a dialog type. Those four cases show
                // the error's own message, or the type's default text when that message is empty,
                // and then delete the local poster.
                if (error is EventCheckInSource.NetworkError) {
                    type = ErrorDialogType.INVALID_PICTURE
                }
                else if (error is EventCheckInSource.AuthError) {
                    type = ErrorDialogType.BAN
                }
                else if (error is EventCheckInSource.ServerError) {
                    type = ErrorDialogType.INVALID_TERM
                }
                else {
                    // Any error outside the known types is reported and shown as OTHER, and
                    // returns before mPosterManager.deletePoster().
                    if (error !is EventCheckInSource.EmptyResultError) {
                        CrashLogger.logWithUserId(error)
                        this@PosterCheckInCameraActivity.showErrorDialog(ErrorDialogType.OTHER)
                        return
                    }
                    type = ErrorDialogType.ALREADY_CHECK_IN
                }
                this@PosterCheckInCameraActivity.showErrorDialogWithDetail(type, error.message)
                mPosterManager.deletePoster()
            }

            override fun onSuccess(result: PosterCheckIn) {
                val checkIn = result as PosterCheckIn
                checkIn.toString()
                this@PosterCheckInCameraActivity.hideProgress()
                // The saved poster is deleted on success before the reward dialog appears; closing
                // that dialog then leads to the check-in list through onResult.
                mPosterManager.deletePoster()
                val areaName = checkIn.place
                // If another dialog is showing, no reward dialog appears, so the onResult
                // navigation for DIALOG_TAG_REWARD does not happen either.
                if (!this@PosterCheckInCameraActivity.isDialogShowing()) {
                    val bundle = Bundle()
                    bundle.putString("KEY_EVENT_NAME", mEventName)
                    bundle.putString("KEY_AREA_NAME", areaName)
                    val fragment = PosterCheckInRewardDialog()
                    fragment.arguments = bundle
                    fragment.show(supportFragmentManager, "DIALOG_TAG_REWARD")
                }
            }
        })
        mDisposable.add(disposable)
    }

    fun setUpCamera() {
        val cameraView: CameraBaseView = binding.opencvCameraView
        // Sets the permission flag and re-checks the view's state while holding the view's own
        // lock, as startCamera does for cameraEnabled.
        synchronized(cameraView.syncObject) {
            cameraView.cameraPermissionGranted = true
            cameraView.checkCurrentState()
        }
        // Re-attaches the three listeners that onPause cleared, so setUpCamera must run on each
        // resume before callbacks are expected.
        mPosterLoader.setCallback(this)
        mOrbHelper.listener = this
        mPosterManager.listener = this
        // The first setup loads the poster, and the camera starts later from onBitmapReady. Later
        // resumes restart the camera directly, unless a dialog is still waiting for the user.
        if (mPoster == null) {
            showProgress(getString(R.string.message_loading), true)
            mPosterLoader.loadUri(mPosterUri)
        }
        else if (!isDialogShowing()) {
            startCamera()
        }
    }

    fun hideProgress() {
        binding.progressContainer.visibility = View.GONE
        mCanGoBack = true
    }

    fun isDialogShowing(): Boolean {
        // Checks each registered tag against the fragment manager and stops at the first one
        // found. A tag not in mDialogTags is never counted as a showing dialog.
        for (dialogTag in mDialogTags) {
            if (this.supportFragmentManager.findFragmentByTag(dialogTag) != null) {
                return true
            }
        }
        return false
    }

    companion object {

        private const val DIALOG_TAG_FORCE_RETAKE = "DIALOG_TAG_FORCE_RETAKE"

        /**
         * Runs once when the companion is initialized, before any instance exists, and loads
         * OpenCV's natives. The matcher's own native library is stood in for by OrbNative (stubs/).
         */
        init {
            org.opencv.android.OpenCVLoader.initDebug()
        }
    }

    final override fun onResult(dialogTag: String, result: DialogResultListener.DialogResult) {
        var type: ErrorDialogType? = null
        // Finds the first ErrorDialogType whose tag equals the closed dialog's tag. Tags that
        // match no type fall through to the reward check below.
        for (value in ErrorDialogType.values()) {
            if (value.tag == dialogTag) {
                type = value
                break
            }
        }

        if (type != null) {
            // Branches on the enum's declaration position rather than on names, so reordering
            // ErrorDialogType constants changes which action each error dialog triggers. Unlisted
            // positions do nothing.
            when (type.ordinal) {
                0, 10 -> {
                    val guideTimer = mGuideTimer
                    // Cancels the old guide timer's inner timer before replacing it, so no stale
                    // timer keeps running. The fresh timer then gives the user another 20 seconds
                    // before the hint reappears.
                    if (guideTimer != null) {
                        val timer = guideTimer.timer
                        if (timer != null) {
                            timer.cancel()
                            guideTimer.timer = null
                        }
                    }
                    mGuideTimer = ElapsedTimer()
                    mGuideTimer!!.restart()
                    startCamera()
                }
                1, 2, 3, 5, 6, 8, 11, 14 -> {
                    finish()
                }
                4 -> {
                    val msg = getString(R.string.message_poster_send_failed)
                    val eventName = mEventName
                    // The retry dialog gets the still-saved poster file as a Uri, and its retry
                    // action calls sendPicture again.
                    val fileUri = Uri.parse(mPosterManager.filePath)
                    val fragment = PosterRetryDialog.PosterRetryFactory.newInstance(msg, eventName ?: "", fileUri)
                    fragment.show(supportFragmentManager, "DIALOG_TAG_RETRY")
                }
                9 -> {
                    val intent = Intent(this, EventCheckInListActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }
                else -> {
                }
            }
            return
        }

        if ("DIALOG_TAG_REWARD" == dialogTag) {
            val intent = Intent(this, EventCheckInListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
    }

    final override fun onCameraViewStarted(width: Int, height: Int) {
        // A zero dimension means the preview could not be sized. The frame listener is detached so
        // no frame reaches the unallocated buffer.
        if (width == 0 || height == 0) {
            binding.opencvCameraView.setCvCameraViewListener(null as CameraBaseView.FrameListener?)
            showErrorDialog(ErrorDialogType.FAILED_SET_UP)
            return
        }

        // Allocates a buffer of 8-bit, four-channel pixels, with rows as height and columns as
        // width, matching the preview frames copied in onCameraFrame.
        mRgba = Mat(height, width, CvType.CV_8UC4)
        val poster = mPoster ?: throw NullPointerException("poster is null")

        val rotation = binding.opencvCameraView.getCameraRotation()
        // ViewRects derives the on-screen rectangles from the view size, the preview size and the
        // poster's pixel size.
        val rects = ViewRects(getApplicationContext(), binding.opencvCameraView.viewSize, binding.opencvCameraView.previewSize, Point(poster.width, poster.height))
        binding.authBackground.setAuthSize(rects.getPaddedRect(0))
        // The match frame is the poster rectangle padded by the border dimension; the same value
        // is used again for the camera view's match frame below.
        val matchFrameRect = rects.getPaddedRect(resources.getDimension(R.dimen.media_check_in_camera_boarder).toInt())
        val layoutParams = binding.flowLength.layoutParams
        layoutParams.height = matchFrameRect.height()
        binding.flowLength.layoutParams = layoutParams
        binding.flowLength.visibility = View.VISIBLE
        // The indicator is positioned only while its x is still 0, so later camera restarts keep
        // the first position.
        if (binding.flowLength.x == 0.0f ) {
            // Centres the indicator in the gutter left of the match frame. For example, with left
            // 120 and indicator width 40, translationX is (120 - 40) / 2 = 40.
            binding.flowLength.translationX = (matchFrameRect.left - this.resources.getDimension(
                R.dimen.progress_idicator_width)) / 2.0f
            binding.flowLength.translationY = matchFrameRect.top.toFloat()
        }
        binding.opencvCameraView.setMatchFrameRect(rects.getPaddedRect(resources.getDimension(R.dimen.media_check_in_camera_boarder).toInt()))
        // Sets the template to the poster at the current camera rotation. This must happen on
        // every start, because onPause releases the previous template Mat.
        mOrbHelper.setTemplate(poster, rotation, rects.posterRect)
        val posterManager = mPosterManager
        // Supplies the event, spot, preview rectangle and location that PosterManager needs when
        // it later saves a matched frame.
        posterManager.locationId = mEventId
        posterManager.posterId = mSpotId
        posterManager.frameRect = rects.previewRect
        posterManager.location = mCurrentLocation
    }

    final override fun onCameraViewStopped() {
        mRgba?.release()
    }

    fun showErrorDialog(type: ErrorDialogType) {
        if (isDialogShowing()) {
            return
        }
        val detail = getString(type.messageResId)
        val fragment = PosterErrorDialog.newInstance(detail)
        fragment.show(supportFragmentManager, type.tag)
    }

    fun showErrorDialogWithDetail(type: ErrorDialogType, detail: String?) {
        if (isDialogShowing()) {
            return
        }
        // Falls back to the type's string resource when the detail is null or empty, so the dialog
        // never shows a blank message.
        val message = if (TextUtils.isEmpty(detail)) this.getString(type.messageResId) else detail!!
        val fragment = PosterErrorDialog.newInstance(message)
        fragment.show(this.supportFragmentManager, type.tag)
    }

    final override fun onCancel() {
        // Deletes the saved poster file and starts a new guide period before restarting the
        // camera; onRetake below does the same steps.
        mPosterManager.deletePoster()
        val guideTimer = mGuideTimer
        if (guideTimer != null) {
            val timer = guideTimer.timer
            if (timer != null) {
                timer.cancel()
                guideTimer.timer = null
            }
        }
        mGuideTimer = ElapsedTimer()
        mGuideTimer!!.restart()
        startCamera()
    }

    final override fun onRetake() {
        // Same steps as onCancel. The timeout timer is not reset here, so the five-minute limit
        // keeps counting from the first start.
        mPosterManager.deletePoster()
        val guideTimer = mGuideTimer
        if (guideTimer != null) {
            val timer = guideTimer.timer
            if (timer != null) {
                timer.cancel()
                guideTimer.timer = null
            }
        }
        mGuideTimer = ElapsedTimer()
        mGuideTimer!!.restart()
        startCamera()
    }

    final override fun onRetry() {
        binding.opencvCameraView.visibility = View.GONE
        sendPicture()
    }

    final override fun onBitmapReady(bitmap: Bitmap?) {
        if (bitmap != null) {
            // Copies the decoded bitmap into a mutable ARGB_8888 bitmap. mPoster must be set
            // before startCamera, because onCameraViewStarted reads it.
            mPoster = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            startCamera()
            hideProgress()
        }
        else {
            showErrorDialog(ErrorDialogType.FAILED_GET_POSTER)
        }
    }

    fun startCamera() {
        // Timers are created only when missing, so calling startCamera again after a retake or
        // resume leaves running timers as they are.
        if (mGuideTimer == null) {
            mGuideTimer = ElapsedTimer()
            mGuideTimer!!.restart()
        }
        if (mTimeoutTimer == null) {
            mTimeoutTimer = ElapsedTimer()
            mTimeoutTimer!!.restart()
        }
        val cameraView: CameraBaseView = binding.opencvCameraView
        // The listener comes first: a camera whose surface is already there starts at once and
        // hands onCameraViewStarted the size that sets the poster template.
        binding.opencvCameraView.setCvCameraViewListener(this)
        synchronized(cameraView.syncObject) {
            // Enabling the camera under the view's lock lets checkCurrentState open the camera
            // once both the surface and the permission are ready.
            cameraView.cameraEnabled = true
            cameraView.checkCurrentState()
        }
        binding.opencvCameraView.visibility = View.VISIBLE
        mIsRotate = false
    }

    public final override fun onResumeFragments() {
        super.onResumeFragments()
        // The skip applies to exactly one resume and then clears itself.
        if (mSkipResume) {
            mSkipResume = false
            return
        }

        // The first resume only checks or requests permissions. If a prompt is shown, setup waits
        // for the resume that follows onRequestPermissionsResult, when mIsCheckedPermission is
        // true.
        if (!mIsCheckedPermission) {
            // Permission types: 1 is the camera, 3 is the storage.
            var granted = false
            if (mIsSolidPoster) {
                val types = intArrayOf(1, 3)
                var allGranted = true
                for (type in types) {
                    if (ContextCompat.checkSelfPermission(this, b_2.e(type)) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false
                        break
                    }
                }
                if (allGranted) {
                    granted = true
                }
                else {
                    val permissions = Array(types.size) { b_2.e(types[it]) }
                    // The request code is the first type, 1, for a talk spot and 0 otherwise;
                    // onRequestPermissionsResult does not look at it.
                    ActivityCompat.requestPermissions(this, permissions, types[0])
                }
                if (!granted) {
                    return
                }
            }
            else {
                if (ContextCompat.checkSelfPermission(this, b_2.e(1)) == PackageManager.PERMISSION_GRANTED) {
                    granted = true
                }
                else {
                    ActivityCompat.requestPermissions(this, arrayOf(b_2.e(1)), 0)
                }
                if (!granted) {
                    return
                }
            }
            setUpCamera()
        }
        else if (!mIsCameraPermissionGranted) {
            showErrorDialog(ErrorDialogType.DENIED_CAMERA_PERMISSION)
        }
        else if (Build.VERSION.SDK_INT >= 33 || !mIsSolidPoster || mIsStoragePermissionGranted) {
            setUpCamera()
        }
        else {
            showErrorDialog(ErrorDialogType.DENIED_STORAGE_PERMISSION)
        }
    }

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while the camera looks for the poster, so the display does not dim
        // during a long search.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val inflater = LayoutInflater.from(this)
        val binding = PosterCheckInCameraActivityBinding.inflate(inflater, null, false)
        this.binding = binding
        setContentView(binding.root)
        ActivityUtils.setupToolbar(this)
        val component = (application as MainApplication).applicationComponent as DependencyModule
        mEventCheckInSource = EventCheckInSource()
        val context: Context = (component.contextProvider as provider.Provider<Context>).get()
        mPosterLoader = ImageLoader(context)
        mPosterManager = PosterManager(filesDir)
        // Both ids default to -1 when the extra is missing; PosterManager later receives them as
        // locationId and posterId.
        mEventId = getIntent().getIntExtra("KEY_EVENT_ID", -1)
        mCharacterId = getIntent().getStringExtra("KEY_CHARACTER_ID")
        mEventName = getIntent().getStringExtra("KEY_EVENT_NAME")
        mSpotId = getIntent().getIntExtra("KEY_POSTER_ID", -1)
        mPosterUri = getIntent().getParcelableExtra<Uri>("KEY_POSTER_URL")
        mCurrentLocation = getIntent().getParcelableExtra<Location>("KEY_LOCATION")
        mNotesUrl = getIntent().getStringExtra("KEY_NOTES_URL")
        mMovieUrl = getIntent().getStringExtra("KEY_MOVIE_URL")
        mPreview = getIntent().getStringExtra("KEY_PREVIEW")
        mHint = getIntent().getStringExtra("KEY_HINT")
        mTimeoutMessage = getIntent().getStringExtra("KEY_TIMEOUT")
        // The talk spot flag selects the branch used in onResumeFragments for permissions and in
        // setCheckInResult for what follows a match.
        mIsSolidPoster = getIntent().getBooleanExtra("KEY_IS_TALK_SPOT", false)
        val intent = getIntent()
        mEventCheckInSource.clearCache()
        mThreshold = intent.getFloatExtra("KEY_POSTER_THRESHOLD", 0.1f)
        mOrbHelper = OrbHelper(mThreshold)
        mIsCameraPermissionGranted = false
        mIsStoragePermissionGranted = false
        mIsCheckedPermission = false
        // Registers the fixed dialog tags plus every ErrorDialogType tag. This list is what makes
        // isDialogShowing see each dialog the screen opens.
        val tagList = ArrayList(Arrays.asList("DIALOG_TAG_RETRY", "DIALOG_TAG_MATCH", "DIALOG_TAG_REWARD",
            "DIALOG_TAG_FORCE_RETAKE", "DIALOG_TAG_TALK_SPOT_QUALITY_SETTING", "DIALOG_TAG_TALK_SPOT_PAUSED"))
        for (dialogType in ErrorDialogType.values()) {
            tagList.add(dialogType.tag)
        }
        mDialogTags = tagList

        binding.noticeCheckInButton.setOnClickListener(ClickDispatcher2(this, 9))
        binding.descriptionContainer.visibility = View.VISIBLE
        binding.messageRequestPosterCheckIn.text = mPreview
    }

    final override fun onQualityChanged(isHighQuality: Boolean) {
        // Stores the choice so onContinue can relaunch the AR screen with the same quality. Frames
        // stop first, so the timers cannot raise a dialog behind the AR screen.
        this.mIsHighQuality = isHighQuality
        stopCameraFrames()
        val intent = Intent(this, TalkSpotArActivity::class.java)
        intent.putExtra("character_id", this.mCharacterId)
        intent.putExtra("movie_url", this.mMovieUrl)
        intent.putExtra("is_high", isHighQuality)
        this.mTalkSpotLauncher.launch(intent)
    }

    final override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Records both results on every callback, whatever the request code. The next
        // onResumeFragments reads these flags instead of prompting again.
        mIsCameraPermissionGranted = b0_2.T0(1, permissions, grantResults)
        mIsStoragePermissionGranted = b0_2.T0(3, permissions, grantResults)
        mIsCheckedPermission = true
    }

    public final override fun onPause() {
        super.onPause()
        // Cancels any pending upload or save, so their callbacks cannot arrive after pause.
        mDisposable.clear()
        hideProgress()
        binding.opencvCameraView.setVisibility(View.GONE)
        mIsRotate = false
        // Releases the native template memory; onCameraViewStarted sets a new template when the
        // camera starts again.
        val posterMat = mOrbHelper.template
        if (posterMat != null) {
            posterMat.release()
        }
        mOrbHelper.listener = null
        mPosterManager.listener = null
        mPosterLoader.reset()
        mPosterLoader.setCallback(null as ThumbnailLoader.BitmapCallback?)
    }

    public final override fun onDestroy() {
        super.onDestroy()
        // Recycles the poster copy, then cancels the inner timers of both ElapsedTimers so none
        // outlives the activity.
        mPoster?.recycle()
        val guideTimer = mGuideTimer
        if (guideTimer != null) {
            val timer = guideTimer.timer
            if (timer != null) {
                timer.cancel()
                guideTimer.timer = null
            }
        }
        val timeoutTimer = mTimeoutTimer
        if (timeoutTimer != null) {
            val timer = timeoutTimer.timer
            if (timer != null) {
                timer.cancel()
                timeoutTimer.timer = null
            }
        }
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun showProgress(message: String?, canGoBack: Boolean) {
        // A null or empty message shows as an empty label.
        binding.progressMessage.text = if (TextUtils.isEmpty(message)) "" else message
        binding.progressContainer.visibility = View.VISIBLE
        mCanGoBack = canGoBack
    }

    final override fun onBackPressed() {
        if (mCanGoBack) {
            super.onBackPressed()
        }
    }

    final override fun onQuit() {
        val intent = Intent(this, MapActivity::class.java)
        // Returns to an existing MapActivity instance if one is in the back stack, closing the
        // screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        this.startActivity(intent)
    }

    /**
     * PosterManager calls this after savePoster. Only a non-null bitmap that was actually saved
     * leads to the match dialog; otherwise a save-failure error is shown.
     */
    final override fun onPosterReady(bitmap: Bitmap?, isSaved: Boolean) {
        hideProgress()
        if (bitmap != null && isSaved) {
            // Records the event name of the saved poster in the application's data model before
            // asking the user to confirm it.
            MainApplication.instance.appDataModel.setSavedPosterEventName(mEventName ?: "")
            val uri = Uri.parse(mPosterManager.filePath)
            if (!isDialogShowing()) {
                val bundle = Bundle()
                bundle.putParcelable("KEY_PICTURE_URI", uri)
                val fragment = PosterMatchDialog()
                fragment.arguments = bundle
                fragment.show(this.supportFragmentManager, "DIALOG_TAG_MATCH")
            }
        }
        else {
            showErrorDialog(ErrorDialogType.FAILED_SAVE_PICTURE)
        }
        // The preview is hidden on both outcomes, and frames already stopped in setCheckInResult.
        binding.opencvCameraView.setVisibility(View.GONE)
    }

    /** True once the talk spot's AR screen has stored its watched flag for this character. */
    fun isSpotActive(): Boolean =
        getSharedPreferences("TalkSpot", Context.MODE_PRIVATE).getBoolean("is_movie_watched_" + mCharacterId, false)

    /**
     * OrbHelper's accepted frame: the camera stops and the frame is saved as the poster (labelled
     * with its file path, as the collaboration camera does); onPosterReady then offers it in the
     * match dialog. A talk spot instead offers the quality choice, whose OK opens the AR screen.
     */
    fun setCheckInResult(bitmap: Bitmap) {
        // Detaching the listener stops onCameraFrame, so no timer dialog or second match can
        // follow this result.
        stopCameraFrames()
        if (mIsSolidPoster) {
            if (!isDialogShowing()) {
                TalkSpotQualityDialog().show(supportFragmentManager, "DIALOG_TAG_TALK_SPOT_QUALITY_SETTING")
            }
            return
        }
        showProgress(getString(R.string.message_loading), false)
        // The save runs asynchronously and is added to mDisposable. Its outcome arrives in
        // onPosterReady, where hideProgress ends the non-cancellable loading state.
        mDisposable.add(mPosterManager.savePoster(bitmap, binding.opencvCameraView.getCameraRotation(), mPosterManager.filePath,
            MainApplication.instance.serverDate.realTimeNow, false))
    }

    fun stopCameraFrames() {
        // Only stops frame delivery; the preview stays visible until a caller hides it.
        binding.opencvCameraView.setCvCameraViewListener(null as CameraBaseView.FrameListener?)
    }

    final override fun onContinue() {
        // Relaunches the AR screen with the quality stored by onQualityChanged, or false if no
        // quality was chosen yet.
        val intent = Intent(this, TalkSpotArActivity::class.java)
        intent.putExtra("character_id", this.mCharacterId)
        intent.putExtra("movie_url", this.mMovieUrl)
        intent.putExtra("is_high", this.mIsHighQuality)
        this.mTalkSpotLauncher.launch(intent)
    }

    final override fun onDeleteImage() {
        val bundle = Bundle()
        val fragment = PosterForceRetakeDialog()
        fragment.arguments = bundle
        // Opens the force-retake dialog without checking isDialogShowing, so it can appear
        // alongside another dialog; its retake action calls onRetake.
        fragment.show(supportFragmentManager, DIALOG_TAG_FORCE_RETAKE)
    }

}
