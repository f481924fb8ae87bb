/*
 * Base popup with an icon, title, message and two buttons that reports the chosen button through
 * an RxJava emitter; BarcodeInputDialog extends it. observeResult wraps the dialog in an
 * Observable built from an ActionCallback and subscribed on the main thread. onCreateDialog
 * restores title and message from saved state, then initBinding inflates the layout, checks each
 * required view and applies the fields. The icon, title, message and messageGrav fields are only
 * read while the dialog is built, so they must be set before it is shown.
 */
package app.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBindings
import app.callbacks.ActionCallback
import app.databinding.DialogRootBinding
import app.dialog2.ClickDispatcher
import app.dialog2.ClickHandler2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import jp.co.zenvanex.skycompass.R

open class YesNoIconDialog : DialogFragment() {
    companion object {
        private const val KEY_ICON = "YesNoIconDialog2_icon"
        private const val KEY_TITLE = "YesNoIconDialog2_title"
        private const val KEY_MESSAGE = "YesNoIconDialog2_message"
    }

    /**
     * Resource id of the icon; null hides the icon view.
     */
    var icon: Int? = null
    var title: String? = null
    var message: CharSequence? = null
    /**
     * When true the message is aligned with Gravity.START instead of the layout's own gravity.
     */
    var messageGrav = false

    /**
     * Assigned from outside the class; if it is still null at creation the dialog dismisses
     * itself.
     */
    var emitter: ObservableEmitter<Int>? = null

    lateinit var binding: DialogRootBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only title and message are restored here; the icon comes from the field as it stands.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE)
            message = savedInstanceState.getCharSequence(KEY_MESSAGE)
        }
        // dismiss() is requested, but creation continues, so a Dialog is returned either way.
        if (emitter == null) {
            dismiss()
        }
        return initBinding()
    }

    /**
     * Final, so subclasses cannot drop the saved title and message. The icon is written only when
     * set, because putInt needs a non-null value.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        icon?.let { outState.putInt(KEY_ICON, it) }
        outState.putString(KEY_TITLE, title)
        outState.putCharSequence(KEY_MESSAGE, message)
        super.onSaveInstanceState(outState)
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On API 30 (R) and later the window hides its system bars. Earlier versions copy the activity
        // content view's systemUiVisibility, so the dialog matches the activity's system bar
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.let { WindowCompat.getInsetsController(it, it.decorView).hide(WindowInsetsCompat.Type.systemBars()) }
        } else {
            dialog?.window?.findViewById<View>(android.R.id.content)?.let {
                it.systemUiVisibility =
                    requireActivity().window.findViewById<View>(android.R.id.content).systemUiVisibility
            }
        }
    }


    private fun initBinding(): Dialog {
        val di = Dialog(requireActivity(), R.style.AppPopup)
        val inflater = LayoutInflater.from(requireContext())
        val root = inflater.inflate(
            R.layout.widget_popup_yesno_icon, null, false
        )
        // Look up every required view; the id being looked up is reported if one is missing
        var missingId = R.id.button_cancel
        val negativeButton = ViewBindings.findChildViewById(root, R.id.button_cancel) as Button?
        if (negativeButton != null) {
            missingId = R.id.button_ok
            val positiveButton = ViewBindings.findChildViewById(root, R.id.button_ok) as Button?
            if (positiveButton != null) {
                missingId = R.id.popup_icon
                val iconView = ViewBindings.findChildViewById(root, R.id.popup_icon) as ImageView?
                if (iconView != null) {
                    missingId = R.id.popup_message
                    val messageView = ViewBindings.findChildViewById(root, R.id.popup_message) as TextView?
                    if (messageView != null) {
                        missingId = R.id.popup_title
                        val titleView = ViewBindings.findChildViewById(root, R.id.popup_title) as TextView?
                        if (titleView != null) {
                            binding = DialogRootBinding(
                                root as RelativeLayout,
                                negativeButton,
                                positiveButton,
                                iconView,
                                messageView,
                                titleView,
                                1
                            )
                            // From here on the views are configured through the binding's fields,
                            // except the icon, which uses the local lookup.
                            di.setContentView(binding.rootLayout)

                            icon?.let {
                                iconView.setImageResource(it)
                            } ?: run {
                                iconView.visibility = View.GONE
                            }
                            // Both null and empty titles hide the title view.
                            if (title.isNullOrEmpty()) {
                                binding.secondTextView.visibility = View.GONE
                            } else {
                                binding.secondTextView.text = title
                            }
                            binding.firstButton.setOnClickListener(ClickHandler2(this, 22))
                            binding.secondButton.setOnClickListener(ClickDispatcher(this, 25))
                            // Gravity is changed only when the flag is set; otherwise the layout's
                            // gravity stays.
                            if (messageGrav) {
                                binding.firstTextView.gravity = Gravity.START
                            }
                            binding.firstTextView.text = message
                            return di
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Builds an Observable from an ActionCallback that is given this dialog and the fragment
     * manager. Subscription happens on the main thread, and the cast narrows the element type to
     * Int.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeResult(fragmentManager: FragmentManager): Observable<Int> =
        Observable.create(ActionCallback(11, this, fragmentManager)).subscribeOn(
            AndroidSchedulers.mainThread()
        ) as Observable<Int>

}
