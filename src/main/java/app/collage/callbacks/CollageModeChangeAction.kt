package app.collage.callbacks

import jp.co.zenvanex.skycompass.collage.CollageActivity

import camera.impl.CollageMode

class CollageModeChangeAction(private val mode: CollageMode, private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        // Flash mode is set before the switch so loadPreviewImage uses it; PORTRAIT restores
        // pendingRequest.
        when (mode) {
            // flash mode 2 is "off"
            CollageMode.LANDSCAPE -> activity.viewModel.layoutVersion.value = 2
            CollageMode.PORTRAIT -> activity.viewModel.layoutVersion.value = activity.pendingRequest
            else -> Unit
        }
        activity.currentCamera = mode
        CollageActivity.loadPreviewImage(activity)
    }
}
