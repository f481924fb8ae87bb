/*
 * Shows the lottery-win result screen. Both the back key and the next button call next() on the
 * shared ReservationViewModel. The result image is animated when it is an AnimationDrawable.
 */
package jp.co.zenvanex.skycompass.reservation

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import jp.co.zenvanex.skycompass.R
import kotlinx.coroutines.launch

/**
 * 抽選申込結果当選時に表示するフラグメント。
 */
class ReservationResultWinFragment : Fragment(R.layout.fragment_reservation_result_win) {
    /**
     * Scoped to the activity, so this fragment shares the view model instance with the host and
     * its other fragments.
     */
    val viewModel by activityViewModels<ReservationViewModel>()
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to viewLifecycleOwner, so the back override goes away with the view. Launching in
        // viewModelScope lets next() finish even if the fragment is gone.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { viewModel.viewModelScope.launch { viewModel.next() } }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.button_next).setOnClickListener { viewModel.viewModelScope.launch { viewModel.next() } }
        // With as?, any other drawable type is shown without animation and without an error.
        val image = view.findViewById<ImageView>(R.id.image)
        (image.drawable as? AnimationDrawable)?.start()
    }
}
