package camera.impl

import androidx.camera.core.CameraSelector

/**
 * The camera the photo screen shows: the front camera (PORTRAIT) or the back one (LANDSCAPE).
 */
enum class CollageMode(val selector: CameraSelector) {
    PORTRAIT(CameraSelector.DEFAULT_FRONT_CAMERA),
    LANDSCAPE(CameraSelector.DEFAULT_BACK_CAMERA);

    companion object {
        @JvmField
        val BACK_CAMERA = LANDSCAPE
    }
}
