package rx

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/** A subscriber told of each item, the end and an error; the end is passed on as onCompleted. */
abstract class u<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() = onCompleted()

    abstract fun onCompleted()
}
