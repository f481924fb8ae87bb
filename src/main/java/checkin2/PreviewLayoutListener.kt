/*
 * Once the camera preview has been laid out, sizes the authentication frame that
 * AuthBackgroundView draws inside it. If needed, it also narrows the guide image so it fits that
 * frame. When the preview is at least 1.3 times as tall as it is wide, the frame takes 83% of its
 * width; otherwise it takes 83% of its height. The frame keeps a 1.3 height-to-width proportion,
 * is centred, and shrinks if it is taller than the camera container. The listener removes itself
 * after the first call, so the frame is computed once.
 */
package checkin2

import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.checkin.activity.CollaborationCheckInCameraActivity
import jp.co.zenvanex.skycompass.checkin.view.AuthBackgroundView

/** カメラプレビューのレイアウト後に認証枠の大きさを決める */
class PreviewLayoutListener(
    val activity: CollaborationCheckInCameraActivity,
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {

        val binding = activity.binding
        // The centres are half the view's own size, so every rectangle below is in the preview's
        // local coordinates, not its parent's.
        val previewCenterY = (binding.previewView.bottom - binding.previewView.top) / 2
        val previewCenterX = (binding.previewView.right - binding.previewView.left) / 2
        val actualPreviewWidth = binding.previewView.right - binding.previewView.left
        val actualPreviewHeight = binding.previewView.bottom - binding.previewView.top

        val actualDeviceHeight = binding.cameraContainer.height
        val aspectRatio = actualPreviewHeight.toFloat() / actualPreviewWidth
        val frameSize: Rect
        if (aspectRatio >= 1.3) {

            // Example: a 1000x2000 preview gives left 85, right 915 and frame width 830. The half
            // height is 539.5, so top is 460 and bottom is 1539 around centre 1000.
            var left = ((actualPreviewWidth - 0.83 * actualPreviewWidth) / 2).toInt()
            var right = actualPreviewWidth - left
            val frameWidth = right - left
            val halfHeight = frameWidth * 1.3 / 2
            var top = (previewCenterY - halfHeight).toInt()
            var bottom = (previewCenterY + halfHeight).toInt()
            val frameHeight = bottom - top
            if (frameHeight > actualDeviceHeight) {
                // 枠の中心を保ったまま縮小する
                val ratio = actualDeviceHeight / frameHeight.toFloat()
                // ratio makes the scaled height equal the container height. Width is scaled by the
                // same ratio, which keeps the 1.3 proportion.
                top = (previewCenterY - frameHeight * ratio / 2).toInt()
                bottom = (previewCenterY + frameHeight * ratio / 2).toInt()
                left = (previewCenterX - frameWidth * ratio / 2).toInt()
                right = (previewCenterX + frameWidth * ratio / 2).toInt()
            }
            frameSize = Rect(left, top, right, bottom)
        } else {

            var top = ((actualPreviewHeight - 0.83 * actualPreviewHeight) / 2).toInt()
            var bottom = actualPreviewHeight - top
            val frameHeight = bottom - top
            // Example: a 1000x1000 preview gives top 85, bottom 915 and frame height 830. The half
            // width is about 319, so left is 180 and right is 819.
            val halfWidth = frameHeight / 1.3 / 2
            var left = (previewCenterX - halfWidth).toInt()
            var right = (previewCenterX + halfWidth).toInt()
            if (frameHeight > actualDeviceHeight) {
                // 枠の中心を保ったまま縮小する
                val frameWidth = right - left
                val ratio = actualDeviceHeight / frameHeight.toFloat()
                top = (previewCenterY - frameHeight * ratio / 2).toInt()
                bottom = (previewCenterY + frameHeight * ratio / 2).toInt()
                left = (previewCenterX - frameWidth * ratio / 2).toInt()
                right = (previewCenterX + frameWidth * ratio / 2).toInt()
            }
            frameSize = Rect(left, top, right, bottom)
        }
        (binding.authBackground as AuthBackgroundView).setAuthSize(frameSize) // 決定した大きさでビューを描画する

        // Removing the listener stops later layout passes from recomputing the frame and resizing
        // the guide image again.
        binding.previewView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        // 画像が認証枠からはみ出る場合は枠に収まる幅に縮める
        val imageMaxWidth =
            (frameSize.right -
                frameSize.left -
                activity.resources.getDimension(R.dimen.margin_xl) * 2).toInt()
        if (binding.guideImage.width > imageMaxWidth) {
            val params = binding.guideImage.layoutParams
            params.width = imageMaxWidth
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.guideImage.layoutParams = params
        }
    }
}
