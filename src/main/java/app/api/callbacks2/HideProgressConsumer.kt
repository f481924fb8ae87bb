/*
 * Hides the notification setting fragment's progress bar whenever any value arrives, ignoring the
 * value itself.
 */
package app.api.callbacks2

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class HideProgressConsumer <T : Any>(private val fragment: NotificationSettingFragment): Consumer<T> {

    override fun accept(t: T) {
        fragment.progressBar.visibility = View.GONE
    }
}
