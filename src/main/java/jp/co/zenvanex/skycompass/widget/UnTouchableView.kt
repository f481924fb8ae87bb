/*
 * A FrameLayout that inflates view_un_touchable as its single child and toggles three parts of it:
 * a cover layer, a progress block and a message text. The binding is built by hand in init, so
 * every method below relies on those views existing. updateVisibility sets the cover and the
 * progress block together, setUnTouchable changes only the cover, and setMessage shows the text
 * only when it is non-empty.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.databinding.UnTouchableBinding
import jp.co.zenvanex.skycompass.R

/** タッチをキャプチャするViewです。 */
class UnTouchableView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    lateinit var binding: UnTouchableBinding

    init {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false so that the inflated root is returned and can be checked for the
        // binding; addView then attaches it.
        val view = inflater.inflate(R.layout.view_un_touchable, this, false)
        addView(view)
        binding = createBinding(view)
    }

    /**
     * Looks up the required views one by one and updates i before each lookup, so the exception
     * names the first id that is missing. progress_bar_drawable is only checked for presence and
     * is not stored. A root that is not a RelativeLayout makes the cast throw.
     */
    private fun createBinding(view: View): UnTouchableBinding {
        var i = R.id.message
        val message: TextView? = view.findViewById(R.id.message)
        if (message != null) {
            i = R.id.progress_bar
            val progressBar: RelativeLayout? = view.findViewById(R.id.progress_bar)
            if (progressBar != null) {
                i = R.id.progress_bar_drawable
                val progressBarDrawable: ProgressBar? = view.findViewById(R.id.progress_bar_drawable)
                if (progressBarDrawable != null) {
                    i = R.id.un_touchable
                    val unTouchable: RelativeLayout? = view.findViewById(R.id.un_touchable)
                    if (unTouchable != null) {
                        return UnTouchableBinding(view as RelativeLayout, message, progressBar, unTouchable)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " +
            view.resources.getResourceName(i))
    }

    fun updateVisibility(isUnTouchable: Boolean, isProgress: Boolean) {
        binding.unTouchable.visibility = if (isUnTouchable) VISIBLE else View.GONE
        binding.progressBar.visibility = if (isProgress) VISIBLE else View.GONE
    }

    fun setMessage(message: String?) {
        // Both null and an empty string hide the message view.
        binding.message.visibility = if (TextUtils.isEmpty(message)) View.GONE else VISIBLE
        binding.message.text = message
    }

    fun setUnTouchable(isUnTouchable: Boolean) {
        binding.unTouchable.visibility = if (isUnTouchable) VISIBLE else View.GONE
    }
}
