/*
 * Supplies, on first invocation, the CacheControl parsed from the given CacheEntry's headers.
 */
package app.net2

import kotlin.jvm.internal.Lambda
import okhttp3.CacheControl

class CacheControlLazy(val entry: CacheEntry) : Lambda<CacheControl>(0),
    Function0<CacheControl> {
    override fun invoke(): CacheControl {
        return CacheControl.parse(this.entry.headers)
    }
}
