/*
 * One click listener class serves two player buttons, chosen by the action code: 0 skips to the
 * previous track, and any other value toggles shuffle.
 */
package app.player

import android.view.View

internal class PlayerControlListener(private val fragment: PlayerFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.playerController.service?.skipPrevious(false)
            }

            else -> {
                val controller = fragment.playerController
                val service = controller.service
                // When a service is bound, the current flag comes from its implementation;
                // otherwise it comes from the cached player state, so the icon still refreshes
                // with no service, though setShuffle is skipped then.
                val shuffle = service?.mServiceImpl?.shuffle ?: controller.playerState.shuffle
                val newShuffle = !shuffle
                controller.service?.setShuffle(newShuffle)
                fragment.updateShuffleIcon()
                // The notification is refreshed only while it is shown.
                controller.service?.takeIf { it.notificationShown }
                        ?.postNotificationUpdate()
            }
        }
    }
}
