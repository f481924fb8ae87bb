/*
 * Builds the live stream message input, an edit text with a send button and a stamp button, bound
 * to the activity-scoped LiveStreamViewModel2. The send button's enabled state follows the view
 * model's isSendable and message LiveData, and sending pushes the text into the view model's send
 * subject. Rx events from the view model start the send interval or raise the keyboard. Touches on
 * the edit text are intercepted so a precautions dialog appears until a stored preference is true.
 */
package jp.co.zenvanex.skycompass.livestream

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.preference.PreferenceManager
import app.livestream.epoxy.setOnThrottleClickListener
import app.databinding.LivestreamInputBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.subjects.PublishSubject
import jp.co.zenvanex.skycompass.R

/**
 * メッセージ入力欄を構成するFragment
 */
@Keep
class ChatInputFragment : Fragment(), View.OnTouchListener {

    companion object

    private var _binding: LivestreamInputBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws,
     * and the public hideKeyboard reads it.
     */
    private val binding: LivestreamInputBinding get() = _binding!!
    private val viewModel: LiveStreamViewModel2 by activityViewModels()

    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take new
     * subscriptions when the view is recreated.
     */
    private val disposable = CompositeDisposable()

    fun hideKeyboard() {
        val editView = binding.editText
        hideKeyboard(editView)
    }

    private fun hideKeyboard(view: View) {
        context?.also { ctx ->
            val imm = ContextCompat.getSystemService(ctx, InputMethodManager::class.java)
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * ダイアログを表示可能な状態か
     */
    private val canShowDialog: Boolean get() {
        // Showing a dialog commits a fragment transaction, which must not happen after the child
        // manager has saved its state.
        return !childFragmentManager.isStateSaved
    }


    private fun showPrecautionsDialog() {
        // The tag also serves as a guard, so a touch while the dialog is already shown does not
        // add a second one.
        if (childFragmentManager.findFragmentByTag("personal_result") != null) {
            // 既に表示されてる
            return
        } else {
            val dialog = LivestreamPrecautionsDialog()
            if (canShowDialog) {
                dialog.show(this.childFragmentManager, "personal_result")
            }
        }
    }

    fun updateSendButton() {
        val button = binding.button
        // While sending is not allowed, the button is disabled and shows the interval background
        // whatever the message is.
        if (viewModel.isSendable.value != true) {
            button.isEnabled = false
            button.setBackgroundResource(R.drawable.live_send_button_interval)
            return
        }
        // Otherwise the button is enabled only for a non-empty message; a null message also
        // disables it.
        viewModel.message.value?.also { copyText ->
            if (copyText.isEmpty()) {
                button.isEnabled = false
            } else {
                button.isEnabled = true
            }
        } ?: run { button.isEnabled = false }
        button.setBackgroundResource(R.drawable.selector_live_send_button)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inputBinding = LivestreamInputBinding.inflate(LayoutInflater.from(context), container, false)
        inputBinding.lifecycleOwner = viewLifecycleOwner
        inputBinding.setViewModel(viewModel)
        _binding = inputBinding
        binding.button.setOnClickListener {
            viewModel.message.value?.also { message ->
                if (message.isEmpty()) {
                    return@setOnClickListener
                }
                (viewModel.sendMessageSubject as PublishSubject<String>).onNext(message)
                // 入力欄をクリア
                binding.editText.editableText.clear()
                binding.editText.clearFocus()
            }
        }
        binding.imageButton.setOnThrottleClickListener {
            activity?.let { ctx ->
                StampBottomSheetFragment().show(ctx.supportFragmentManager, tag)
            }
        }
        binding.editText.onFocusChangeListener = View.OnFocusChangeListener { view, bool ->
            if (!bool) {
                hideKeyboard(view)
            }
        }
        binding.editText.setOnEditorActionListener { view, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    // キーボードで送信ボタンが押されたとき
                    binding.button.also {
                        // The keyboard's send action goes through the button's click handler, so
                        // the same empty-message check applies; the action is consumed even when
                        // the button is disabled.
                        if (it.isEnabled && it.isClickable) {
                            it.performClick()
                        }
                    }
                    true
                }
                else -> {
                    // 何もせず、呼び出し元にそのまま返す
                    false
                }
            }
        }
        // タッチされていて、まだ警告表示が出てない場合は警告出す
        binding.editText.setOnTouchListener(this)
        // 送信ボタンがインターバルボタンになるイベントを処理
        viewModel.messageSent.subscribe {
            // Each sent message hands the button to the view model, which runs the send interval
            // on it.
            viewModel.startSendInterval(binding.button)
        }.addTo(disposable)
        viewModel.showKeyboardEvent.subscribe {
            binding.editText.requestFocus()
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }.addTo(disposable)
        // 送信ボタンの状態をViewModelの状態とLiveDataで同等に
        for(liveData in listOf(viewModel.isSendable, viewModel.message)) {
            liveData.observe(viewLifecycleOwner) {
                updateSendButton()
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable.clear()
        _binding = null
    }

    /**
     * このFragmentに含まれるEditTextを直接タッチされたときに
     * 説明ダイアログを表示する
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // ダイアログを表示するかを決めるための確認
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Every event is consumed, so the edit text only receives the down and up events forwarded
        // once the precautions preference is true; other events such as moves are never forwarded.
        return when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // まだ確認してない場合は後ほどダイアログを表示
                // すでに確認済みならキーボードを表示させる
                if (sharedPref.getBoolean(resources.getString(R.string.key_fes_live_precautions), false)) {
                    view?.onTouchEvent(event)
                    true
                } else {
                    // ダイアログを出す
                    // は、ACTION_UPで行う
                    true
                }
            }
            MotionEvent.ACTION_UP -> {
                // Until the preference is true, lifting the finger shows the dialog instead of
                // focusing the field.
                if (sharedPref.getBoolean(resources.getString(R.string.key_fes_live_precautions), false)) {
                    view?.onTouchEvent(event)
                    true
                } else {
                    // ダイアログを出す
                    showPrecautionsDialog()
                    true
                }
            }
            else -> true
        }
    }

}
