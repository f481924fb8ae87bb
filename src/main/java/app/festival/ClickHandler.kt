package app.festival

import android.os.Bundle
import android.view.View
import app.dialog.IconButtonsDialog
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.alravio.AlraVioFavoriteActivity
import jp.co.zenvanex.skycompass.alravio.AlraVioSelectCharaActivity
import jp.co.zenvanex.skycompass.alravio.RefineDialog

/**
 * Click listener shared by several screens; [type] selects what [target] is.
 */
class ClickHandler(val position: Int, val type: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        // type picks the target's class: 0 ItemListAdapter, 1 AlraVioFavoriteActivity, 2
        // RefineDialog, anything else PushListAdapter. A mismatched target throws
        // ClassCastException.
        when (type) {
            0 -> {
                // The item list adapter stands nowhere in the tree, and nothing builds type 0.
                throw UnsupportedOperationException("type 0")
            }
            1 -> {
                val activity = target as AlraVioFavoriteActivity
                activity.currentIndex = position
                activity.dialogMode = 2
                val fragment = activity.selectFragment
                // Five slots are allocated, but only index 0 (cancel) and index 1 (overwrite) are
                // set.
                val buttonTitles = IntArray(5)
                buttonTitles[1] = R.string.dialog_home_over_write
                buttonTitles[0] = R.string.label_cancel
                val dialog = IconButtonsDialog()
                val bundle = Bundle()
                bundle.putInt("mIcon", R.drawable.icon_caution)
                bundle.putInt("message", R.string.dialog_favorite_update)
                bundle.putIntArray("buttonTitles", buttonTitles)
                bundle.putCharSequence("message_char", null)
                bundle.putInt("message_text_size", 0)
                dialog.arguments = bundle
                dialog.show(fragment.childFragmentManager, null)
            }
            2 -> {
                val dialog = target as RefineDialog
                // Flips the check box and mirrors the new state into checkedStates at the same
                // index.
                val checked = !dialog.checkButtons[position].isChecked
                dialog.checkButtons[position].isChecked = checked
                val checkedStates = dialog.checkedStates
                checkedStates[position] = checked
                val listener = dialog.refineListener
                // The listener, when set, must be a AlraVioSelectCharaActivity.
                if (listener != null) {
                    (listener as AlraVioSelectCharaActivity).refineFlags = checkedStates
                }
            }
            else -> {
                // The push list's rows carry no id or text (they report through their own
                // listeners), and nothing builds this type.
                throw UnsupportedOperationException("type $type")
            }
        }
    }
}
