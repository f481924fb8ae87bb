/*
 * Click listener that closes the dialog it was given; both branches of the action switch call
 * dismiss, so any action value closes it.
 */
package app.festival.capture

import android.app.Dialog

/**
 * 主にDialog内におけるボタンのリスナー
 */
class DismissClickListener(private val dialog: Dialog, private val action: Int) :
        android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (action) {
            0 -> {
                // ダイアログを消す
                dialog.dismiss()
            }
            else -> {
                // ダイアログを消す
                dialog.dismiss()
            }
        }
    }
}
