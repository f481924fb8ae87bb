/*
 * Mirrors a compound button's checked state into the bound view model's loading flag.
 */
package app.databinding.callback

import android.widget.CompoundButton
import app.databinding.ActivityLotteryConfirmBinding

class ToggleCheckedListener(
    val owner: ToggleHost
) : CompoundButton.OnCheckedChangeListener {

    interface ToggleHost

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        val viewModel =
            (owner as ActivityLotteryConfirmBinding).viewModel

        // Owner must be this binding type; a null view model or LiveData leaves nothing set.
        viewModel?.loadingLiveData?.value = isChecked
    }
}
