/*
 * Error handler that swallows every throwable, so a failed poll ends silently.
 */
package festival.reading

import io.reactivex.rxjava3.functions.Consumer

// エラーは無視する
object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
