package app.festival

import jp.co.zenvanex.skycompass.R
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.ActionClickListener
import app.databinding.SingleButtonBinding as FragmentFesStampCautionBinding
import app.livestream.epoxy.ActivityUtils
import jp.co.zenvanex.skycompass.MainApplication

class FestivalStampFragment : FestivalWebFragment() {

    override val url: String
        get() = viewModel.festival.value?.stamp?.url ?: ""

    /**
     * A web page is built only when a game account is connected. Otherwise a caution layout
     * whose button sends action 11 (connect the account).
     */
    override fun createWebView(inflater: LayoutInflater, container: ViewGroup?): View {
        return if (ActivityUtils.getMainApplication(requireActivity()).applicationData.settings.hasGameUserId()) {
            super.createWebView(inflater, container)
        } else {
            DataBindingUtil.inflate<FragmentFesStampCautionBinding>(LayoutInflater.from(context), R.layout.fragment_fes_stamp_caution, null, false).also {
                it.button.setOnClickListener(ActionClickListener(this, 11))
            }.root
        }
    }

    companion object {
        const val UNSET = 0
    }
}

/** The stamp tab is the screen that asks to connect the game account (action 11). */
typealias ConnectFragment = FestivalStampFragment
