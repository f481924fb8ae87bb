/*
 * Runs one of two actions on the owner's state: mode 0 passes the state's instance to every
 * listener, and any other mode initializes the state.
 */
package app.notify

class ListenerNotifier(private val owner: KeyboardHeightProvider, private val mode: Int) : Runnable {
    override fun run() {

        when (mode) {
            0 -> {
                with(owner.state) {
                    listeners.forEach { l -> l.onReady(instance) }
                }
            }
            else -> {
                owner.state.initialize()
            }
        }
    }
}
