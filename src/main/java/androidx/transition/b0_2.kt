package androidx.transition

import android.content.pm.PackageManager
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData

/** Minifier-merged holder of small helpers of the app's own. */
open class b0_2 {
    companion object {
        /** Applies the typeface to every TextView under the view (e.g. the tabs of a TabLayout). */
        @JvmStatic
        fun B1(view: View, typeface: Typeface?) {
            if (view is TextView) {
                view.typeface = typeface
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) B1(view.getChildAt(i), typeface)
            }
        }

        /** addIfNotNull. */
        @JvmStatic
        fun <T : Any> h(collection: MutableCollection<in T>, element: T?) {
            if (element != null) collection.add(element)
        }

        /** Sets the LiveData's value again so its observers run. */
        @JvmStatic
        fun <T> h1(liveData: MutableLiveData<T>) {
            liveData.value = liveData.value
        }

        /**
         * Whether the permission of the given type (see android.support.v4.media.b_2.e) was granted
         * in these request results.
         */
        @JvmStatic
        fun T0(type: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
            val index = permissions.indexOf(android.support.v4.media.b_2.e(type))
            return index >= 0 && index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_GRANTED
        }
    }
}
