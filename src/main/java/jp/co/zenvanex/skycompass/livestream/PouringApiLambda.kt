/*
 * Loops until its coroutine job is no longer active. On each pass, while pouringEnabled is true,
 * it starts pouring if pouringActive reports false and requests stamp images from the repository
 * if the view model holds no stamps yet, then waits before the next pass.
 */
package jp.co.zenvanex.skycompass.livestream

import jp.co.zenvanex.skycompass.api.LiveStampImageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// 2秒間に1回呼ばれる
class PouringApiLambda internal constructor(getViewModel: LiveStreamViewModel) {
    private val viewModel = getViewModel

    suspend fun CoroutineScope.invoke() {
        while (true) {
            // Stop polling once the surrounding job is no longer active
            if (!isActive) return

            if (viewModel.pouringEnabled.value == true) {
                // A null pouringActive is not equal to false, so an unset value does not start
                // pouring.
                if (viewModel.pouringActive.value == false) {
                    viewModel.startPouring()
                }

                if (viewModel.stamps.isEmpty()) {
                    LiveStampImageRepository.getInstance().getStampImages()
                }
            }

            delay(2000)
        }
    }
}
