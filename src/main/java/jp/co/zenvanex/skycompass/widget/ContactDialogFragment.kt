/*
 * Builds a full-screen, transparent contact dialog from the contact_dialog layout and wires its
 * submit button, cancel button and outside area to click handlers. The host context must supply a
 * ContactSubmitListener, which is looked up in onAttach and checked in onCreateDialog; without
 * one, dialog creation fails. showSingle and onResume share the companion flag showing under lock,
 * so only one show request passes until a shown instance reaches onResume. Factory.newInstance
 * creates an instance with the theme and cancelability set.
 */
package jp.co.zenvanex.skycompass.widget

import app.livestream.epoxy.findListener

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.DialogActionClickListener
import compat.ColorResolver
import jp.co.zenvanex.skycompass.R
import app.dialog2.ClickDispatcher
import app.dialog2.ClickHandler2
import java.io.Serializable

/** WebViewのお問い合わせフォームに受け渡すパラメータを取得するダイアログです。 */
class ContactDialogFragment : DialogFragment(),
    Serializable {
    companion object {
        /**
         * Shared by every instance through the companion object, and true from a passing
         * showSingle call until some instance resumes.
         */
        var showing = false
        val lock = Any()
        /**
         * The five checkboxes that are cleared each time the dialog is built.
         */
        val checkBoxIds = arrayOf(
            R.id.checkBox01, R.id.checkBox02, R.id.checkBox03, R.id.checkBox04,
            R.id.checkBox05
        )
    }

    /**
     * Set in onAttach; onCreateDialog dereferences it with !!, relying on the fragment lifecycle
     * attaching before the dialog is created.
     */
    private var context: Context? = null
    lateinit var layoutView: View
    val checkBoxMap = HashMap<String, String>()
    var listener: ContactSubmitListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        listener = findListener(context, ContactSubmitListener::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Fails when onAttach found no ContactSubmitListener for the host context.
        if (listener == null) throw IllegalStateException("リスナーが登録されていません。")
        val migrator = ActivityUtils.getMainApplication(requireActivity()).applicationData

        val inflater = requireActivity().layoutInflater
        layoutView = inflater.inflate(R.layout.contact_dialog, null, false)

        for (checkBoxId in checkBoxIds) {
            // チェックボックスに false を設定
            val checkBox = layoutView.findViewById<CheckBox>(checkBoxId)
            checkBox.isChecked = false
        }

        // 送信ボタンのクリックリスナ
        val buttonExec = layoutView.findViewById<View>(R.id.buttonExec)
        buttonExec.setOnClickListener(DialogActionClickListener(9, this, migrator.settings))

        val buttonCancel = layoutView.findViewById<View>(R.id.button_contact_cancel)
        buttonCancel.setOnClickListener(ClickDispatcher(this, 16))

        val outside :View= layoutView.findViewById<View>(R.id.outside_window)
        outside .setOnClickListener(ClickHandler2(this, 12))

        // ウィンドウをフルスクリーンに。
        val dialog = Dialog(requireActivity())
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // No dimming, a transparent background and a transparent status bar leave the screen
        // behind visible; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the statusBarColor
        // setting take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ColorResolver.getColor(context!!, android.R.color.transparent)
        dialog.setContentView(layoutView)
        val attributes = window.attributes
        // The attributes are changed and then written back, because edits to the returned object
        // only take effect when they are reassigned to the window.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        // Because the window fills the screen, taps around the content land on outside_window and
        // its handler.
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag once a dialog is on screen so that a later showSingle can pass; any
        // request made before this runs is dropped.
        synchronized(lock) { showing = false }
    }

    /**
     * ダイアログの表示は一度に一つだけとします。
     *
     * @param fm フラグメント・マネージャ
     */
    fun showSingle(fm: FragmentManager) {
        // The check and the set happen under one lock, so two concurrent calls cannot both get
        // through.
        synchronized(lock) {
            if (showing) {
                return
            }

            showing = true
        }

        // An older instance found under the same tag is dismissed first, so the new dialog
        // replaces it rather than stacking on top of it.
        val dialog = fm.findFragmentByTag("ContactDialogFragment") as DialogFragment?
        if (dialog != null && dialog.dialog?.isShowing == true) {
            dialog.dismiss()
        }

        show(fm, "ContactDialogFragment")
    }

    interface ContactSubmitListener {
        /** 送信データを通知します。 */
        fun onSubmit(checkBoxMap: HashMap<String, String>)
    }

    object Factory {
        fun newInstance() :ContactDialogFragment{
            val fragment = ContactDialogFragment()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppToolbarTheme)
            // Lets the back key cancel the dialog.
            fragment.isCancelable = true

            return fragment
        }
    }
}
