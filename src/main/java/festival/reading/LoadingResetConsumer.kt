/*
 * Clears the repository's loading flag on every notification (item, error or completion), so the
 * next poll can request again.
 */
package festival.reading

import io.reactivex.rxjava3.core.Notification
import io.reactivex.rxjava3.functions.Consumer

class LoadingResetConsumer<T>(private val repository: FestivalRepository) : Consumer<Notification<T>> {
    override fun accept(t: Notification<T>) {
        repository.loading.value = false
    }
}
