/*
 * Hosts the photo collage screen: a camera preview overlaid by a layer of character and stamp
 * objects that an AlraVioLayout in CollageViewModel describes. The layout comes from saved
 * instance state, or from a default plus a fetch, and is replaced through applyLayout, which
 * pushes it into objectLayer and recounts currentStep. Picker results edit the character or stamp
 * list and rebind only the side that changed. UI actions that may arrive while the screen is
 * paused go through ActionQueue, which onResume drains. A bound AutoSaveService persists the
 * layout on pause and on back, and savePicture flattens the overlay and the objects into a JPEG.
 */
package jp.co.zenvanex.skycompass.collage

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import camera.impl.CollageMode
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.collage.callbacks.CollageCharaClickListener
import app.collage.callbacks.CollageErrorConsumer
import app.collage.callbacks.CollageErrorRetryConsumer
import app.collage.callbacks.CollageLayoutChangeListener
import app.collage.callbacks.CollageStampClickListener
import app.collage.callbacks.CommErrorDialogAction
import app.collage.callbacks.FinishActivityConsumer
import app.collage.callbacks.LayerCharaImageAction
import app.collage.callbacks.ResetFlagConsumer
import app.click.ClickDispatcher
import app.click.DispatchClickListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.UserSettings
import app.livestream.epoxy.setOnThrottleClickListener
import app.databinding.ActivityCollageBinding
import app.dialog.BasePopupDialogFragment
import app.dialog.ErrorDialogFragment
import app.dialog.HomeTutorialFragment
import app.dispatch2.DispatchRunnable
import app.dispatch2.DispatchAdapter
import app.dispatch2.ProxyCallback
import app.error.dialog.ErrorHandler
import app.image.ImageSaver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.alravio.LayoutObjectLayer
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog
import app.alravio.callbacks.AlraVioSlotStore

/**
 * 写真撮影画面です。
 */
class CollageActivity : AppCompatActivity(), LayoutObjectLayer.LayoutObjectListener, BasePopupDialogFragment.PopupListener, HomeTutorialFragment.OnTutorialFinishListener, ErrorPopupDialog.Listener {

    /**
     * Static helpers that take the activity explicitly and act on its binding, queue and view
     * model.
     */
    companion object {
        /**
         * Threshold for currentStep: a step above it means the layout already holds objects, so
         * loading another slot asks for confirmation first.
         */
        const val INITIAL_VALUE = 0

        /**
         * Clears the overlay image at once, then runs DispatchRunnable on the main thread when the
         * camera provider future completes, whether it succeeded or failed.
         */
        fun loadPreviewImage(activity: CollageActivity) {
            val future = ProcessCameraProvider.getInstance(activity)
            activity.binding.overlayView.setImageDrawable(null)
            future.addListener(
                DispatchRunnable(29, future, activity),
                ContextCompat.getMainExecutor(activity)
            )
        }

        /**
         * An offline ApiException goes through pendingActions, so the communication-error dialog
         * waits for resume while paused. Other API failures show at once via ErrorHandler, and
         * non-API throwables are only printed.
         */
        fun handleLoadError(activity: CollageActivity, e: Throwable) {
            when (e) {
                is ApiException -> {
                    if (e.isOffline) {
                        activity.pendingActions.runOrQueue(CommErrorDialogAction(activity))
                    } else {
                        ErrorHandler.showApiError(activity, e)
                    }
                }
                else -> {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Builds a share intent with text, a JPEG stream URI and read permission for the receiver.
         * If no activity can handle it, the exception is swallowed and nothing happens.
         */
        fun shareImage(activity: CollageActivity, imagePath: String, message: String) {
            val intent = ShareCompat.IntentBuilder(activity)
                .setText(message)
                .setType("image/jpeg")
                .setStream(Uri.parse(imagePath))
                .intent
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                activity.startActivityForResult(intent, 0)
            } catch (ignore: ActivityNotFoundException) {
            }
        }

        /**
         * Empty layout with layoutId 1 and no characters or stamps, so applying it sets
         * currentStep to 0.
         */
        fun createDefaultLayout(): AlraVioLayout {
            return AlraVioLayout().apply {
                layoutId = 1
                title = ""
                background = null
                characters = ArrayList()
                stamps = ArrayList()
            }
        }
    }

    /**
     * Holds every subscription made here; onDestroy clears it, which disposes pending loads and
     * saves.
     */
    val disposables = CompositeDisposable()

    val viewModel: CollageViewModel by viewModels()

    lateinit var binding: ActivityCollageBinding

    val pendingActions = ActionQueue()
    /**
     * Null until autoSaveConnection connects and again after a disconnect; callers branch on null
     * instead of waiting.
     */
    var autoSaveService: AutoSaveService.SaveBinder? = null

    var fileHelper: ImageCapture? = null

    var currentCamera: CollageMode? = null

    var pendingRequest = 0

    /**
     * レイアウト保存スロット処理用ヘルパです。
     */
    val layoutHelper by lazy { AlraVioSlotStore(this) }

    /**
     * Bound with BIND_AUTO_CREATE in onCreate and unbound in onDestroy.
     */
    val autoSaveConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            this@CollageActivity.autoSaveService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // as? leaves the field null when the binder is not a SaveBinder.
            autoSaveService = service as? AutoSaveService.SaveBinder
        }
    }

    /**
     * The camera permission result goes to ProxyCallback; onCreate launches this only when the
     * permission is missing.
     */
    val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ProxyCallback(this, 27)
    )

    val activityLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        { granted -> DispatchAdapter(this, 25).onPermissionResult(granted) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars: through WindowCompat on Android 11 and later,
        // through the legacy layout flags below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        } else {
            findViewById<View>(android.R.id.content).systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                )
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_collage)
        binding.lifecycleOwner = this
        binding.setData(viewModel)

        // Inside run, findViewById searches objectLayer, so the mask lookup is scoped to that
        // layer.
        binding.objectLayer.run {

            // 幕の部分だけremove
            val maskView = findViewById<ImageView>(R.id.mask)
            (maskView.parent as ViewGroup).removeView(maskView)
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // With the permission granted, capture starts in STANDBY directly; without it,
        // captureState stays unset until the launcher callback handles the result.
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            viewModel.captureState.setValue(CollageViewModel.CaptureState.STANDBY)
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }

        val restored = savedInstanceState?.getParcelable<AlraVioLayout>(
            "STATE_KEY_PHOTO_CURRENT_LAYOUT"
        )

        // A layout restored from onSaveInstanceState takes precedence over a fresh fetch, so
        // recreation keeps the user's edits.
        if (restored != null) {
            applyLayout(restored)
        } else {
            // The default layout is applied first, so the object layer has a layout while the
            // fetch is pending. CollageLoadConsumer receives the fetched data and
            // CollageErrorConsumer receives failures.
            applyLayout(createDefaultLayout())
            viewModel.fetchLayoutData(
                intArrayOf(0, 2)
            ).subscribe(
                CollageLoadConsumer(this),
                CollageErrorConsumer(this)
            ).addTo(disposables)
        }

        // mask部分削除
        binding.objectLayer.run {
            removeView(findViewById(R.id.mask))
            // Registers the activity for drag, scale and edit-menu callbacks from the layer.
            mListener = this@CollageActivity
        }

        binding.spacer.addOnLayoutChangeListener(CollageLayoutChangeListener(this))

        findViewById<View>(R.id.load_chara_zone).setOnThrottleClickListener(CollageCharaClickListener(this, 0))
        findViewById<View>(R.id.load_stamp_zone).setOnThrottleClickListener(CollageStampClickListener(this, 0))
        findViewById<View>(R.id.category_tab_scroll).setOnClickListener(DispatchClickListener(this, 8))
        findViewById<View>(R.id.background).setOnClickListener(ClickDispatcher(this, 10))
        findViewById<View>(R.id.delete_button_zone).setOnThrottleClickListener(CollageCharaClickListener(this, 1))
        binding.toolbar.setNavigationOnClickListener(CollageStampClickListener(this, 1))

        viewModel.captureState.observe(this, Observer(CaptureEventHandler(this)))
        viewModel.savedLayout.observe(this, Observer(CameraStateHandler(this)))
        viewModel.layoutVersion.observe(this, Observer(LayoutIdHandler(this)))
        viewModel.selectedImage.observe(this, Observer(LayerCharaImageAction(this)))
        viewModel.clearEvent.observe(this, Observer(NavigateHandler(this)))

        // Yes/no dialog results arrive through this activity-scoped view model, including the
        // overwrite confirmation raised in onActivityResult, whose extra carries the slot to load.
        val dialogModel = ViewModelProvider(this).get(YesNoDialogFragment.YesNoViewModel::class.java)
        dialogModel.resultLiveData.observe(this, Observer(LayoutResultHandler(dialogModel, this)))

        bindService(Intent(this, AutoSaveService::class.java), autoSaveConnection, Context.BIND_AUTO_CREATE)

        val userSettings = ActivityUtils.getMainApplication(this).applicationData.userSettings
        val tutorialKey = UserSettings.TUTORIAL_FLAG_KEYS.get(19)
        // The tutorial shows when its flag key is missing or the stored flag is false;
        // onTutorialFinished sets that flag, so later launches skip it.
        if (tutorialKey == null || !userSettings.store.getBoolean(tutorialKey, false)) {

            val tutorial = HomeTutorialFragment().also {
                it.arguments = Bundle().also { args ->
                    args.putInt("type", 19)
                }
            }

            supportFragmentManager.beginTransaction().apply {
                add(R.id.tutorial_frame, tutorial, null)
                commit()
            }
        }
    }

    override fun onCharaImageTapped(image: CustomCharaImage) = Unit

    /**
     * Drag and position events both recompute the selected item's position from its image view.
     */
    override fun onPositionDragged(dx: Float, dy: Float) {
        viewModel.updatePositionFromImage()
    }

    override fun onScaleUpdated(scale: Float) {
        when {
            // Scales outside 0.5 to 3.0 inclusive are dropped: 3.2 leaves the stored scale
            // unchanged, while 0.5 is written.
            scale !in 0.5f..3.0f -> return
            else -> viewModel.selectedImage.value?.let {
                viewModel.findLayoutItem(it).scale = scale
            }
        }
    }

    override fun onPositionChanged(x: Float, y: Float) {
        viewModel.updatePositionFromImage()
    }

    fun onAlphaChanged(alpha: Int) {
    }

    override fun onCharaImageShown(image: CustomCharaImage) = Unit

    /**
     * Selects the image and raises isLoading; onEditConfirmed and onEditCancelled reset the layer
     * and lower the flag again.
     */
    override fun onCharaImageCleared(image: CustomCharaImage) {
        viewModel.run {
            selectedImage.setValue(image)
            isLoading.setValue(true)
        }
    }

    override fun onEditConfirmed() {
        binding.objectLayer.reset()
        viewModel.isLoading.setValue(false)
    }

    override fun onEditCancelled() {
        binding.objectLayer.reset()
        viewModel.isLoading.setValue(false)
    }

    override fun onMenuDismissed() {
    }

    /**
     * Records the error with Crashlytics and hides the preview. The denial dialog is then posted
     * to the UI thread through the queue, so it waits for resume while paused.
     */
    fun onCameraError(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
        binding.previewView.visibility = View.GONE
        runOnUiThread { pendingActions.runOrQueue(CameraDeniedAction(this)) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Keeps the low 16 bits, so a code such as 0x10005 is handled as 5.
        val kind = requestCode and 0xFFFF

        // The edit menu is hidden for every result, including cancellations and unhandled codes.
        binding.objectLayer.hideEditMenu()

        when (kind) {
            5 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Slot 8 is used when data or the extra is missing.
                    val nextSlot = data?.getIntExtra("INTENT_KEY_SELECT_LAYOUT", 8) ?: 8
                    // null covers both an unset step and a step of 0 or less, that is, an empty
                    // layout.
                    when (viewModel.currentStep.value?.takeIf { it > INITIAL_VALUE }) {
                        null -> {

                            // 既存データがないなら確認UI不要
                            val loaded = layoutHelper.loadSlot(nextSlot) ?: throw IllegalStateException("null")

                            // A missing slot has already thrown IllegalStateException before
                            // anything is cleared. The view model and both layer lists are then
                            // emptied before the loaded layout is applied.
                            viewModel.clear()

                            binding.objectLayer.run {
                                reset()
                                bindCharacters()
                            }

                            binding.objectLayer.run {
                                reset()
                                bindStamps()
                            }

                            applyLayout(loaded)
                        }
                        else -> {
                            // The confirmation dialog is queued because showing it commits a
                            // fragment transaction; LayoutResultHandler receives the answer.
                            pendingActions.runOrQueue {

                                // データがある場合は同意取り
                                YesNoDialogFragment.Factory.newInstance(
                                    0,
                                    R.drawable.icon_caution,
                                    R.string.dialog_favorite_home_over_write,
                                    extra = Bundle().apply { putInt("extra", nextSlot) }
                                ).show(supportFragmentManager, "load_layout")
                            }
                        }
                    }
                }
            }
            3 -> {
                data?.run {
                    // Replaces the whole stamp list with the picker's result, then rebinds stamps
                    // only and recounts currentStep.
                    viewModel.currentLayout.stamps = getParcelableArrayListExtra("INTENT_KEY_STAMP")
                    updateLayerState(bindCharacters = false, bindStamps = true)
                }
            }
            2 -> {
                data?.run {
                    // Replaces the whole character list with the picker's result, then rebinds
                    // characters only and recounts currentStep.
                    viewModel.currentLayout.characters = getParcelableArrayListExtra("INTENT_KEY_CHARACTER")
                    updateLayerState(bindCharacters = true, bindStamps = false)
                }
            }
            6 -> {
                binding.objectLayer.reset()
            }
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored while a save started by saveAndExit is running.
        if (viewModel.processing.value != true) {
            saveAndExit()
        }
    }

    /**
     * 画面状態を更新後にリロードします
     *
     * @param bindCharacters キャラを更新するならtrue
     * @param bindStamps スタンプを更新するならtrue
     */
    fun updateLayerState(bindCharacters: Boolean = false, bindStamps: Boolean = false) {
        if (bindCharacters) {
            binding.objectLayer.bindCharacters()
        }

        if (bindStamps) {
            binding.objectLayer.bindStamps()
        }

        if (bindCharacters || bindStamps) {
            // currentStep becomes the total object count; for example, 2 characters and 3 stamps
            // give 5. Nothing changes when both flags are false.
            viewModel.currentStep.setValue(
                viewModel.currentLayout.run {
                    characters.size + stamps.size
                }
            )
        }
    }

    /**
     * レイアウトを反映します。
     *
     * @param layout 適用するレイアウト
     */
    fun applyLayout(layout: AlraVioLayout) {
        // The view model must hold the layout before the layer reads it and before
        // updateLayerState counts its lists.
        viewModel.currentLayout = layout
        binding.objectLayer.run {
            setCurrentLayout(viewModel.currentLayout)
        }
        updateLayerState(bindCharacters = true, bindStamps = true)
    }

    fun savePicture() {

        // The bitmap takes overlayView's size, so the view must be laid out with non-zero width
        // and height. The overlay is drawn first, and the objects are drawn over it in z order.
        val bitmap = Bitmap.createBitmap(
            binding.overlayView.width,
            binding.overlayView.height,
            Bitmap.Config.ARGB_8888
        ).also {
            Canvas(
                it
            ).run {
                binding.overlayView.draw(this)
                binding.objectLayer.drawWithZOrder(this)
            }
        }

        val imageSaver = ImageSaver(this)

        val saved = with(viewModel) {
            when {
                // Android10以上はストレージアクセス
                Build.VERSION.SDK_INT >= 29 -> {
                    try {
                        val packageName = "${Environment.DIRECTORY_PICTURES}${File.separator}グラパス"
                        val filename = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(Date())

                        imageSaver.saveWithName(bitmap, ImageSaver.relativePath(packageName, filename))
                        // On this branch, success means save() returned non-null; an IOException
                        // counts as failure.
                        imageSaver.save() != null
                    } catch (ioe: IOException) {
                        false
                    }
                }
                // Android10未満はファイルアクセス
                else -> {
                    val directory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "グラパス")

                    if (!directory.exists()) {
                        // check throws IllegalStateException when mkdirs fails, and the
                        // IOException catch below does not cover it.
                        check(directory.mkdirs(), { "ディレクトリの作成に失敗しました。" })
                    }

                    // photoFile is the view model's property, because this block runs with
                    // viewModel as receiver.
                    photoFile = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(Date()).run {
                        File("${directory.path}${File.separator}${this}.jpg")
                    }

                    try {
                        // use closes the stream and yields compress's result as the saved flag;
                        // the media scan then runs regardless of that result.
                        FileOutputStream(photoFile).use {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                        }.also {
                            MediaScannerConnection.scanFile(this@CollageActivity, arrayOf(photoFile!!.absolutePath), null, null)
                        }
                    } catch (ioe: IOException) {
                        false
                    }
                }
            }
        }

        // On failure, an error dialog is queued and CaptureStateConsumer handles its result. On
        // success, a centred toast appears and the state moves to CAPTURED.
        if (saved.not()) {
            pendingActions.runOrQueue {
                val message = resources.getString(R.string.photo_dialog_message_cannot_save_picture)
                ErrorDialogFragment().also {
                    it.icon = R.drawable.icon_caution
                    it.title = ""
                    it.message = message
                }.showAndObserve(supportFragmentManager).subscribe(
                    CaptureStateConsumer<Any>(this@CollageActivity)
                ).addTo(disposables)
            }
        } else {

            Toast(this).also {
                it.view = layoutInflater.inflate(R.layout.toast_photo_fix_background, null).also {
                    it.findViewById<TextView>(R.id.text_set).setText(R.string.photo_toast_fix_picture)
                }
                it.duration = Toast.LENGTH_SHORT
                it.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
            }.show()

            viewModel.captureState.setValue(CollageViewModel.CaptureState.CAPTURED)
        }
    }

    fun saveAndExit() {

        // Only STANDBY leaves the screen; in any other capture state, back returns to STANDBY.
        when (viewModel.captureState.value) {

            CollageViewModel.CaptureState.STANDBY -> {

                // With the service bound, processing is raised, which blocks onBackPressed, and
                // the layout is saved. ResetFlagConsumer sees each notification; success goes to
                // FinishActivityConsumer and errors go to CollageErrorRetryConsumer. When the
                // service is unbound, CloseWithoutSaveHandler is queued instead.
                autoSaveService?.let { autoSave ->
                    viewModel.processing.setValue(true)
                    autoSave.save(viewModel.currentLayout)
                        .doOnEach(ResetFlagConsumer(this))
                        .subscribe(FinishActivityConsumer(this), CollageErrorRetryConsumer(this))
                        .addTo(disposables)
                } ?: pendingActions.runOrQueue(CloseWithoutSaveHandler(this))
            }
            else -> {
                viewModel.captureState.setValue(CollageViewModel.CaptureState.STANDBY)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // From here on, runOrQueue stores actions instead of running them.
        pendingActions.paused = true

        // Skipped when finishing; otherwise the layout is saved in the background, and
        // EmptyOnError turns any error into an empty completion.
        if (!isFinishing) {
            autoSaveService?.run {
                save(viewModel.currentLayout).onErrorResumeNext(EmptyOnError())?.subscribe()?.addTo(disposables)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // paused is cleared before draining, so an action that calls runOrQueue runs at once
        // instead of adding to the list being iterated; queued actions run in insertion order.
        pendingActions.paused = false
        for (action in pendingActions.queue) {
            action()
        }
        pendingActions.queue.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes in-flight saves and loads before the service is unbound.
        disposables.clear()
        unbindService(autoSaveConnection)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // onCreate reads this back under the same key.
        outState.putParcelable(
            "STATE_KEY_PHOTO_CURRENT_LAYOUT",
            viewModel.currentLayout
        )
    }

    override fun onButtonClick(type: Int) {
    }

    override fun onPopupResult(requestCode: Int) {
    }

    override fun onTutorialFinished() {
        val userSettings = ActivityUtils.getMainApplication(this).applicationData.userSettings
        val tutorialKey = UserSettings.TUTORIAL_FLAG_KEYS.get(19)
        // Sets the same tutorial flag that onCreate checks; with a missing key nothing is stored,
        // so the tutorial shows again next time.
        if (tutorialKey != null) {
            userSettings.store.putBoolean2(tutorialKey, true)
        }
    }

    override fun onTouchEditMenu(view: View) {
        viewModel.run {
            when (view.id) {
                R.id.edit_button_front -> {
                    // moveSelected shifts the selected object by one layer, and refreshZOrder then
                    // reorders the views to match.
                    moveSelected(1)
                    binding.objectLayer.refreshZOrder()
                }
                R.id.edit_button_back -> {
                    moveSelected(-1)
                    binding.objectLayer.refreshZOrder()
                }
                R.id.edit_button_pose -> {
                    selectedImage.value?.let { findLayoutItem(it) }?.let {
                        // The pose index cycles through imageUrls; with 3 URLs, index 2 wraps to
                        // 0. The layer then shows the new image, shadow and menu state.
                        it.imageIndex = (it.imageIndex + 1) % it.imageUrls.size
                    }

                    binding.objectLayer.run {
                        hideEditMenu()
                        currentImageView!!.imagePath = (currentLayoutObject!!.currentImageUrl())
                        updateCurrentShadow()
                        updateMenuState()
                    }
                }
                R.id.edit_button_shadow -> {
                    // The shadow index cycles over one more value than the current pose's
                    // shadowList, so 2 shadows give 0, 1, 2, 0. It is skipped when poses is null
                    // or imageIndex is outside poses.
                    selectedImage.value?.let { findLayoutItem(it) }?.let { data ->
                        data.poses?.run { if (size > data.imageIndex) data.shadowIndex = (data.shadowIndex + 1) % (get(data.imageIndex).shadowList.size + 1) }
                    }

                    binding.objectLayer.updateCurrentShadow()
                }
                R.id.edit_button_delete -> {

                    val selected = selectedImage.value?.let {
                        findLayoutItem(it)
                    }

                    // Kind 2 is handled as a character alongside isCharacter(); with nothing
                    // selected, the stamp side is taken.
                    val isCharacter = selected?.run {
                        isCharacter() || kind == 2
                    } ?: false

                    if (isCharacter) {
                        selected?.run {
                            currentLayout.characters.remove(this)
                            // Layers above the removed one shift down by one; deleting layer 1
                            // from 0, 1, 2, 3 leaves 0, 1, 2.
                            currentLayout.characters.filter { it.layer > this.layer }.forEach { it.layer-- }
                        }
                    } else {
                        selected?.run {
                            currentLayout.stamps.remove(this)
                            currentLayout.stamps.filter { it.layer > this.layer }.forEach { it.layer-- }
                        }
                    }

                    if (selected != null) {
                        currentStep.setValue(
                            currentLayout.run {
                                characters.size + stamps.size
                            }
                        )
                    }

                    // The selection is cleared and only the affected list is rebound; with no
                    // selection, the stamps are rebound.
                    selectedImage.setValue(null)

                    updateLayerState(bindCharacters = isCharacter, bindStamps = isCharacter.not())
                    viewModel.isLoading.setValue(false)
                }
            }
        }
    }

    /**
     * Holds UI actions while paused and runs them immediately otherwise; onPause sets paused, and
     * onResume clears it and drains queue.
     */
    class ActionQueue() {
        /**
         * pause中なら保持、そうでないなら即時実行します。
         */
        fun runOrQueue(action: () -> Unit) {
            when (paused) {
                true -> queue.add(action)
                else -> action()
            }
        }

        var paused = false

        /**
         * Public and mutable; onResume iterates over it and then clears it.
         */
        val queue = arrayListOf<() -> Unit>()
    }
}
