/*
 * Builds the title screen and hands its two button presses, start and show terms, to a
 * TitleListener that ServiceLocator finds when the fragment attaches; if no listener is found, the
 * presses are ignored.
 */
package jp.co.zenvanex.skycompass.firstsetup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import jp.co.zenvanex.skycompass.ServiceLocator
import jp.co.zenvanex.skycompass.databinding.FragmentFirstSetupTitleBinding

/**
 * TITLE画面のフラグメント
 */
class TitleFragment : Fragment() {

    companion object

    var listener: TitleListener? = null
    private lateinit var binding: FragmentFirstSetupTitleBinding

    interface TitleListener {
        fun onStartClicked()
        fun onShowEula()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = ServiceLocator.find(context, TitleListener::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFirstSetupTitleBinding.inflate(inflater, container, false)
        binding.buttonShowEula.setOnClickListener {
            listener?.onShowEula()
        }
        binding.buttonStart.setOnClickListener {
            // リスナークリックされたら起動処理
            listener?.onStartClicked()
        }
        // The version label is set from this literal in code, so it changes only when this line is
        // edited.
        binding.titleVersion.text = "1.26.1"
        return binding.root
    }
}
