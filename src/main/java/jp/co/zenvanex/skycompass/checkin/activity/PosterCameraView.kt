/*
 * Hosts a camera preview that turns touches into camera control: two fingers step the zoom, and
 * one tap inside the `picLocation` frame starts autofocus at that point. The view registers itself
 * as its own touch listener, so `onTouch` receives every gesture. Focusing stays off until
 * `setMatchFrameRect` supplies a frame, because a null frame fails the hit test. While attached to
 * an Activity's window, the same `Updater` instance is added to the application's floating debug
 * window, and it is removed on detach.
 */
package jp.co.zenvanex.skycompass.checkin.activity

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import camera.CameraView
import focus.FocusCallback
import jp.co.zenvanex.skycompass.MainApplication
import kotlin.math.max
import kotlin.math.min

/**
 * ポスター写真カメラ用のカメラViewレイアウト.
 */
open class PosterCameraView(context: Context, attrs: AttributeSet) : CameraView(context, attrs), View.OnTouchListener {

    /**
     * Distance between the first two pointers, saved when the second finger lands and replaced on
     * every move, so each move is compared only with the previous one.
     */
    var pinchDistance: Float = 0.toFloat()

    /** フォーカスイベント座標判定のため、カメラ画像上の部分座標チェックをしたい領域座標. */
    var picLocation: Rect? = null

    /**
     * One instance is kept, so `removeUpdater` gets the exact object that `addUpdater` registered.
     */
    val updater = Updater()

    init {
        this.setOnTouchListener(this)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val context = context
        // Only Activity contexts register. A missing debug window throws here and again on detach.
        if (context is Activity) {
            val app = context.application as MainApplication
            val debugWindow = app.floatingDebugWindow
                ?: throw IllegalStateException("FloatingDebugWindow is null")

            debugWindow.addUpdater(updater)
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        val context = context
        if (context is Activity) {
            val app = context.application as MainApplication
            val debugWindow = app.floatingDebugWindow
                ?: throw IllegalStateException("FloatingDebugWindow is null")

            debugWindow.removeUpdater(updater)
        }
    }

    /**
     * Viewのサイズを取得する.
     *
     * @return Viewのサイズ
     */
    val viewSize: Point
        get() = Point(width, height)

    /**
     * プレビューサイズを取得する.
     *
     * @return プレビューサイズ
     */
    val previewSize: Point
        get() {
            val size = camera.parameters.previewSize
            // Returns width ≤ height whichever way the camera reports it: a 1920x1080 preview
            // gives Point(1080, 1920).
            return if (size.height > size.width) {
                Point(size.width, size.height)
            } else {
                Point(size.height, size.width)
            }
        }

    /**
     * フォーカスイベント座標判定のため、カメラ画像上の部分座標チェックを行いたい領域を設定する(座標は呼び出しもとで指定).
     * @param rect 座標範囲
     */
    fun setMatchFrameRect(rect: Rect?) {
        picLocation = rect
    }

    /**
     * タッチ操作に応じてズームおよびフォーカスを行う.
     *
     * @param view タッチされたView
     * @param event タッチイベント
     * @return 常にtrue
     */
    final override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Still consumes the event, so touches are swallowed while no camera is open.
        if (camera == null) {
            return true
        }

        val parameters = camera.parameters
        val action = event.action
        if (event.pointerCount > 1) {
            // 2本目のタッチ判定
            if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_POINTER_DOWN) {
                // ピンチイン・ピンチアウトの距離を測定
                pinchDistance = pinchSpacing(event)
            } else if (action == MotionEvent.ACTION_MOVE && parameters.isZoomSupported) {
                camera.cancelAutoFocus()
                val maxZoom = parameters.maxZoom
                var zoom = parameters.zoom
                val newDist = pinchSpacing(event)
                // Zoom changes by one step per move event, whatever the size of the change: at
                // zoom 5 of 10, spacing 200 then 240 gives 6. Equal spacing leaves zoom unchanged.
                if (newDist > pinchDistance) {
                    // ズームイン
                    if (zoom < maxZoom) {
                        zoom++
                    }
                } else if (newDist < pinchDistance) {
                    // ズームアウト
                    if (zoom > 0) {
                        zoom--
                    }
                }
                pinchDistance = newDist
                setZoom(zoom)
                parameters.zoom = zoom
                camera.setParameters(parameters)
            } else if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_POINTER_UP) {
                camera.cancelAutoFocus()
            }
        } else {
            // ピンチイン・ピンチアウトでない場合、オートフォーカスをサポートしていればフォーカス処理
            if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_DOWN && context.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
                val x = event.x
                val y = event.y

                // 設定された領域内をタッチした場合のみフォーカス処理を行う
                val frame = picLocation
                // The test is inclusive on every edge and uses view coordinates, so the frame must
                // be given in the same space as `event.x` and `event.y`.
                if (frame != null && frame.left <= x && x <= frame.right && frame.top <= y && y <= frame.bottom) {
                    if (camera != null && camera.parameters.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        // タッチ座標をカメラのフォーカス座標系(-1000〜1000)に変換
                        val focusAreaX = -(2000f * event.x / width - 1000).toInt()
                        val focusAreaY = (2000f * event.y / height - 1000).toInt()
                        val params = camera.parameters
                        if (Camera.Parameters.FOCUS_MODE_AUTO != params.focusMode) {
                            params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                        }

                        if (params.maxNumFocusAreas > 0) {
                            val focusAreas = ArrayList<Camera.Area>()
                            // The Y value sets left and right, and the X value sets top and
                            // bottom. The box is 200 units wide, clipped at the limits:
                            // focusAreaY=950 gives left 850, right 1000.
                            val left = max(-1000, focusAreaY - 100)
                            val top = max(-1000, focusAreaX - 100)
                            val right = min(1000, focusAreaY + 100)
                            val bottom = min(1000, focusAreaX + 100)
                            val rect = Rect(left, top, right, bottom)
                            focusAreas.add(Camera.Area(rect, 1000))
                            params.focusAreas = focusAreas
                        }

                        // The running focus is cancelled before new parameters are applied. Any
                        // failure is only printed, so `onTouch` still returns normally.
                        try {
                            camera.cancelAutoFocus()
                            camera.parameters = params
                            camera.autoFocus(FocusCallback())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        }

        return true
    }

    /**
     * Declares no members; its instance serves only as the handle passed to the debug window.
     */
    class Updater

    companion object {

        /**
         * ズームイン・ズームアウトでの画面触り２点間距離を計算.
         * @param event タッチイベントオブジェクト
         * @return 距離
         */
        @JvmStatic
        fun pinchSpacing(event: MotionEvent): Float {
            // Euclidean distance between pointer indices 0 and 1; valid only with at least two
            // pointers, which `onTouch` checks first.
            val x = event.getX(0) - event.getX(1)
            val y = event.getY(0) - event.getY(1)
            return Math.sqrt((y * y + x * x).toDouble()).toFloat()
        }
    }
}
