/*
 * Shows the terms of service in a WebView with agree and disagree buttons. The user's choice goes
 * to an EulaListener that ServiceLocator finds when the fragment attaches. onCreateView builds the
 * view and its click handlers, and the page loads in onViewCreated, once the binding exists. A
 * popup button callback reports that the terms were closed.
 */
package jp.co.zenvanex.skycompass.firstsetup

import jp.co.zenvanex.skycompass.getWebViewUri

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import jp.co.zenvanex.skycompass.ServiceLocator
import jp.co.zenvanex.skycompass.databinding.FragmentFirstSetupEulaBinding
import jp.co.zenvanex.skycompass.widget.WebErrorViewClient
import jp.co.zenvanex.skycompass.widget.WebViewActivity
import app.dialog.BasePopupDialogFragment

/**
 * 利用規約同意ダイアログ
 */
class EulaFragment : Fragment(), BasePopupDialogFragment.PopupListener {

    companion object

    interface EulaListener {
        fun onEulaAgreed()
        fun onEulaDeclined()
        fun onEulaClosed()
    }

    private lateinit var binding: FragmentFirstSetupEulaBinding
    var listener: EulaListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When no listener is found, the buttons and the popup callback do nothing, because each
        // forward goes through listener?.
        listener = ServiceLocator.find(context, EulaListener::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFirstSetupEulaBinding.inflate(inflater, container, false)
        binding.buttonDisagree.setOnClickListener {
            listener?.onEulaDeclined()
        }
        binding.buttonAgree.setOnClickListener {
            listener?.onEulaAgreed()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.setWebViewClient(WebErrorViewClient.Factory.create(requireContext()))
        // 背景指定
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        // ロード
        binding.webView.loadUrl(getWebViewUri("assets/views/terms_of_service.html").toString())
    }

    override fun onButtonClick(buttonId: Int) {
        // Only button id 1 reports onEulaClosed; every other id is ignored.
        if (buttonId == 1) {
            listener?.onEulaClosed()
        }
    }
}
