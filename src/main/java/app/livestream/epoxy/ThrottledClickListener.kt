/*
 * Runs listener with the fixed view only when throttleMillis have passed since the last accepted
 * click stored in lastClick. With 1500 ms, clicks at 10000 and 11000 run only the first.
 */
package app.livestream.epoxy

import android.view.View
import kotlin.jvm.internal.Ref

//クリックスロットリング対応
class ThrottledClickListener(
    private val lastClick: Ref.LongRef,
    private val throttleMillis: Long,
    private val listener: (View) -> Unit,
    private val view: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (System.currentTimeMillis() - lastClick.element >= throttleMillis) {
            lastClick.element = System.currentTimeMillis()
            listener(view)
        }
    }
}
