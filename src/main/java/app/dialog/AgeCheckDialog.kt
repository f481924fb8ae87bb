/*
 * Shows a date picker in a dialog fragment and tells a listener whether the picked birth date
 * makes the user at least 18 years old. onAttach takes the listener from the host context or the
 * parent fragment. onCreateView inflates the layout, checks that seven child views exist, wraps
 * them in LayoutRootBinding and wires two buttons. Both buttons dismiss the dialog and then call
 * onAgeChecked, so the result is lost when no listener has been set by then.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.c1_2
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.databinding.LayoutRootBinding
import app.livestream.epoxy.findListener
import java.util.Calendar
import java.util.GregorianCalendar
import jp.co.zenvanex.skycompass.R

/**
 *  年齢を入力するダイアログ。
 */
class AgeCheckDialog : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * ok is true only when the picked birth date falls on or before the cutoff of 18 years ago. Cancel
     * always reports false.
     */
    interface OnAgeCheckListener {
        fun onAgeChecked(ok: Boolean)
    }

    /**
     * Assigned only in onCreateView once every required view is found; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LayoutRootBinding

    /**
     * Public, so a caller may also set it directly; onAttach overwrites it whenever the context or
     * the parent fragment implements the interface.
     */
    var listener: OnAgeCheckListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnAgeCheckListener) {
            listener = findListener(context, OnAgeCheckListener::class.java)
        }

        // Runs after the context check, so when both the activity and the parent fragment
        // implement OnAgeCheckListener, the value taken from the parent fragment is the one kept.
        if (parentFragment is OnAgeCheckListener) {
            listener =
                (c1_2.e0(OnAgeCheckListener::class.java, requireParentFragment()) as OnAgeCheckListener)
        }

        if (context is OnAgeCheckListener || parentFragment is OnAgeCheckListener) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.dialog_age_check, container, false)
        // ID of the view checked last, reported when it is missing
        var missingViewId = R.id.button_cancel
        // Each step stores the ID before its lookup, so a null result drops out of the nested ifs
        // with that ID still held. For example, a layout without date_picker reports date_picker,
        // and the views after it are never looked up.
        val cancelButton = ViewBindings.findChildViewById(rootView, missingViewId) as Button?
        if (cancelButton != null) {
            missingViewId = R.id.button_ok
            val okButton = ViewBindings.findChildViewById(rootView, missingViewId) as Button?
            if (okButton != null) {
                missingViewId = R.id.date_picker
                val datePicker = ViewBindings.findChildViewById(rootView, missingViewId) as DatePicker?
                if (datePicker != null) {
                    missingViewId = R.id.popup_icon
                    val popupIcon = ViewBindings.findChildViewById(rootView, missingViewId) as ImageView?
                    if (popupIcon != null) {
                        missingViewId = R.id.popup_message1
                        val popupMessage1 = ViewBindings.findChildViewById(rootView, missingViewId) as TextView?
                        if (popupMessage1 != null) {
                            missingViewId = R.id.popup_message2
                            val popupMessage2 = ViewBindings.findChildViewById(rootView, missingViewId) as TextView?
                            if (popupMessage2 != null) {
                                missingViewId = R.id.popup_sub_message
                                val subMessage = ViewBindings.findChildViewById(rootView, missingViewId) as TextView?
                                if (subMessage != null) {
                                    // The cast throws ClassCastException when the layout root is
                                    // not a ConstraintLayout.
                                    binding = LayoutRootBinding(
                                        rootView as ConstraintLayout,
                                        cancelButton,
                                        okButton,
                                        datePicker,
                                        popupIcon,
                                        popupMessage1,
                                        popupMessage2,
                                        subMessage,
                                    )
                                    // Reports false without reading the picker.
                                    binding.firstButton.setOnClickListener {
                                        dismiss()
                                        listener?.onAgeChecked(false)
                                    }
                                    binding.secondButton.setOnClickListener {
                                        // Moves the current moment back 18 calendar years at the
                                        // same time of day, so on day D of month M in year Y the
                                        // cutoff is day D, month M, year Y minus 18. On 29
                                        // February the add keeps the day inside the month, giving
                                        // 28 February when the earlier year is not a leap year.
                                        val eighteenYearsFromNow = GregorianCalendar()
                                        eighteenYearsFromNow.add(Calendar.YEAR, -18)

                                        val adult = GregorianCalendar().apply {
                                            // Starting from the cutoff's time gives both calendars
                                            // the same time-of-day fields that set() leaves alone,
                                            // so the result does not depend on when OK is pressed.
                                            // DatePicker months are 0-based like Calendar's.
                                            timeInMillis = eighteenYearsFromNow.timeInMillis
                                            set(
                                                (binding.pageContainer as DatePicker).year,
                                                (binding.pageContainer as DatePicker).month,
                                                (binding.pageContainer as DatePicker).dayOfMonth,
                                            )
                                        }

                                        dismiss()

                                        // A birth date on the cutoff date counts as 18, since
                                        // both calendars carry the same time of day.
                                        listener?.onAgeChecked(!adult.after(eighteenYearsFromNow))
                                    }
                                    return binding.rootView
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int ID into its package:type/entry name for the message; the
        // throw leaves binding unassigned and no click listeners set.
        val missingId = rootView.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
