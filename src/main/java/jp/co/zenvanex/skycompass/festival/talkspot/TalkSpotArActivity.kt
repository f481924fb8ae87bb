/*
 * Hosts an AR talk screen that shows an intro video over a Unity-rendered character and returns
 * the user to the map screen when the experience ends. onCreate builds the view binding by hand,
 * reads the character id, quality flag and movie URL from the intent, starts Unity, registers the
 * Unity state observer and prepares an HLS video. Unity callbacks and the skip dialog push states
 * into the view model, whose observer reacts to them. Close, back, popup-button and experience-end
 * events all lead to backToMapActivity. onPause and onResume share the isPaused flag, so coming
 * back from the background leaves the screen instead of resuming it.
 */
package jp.co.zenvanex.skycompass.festival.talkspot

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBindings
import com.unity3d.player.UnityPlayer
import databinding.TalkspotArBinding
import app.dialog.BasePopupDialogFragment
import app.dialog.DialogArguments
import app.dialog.PopupArgs
import app.dialog.PopupSimpleIconDialog
import app.festival.capture.PixelCopyCallback
import app.festival.capture.SaveBitmapAction
import app.festival.capture.TalkSpotClickListener
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.UrlBuilder
import jp.co.zenvanex.skycompass.festival.MapActivity
import jp.co.zenvanex.skycompass.player.service.SkyCompassDataSource
import jp.co.zenvanex.skycompass.widget.CustomFontTextView
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog
import jp.co.zenvanex.unityar.UnityState
import jp.co.zenvanex.unityar.UnityStateObserver
import kotlinx.coroutines.launch
import java.util.Collections

// TalkSpot AR画面
class TalkSpotArActivity : AppCompatActivity(),
    BasePopupDialogFragment.PopupListener,
    CloseConfirmDialog.CloseConfirmListener,
    SkipConfirmDialog.SkipConfirmListener
{
    // Created in onCreate and added to unityFrame. Every lifecycle override forwards to it, so
    // nothing may touch it before onCreate assigns it.
    lateinit var mUnityPlayer: UnityPlayer
    // Assembled manually in onCreate from views looked up one by one, and it wraps the same root
    // that is set as the content view.
    lateinit var binding: TalkspotArBinding
    // Constructed directly in onCreate with the application, so each run of onCreate creates a new
    // instance.
    lateinit var arViewModel: TalkSpotViewModel

    // Read from the is_high extra, defaulting to false. When it is false, the Unity observer asks
    // Unity for its low setting on initialization.
    var isHighQuality:Boolean = false
    // In this class it is set only in onPause and never cleared, so after the first pause every
    // onResume leads to backToMapActivity.
    var isPaused:Boolean = false

    // キャラ名
    var characterId: String = ""

    // Holds a constant and the frame-capture helper. The helper is an extension on the activity so
    // it can reach mUnityPlayer, and it is JvmStatic so Java callers can use it statically.
    companion object
    {
        const val DEFAULT_VALUE:Int = 0

        /**
         * UnityPlayer内のSurfaceViewからPixelCopyで1フレームを取得し、保存用コールバックに渡す
         */
        @JvmStatic
        fun TalkSpotArActivity.captureUnityFrame() {
            // Unity内SurfaceViewを取得
            // * UnityPlayerはFrameLayout(ViewGroup)なので直下のViewでFor文
            var unitySurfaceView: SurfaceView? = null
            // Keeps the first SurfaceView among the UnityPlayer's direct children. If none is
            // found, unitySurfaceView stays null, the let block is skipped and the save action is
            // never called.
            for (i in 0..mUnityPlayer.childCount) {
                val child = mUnityPlayer.getChildAt(i)
                if (child is SurfaceView) {
                    unitySurfaceView = child
                    break
                }
            }

            // PixelCopyのコールバック
            val saveBitmapAction = SaveBitmapAction(this)

            unitySurfaceView?.let {
                // The bitmap is sized to the whole UnityPlayer, so the copied rectangle below
                // matches it exactly. It is passed both as the PixelCopy target and to the
                // callback that saves it.
                var bmp = Bitmap.createBitmap(
                    mUnityPlayer.width,
                    mUnityPlayer.height,
                    Bitmap.Config.ARGB_8888
                )
                // *UnityPlayerのコンテンツ部分を切り取る
                val location = IntArray(2)
                // The rectangle is the player's position relative to the SurfaceView plus its size.
                // A player that exactly covers the SurfaceView gives Rect(0, 0, width, height).
                mUnityPlayer.getLocationInWindow(location)
                val surfaceLocation = IntArray(2)
                it.getLocationInWindow(surfaceLocation)
                // Converts the player's window position into coordinates relative to the
                // SurfaceView, because PixelCopy takes its source rectangle in surface
                // coordinates. For example, a player at window (0, 200) over a surface at (0, 80)
                // gives offset (0, 120) and a rectangle from (0, 120) to (width, 120 + height).
                location[0] -= surfaceLocation[0]
                location[1] -= surfaceLocation[1]
                try {
                    // キャプチャ範囲を指定してキャプチャをリクエストする
                    PixelCopy.request(
                        // 対象のSurfaceView
                        it,
                        // キャプチャ範囲
                        Rect(
                            location[0],
                            location[1],
                            location[0] + mUnityPlayer.width,
                            location[1] + mUnityPlayer.height
                        ),
                        // 出力される ARGB_8888なBitmap
                        bmp,
                        // コールバック
                        PixelCopyCallback(saveBitmapAction, bmp),
                        // 非同期処理に使用するHandler(メインスレッドにキャプチャ結果を戻す)
                        Handler(Looper.getMainLooper())
                    )
                } catch (e: IllegalArgumentException) {
                    // PixelCopy.request can throw IllegalArgumentException synchronously, for
                    // example for a recycled bitmap. In that case the save action receives null
                    // instead of the bitmap, and no copy is attempted.
                    saveBitmapAction.invoke(null)
                }
            }
        }
    }
    // Moves the view model to the AR state when the skip dialog is confirmed. The state observer
    // registered in onCreate reacts to the change.
    override fun onSkipConfirmed() {
        arViewModel.setState(TalkSpotViewModel.TalkSpotState.AR)
    }

    // バックボタンが押された時の処理
    val backPressCallback = object: OnBackPressedCallback(true) {
        // The callback is enabled from the start, so every system back press opens the same close
        // confirmation as the close button and never finishes the activity directly.
        override fun handleOnBackPressed() {
            CloseConfirmDialog().show(this@TalkSpotArActivity.supportFragmentManager, null)
        }
    }

    // Registered with the UnityState singleton in onCreate. Its callbacks turn Unity-side events
    // into view model states or leave the screen.
    val unityObserver = object : UnityStateObserver {
        // Settings are sent only after Unity reports initialization, addressed to the BootManager
        // object by name. When needed, the low setting goes before the character name, and an
        // empty characterId is sent as it is.
        override fun onUnityInitialized() {
            // 初期設定送信
            if (!isHighQuality) {
                // 低スペックモード
                UnityPlayer.UnitySendMessage("BootManager", "SetLowSetting", "")
            }
            UnityPlayer.UnitySendMessage("BootManager", "SetCharaName", characterId)
        }

        override fun onCharacterDataLoaded() {
            // キャラデータ読み込み完了
            arViewModel.setState(TalkSpotViewModel.TalkSpotState.AR_LOADED)
        }

        // Photo mode start and end only update the view model. Any visible change comes from the
        // state observer.
        override fun onPhotoMode() {
            arViewModel.setState(TalkSpotViewModel.TalkSpotState.PHOTO_MODE)
        }

        override fun onPhotoModeEnd() {

            arViewModel.setState(TalkSpotViewModel.TalkSpotState.PHOTO_MODE_ENDED)
        }

        // The end of the Unity experience takes the same exit path as a confirmed close.
        override fun onExperienceEnd() {
            backToMapActivity()
        }
    }

    // MapActivityへ戻る
    // * Unityも止める
    // * Coroutine内でinvoke
    fun backToMapActivity() {
        // Runs on lifecycleScope, so it is cancelled if the activity is already destroyed. The
        // video is paused first, then the map is started, and Unity is quit last.
        this@TalkSpotArActivity.lifecycleScope.launch {
            this@TalkSpotArActivity.pauseVideo()
            val intent = Intent(this@TalkSpotArActivity.applicationContext, MapActivity::class.java)
            // With MapActivity below this screen in the task, these flags finish this activity on
            // the way back, so no explicit finish call is made here.
            intent.addFlags(
                // MapActivityより上のActivityを閉じる
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        // MapActivityが最前面にあれば再利用する
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            this@TalkSpotArActivity.startActivity(intent)
            // Unity is also quit in onDestroy, so on this path quit is called both here and at
            // teardown.
            mUnityPlayer.quit()
        }
    }

    // A confirmed close takes the same path as the end of the experience.
    override fun onCloseConfirmed() {
        backToMapActivity()
    }

    // Called when there is no movie URL. It hides the player view but keeps its space (INVISIBLE),
    // shows an error icon in its place, then opens a popup. A button press reported through
    // onButtonClick returns to the map.
    fun showLoadFailure() {
        // 動画の代わりにエラー画像を表示
        binding.videoView.visibility = View.INVISIBLE
        binding.errorImageView.visibility = View.VISIBLE
        binding.errorImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        binding.errorImageView.setImageResource(R.drawable.icon_error)

        val args = DialogArguments()
        args.message = getString(R.string.message_failed_connection) ?: ""
        args.resourceId = R.drawable.icon_caution
        args.buttonTitles[0] = R.string.label_close
        val dialog = PopupSimpleIconDialog()
        dialog.arguments = args.toBundle()
        // REQUEST_CODE is added to the bundle after toBundle, so it sits next to the
        // DialogArguments values rather than inside them.
        dialog.arguments?.putBoolean("REQUEST_CODE", false)
        // Non-cancelable, so back or an outside tap cannot dismiss it. The button press is the
        // only way out.
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "")
    }

    // Only clears playWhenReady, which pauses playback but keeps the player and its position. It
    // does nothing when no player is attached.
    fun pauseVideo() {
        binding.videoView.player?.playWhenReady = false
    }

    // Popup for a photo that could not be saved. Unlike showLoadFailure, it leaves the video and
    // the current state untouched.
    fun showSaveError() {
        val builder = PopupArgs(this)
        builder.message = resources.getString(R.string.photo_dialog_message_cannot_save_picture)
        builder.setButtonTitleRes(0, R.string.label_ok)
        val dialog = ErrorPopupDialog.Factory.newInstance(builder, 0, false)
        dialog.show(supportFragmentManager, "")
    }
    /**
     * 初期起動
     * @param savedInstanceState bundle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // スリープ抑止
        this.window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Viewの読み込み
        val view = LayoutInflater.from(this).inflate(R.layout.activity_talkspot_ar, null, false)
        // 必須Viewが見つからない場合の例外
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // Each required view is looked up and, if absent, raises an exception naming its resource.
        // Some results are discarded and only checked for presence, while the rest are passed into
        // the binding below.
        ViewBindings.findChildViewById(view, R.id.ar_layout) as ConstraintLayout? ?: throw missingView(R.id.ar_layout)
        ViewBindings.findChildViewById(view, R.id.ar_mask_image_view) as ImageView? ?: throw missingView(R.id.ar_mask_image_view)
        ViewBindings.findChildViewById(view, R.id.button_center) as View? ?: throw missingView(R.id.button_center)
        val closeButton = ViewBindings.findChildViewById(view, R.id.close_button) as ImageView?
            ?: throw missingView(R.id.close_button)
        val errorImageView = ViewBindings.findChildViewById(view, R.id.error_image_view) as ImageView?
            ?: throw missingView(R.id.error_image_view)
        ViewBindings.findChildViewById(view, R.id.guideline_message_layout_center) as Guideline?
            ?: throw missingView(R.id.guideline_message_layout_center)
        val headerLayout = ViewBindings.findChildViewById(view, R.id.header_layout) as ConstraintLayout?
            ?: throw missingView(R.id.header_layout)
        ViewBindings.findChildViewById(view, R.id.mask_footer) as ImageView? ?: throw missingView(R.id.mask_footer)
        ViewBindings.findChildViewById(view, R.id.mask_header) as ImageView? ?: throw missingView(R.id.mask_header)
        ViewBindings.findChildViewById(view, R.id.message_background_view) as ImageView?
            ?: throw missingView(R.id.message_background_view)
        val messageButton = ViewBindings.findChildViewById(view, R.id.message_button) as ImageButton?
            ?: throw missingView(R.id.message_button)
        ViewBindings.findChildViewById(view, R.id.message_center) as View? ?: throw missingView(R.id.message_center)
        val messageImage = ViewBindings.findChildViewById(view, R.id.message_image) as ImageView?
            ?: throw missingView(R.id.message_image)
        val messageLayout = ViewBindings.findChildViewById(view, R.id.message_layout) as ConstraintLayout?
            ?: throw missingView(R.id.message_layout)
        val shootButton = ViewBindings.findChildViewById(view, R.id.shoot_button) as RelativeLayout?
            ?: throw missingView(R.id.shoot_button)
        ViewBindings.findChildViewById(view, R.id.shoot_image) as ImageView? ?: throw missingView(R.id.shoot_image)
        ViewBindings.findChildViewById(view, R.id.shoot_text) as TextView? ?: throw missingView(R.id.shoot_text)
        val skipButton = ViewBindings.findChildViewById(view, R.id.skip_button) as CustomFontTextView?
            ?: throw missingView(R.id.skip_button)
        val unityFrame = ViewBindings.findChildViewById(view, R.id.unity_frame) as FrameLayout?
            ?: throw missingView(R.id.unity_frame)
        val videoLayout = ViewBindings.findChildViewById(view, R.id.video_layout) as ConstraintLayout?
            ?: throw missingView(R.id.video_layout)
        val videoView = ViewBindings.findChildViewById(view, R.id.videoView) as PlayerView?
            ?: throw missingView(R.id.videoView)

        val rootLayout = view as ConstraintLayout
        // Arguments are positional: the root plus eleven views. Several share a type, such as the
        // ImageViews and ConstraintLayouts, so a swapped order would still compile.
        binding = TalkspotArBinding(
            rootLayout,
            closeButton,
            errorImageView,
            headerLayout,
            messageButton,
            messageImage,
            messageLayout,
            shootButton,
            skipButton,
            unityFrame,
            videoLayout,
            videoView
        )
        setContentView(rootLayout)
        // arViewModel, characterId and isHighQuality are all assigned before Unity is created
        // below, and the observer callbacks read them.
        arViewModel = TalkSpotViewModel(this.application)

        // キャラ名取得
        characterId = intent.getStringExtra("character_id") ?: ""
        // 高画質
        isHighQuality = intent.getBooleanExtra("is_high", false)

        // バックキー
        onBackPressedDispatcher.addCallback(backPressCallback)

        // 状態変化を監視
        arViewModel.state.observe(this, TalkSpotStateHandler(this))

        // ボタンにクリックイベント設定
        binding.closeButton.setOnClickListener {
            // MapActivityに戻らせるか確認する
            CloseConfirmDialog().show(supportFragmentManager, null)
        }

        binding.skipButton.setOnClickListener {
            // スキップするか確認する
            SkipConfirmDialog().show(supportFragmentManager, null)
        }

        // インセット適用
        val indexedListener = OnApplyWindowInsetsListener { v, insets ->
            v.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            // The insets are returned unconsumed, so other views still receive them. Only the
            // header gets the system-bar top padding.
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.headerLayout, indexedListener)

        mUnityPlayer = UnityPlayer(this)
        binding.unityFrame.addView(mUnityPlayer)
        mUnityPlayer.requestFocus()
        // UnityStateObserverに受け取らせたい通知を設定
        UnityState.getInstance().addObserver(unityObserver)

        // 動画プレイヤー生成
        val player = ExoPlayer.Builder(this).build()

        // 動画URL
        val moviePath = intent.getStringExtra("movie_url")
        // A null or empty movie_url skips player setup. The unused player is released, the failure
        // UI is shown, and the message button gets no listener.
        if (!moviePath.isNullOrEmpty()) {
            val uri = UrlBuilder.buildMediaUri(moviePath)
            val mediaItem = MediaItem.Builder()
                .setUri(uri)
                .build()
            // The HLS source uses the app's own data source factory. setMediaSources with true
            // resets playback to the default start position.
            val mediaSource = HlsMediaSource.Factory(SkyCompassDataSource.Factory())
                .createMediaSource(mediaItem)
            val mediaSources = Collections.singletonList(
                mediaSource as MediaSource
            )
            player.setMediaSources(mediaSources, true)

            // プレイヤーのイベント監視
            player.addListener(TalkSpotPlayerListener(this))
            // メッセージボタン
            binding.messageButton.setOnClickListener(TalkSpotClickListener(this, 1))
            // The video plays once, without the built-in controls. Playback itself starts in
            // onResume, which sets playWhenReady after prepare.
            player.repeatMode = Player.REPEAT_MODE_OFF
            player.prepare()
            binding.videoView.player = player
            binding.videoView.useController = false
        } else {
            player.release()
            showLoadFailure()
        }

        // 写真を撮影ボタンのイベント設定
        binding.shootButton.setOnClickListener(TalkSpotClickListener(this, 0))
    }

    // Releases the player if one is attached and quits Unity whether or not backToMapActivity
    // already did.
    override fun onDestroy() {
        super.onDestroy()

        // Unity停止
        mUnityPlayer.quit()

        // プレイヤー破棄
        binding.videoView.player?.release()
    }

    // Every popup button leads here regardless of rid, so any dialog reporting to this listener
    // ends the AR screen.
    override fun onButtonClick(rid: Int) {
        // ポップアップのボタン押下時はMapActivityへ戻す
        backToMapActivity()
    }

    override fun onPause() {
        super.onPause()

        // Video Layerの一時停止
        pauseVideo()
        // Unity
        mUnityPlayer.pause()

        // Marks the pause so that the next onResume leaves for the map instead of resuming Unity
        // and the video.
        isPaused = true
    }

    override fun onResume() {
        super.onResume()

        // Only the resume right after creation starts Unity and the video. Any later resume exits
        // through backToMapActivity.
        if (isPaused) {
            lifecycleScope.launch {
                // 一時停止からの復帰時はMapActivityへ戻る
                backToMapActivity()
            }
        } else {

            // After a failed load there is no player, so both null-safe video calls do nothing
            // while Unity still resumes.
            mUnityPlayer.onResume()
            // Video layer
            binding.videoView.player?.playWhenReady = true
            binding.videoView.player?.play()
        }
    }

    // Start, stop and window focus changes are forwarded one to one to the UnityPlayer embedded in
    // this activity.
    override fun onStart() {
        super.onStart()
        mUnityPlayer.onStart()
    }

    override fun onStop() {
        super.onStop()
        mUnityPlayer.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Unity
        mUnityPlayer.windowFocusChanged(hasFocus)
    }
}
