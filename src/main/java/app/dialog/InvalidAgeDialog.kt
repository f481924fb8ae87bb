/*
 * Inflates a one-button popup by hand and wraps it in a DualRootBinding after checking the OK
 * button, icon and title views in turn. missingId is advanced before each lookup, so if any view
 * is absent the thrown NullPointerException names the first one not found. Only the OK button gets
 * a listener.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.databinding.DualRootBinding
import app.push.ClickDispatcher as PushClickDispatcher
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView

class InvalidAgeDialog : DialogFragment() {

    private lateinit var binding: DualRootBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialogView = inflater.inflate(R.layout.dialog_invalid_age, container, false)
        // Look up every required view; the id being looked up is reported if one is missing
        var missingId = R.id.button_ok
        val okButton = ViewBindings.findChildViewById(dialogView, R.id.button_ok) as Button?
        if (okButton != null) {
            missingId = R.id.popup_icon
            val iconView = ViewBindings.findChildViewById(dialogView, R.id.popup_icon) as AssetImageView?
            if (iconView != null) {
                missingId = R.id.popup_title
                // The title is only checked for presence; the binding is built from the button and
                // icon alone.
                if ((ViewBindings.findChildViewById(dialogView, R.id.popup_title) as TextView?) != null) {
                    // The cast assumes the layout root is a RelativeLayout; any other root type
                    // throws ClassCastException.
                    val dual = DualRootBinding(dialogView as RelativeLayout, okButton, iconView, 1)
                    binding = dual
                    okButton.setOnClickListener(PushClickDispatcher(this, 12))
                    return binding.rootView
                }
            }
        }
        val resourceName = dialogView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
