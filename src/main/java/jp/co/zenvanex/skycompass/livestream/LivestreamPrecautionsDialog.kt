/*
 * Shows the live stream precautions layout inside an AlertDialog whose three buttons each just
 * dismiss it.
 */
package jp.co.zenvanex.skycompass.livestream

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.databinding.DataBindingUtil
import app.databinding.ButtonBarBinding
import jp.co.zenvanex.skycompass.R

/**
 * ライブ配信の注意事項を表示するダイアログ
 */
class LivestreamPrecautionsDialog: DialogFragment() {
    
    /**
     * Obtained through activityViewModels, so this is the host activity's instance.
     */
    val viewModel: LiveStreamViewModel2 by activityViewModels()
    
    /**
     * Assigned in onCreateDialog; reading it before then throws.
     */
    private lateinit var binding: ButtonBarBinding
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because setView attaches the root to the dialog.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_livestream_precautions, null, false)
        
        binding.firstButton.setOnClickListener { dismiss() }
        binding.secondButton.setOnClickListener { dismiss() }
        binding.thirdButton.setOnClickListener { dismiss() }
        
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.root)
        // setCancelable on the fragment lets back press or outside taps also close it.
        return builder.create().also { setCancelable(true) }
    }
}
