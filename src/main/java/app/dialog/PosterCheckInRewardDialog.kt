/*
 * Shows a non-cancelable dialog about a poster check-in reward, with an event name and an optional
 * area name taken from the fragment arguments. onAttach collects a DialogResultListener and a
 * DismissListener from the host context or the parent fragment. onCreateView checks that eight
 * child views exist, binds four of them and fills the texts, and hands OK clicks to
 * ClickHandler(this, 18). onDismiss forwards every dismissal to the DismissListener.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.c1_2
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.databinding.PosterCheckInRewardBinding
import app.dialog2.ClickHandler
import app.livestream.epoxy.findListener
import jp.co.zenvanex.skycompass.R

/**
 * ポスターチェックインで報酬でもらった報酬を通知するダイアログ
 */
class PosterCheckInRewardDialog : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set only in onCreateView after all eight views are found.
     */
    private lateinit var binding: PosterCheckInRewardBinding

    var checkInListener: DialogResultListener? = null

    private var dismissListener: DismissListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dialog!! throws NullPointerException when the fragment has no Dialog; otherwise the
        // Dialog is made non-cancelable, so the back key does not cancel it.
        dialog!!.setCancelable(false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is DialogResultListener) {
            checkInListener = findListener(context, DialogResultListener::class.java)
        }
        // Checked after the context, so a parent fragment that implements DialogResultListener
        // replaces the activity's listener; the same order holds for DismissListener below.
        if (parentFragment is DialogResultListener) {
            checkInListener =
                c1_2.e0(DialogResultListener::class.java, requireParentFragment()) as DialogResultListener
        }
        if (context is DialogResultListener || parentFragment is DialogResultListener) {
        }

        if (context is DismissListener) {
            dismissListener = findListener(context, DismissListener::class.java)
        }
        if (parentFragment is DismissListener) {
            dismissListener =
                c1_2.e0(DismissListener::class.java, requireParentFragment()) as DismissListener
        }
        if (context is DismissListener || parentFragment is DismissListener) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Removes the title bar; this has to happen before content is set on the window, which
            // happens only after onCreateDialog returns.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_poster_check_in_reward, container, false)
        // ID of the view checked last, reported when it is missing
        var missingViewId = R.id.button_ok
        // The first of the eight views found absent ends the chain and is named in the exception.
        val button = ViewBindings.findChildViewById(rootView, missingViewId) as Button?
        if (button != null) {
            missingViewId = R.id.event_area_name
            val areaNameTextView = ViewBindings.findChildViewById(rootView, missingViewId) as TextView?
            if (areaNameTextView != null) {
                missingViewId = R.id.event_name_title
                val nameTextView = ViewBindings.findChildViewById(rootView, missingViewId) as TextView?
                if (nameTextView != null) {
                    missingViewId = R.id.popup_image
                    val imageView = ViewBindings.findChildViewById(rootView, missingViewId) as ImageView?
                    if (imageView != null) {
                        missingViewId = R.id.popup_message
                        val layoutView = ViewBindings.findChildViewById(rootView, missingViewId) as RelativeLayout?
                        if (layoutView != null) {
                            missingViewId = R.id.popup_message1
                            val message1View = ViewBindings.findChildViewById(rootView, missingViewId) as TextView?
                            if (message1View != null) {
                                missingViewId = R.id.popup_message2
                                val message2View = ViewBindings.findChildViewById(rootView, missingViewId) as TextView?
                                if (message2View != null) {
                                    missingViewId = R.id.popup_title
                                    val titleView = ViewBindings.findChildViewById(rootView, missingViewId) as TextView?
                                    if (titleView != null) {
                                        // Only the root, the button and the two event text views
                                        // go into the binding; the other five lookups only prove
                                        // that those views exist. The root cast throws
                                        // ClassCastException unless the layout root is a
                                        // RelativeLayout.
                                        binding = PosterCheckInRewardBinding(
                                            rootView as RelativeLayout,
                                            button,
                                            areaNameTextView,
                                            nameTextView,
                                        )
                                        // A missing KEY_EVENT_NAME becomes an empty string, so
                                        // format_event_name is still applied, just with an empty
                                        // name.
                                        val eventName = requireArguments().getString("KEY_EVENT_NAME") ?: ""
                                        binding.eventNameTitle.text = getString(
                                            R.string.format_event_name,
                                            if (eventName.isEmpty()) {
                                                ""
                                            } else {
                                                eventName
                                            }
                                        )

                                        val areaName = requireArguments().getString("KEY_AREA_NAME")

                                        // Null or empty hides the view as GONE, so an absent
                                        // KEY_AREA_NAME gives no area line, while a non-empty
                                        // value A makes the view visible with format_area_name
                                        // filled with A.
                                        if (areaName.isNullOrEmpty()) {
                                            binding.eventAreaName.isVisible = false
                                        } else {
                                            binding.eventAreaName.isVisible = true
                                            binding.eventAreaName.text = getString(R.string.format_area_name, areaName)
                                        }

                                        // Clicks go to a ClickHandler built with this fragment and
                                        // 18.
                                        binding.button.setOnClickListener(ClickHandler(this, 18))

                                        return binding.rootView
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry name of the missing view for the message.
        val missingId = rootView.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * Runs on every dismissal, including a dismiss() call from code, and notifies the
     * DismissListener after the fragment's own handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.let {
            it.onDismiss()
        }
    }
}
