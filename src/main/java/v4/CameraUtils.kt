package v4

import android.content.Context
import android.hardware.Camera
import android.view.Surface
import android.view.WindowManager

/** The legacy camera: which camera to open, opening it upright, and the rotation it was given. */
@Suppress("DEPRECATION")
object CameraUtils {
    /** Degrees the preview of the last opened camera is turned to stand upright on the display. */
    var displayRotation: Int = 0
        private set

    /** The first back-facing camera, else camera 0. */
    fun getDefaultCameraId(): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return id
        }
        return 0
    }

    fun openCamera(cameraId: Int, context: Context): Camera {
        val camera = Camera.open(cameraId)
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        @Suppress("DEPRECATION")
        val degrees = when ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        displayRotation = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
        camera.setDisplayOrientation(displayRotation)
        return camera
    }
}
