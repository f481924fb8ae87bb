/*
 * Shows a popup with an image and two buttons and sizes the image only after the first layout
 * pass. The right button hands the displayed bitmap back to the hosting activity. The image type
 * and URL come from the fragment arguments under the companion keys, and the large-image type is
 * used when none is given. The left button only dismisses.
 */
package jp.co.zenvanex.skycompass.push

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.databinding.ButtonPanelBinding
import app.dialog.BasePopupDialogFragment
import jp.co.zenvanex.skycompass.R

internal class PushPopupDialogFragment : BasePopupDialogFragment() {
    interface PopupImageLoadListener : BasePopupDialogFragment.PopupListener {
        fun onImageLoaded(bitmap: Bitmap, imageType: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val factory = LayoutInflater.from(context)
        val binding = ButtonPanelBinding.inflate(
            factory, null,
                false)

        val imageType = arguments?.getInt(KEY_IMAGE_TYPE, TYPE_LARGE_IMAGE) ?: TYPE_LARGE_IMAGE

        binding.leftButton.setOnClickListener {
            dismiss()
        }
        binding.rightButton.setOnClickListener {
            // Passes the image on only if the activity implements the listener and a bitmap
            // exists. The dialog is dismissed either way.
            if (activity is PopupImageLoadListener) {
                val parent = activity as PopupImageLoadListener
                val bitmap: Bitmap? = (binding.assetImage.drawable as? BitmapDrawable)?.bitmap
                bitmap?.let {
                    parent.onImageLoaded(it, imageType)
                }
            }
            dismiss()
        }

        // Runs once: the listener removes itself on the first layout, so the sizing below, which
        // needs the measured frame width, is not repeated.
        binding.contentFrame.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.root.visibility = View.VISIBLE

                    binding.contentFrame.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // getDimension returns a Float, so the math stays in floats until toInt
                    // truncates. With a 1000 px frame and 20 px padding the width is 960, giving a
                    // height of 540 for a banner and 480 for a large image.
                    val popupWidth = binding.contentFrame.width -
                            requireContext().resources.getDimension(R.dimen.popup_padding) * 2
                    val popupHeight = if (imageType == TYPE_BANNER) {
                        popupWidth / 16 * 9
                    } else {
                        popupWidth / 2
                    }
                    val params = ViewGroup.LayoutParams(popupWidth.toInt(), popupHeight.toInt())
                    binding.assetImage.customizedErrorImageLayoutParams = params

                    // A missing argument or value leaves the image path empty.
                    val imagePath: String? = arguments?.getString(KEY_IMAGE_URL, "")
                    binding.assetImage.imagePath = imagePath ?: ""
                }
            })

        val dialog = AlertDialog.Builder(activity)
                .setView(binding.root)
                .setCancelable(true)
                .create()

        return dialog
    }

    /**
     * Empty override with no super call, so no base-class setup runs for this dialog.
     */
    override fun setupDialog(dialog: Dialog) {
    }

    companion object {

        const val KEY_IMAGE_TYPE = "image_type"
        const val KEY_IMAGE_URL = "image_url"

        const val TYPE_LARGE_IMAGE = 0
        const val TYPE_BANNER = 1
    }
}
