/*
 * Shows the lost-lottery screen. Its next button asks the shared result view model to finish, and
 * its image plays as an animation.
 */
package jp.co.zenvanex.skycompass.reservation

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import jp.co.zenvanex.skycompass.R

/**
 * リザベ当落フラグメント（落選）
 */
class ReservationResultLoseFragment : Fragment(R.layout.fragment_reservation_result_lose) {
    /**
     * Shared with the host activity, so the finish request reaches the same view model the
     * activity uses.
     */
    val viewModel by activityViewModels<ReservationResultViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.button_next).setOnClickListener {
            viewModel.finishRequest()
        }

        val animDrawable = view.findViewById<ImageView>(R.id.image).drawable
        // An AnimationDrawable does not play by itself, so it is started here. Any other drawable
        // type is left static, which avoids a cast failure.
        if (animDrawable is AnimationDrawable) {
            animDrawable.start()
        }
    }
}
