/*
 * Shows a popup with a message, optional icon and title, and OK/cancel buttons, which back or
 * outside taps cannot dismiss. Factory.newInstance packs a request id, a parcelable DialogState
 * and an optional extra Bundle into the arguments. setupDialog reads them back to fill the views
 * and wire the buttons, passing the request id to both click listeners. onCreate copies the extra
 * Bundle into YesNoViewModel, which is scoped to the host activity and also holds resultLiveData
 * for (Int, ButtonType) pairs.
 */
package jp.co.zenvanex.skycompass.collage

import app.lazy.Pair2
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.collage.callbacks.DialogCancelClickListener
import app.click.PositionClickListener
import app.dialog.BasePopupDialogFragment
import app.festival.SpanFormatter
import jp.co.zenvanex.skycompass.R

class YesNoDialogFragment : BasePopupDialogFragment() {

    enum class ButtonType {
        OK, CANCEL,
    }

    /**
     * It is obtained through the activity's ViewModelProvider, so every dialog in the same
     * activity shares one instance and its extraBundle.
     */
    class YesNoViewModel(
    ) : ViewModel() {
        val resultLiveData = MutableLiveData<Pair2<Int, ButtonType>>()
        var extraBundle: Bundle? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws unless arguments were set, as newInstance does. With no host
        // activity the view model is null and the extra is not stored.
        viewModel?.extraBundle = requireArguments().getBundle("extra")
    }

    init {
        setCancelable(false)
    }

    /**
     * Icon and title are nullable, and a null hides the matching view in setupDialog.
     */
    class DialogState(
        @DrawableRes val iconRes: Int?,
        @StringRes val messageRes: Int,
        @StringRes val titleRes: Int?,
        @StringRes val okLabelRes: Int,
        @StringRes val cancelLabelRes: Int,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Each nullable int is written as a presence flag followed by the value only when
            // present: a null icon writes just 0, while a set icon writes 1 and then the id.
            iconRes?.let {
                out.writeInt(1)
                out.writeInt(it)
            } ?: out.writeInt(0)
            out.writeInt(messageRes)
            titleRes?.let {
                out.writeInt(1)
                out.writeInt(it)
            } ?: out.writeInt(0)
            out.writeInt(okLabelRes)
            out.writeInt(cancelLabelRes)
        }

        class DialogStateCreator : Parcelable.Creator<DialogState> {
            override fun createFromParcel(parcel: Parcel): DialogState {
                // Reads must follow exactly the order of writeToParcel. Kotlin evaluates the
                // arguments left to right, so each flag is read before its optional value.
                return DialogState(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<DialogState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DialogState> = DialogStateCreator()
        }
    }

    val viewModel by lazy {
        // lazy caches its first result, so if this is first read while the fragment has no
        // activity, it stays null for the fragment's lifetime.
        activity?.let { ViewModelProvider(it).get(YesNoViewModel::class.java) }
    }

    override fun onStart() {
        super.onStart()
        // Clears the window's default background so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun setupDialog(dialog: Dialog) {
        dialog.setContentView(R.layout.widget_popup_yesno_icon)
        val requestId = requireArguments().getInt("request_id")
        val state = requireArguments().getParcelable<DialogState>("dialog_state")
            ?: throw IllegalStateException("キー指定を間違えているかもしれません。")

        val iconView = dialog.findViewById<ImageView>(R.id.popup_icon)
        if (null != state.iconRes) {
            iconView.setImageResource(state.iconRes)
        } else {
            iconView.visibility = View.GONE
        }
        val titleView = dialog.findViewById<TextView>(R.id.popup_title)
        if (null != state.titleRes) {
            titleView.setText(state.titleRes)
        } else {
            titleView.visibility = View.GONE
        }
        // 色付きのメッセージ
        val formatter = SpanFormatter(requireContext())
        val name = requireContext().getString(state.messageRes)
        val convertedText = formatter.formatText(name)
        dialog.findViewById<TextView>(R.id.popup_message)
            .apply {
                text = convertedText
            }
        dialog.findViewById<TextView>(R.id.button_ok).apply {
            setText(state.okLabelRes)
            // The OK button reports through PositionClickListener with the request id and 1, while
            // cancel goes to DialogCancelClickListener with the same id.
            setOnClickListener(
                PositionClickListener(requestId, 1, this@YesNoDialogFragment)
            )
        }
        dialog.findViewById<TextView>(R.id.button_cancel).apply {
            setText(state.cancelLabelRes)
            setOnClickListener(
                DialogCancelClickListener(this@YesNoDialogFragment, requestId)
            )
        }
    }

    companion object Factory {
        fun newInstance(
            requestId: Int,
            @DrawableRes
            iconRes: Int?,
            @StringRes contentRes: Int,
            @StringRes okRes: Int = R.string.label_ok,
            @StringRes cancelRes: Int = R.string.label_cancel,
            extra: Bundle? = null,
        ) = YesNoDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("request_id", requestId)
                putParcelable(
                    "dialog_state",
                    DialogState(
                        iconRes,
                        contentRes,
                        null,
                        okRes,
                        cancelRes,
                    )
                )
                // Storing a null extra is allowed; onCreate then leaves extraBundle null.
                putBundle("extra", extra)
            }
        }

        const val DEFAULT_CODE = 0
    }
}
