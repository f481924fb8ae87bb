/*
 * Helpers for activity screens. One returns the activity's application cast to MainApplication.
 * One drops the activity's decor view from the framework's running-transition map through
 * reflection. One installs the toolbar as the action bar with an up arrow. The methods keep no
 * state and do not depend on each other.
 */
package app.livestream.epoxy

import android.annotation.SuppressLint
import android.app.Activity
import android.transition.TransitionManager
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import java.lang.ref.WeakReference
import java.lang.reflect.Field

object ActivityUtils {

    const val DEFAULT_VALUE: Int = 0

    @JvmStatic
    fun getMainApplication(activity: FragmentActivity): MainApplication {
        return activity.application as MainApplication
    }

    /**
     * Reaches TransitionManager's private static sRunningTransitions, a per-thread WeakReference
     * to a map keyed by view. It then removes the activity's decor view from the current thread's
     * map. A missing field or an access error is logged through CrashLogger and otherwise
     * swallowed.
     */
    fun clearTransitionCache(activity: Activity) {
        try {
            @SuppressLint("DiscouragedPrivateApi") val sRunningTransitions: Field =
                TransitionManager::class.java.getDeclaredField("sRunningTransitions")
            sRunningTransitions.isAccessible = true
            val runningTransitions =
                sRunningTransitions[TransitionManager::class.java] as ThreadLocal<*>

            // Both the thread-local value and its referent may be null, and either case leaves
            // nothing to remove.
            if (runningTransitions.get() != null && (runningTransitions.get() as WeakReference<*>).get() != null) {
                val transitions = (runningTransitions.get() as WeakReference<*>).get() as ArrayMap<*, *>
                val decorView = activity.window.decorView as View?
                if (transitions.containsKey(decorView)) {
                    transitions.remove(decorView)
                }
            }
        } catch (e: NoSuchFieldException) {
            CrashLogger.logWithCauses(ActivityUtils::class.java, e)
        } catch (e: IllegalAccessException) {
            CrashLogger.logWithCauses(ActivityUtils::class.java, e)
        }
    }

    @JvmStatic
    fun setupToolbar(activity: AppCompatActivity) {
        // Looks up R.id.tool_bar in the activity's layout, so the layout must be set before this
        // call. The up arrow is enabled only when an action bar results.
        activity.setSupportActionBar(activity.findViewById(R.id.tool_bar))
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }
}
