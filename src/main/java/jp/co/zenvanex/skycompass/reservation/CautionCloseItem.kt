/*
 * A popup dialog with a caution icon, the given message, a single 閉じる button and no popup view
 * model.
 */
package jp.co.zenvanex.skycompass.reservation

import jp.co.zenvanex.skycompass.R

class CautionCloseItem : ReservationPopupDialogFragment {
    constructor()

    constructor(message: String) : super(R.drawable.icon_caution, message, null, "閉じる")

    override fun popupViewModel(): ReservationPopupDialogFragment.ReservationPopupViewModel? = null
}
