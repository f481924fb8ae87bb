/*
 * Pause dialog that cannot be cancelled, offers continue or quit, and reports the choice to a
 * PausedActionListener that is found from the host context when the fragment attaches.
 */
package app.festival.capture

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.livestream.epoxy.findListener
import jp.co.zenvanex.skycompass.R

class TalkSpotPausedDialog : DialogFragment() {
    interface PausedActionListener {
        fun onContinue()

        fun onQuit()
    }

    lateinit var listener: PausedActionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resolved in onAttach, which runs before onCreateDialog, so the lateinit listener is set
        // by the time a button is clicked.
        listener = findListener(context, PausedActionListener::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.AppPopup).apply {
        setContentView(R.layout.dialog_talk_spot_paused)

        // キャンセルボタン
        findViewById<Button>(R.id.button_cancel).setOnClickListener {
            dismiss()
            listener.onContinue()
        }

        // 中断ボタン
        findViewById<Button>(R.id.button_ok).setOnClickListener {
            dismiss()
            listener.onQuit()
        }

        // Back press and outside touches cannot close it, so the user leaves through the two
        // buttons.
        this@TalkSpotPausedDialog.isCancelable = false
    }
}
