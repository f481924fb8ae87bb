/*
 * Holds three views of one dialog layout and is built through inflate. inflate inflates the layout
 * without a parent, casts the root to LinearLayout and finds each view by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import jp.co.zenvanex.skycompass.R

/** View binding of dialog_seat_cancel: close, the confirming check box and OK. */
class DialogSeatCancelBinding(
    private val rootView: LinearLayout,
    val buttonClose: Button,
    val buttonOk: Button,
    val checkBox: CheckBox
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogSeatCancelBinding {
            val root = inflater.inflate(R.layout.dialog_seat_cancel, null, false) as LinearLayout
            // Every constructor parameter is non-null, so an id absent from the layout fails here
            // with an exception instead of leaving a null property.
            return DialogSeatCancelBinding(root, root.findViewById(R.id.button_close),
                root.findViewById(R.id.button_ok), root.findViewById(R.id.check_box))
        }
    }
}
