/*
 * Shows a two-button confirmation whose message and second-button label come from the arguments
 * that Factory.newInstance stores, and reports the outcome to a DialogResultListener found when it
 * attaches. Clicks on the second button go through ClickHandler2 kind 0 into handleButtonClick,
 * which dismisses the dialog and maps the view id to CANCEL or OK, passing the fragment's tag.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.databinding.TwoButtonBinding
import app.dialog.DialogResultListener
import jp.co.zenvanex.skycompass.R
import app.livestream.epoxy.findListener

class ConfirmDialog : DialogFragment() {
    private lateinit var mBind: TwoButtonBinding
    private var listener: DialogResultListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is preferred as listener over the parent fragment; if neither
        // implements the interface, the listener stays null and clicks only dismiss.
        if (context is DialogResultListener) {
            listener = findListener(context, DialogResultListener::class.java)
        } else if (parentFragment is DialogResultListener) {
            listener = parentFragment as DialogResultListener
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Not cancelable, so the back key or an outside touch cannot close it; it closes only
        // through the buttons.
        dialog!!.setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBind = TwoButtonBinding.inflate(inflater, container, false)
        mBind.messageText.text = requireArguments().getString("KEY_CONFIRM_MESSAGE")
        // Only the second button's label comes from the arguments; the first keeps its text from
        // the layout.
        mBind.secondButton.text = requireArguments().getString("KEY_ACTION_LABEL")
        mBind.firstButton.setOnClickListener(ClickDispatcher(this, 0))
        mBind.secondButton.setOnClickListener(ClickHandler2(this, 0))
        return mBind.root
    }

    fun handleButtonClick(view: View) {
        dismiss()
        // Ids other than button_cancel and button_positive dismiss without reporting a result.
        if (listener != null) {
            when (view.id) {
                R.id.button_cancel -> listener!!.onResult(tag, DialogResultListener.DialogResult.CANCEL)
                R.id.button_positive -> listener!!.onResult(tag, DialogResultListener.DialogResult.OK)
            }
        }
    }

    class Factory {
        companion object {
            @JvmStatic
            fun newInstance(message: String, actionLabel: String): ConfirmDialog {
                val args = Bundle()
                args.putString("KEY_CONFIRM_MESSAGE", message)
                args.putString("KEY_ACTION_LABEL", actionLabel)

                val fragment = ConfirmDialog()
                fragment.arguments = args
                return fragment
            }
        }
    }

    companion object
}
