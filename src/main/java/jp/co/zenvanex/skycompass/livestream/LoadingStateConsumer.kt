/*
 * Sets the owner view model's isPosting value back to false on every notification, whether it
 * carries a value, an error or completion.
 */
package jp.co.zenvanex.skycompass.livestream

import io.reactivex.rxjava3.core.Notification
import io.reactivex.rxjava3.functions.Consumer

class LoadingStateConsumer<T> (val owner: LiveStreamViewModel2) : Consumer<Notification<T>> {

    override fun accept(t: Notification<T>) {
        owner.isPosting.value = false
    }
}
