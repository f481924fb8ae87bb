package app.collage.callbacks

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.collage.CollageActivity

import camera.impl.CollageMode

class FlashModeAction(private val activity: CollageActivity, private val flashMode: Int?) : () -> Unit {
    override fun invoke() {
        activity.fileHelper?.apply {
            // A null flashMode throws here whenever fileHelper is set; values outside 0..2 fail
            // require. Named through this@FlashModeAction: inside apply a bare flashMode is the capture's own.
            this@FlashModeAction.flashMode!!.let {
                require(it == 2
                        || it == 1
                        || it == 0) { "Invalid flash mode: $it" }
                setFlashMode(it)
            }
        }
        // Remembered only for the back camera, so CollageModeChangeAction can restore it after switching
        // back.
        if (activity.viewModel.savedLayout.value == CollageMode.BACK_CAMERA) {
            activity.pendingRequest = flashMode!!
        }
        // 0: auto, 1: on, 2: off
        when (flashMode) {
            0 -> {
                activity.binding.thumbnailView.setImageResource(R.drawable.icon_flash)
                activity.binding.titleLabel.text = activity.getString(R.string.camera_flash_auto)
            }
            1 -> {
                activity.binding.thumbnailView.setImageResource(R.drawable.icon_flash)
                activity.binding.titleLabel.text = activity.getString(R.string.camera_flash_on)
            }
            2 -> {
                activity.binding.thumbnailView.setImageResource(R.drawable.icon_flash_off)
                activity.binding.titleLabel.text = activity.getString(R.string.camera_flash_off)
            }
            else -> Unit
        }
    }
}
