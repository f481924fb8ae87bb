/*
 * Holds the views of one layout and is built through inflate. inflate inflates the layout without
 * a parent, casts the root and looks up each view by id in constructor order.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import jp.co.zenvanex.skycompass.R

/** View binding of activity_my_code: the views MyCodeActivity and its touch listener use. */
class ActivityMyCodeBinding(
    private val rootView: ConstraintLayout,
    val buttonCancel: View,
    val buttonMycode: ImageButton,
    val buttonMycodeEffect: ImageView,
    val footprint1: ImageView,
    val footprint2: ImageView,
    val frameAnimationImage: ImageView,
    val progressRingRing: ImageView,
    val qrImage: ImageView,
    val rotateFrame: FrameLayout,
    val textId: TextView
) : ViewBinding {
    /**
     * Narrows the interface's View to ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMyCodeBinding {
            val root = inflater.inflate(R.layout.activity_my_code, null, false)
            // The cast throws ClassCastException if the top element is not a ConstraintLayout.
            // Every constructor parameter is non-null, so an id missing from the layout makes
            // Kotlin's parameter check throw instead of leaving a null property.
            return ActivityMyCodeBinding(root as ConstraintLayout, root.findViewById(R.id.button_cancel),
                root.findViewById(R.id.button_mycode), root.findViewById(R.id.button_mycode_effect),
                root.findViewById(R.id.footprint1), root.findViewById(R.id.footprint2),
                root.findViewById(R.id.frame_animation_image), root.findViewById(R.id.progress_ring_ring),
                root.findViewById(R.id.qr_image), root.findViewById(R.id.rotate_frame), root.findViewById(R.id.text_id))
        }
    }
}
