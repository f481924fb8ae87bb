/*
 * Receives completed preview capture results for a PosterCameraView from a camera2 session; after
 * the base call, it reads the result's autofocus state and the view's camera id.
 */
package capture

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult

import jp.co.zenvanex.skycompass.checkin.activity.PosterCameraView

class PreviewCaptureCallback(view: PosterCameraView) : CameraCaptureSession.CaptureCallback() {
    @JvmField
    val view: PosterCameraView

    init {
        this.view = view
    }

    override fun onCaptureCompleted(
        session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult
    ) {
        super.onCaptureCompleted(session, request, result)
        val afState = result[CaptureResult.CONTROL_AF_STATE]
        val cameraId = view.cameraId
    }
}
