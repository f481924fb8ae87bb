/*
 * A preview popup dialog whose content view is stretched to its parent's full width once the base
 * class has built the dialog. It also takes button clicks without acting on them.
 */
package jp.co.zenvanex.skycompass.archive

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import app.dialog.BasePopupDialogFragment
import app.dialog.PopupPreviewDialog

open class ArchiveFullWidthDialogFragment : PopupPreviewDialog(), BasePopupDialogFragment.PopupListener {

    /**
     * ダイアログが生成された後に横幅をダイアログ全体にわたって広げる。
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        // 横幅をダイアログの親要素の横幅まで広げる
        val contentsView = contentsView
        // When contentsView is null, the dialog keeps the width the base class gave it.
        if (contentsView != null) {
            contentsView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        return dialog
    }

    override fun onButtonClick(which: Int) {
        // Nothing to do
    }
}
