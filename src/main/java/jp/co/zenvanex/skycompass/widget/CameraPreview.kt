/*
 * Shows the legacy android.hardware.Camera preview in a SurfaceView and keeps camera parameters
 * across reopen. The public setCamera opens a camera by id and records the id. The private
 * setCamera then restores parameters saved for that id, picks preview and picture sizes, attaches
 * this view's holder and starts the preview. releaseCamera stores the current parameters under
 * cameraId before stopping and releasing. onMeasure scales the view so the preview fills the
 * display.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.hardware.Camera.Parameters
import android.hardware.camera2.CameraManager
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.SurfaceHolder
import android.view.SurfaceView
import v4.CameraSizes
import v4.CameraUtils
import java.io.IOException
import java.util.LinkedHashMap

class CameraPreview @JvmOverloads constructor(
        private val context: Context, attr: AttributeSet
) : SurfaceView(context, attr), SurfaceHolder.Callback2 {

    companion object {
        const val DEFAULT_CAMERA_ID = CameraInfo.CAMERA_FACING_BACK
    }

    private var camera: Camera? = null
    /**
     * Holds one entry per camera id, overwritten on each release and reapplied when that id is
     * opened again.
     */
    val savedParameters = LinkedHashMap<Int, Parameters>()
    var cameraId: Int
        private set

    init {
        holder.addCallback(this)
        cameraId = CameraUtils.getDefaultCameraId()
        (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
    }

    private fun getDisplaySize(): Pair<Int, Int> {
        var display = display
        if (display != null) {
            var metrics = DisplayMetrics()
            display?.getRealMetrics(metrics)
            return Pair(metrics.widthPixels, metrics.heightPixels)
        } else
            return Pair(0,0)
    }

    /**
     * 新たなCameraのインスタンスをセットする.
     * 現在のカメラと同じインスタンスが渡された場合、現状維持
     */
    private fun setCamera(camera: Camera) {
        // Returning early on the same instance skips reapplying parameters and restarting the
        // preview.
        if (this.camera == camera) return
        this.camera = camera
        // The restore comes before applyBestSizes, so stored preview and picture sizes are
        // replaced by sizes chosen for the current display.
        savedParameters[cameraId]?.let{ camera.parameters = it }
        // Triggers onMeasure again so the view follows the new preview size.
        requestLayout()
        val (width, height) = getDisplaySize()
        applyBestSizes(width, height)
        camera.apply {
            try {
                setPreviewDisplay(holder)
            } catch (e: IOException)
            { e.printStackTrace() }
            startPreview()
        }
    }

    /**
     * カメラ画像とアプリケーション画面が等倍でマッチングするように大きさを設定する
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val camera = camera
        val params = camera?.parameters
        if (camera != null && params != null) {
            // 画面に表示されているカメラ画像の大きさ
            val (width, height) =
                    if (CameraUtils.displayRotation % 180 == 0) Pair(params.previewSize.width, params.previewSize.height)
                    else Pair(params.previewSize.height, params.previewSize.width)
            val (displayWidth, displayHeight) = getDisplaySize()
            // 画面の大きさにあわせて拡大
            val mag = Math.max(displayWidth.toFloat() / width, displayHeight.toFloat() / height)
                    .let{ if (it < 1) 1f else it }
            setMeasuredDimension((width * mag).toInt(), (height * mag).toInt())
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * プレビュー、静止画像の大きさを決定してカメラに反映させる.
     */
    fun applyBestSizes(width: Int, height: Int) {
        camera?.let {
            val params = it.parameters
            // Preview and picture sizes are chosen separately from their supported lists and
            // written back in one call; a rejected set is only printed.
            val bestPreview = CameraSizes.selectBestSize(width, height, params.supportedPreviewSizes)
            params.setPreviewSize(bestPreview.width, bestPreview.height)
            val bestPicture = CameraSizes.selectBestSize(width, height, params.supportedPictureSizes)
            params.setPictureSize(bestPicture.width, bestPicture.height)
            try {
                it.parameters = params
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * カメラハードウェアの利用を終える
     */
    fun releaseCamera() {
        camera?.let {
            // Parameters are read here because they cannot be read once the camera is released.
            savedParameters[cameraId] = it.parameters
            it.apply {
                stopPreview()
                release()
            }
            // Clearing the field means a later open never matches the released instance.
            camera = null
        }
    }

    val cameraFacing: Int
        get() {
            // Reads static info for cameraId, so it works with no camera open.
            val info = CameraInfo()
            Camera.getCameraInfo(cameraId, info)
            return info.facing
        }

    val cameraOrientation: Int
        get() {
            val info = CameraInfo()
            Camera.getCameraInfo(cameraId, info)
            return info.orientation
        }

    fun getParameters(): Parameters? = camera?.parameters

    fun setCamera(cameraId: Int) {
        val camera = CameraUtils.openCamera(cameraId, context)
        // The id must be set first, because the private setCamera looks up savedParameters by it.
        this.cameraId = cameraId
        setCamera(camera)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Here sizes are chosen for the surface dimensions rather than the display size.
        applyBestSizes(width, height)
        camera?.let {
            it.setPreviewDisplay(holder)
            it.startPreview()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    override fun surfaceRedrawNeeded(holder: SurfaceHolder) {
        holder.toString()
    }

}
