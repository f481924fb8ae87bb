/*
 * Copies an object's marked fields into a Bundle and back by reflection, using each field's name
 * as the bundle key. A field counts when one of its annotations has an annotation type that itself
 * carries @BundleParam. toBundle stores each non-null marked value as Serializable or Parcelable.
 * fromBundle builds a new instance through the public no-arg constructor and copies the matching
 * keys back into it. The object also reads the status bar height from the window frame.
 */
package app.livestream.epoxy

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.annotation.BundleParam
import java.io.Serializable
import java.lang.reflect.InvocationTargetException

object BundleUtils {

    const val DEFAULT_VALUE = 0

    @JvmStatic
    fun <T> fromBundle(bundle: Bundle?, c: Class<T>): T {
        try {
            val constructor = c.getConstructor()
            constructor.isAccessible = true
            val param = constructor.newInstance()

            val fields = c.declaredFields
            for (field in fields) {
                val annotations = field.annotations

                for (annotation in annotations) {
                    // Checks the annotation's own type for @BundleParam, not the field itself.
                    val bundleParam = annotation.annotationClass.java.getAnnotation(BundleParam::class.java)
                    if (bundleParam != null) {
                        try {
                            field.isAccessible = true
                            // A key absent from the bundle sets the field to null. A value of the
                            // wrong type fails inside Field.set.
                            field[param] = bundle!!.get(field.name)
                        } catch (error: IllegalAccessException) {
                            throw ClassCastException("Cannot set Integer value to ${field.name}")
                        }
                    }
                }
            }
            return param
        } catch (e: InstantiationException) {
            CrashLogger.logWithCauses(BundleUtils::class.java, e)
            throw IllegalArgumentException("Default public constructor annotated with @BundleDefaultConstructor is required. " + c.name)
        } catch (e: IllegalAccessException) {
            CrashLogger.logWithCauses(BundleUtils::class.java, e)
            throw IllegalArgumentException("Default public constructor annotated with @BundleDefaultConstructor is required. " + c.name)
        } catch (e: InvocationTargetException) {
            CrashLogger.logWithCauses(BundleUtils::class.java, e)
            throw IllegalArgumentException("Default public constructor annotated with @BundleDefaultConstructor is required. " + c.name)
        } catch (e: NoSuchMethodException) {
            CrashLogger.logWithCauses(BundleUtils::class.java, e)
            throw IllegalArgumentException("Default public constructor annotated with @BundleDefaultConstructor is required. " + c.name)
        }

    }

    @JvmStatic
    fun toBundle(c: Class<*>, param: Any?): Bundle {
        val bundle = Bundle()
        val fields = c.declaredFields
        for (field in fields) {
            field.isAccessible = true
            val annotations = field.annotations

            for (annotation in annotations) {
                val bundleParam = annotation.annotationClass.java.getAnnotation(BundleParam::class.java)
                try {
                    if (bundleParam != null) {
                        val value = field[param]
                        if (value != null) {
                            // Serializable is tested first, so a value implementing both
                            // interfaces is stored as Serializable. Any other type throws
                            // UnsupportedOperationException.
                            if (value is Serializable) {
                                bundle.putSerializable(field.name, value as Serializable)
                            } else if (value is Parcelable) {
                                bundle.putParcelable(field.name, value as Parcelable)
                            } else {
                                throw UnsupportedOperationException("Unsupport type: " + value.javaClass.name)
                            }
                        }
                    }
                } catch (error: IllegalAccessException) {
                    throw ClassCastException("Cannot get value from ${field.name}")
                }

            }
        }
        return bundle
    }

    /**
     * Returns the top edge of the window's visible display frame in pixels. For example, a frame
     * starting at y=63 gives 63.
     */
    fun getStatusBarHeight(activity: Activity): Int {
        val frame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(frame)

        return frame.top
    }
}
