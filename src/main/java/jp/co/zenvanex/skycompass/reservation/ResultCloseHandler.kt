/*
 * Takes a result response and, ignoring its contents, has the result activity show its result
 * fragment.
 */
package jp.co.zenvanex.skycompass.reservation

class ResultCloseHandler(private val activity: ReservationResultActivity) : ((ReservationResultResponse) -> Unit) {
    override fun invoke(it: ReservationResultResponse) {
        activity.showResultFragment()
    }
}
