/*
 * Pairs a decoded drawable with whether sampling or scaling changed its size. Equality uses both
 * fields. The hash is 31 times the drawable's hash plus the flag's hash, so equal drawables with
 * different flags normally hash apart.
 */
package app.cache

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/** The result of decoding a bitmap. */
public class DecodeResult(
    drawable: BitmapDrawable,
    @JvmField val isSampled: Boolean
) {
    @JvmField
    val drawable: Drawable = drawable

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other is DecodeResult) {
            if (drawable == other.drawable && isSampled == other.isSampled) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result *= 31
        result += isSampled.hashCode()
        return result
    }
}
