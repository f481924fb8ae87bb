package app.collage.callbacks

import jp.co.zenvanex.skycompass.collage.CollageActivity

import camera.impl.r_2

class CollageModeChangeAction(private val mode: r_2, private val activity: CollageActivity) : () -> Unit {
    override fun invoke() {
        // Flash mode is set before the switch so loadPreviewImage uses it; r_2.c restores
        // pendingRequest.
        when (mode) {
            // flash mode 2 is "off"
            r_2.b -> activity.viewModel.flashMode.value = 2
            r_2.c -> activity.viewModel.flashMode.value = activity.pendingRequest
            else -> Unit
        }
        activity.currentCamera = mode
        activity.loadPreviewImage()
    }
}
