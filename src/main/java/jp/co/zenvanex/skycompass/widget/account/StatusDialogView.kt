package jp.co.zenvanex.skycompass.widget.account

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.databinding.StatusDialogBaseBinding
import app.databinding.StatusDialogBase as StatusDialogHasAccountBinding
import jp.co.zenvanex.skycompass.annotation.BundleString

class StatusDialogView : FrameLayout {
    private var listener: Listener? = null
    /**
     * Reading either binding before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var binding: StatusDialogBaseBinding
    lateinit var hasAccountBinding: StatusDialogHasAccountBinding

    /**
     * A null context throws here, although the parameter type allows it.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * The no-arg constructor leaves the defaults: empty strings and isLinked false.
     */
    class AccountStatusArgs() {
        @JvmField @BundleString var gameUserCode: String = ""
        @JvmField @BundleString var gameUserName: String? = ""
        @JvmField @BundleString var gameUserId: String? = ""
        @JvmField @BundleString var gameUserRank: String = ""
        @JvmField @BundleString var isLinked: Boolean = false

        /**
         * The parameter order differs from the fields: isLinked comes before gameUserRank, so
         * positional callers must follow this order.
         */
        constructor(
            gameUserCode: String,
            gameUserName: String?,
            gameUserId: String?,
            isLinked: Boolean,
            gameUserRank: String
        ) : this() {
            this.gameUserCode = gameUserCode
            this.gameUserName = gameUserName
            this.gameUserId = gameUserId
            this.gameUserRank = gameUserRank
            this.isLinked = isLinked
        }
    }
}
