/*
 * Maps true to VISIBLE and false to GONE, freeing layout space.
 */
package app.festival.barcode

import android.view.View

object BooleanToVisibility : (Boolean) -> Int {
    override fun invoke(p: Boolean): Int {
        return if (p) View.VISIBLE else View.GONE
    }
}
