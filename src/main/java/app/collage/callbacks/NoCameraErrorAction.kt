/*
 * Reports that the device has no camera as an IOException through the activity's camera error
 * path.
 */
package app.collage.callbacks

import java.io.IOException

import jp.co.zenvanex.skycompass.collage.CollageActivity

class NoCameraErrorAction(private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        activity.onCameraError(IOException("カメラが搭載されていません"))
    }
}
