package androidx.transition

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.core.util.Preconditions
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.math.roundToInt

/** Minifier-merged holder of small helpers; each member hands on to the library call it stands for. */
open class b0_2 {
    companion object {
        /** ViewBindings.findChildViewById. */
        @JvmStatic
        fun <T : View> g0(id: Int, rootView: View): T? = ViewBindings.findChildViewById(rootView, id)

        /** viewModelScope. */
        @JvmStatic
        fun E0(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

        @JvmStatic
        fun x1(value: Float): Int = value.roundToInt()

        @JvmStatic
        fun w1(value: Double): Int = value.roundToInt()

        @JvmStatic
        fun K(value: Int, min: Int, max: Int): Int = value.coerceIn(min, max)

        /** Applies the typeface to every TextView under the view (e.g. the tabs of a TabLayout). */
        @JvmStatic
        fun B1(view: View, typeface: Typeface?) {
            if (view is TextView) {
                view.typeface = typeface
            } else if (view is ViewGroup) {
                for (i in 0 until view.childCount) B1(view.getChildAt(i), typeface)
            }
        }

        /** CameraXExecutors.directExecutor. */
        @JvmStatic
        fun c0(): Executor = CameraXExecutors.directExecutor()

        /** MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow); bits of mask take the defaults. */
        @JvmStatic
        fun <T> f(replay: Int, extraBufferCapacity: Int, onBufferOverflow: BufferOverflow?, mask: Int): pc.y_2<T> =
            pc.y_2(
                MutableSharedFlow(
                    if (mask and 1 != 0) 0 else replay,
                    if (mask and 2 != 0) 0 else extraBufferCapacity,
                    if (mask and 4 != 0 || onBufferOverflow == null) BufferOverflow.SUSPEND else onBufferOverflow
                )
            )

        @JvmStatic
        fun <T> Z0(element: T): List<T> = listOf(element)

        @JvmStatic
        fun <T> a1(elements: Array<out T>): List<T> = elements.asList()

        @JvmStatic
        fun <T : Any> b1(element: T?): List<T> = listOfNotNull(element)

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

        @JvmStatic
        fun <T> O0(continuation: Continuation<T>): Continuation<T> = continuation.intercepted()

        @JvmStatic
        fun R0(text: CharSequence): Boolean = text.isBlank()

        /**
         * Whether the permission of the given type (see android.support.v4.media.b_2.e) was granted
         * in these request results.
         */
        @JvmStatic
        fun T0(type: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
            val index = permissions.indexOf(android.support.v4.media.b_2.e(type))
            return index >= 0 && index < grantResults.size && grantResults[index] == 0
        }

        /** Preconditions.checkArgument. */
        @JvmStatic
        fun C(expression: Boolean, message: String) {
            Preconditions.checkArgument(expression, message)
        }

        /** Preconditions.checkState. */
        @JvmStatic
        fun I(expression: Boolean, message: String) {
            Preconditions.checkState(expression, message)
        }
    }
}
