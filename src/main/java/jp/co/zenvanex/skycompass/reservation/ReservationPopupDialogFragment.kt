/*
 * Provides a reusable confirmation popup whose icon and texts are kept in the fragment arguments,
 * so they survive recreation. Each subclass supplies a ReservationPopupViewModel. The first button
 * goes to that view model's eventFlow, while the second button and cancelling both go to its
 * resultFlow, which callers collect in order to react. Each emit is launched in viewModelScope
 * rather than in the dialog's own scope.
 */
package jp.co.zenvanex.skycompass.reservation

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.databinding.DataBindingUtil
import app.databinding.ActionButtonsBinding
import jp.co.zenvanex.skycompass.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

abstract class ReservationPopupDialogFragment : DialogFragment {

    constructor()

    constructor(
        @DrawableRes iconId: Int? = null,
        message: String?,
        okText: String?,
        cancelText: String?
    ) : this() {
        arguments = Bundle().apply {
            // With no icon the key is left out, and it later reads back as 0.
            iconId?.also {
                putInt("icon_id", it)
            }
            // The title is always null, so the caption binding receives null.
            putString("title", null)
            putString("message", message)
            putString("ok_text", okText)
            putString("cancel_text", cancelText)
        }
    }

    abstract fun popupViewModel(): ReservationPopupViewModel?

    private val viewModel get() = popupViewModel()

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel?.onCancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without a parent; the returned root is handed to the dialog.
        val binding = DataBindingUtil.inflate<ActionButtonsBinding>(inflater, R.layout.reservation_popup, null, false)

        // An icon id of 0 means no icon was given.
        binding.setIcon(
            arguments?.getInt("icon_id")?.takeIf { it != 0 }?.let {
                ResourcesCompat.getDrawable(resources, it, null)
            })

        binding.setCaption(arguments?.getString("title"))
        binding.setTitle(arguments?.getString("message"))
        binding.setLabel(arguments?.getString("ok_text"))
        binding.setSubtitle(arguments?.getString("cancel_text"))
        binding.setOnPrimaryClick {
            viewModel?.onPrimaryClick()
        }
        binding.setOnSecondaryClick {
            viewModel?.onSecondaryClick()
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // The dialog window exists by this point. It is shrunk to the popup's content, and its
        // default background is made transparent so only the layout's own drawing shows.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    abstract class ReservationPopupViewModel : ViewModel() {

        /**
         * Neither flow replays or buffers. An emit with no collector is dropped, and with
         * collectors it waits until each one has taken the value.
         */
        private val eventSharedFlow = MutableSharedFlow<Unit>()
        val eventFlow: SharedFlow<Unit> = eventSharedFlow.asSharedFlow()

        private val resultSharedFlow = MutableSharedFlow<Unit>()
        val resultFlow: SharedFlow<Unit> = resultSharedFlow.asSharedFlow()

        fun onPrimaryClick() {
            viewModelScope.launch {
                eventSharedFlow.emit(Unit)
            }
        }

        fun onSecondaryClick() {
            viewModelScope.launch {
                resultSharedFlow.emit(Unit)
            }
        }

        /**
         * A back press or an outside touch emits on the same flow as the second button, so
         * collectors cannot tell the two apart.
         */
        fun onCancel() {
            viewModelScope.launch {
                resultSharedFlow.emit(Unit)
            }
        }
    }
}
