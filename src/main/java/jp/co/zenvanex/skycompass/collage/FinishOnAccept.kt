/*
 * Rx consumer that finishes the activity on any emitted value and ignores the value itself.
 */
package jp.co.zenvanex.skycompass.collage

import io.reactivex.rxjava3.functions.Consumer

class FinishOnAccept(private val activity: CollageActivity) : Consumer<Int> {

    override fun accept(t: Int) {
        activity.finish()
    }
}
