/*
 * Shows the account-link confirmation dialog inside a fragment and relays the user's answer to the
 * host. When the fragment attaches, it looks up a ConnectionConfirmListener from the context.
 * onCreateView inflates the StatusDialogView root, registers this fragment as its listener, reads
 * AccountStatusArgs from the arguments, and fills the view with one of two layouts chosen by
 * isLinked. The dialog's confirm and cancel events return through onConfirm and onCancel and are
 * passed on as onConnect and onCancel.
 */
package jp.co.zenvanex.skycompass.firstsetup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.c1_2
import androidx.fragment.app.Fragment
import app.livestream.epoxy.BundleUtils
import jp.co.zenvanex.skycompass.R
import androidx.databinding.DataBindingUtil
import jp.co.zenvanex.skycompass.databinding.FragmentFirstSetupConnectionConfirmBinding
import app.databinding.StatusDialogBaseBinding
import app.databinding.StatusDialogBase
import jp.co.zenvanex.skycompass.widget.account.StatusDialogView

/**
 * アカウント連携の確認ダイアログ
 */
class ConnectionConfirmFragment : Fragment(), StatusDialogView.Listener {

    companion object

    interface ConnectionConfirmListener {
        fun onConnect()
        fun onCancel()
    }

    private lateinit var binding: FragmentFirstSetupConnectionConfirmBinding
    private var listener: ConnectionConfirmListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The lookup result is cast to a nullable listener, so when it yields null the confirm and
        // cancel events below are dropped.
        listener = c1_2.e0(ConnectionConfirmListener::class.java, context) as ConnectionConfirmListener?
    }

    override fun onConfirm() {
        listener?.onConnect()
    }

    override fun onCancel() {
        listener?.onCancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val tmpBinding = FragmentFirstSetupConnectionConfirmBinding.inflate(inflater, container, false)
        binding = tmpBinding
        // The root is the StatusDialogView itself, so its confirm and cancel events come back to
        // this fragment's overrides.
        tmpBinding.root.setListener(this)

        // 遷移引数の取得
        val status = BundleUtils.fromBundle(requireArguments(), StatusDialogView.AccountStatusArgs::class.java)

        // 連携確認ダイアログのレイアウト設定
        tmpBinding.let {
            // xmlで設定していないホルダーのレイアウトはこの処理で生成・設置される。
            val statusDialog = it.root
            val dialogInflater = LayoutInflater.from(requireContext())
            // Only the binding that matches isLinked is assigned, and it is attached to the dialog
            // view with attachToRoot true.
            if (!status.isLinked) {
                statusDialog.binding = DataBindingUtil.inflate<StatusDialogBaseBinding>(
                    dialogInflater,
                    R.layout.widget_account_connection_confirm,
                    statusDialog,
                    true
                )
            } else {
                statusDialog.hasAccountBinding = DataBindingUtil.inflate<StatusDialogBase>(
                    dialogInflater,
                    R.layout.widget_account_connection_confirm_has_account,
                    statusDialog,
                    true
                )
            }
            // This test must match the one above, because the binding of the other branch is never
            // assigned here.
            if (!status.isLinked) {
                statusDialog.binding.setStatus(status)
                statusDialog.binding.setDialogView(statusDialog)
            } else {
                statusDialog.hasAccountBinding.setStatus(status)
                statusDialog.hasAccountBinding.setView(statusDialog)
            }
        }
        return binding.root
    }
}
