/*
 * Ignores its argument and returns true while remainingCount is below 4. remainingCount must
 * already be set.
 */
package app.festival.barcode

class RetryCountChecker(private val viewModel: BarcodeLotteryViewModel) :
    (Int?) -> Boolean {
    override fun invoke(p: Int?): Boolean {
        return viewModel.remainingCount.value!! < 4
    }
}
