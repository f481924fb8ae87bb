package camera.impl

import androidx.camera.core.CameraSelector

/**
 * The camera the photo screen shows: the back camera (PORTRAIT, whose flash the binding's mode area
 * cycles) or the front one (LANDSCAPE, flash off, its mode area greyed).
 */
enum class CollageMode(val selector: CameraSelector) {
    PORTRAIT(CameraSelector.DEFAULT_BACK_CAMERA),
    LANDSCAPE(CameraSelector.DEFAULT_FRONT_CAMERA);

    companion object {
        @JvmField
        val BACK_CAMERA = PORTRAIT
    }
}
