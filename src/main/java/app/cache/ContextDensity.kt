/*
 * Each invocation looks up BitmapConfigs.density for the held context.
 */
package app.cache

import android.content.Context
import lifecycle.BitmapConfigs

public class ContextDensity(@JvmField public val context: Context) : () -> Any? {
    override fun invoke(): Any? = BitmapConfigs.density(context)
}
