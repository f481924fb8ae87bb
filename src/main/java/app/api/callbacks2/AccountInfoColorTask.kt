/*
 * Waits three seconds without blocking, then tints the reload icon with the black_1 color and
 * clears the fragment's isReloading flag, which lets the reload button accept clicks again.
 */
package app.api.callbacks2

import android.widget.ImageView
import compat.ColorResolver
import jp.co.zenvanex.skycompass.R
import kotlinx.coroutines.delay

/** Changes image view color */
class AccountInfoColorTask(
        private val imageView: ImageView,
        private val fragment: AccountInfoFragment
) {
    suspend fun run() {
        delay(3000L)
        val background = ColorResolver.getColor(fragment.requireContext(), R.color.black_1)
        imageView.setColorFilter(background)
        fragment.isReloading = false
    }
}
