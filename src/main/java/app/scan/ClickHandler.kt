/*
 * Handles clicks for three screens chosen by mode, with target and extra cast to what that mode
 * expects and festivalId reused as a plain integer. Mode 0 opens lottery confirmation with the
 * filled barcode slots, mode 1 records the chosen layout slot and opens the menu dialog, and any
 * other mode notifies the popup's listener and then dismisses the popup.
 */
package app.scan

import androidx.core.graphics.drawable.toBitmap
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.dialog.AlraVioMenuDialog
import app.databinding.ButtonPanelBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import jp.co.zenvanex.skycompass.festival.barcodescan.ContinuousCaptureActivity
import jp.co.zenvanex.skycompass.festival.lottery.LotteryConfirmActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectLayoutActivity
import jp.co.zenvanex.skycompass.push.PushPopupDialogFragment

class ClickHandler(
        private val target: Any,
        private val festivalId: Int,
        private val mode: Int,
        private val extra: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val joinFestival =
                        extra as GetFestivalLotteriesResponse.LotteryResponse

                with(target as ContinuousCaptureActivity) {
                    val intent = Intent(this, LotteryConfirmActivity::class.java).apply {
                        // Only slots that hold a value are sent, because mapNotNull drops empty
                        // ones; three slots with one empty send two barcodes.
                        putStringArrayListExtra(applicationContext
                                .getString(R.string.key_lottery_barcode_list),
                                ArrayList(viewModel.barcodeSlots.mapNotNull { it.value }))
                        putExtra("lottery_response", joinFestival)
                        putExtra("festival_id", festivalId)
                    }

                    startActivity(intent)
                }
            }
            1 -> {
                val activity = target as AlraVioSelectLayoutActivity

                with(activity) {
                    selectedSlot = extra as AlraVioSelectLayoutActivity.LayoutSlot

                    val listener = activity

                    with(AlraVioMenuDialog()) {
                        val b = Bundle()
                        // In this mode festivalId carries the slot index, which the dialog reads
                        // from the key index.
                        b.putInt("index", festivalId)
                        arguments = b

                        listener2 = activity

                        show(listener.supportFragmentManager, null)
                    }
                }
            }
            else -> {
                with(target as PushPopupDialogFragment) {
                    val binding = extra as ButtonPanelBinding
                    val l = listener
                    if (l != null) {
                        // listener is read again after onButtonClick. An image is reported only if
                        // the listener at that point implements PopupImageLoadListener, and it
                        // comes tagged with festivalId.
                        l.onButtonClick(1)

                        val current = listener
                        if (current is PushPopupDialogFragment.PopupImageLoadListener) {
                            // A missing drawable reports no image.
                            val bitmap = binding.assetImage.drawable?.let { it.toBitmap() }

                            bitmap?.let { current.onImageLoaded(it, festivalId) }
                        }
                    }

                    // The popup is dismissed whether or not a listener was set.
                    dismiss()
                }
            }
        }

    }

}
