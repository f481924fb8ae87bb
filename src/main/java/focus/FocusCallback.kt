package focus

import android.hardware.Camera

/** Tap-to-focus result of the poster camera; the focus outcome is not acted on. */
class FocusCallback : Camera.AutoFocusCallback {
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
    }
}
