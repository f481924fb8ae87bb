/*
 * Shows a no-connection popup with close and collaboration buttons and a checkbox. The live group
 * id read in onAttach becomes part of a stored boolean's key, so the checkbox state is kept
 * separately for each live group.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import app.dialog2.ClickHandler2
import app.livestream.epoxy.ActivityUtils
import app.push.ClickDispatcher
import jp.co.zenvanex.skycompass.R

class NoConnectionDialog : DialogFragment() {
    companion object {
        val TAG = NoConnectionDialog::class.simpleName
    }

    /**
     * Stays -1 when the LIVE_GROUP_ID argument is missing, which gives the key
     * no_connection_dialog_never_shown_-1.
     */
    private var liveGroupId = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireArguments().getString("STREAMING_ID", "")
        liveGroupId = requireArguments().getInt("LIVE_GROUP_ID", -1)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.AppPopup)
        dialog.setContentView(R.layout.widget_popup_no_connection)
        dialog.findViewById<View>(R.id.button_close)
            .setOnClickListener(ClickHandler2(this, 15))

        val clickListener = ClickDispatcher(this, 13)
        dialog.findViewById<Button>(R.id.button_collaboration).setOnClickListener(clickListener)
        // Writes on every toggle, so unchecking stores false rather than removing the key. For
        // liveGroupId 42 the key is no_connection_dialog_never_shown_42.
        dialog.findViewById<CheckBox>(R.id.check_box).setOnCheckedChangeListener { buttonView, isChecked ->
            val migrator = ActivityUtils.getMainApplication(requireActivity()).applicationData
            val noConnectionKey = "no_connection_dialog_never_shown_$liveGroupId"
            migrator.settings.store.putBoolean2(noConnectionKey, isChecked)
        }
        return dialog
    }
}
