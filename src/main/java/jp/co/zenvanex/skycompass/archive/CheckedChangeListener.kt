/*
 * Handles a checkbox change in one of two ways chosen by type. With type 0 the target is a refine
 * FlagItem, which records the checked state. With any other type the target is a
 * SeatCancelDialogFragment, whose OK button follows the checkbox.
 */
package jp.co.zenvanex.skycompass.archive

import android.widget.CompoundButton
import app.festival.barcode.SeatCancelDialogFragment
import jp.co.zenvanex.skycompass.R

class CheckedChangeListener(
        private val target: Any,
        private val type: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (type) {
            0 -> {
                // The cast throws ClassCastException when type and target do not match, so callers
                // must pair 0 with a FlagItem and every other value with the dialog.
                val flag = target as RefineDialogFragment.RefineData.FlagGroup.FlagItem
                // Only the item changes here; the selection reaches the controller when the refine
                // dialog's exec button hands over the whole RefineData.
                flag.selected = isChecked
            }
            else -> {
                val context = target as SeatCancelDialogFragment
                // buttonOk is enabled, clickable and white only while the box is checked. Otherwise
                // it is disabled, unclickable and black_4.
                context.binding.buttonOk.apply {
                    this.isEnabled = isChecked
                    this.isClickable = isChecked
                }
                context.binding.buttonOk.setTextColor(
                        context.resources.getColor(
                                if (isChecked) {
                                    R.color.white_1
                                } else {
                                            R.color.black_4
                                        },
                                context.context?.theme
                        )
                )
            }
        }
    }
}
