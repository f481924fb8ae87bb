package callback

import androidx.activity.result.ActivityResultCallback
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.location.ErrorDialogType
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity
import tasks.TaskRunnable

/**
 * The collaboration camera's camera-permission result: granted sets the camera up as onCreate does
 * when it already holds the permission, denied shows the denied-camera error.
 */
class PermissionResultCallback(private val target: Any?, private val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        val activity = target as CollaborationCheckInCameraActivity
        if (granted) {
            val future = ProcessCameraProvider.getInstance(activity)
            future.addListener(TaskRunnable(5, future, activity), ContextCompat.getMainExecutor(activity))
        } else {
            activity.showErrorDialog(ErrorDialogType.DENIED_CAMERA_PERMISSION)
        }
    }
}
