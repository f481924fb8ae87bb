/*
 * Same lookup as ContextDensity: every call returns BitmapConfigs.density for the stored context.
 */
package app.cache

import android.content.Context
import lifecycle.BitmapConfigs

/** @see ContextDensity */
public class ContextDensityAlt(@JvmField public val context: Context) : () -> Any? {
    override fun invoke(): Any? = BitmapConfigs.density(context)
}
