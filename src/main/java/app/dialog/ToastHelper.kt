/*
 * Builds a centered toast for a string resource and returns it without showing it. From API 30 on,
 * the message goes into a custom data-binding view; below that, the standard text toast is used.
 */
package app.dialog

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import app.databinding.CharSequenceBinding
import androidx.databinding.DataBindingUtil
import jp.co.zenvanex.skycompass.R

class ToastHelper {
    companion object {
        @JvmStatic
        fun makeToast(resId: Int, context: Context, duration: Int): Toast {
            val message = context.getString(resId)
            val toast: Toast
            if (Build.VERSION.SDK_INT >= 30) {
                // From API 30 the message is shown through a custom toast view
                toast = Toast(context)
                // The message reaches the view through the binding's text property rather than
                // through Toast.makeText.
                val binding = DataBindingUtil.inflate<CharSequenceBinding>(
                    LayoutInflater.from(context),
                    R.layout.fake_text_toast,
                    null,
                    false,
                    null
                ) as CharSequenceBinding
                binding.text = message
                toast.view = binding.root
                toast.setDuration(duration)
            } else {
                toast = Toast.makeText(context, message, duration)
            }
            // The gravity is set on both paths, and zero offsets keep the toast exactly centered.
            toast.setGravity(Gravity.CENTER, 0, 0)
            return toast
        }
    }
}
