/*
 * Shows a popup asking whether to skip the movie that back press and outside taps cannot close; OK
 * dismisses it and then calls onSkipConfirmed on the listener found in onAttach, while cancel only
 * dismisses.
 */
package jp.co.zenvanex.skycompass.festival.talkspot

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.DialogFragment
import jp.co.zenvanex.skycompass.R
import app.livestream.epoxy.findListener

/**
 * ムービースキップの確認ポップアップ
 */
class SkipConfirmDialog : DialogFragment() {
    interface SkipConfirmListener {
        fun onSkipConfirmed()
    }

    var listener: SkipConfirmListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = findListener(context, SkipConfirmListener::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ポップアップを作成
        val dialog = Dialog(requireActivity(), R.style.AppPopup)
        dialog.setContentView(R.layout.dialog_talk_spot_skip)

        // キャンセルボタン
        dialog.findViewById<Button>(R.id.button_cancel).setOnClickListener {
            dialog.dismiss()
        }
        // 確認ボタン
        dialog.findViewById<Button>(R.id.button_ok).setOnClickListener {
            // The popup is dismissed before the listener is notified; if the listener is null, OK
            // behaves like cancel.
            dialog.dismiss()
            listener?.onSkipConfirmed()
        }
        isCancelable = false
        return dialog
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
