/*
 * Shows the festival announcement label for the current reading state, taken from the
 * activity-scoped FestivalViewModel2, and keeps the latest reading phase in the phase field.
 * View-lifecycle observers update the label when the state changes. onResume stores a per-festival
 * shown flag in shared preferences, then re-applies the current state and phase by hand. For any
 * state other than OPEN, the icon is shrunk to half its laid-out size after a layout pass.
 */
package festival.reading

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.distinctUntilChanged
import androidx.preference.e_2
import androidx.transition.b0_2
import app.click.DispatchClickListener
import app.databinding.ModelBindingBase
import app.festival.FestivalViewModel2
import festival.reading.FestivalRepository.ReadingStateValue

/**
 * フェス告知画面。
 */
class ReadingFragment : Fragment() {
    private lateinit var binding: ModelBindingBase
    /**
     * activityViewModels shares one instance with the hosting activity and its other fragments.
     */
    val viewModel: FestivalViewModel2 by activityViewModels()
    /**
     * Stays at INITIAL_PHASE (0) until readingPhase emits or holds a value on resume.
     */
    var phase: Int = INITIAL_PHASE
    /**
     * Becomes true once the icon has been halved, so later non-OPEN states don't shrink it again.
     */
    private var hasLaidOut = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            jp.co.zenvanex.skycompass.R.layout.fragment_fes_reading, container, false, null
        )
        binding.model = viewModel
        binding.setLifecycleOwner(viewLifecycleOwner)

        // distinctUntilChanged drops repeated identical states, so the label and icon logic does
        // not rerun for them.
        viewModel.readingState.distinctUntilChanged().observe(viewLifecycleOwner) { state ->
            showPhase(state)
        }
        viewModel.readingPhase.distinctUntilChanged().observe(viewLifecycleOwner) {
            phase = it
        }
        binding.container.setOnClickListener(DispatchClickListener(this, 16))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // 表示済みフラグを保存
        val repository = viewModel.readingRepository
        val context = requireContext()
        // The key contains festivalId, so each festival's flag is stored separately, and apply
        // writes in the background.
        context.getSharedPreferences(e_2.a(context), Context.MODE_PRIVATE)
            .edit().putBoolean(
                "READING_PREFERENCE_KEY_${repository.festivalId}", true
            ).apply()

        // 表示データはここで手動で更新する
        viewModel.readingState.value?.let {
            b0_2.h1(viewModel.readingState)
            // This runs only when readingState already holds a value; with no state yet, the label
            // is left unchanged.
            showPhase(it)
        }
        viewModel.readingPhase.value?.let {
            phase = it
        }
    }

    /**
     * Maps each state to its label string, then may shrink the icon.
     */
    private fun showPhase(state: ReadingStateValue) {
        when (state) {
            ReadingStateValue.STANDBY -> {
                binding.labelView.text =
                    resources.getString(jp.co.zenvanex.skycompass.R.string.label_fes_reading_standby)
            }
            ReadingStateValue.OPEN -> {
                binding.labelView.text =
                    resources.getString(jp.co.zenvanex.skycompass.R.string.label_fes_reading_open)
            }
            ReadingStateValue.CLOSE -> {
                binding.labelView.text =
                    resources.getString(jp.co.zenvanex.skycompass.R.string.label_fes_reading_close)
            }
        }

        // OPEN以外では一度だけアイコンを半分のサイズにする
        if (state != ReadingStateValue.OPEN) {
            // Waits for a layout pass because width and height are 0 before measurement. Integer
            // division halves each side: 97 px becomes 48 px.
            if (!hasLaidOut) binding.iconView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val iconParam = binding.iconView.layoutParams
                    iconParam.height = binding.iconView.height / 2
                    iconParam.width = binding.iconView.width / 2
                    binding.iconView.layoutParams = iconParam
                    // The listener removes itself, so the halving runs once per registration.
                    binding.iconView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    hasLaidOut = true
                }
            })
        }
    }

    companion object {
        const val INITIAL_PHASE = 0
    }
}
