/*
 * Shows a save menu with four icon-and-text rows and an OK button, built from a popup layout and
 * the MENU_ITEMS table. All rows share one click handler class and the OK button gets a
 * dispatcher, both created with this dialog and the number 15. listener3 must be assigned before
 * the dialog starts, because onStart dismisses it otherwise. When listener3 is set, it is told of
 * each dismissal through onDismiss.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.dialog2.ClickDispatcher
import app.dialog2.ClickHandler
import app.databinding.HomeMenuRowBinding
import jp.co.zenvanex.skycompass.R

class HomeSaveMenuDialog : BasePopupDialogFragment() {

    var listener3: SaveMenuListener? = null

    /**
     * super runs first, then the listener is notified; a null listener is skipped.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        if (listener3 != null) {
            listener3!!.onDismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        if (listener3 == null) {
            dismissAllowingStateLoss()
        }
    }

    override  fun setupDialog(dialog: Dialog) {
        val content = LayoutInflater.from(getContext())
            .inflate(R.layout.home_customize_popup_menu_save, null, false)
        val button_ok =
            content.findViewById<Button>(R.id.button_ok) ?: throw NullPointerException("Missing required view with ID: ${content.resources.getResourceName(R.id.button_ok)}")

        val menu1 =
            content.findViewById<View>(R.id.menu_1) ?: throw NullPointerException("Missing required view with ID: ${content.resources.getResourceName(R.id.menu_1)}")
        // The returned bindings are not kept; the rows are filled later through findViewById in
        // the loop below.
        HomeMenuRowBinding.bind(menu1)

        val menu2 =
            content.findViewById<View>(R.id.menu_2) ?: throw NullPointerException("Missing required view with ID: ${content.resources.getResourceName(R.id.menu_2)}")
        HomeMenuRowBinding.bind(menu2)

        val menu3 =
            content.findViewById<View>(R.id.menu_3) ?: throw NullPointerException("Missing required view with ID: ${content.resources.getResourceName(R.id.menu_3)}")
        HomeMenuRowBinding.bind(menu3)

        val menu4 =
            content.findViewById<View>(R.id.menu_4) ?: throw NullPointerException("Missing required view with ID: ${content.resources.getResourceName(R.id.menu_4)}")
        HomeMenuRowBinding.bind(menu4)

        // The inflated root must be a RelativeLayout, or this cast throws ClassCastException.
        dialog.setContentView(content as RelativeLayout)


        // Rows are looked up on the dialog, so this loop works only after setContentView above has
        // run.
        for (row in MENU_ITEMS) {
            val view = dialog.findViewById<View>(row.first)
            view.findViewById<ImageView>(R.id.include_home_customize_under_menu_row_image)
                .setImageResource(row.second)
            view.findViewById<TextView>(R.id.include_home_customize_under_menu_row_text)
                .setText(row.third)
            view.setOnClickListener(ClickHandler(this, 15))
        }
        // The OK label is button title 0, read through PopupArgs from the fragment arguments, so
        // arguments must be set before this runs.
        button_ok.text= PopupArgs(
            requireContext(),
            requireArguments()
        ).getButtonTitle(0)
        button_ok.setOnClickListener(ClickDispatcher(this, 15))

    }

    interface SaveMenuListener {
        fun onItemSelected(position: Int)
        fun onDismiss()
    }

    companion object{

    /**
     * The order follows menu_1 to menu_4; each triple is a row view id, an icon and a label.
     */
    val MENU_ITEMS: Array<Triple<Int, Int, Int>> = arrayOf(
        Triple(R.id.menu_1, R.drawable.icon_home, R.string.home_layout_home_add),
        Triple(R.id.menu_2, R.drawable.icon_layout, R.string.home_layout_fa_save),
        Triple(R.id.menu_3, R.drawable.icon_download, R.string.home_layout_storage_save),
        Triple(R.id.menu_4, R.drawable.icon_share, R.string.home_layout_share)
    )}


}
