package jp.co.zenvanex.skycompass.firstsetup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.c1_2
import androidx.fragment.app.Fragment
import helper.BundleParser
import jp.co.zenvanex.skycompass.databinding.FragmentFirstSetupConnectionConfirmBinding
import jp.co.zenvanex.skycompass.databinding.WidgetAccountConnectionConfirmBinding
import jp.co.zenvanex.skycompass.databinding.WidgetAccountConnectionConfirmHasAccountBinding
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
        // The result is cast to a nullable type and every callback goes through ?., so a context
        // without a ConnectionConfirmListener turns confirm and cancel into no-ops.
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
        // The root is the StatusDialogView. Registering this fragment routes the dialog's confirm
        // and cancel to onConfirm and onCancel.
        tmpBinding.root.listener = this

        // 遷移引数の取得
        val status = BundleParser.parse(requireArguments(), StatusDialogView.AccountStatusArgs::class.java)

        // 連携確認ダイアログのレイアウト設定
        tmpBinding.let {
            // xmlで設定していないホルダーのレイアウトはこの処理で生成・設置される。
            val statusDialog = it.root
            val dialogInflater = LayoutInflater.from(requireContext())
            // hasAccount picks exactly one of the two layouts. Passing true attaches it inside the
            // dialog view.
            if (!status.hasAccount) {
                statusDialog.binding = WidgetAccountConnectionConfirmBinding.inflate(
                    dialogInflater,
                    statusDialog,
                    true
                )
            } else {
                statusDialog.hasAccountBinding = WidgetAccountConnectionConfirmHasAccountBinding.inflate(
                    dialogInflater,
                    statusDialog,
                    true
                )
            }
            // This must run after inflation. Only the binding chosen above was assigned, so this
            // branch must test the same hasAccount condition and never touch the other binding.
            if (!status.hasAccount) {
                statusDialog.binding.setParameters(status)
                statusDialog.binding.setStatusDialog(statusDialog)
            } else {
                statusDialog.hasAccountBinding.setParameters(status)
                statusDialog.hasAccountBinding.setStatusDialog(statusDialog)
            }
        }
        return binding.root
    }
}
