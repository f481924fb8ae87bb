/*
 * Inflates the mystery map layout and finds its four views once, when the binding is built; a
 * missing id fails at that point because each property is non-null.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView

/** View binding of mystery_map: the views MysteryMapView reads. */
class MysteryMapBinding private constructor(private val rootView: View) : ViewBinding {
    val mapBackground: AssetImageView = rootView.findViewById(R.id.map_background)
    val map: AssetImageView = rootView.findViewById(R.id.map)
    val container: ConstraintLayout = rootView.findViewById(R.id.container)
    val selectedMarker: ImageView = rootView.findViewById(R.id.selected_marker)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MysteryMapBinding {
            // Inflated without attaching, so the layout params still come from parent while the
            // flag decides about attaching; with attachToParent true and no parent, the root stays
            // detached.
            val root = inflater.inflate(R.layout.mystery_map, parent, false)
            if (attachToParent) parent?.addView(root)
            return MysteryMapBinding(root)
        }
    }
}
