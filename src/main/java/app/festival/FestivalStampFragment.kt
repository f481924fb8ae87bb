package app.festival

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.ActionClickListener
import app.databinding.FragmentFesStampCautionBinding
import jp.co.zenvanex.skycompass.MainApplication

class FestivalStampFragment : FestivalWebFragment(), StampCaution {

    override val url: String
        get() = viewModel.festival.value?.stamp?.url ?: ""

    /**
     * A web page is built only when the session is a guest. Any other session gets a caution
     * layout whose button sends action 11.
     */
    override fun createWebView(inflater: LayoutInflater, container: ViewGroup?): View {
        return if (MainApplication.component.accountManager().sessionHolder.isGuest()) {
            super.createWebView(inflater, container)
        } else {
            FragmentFesStampCautionBinding.inflate(LayoutInflater.from(context), null, false).also {
                it.button.setOnClickListener(ActionClickListener(this, 11))
            }.root
        }
    }

    companion object {
        const val UNSET = 0
    }
}
