/*
 * Decides whether a reservation response can still be reserved, and wraps plain functions as
 * LiveData Observers that compare equal by the wrapped function.
 */
package app.festival

import androidx.lifecycle.Observer
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse.ReservationResponse
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

/**
 * 予約を受け付けられる状態かどうかを判定する
 */
fun ReservationResponse.isReservable(): Boolean {
    // 入場済み
    if (isEntered) {
        return false
    }
    // 受付中の時間枠
    val nowTimeFrame = acceptableTimeFrames.firstOrNull { it.id == timeFrameId }
    if (nowTimeFrame != null) {
        return true
    }
    // 終了済みの時間枠
    val finishedTimeFrame = finishedTimeFrames.firstOrNull { it.id == timeFrameId }
    if (finishedTimeFrame != null) {
        return false
    }
    // A timeFrameId found in neither list is treated as reservable.
    return true
}

/**
 * 関数をObserverとして扱うためのラッパー
 */
class FunctionObserver<T>(private val function: Function1<T, Unit>)
    : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Another wrapper equals this one when it delegates to the same function object, and hashCode
     * follows that function to match.
     */
    override fun equals(other: Any?): Boolean {
        val result: Boolean
        if (other is Observer<*> && other is FunctionAdapter) {
            val otherFunction = other.functionDelegate
            result = function == otherFunction
        } else {
            result = false
        }
        return result
    }

    override fun hashCode(): Int = function.hashCode()
}
