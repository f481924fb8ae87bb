package app.festival

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import jp.co.zenvanex.skycompass.R

//チェックインフラグメント
class FestivalCheckinFragment : Fragment() {

    /**
     * The ViewModel is scoped to the activity, so this fragment reads the same festival state as
     * the other fragments of that activity.
     */
    private val viewModel by createViewModelLazy(FestivalViewModel2::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras },
    { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        //xmlを取得
        val view = inflater.inflate(R.layout.fragment_fes_checkin, container, false)

        // If no festival or check-in data is loaded yet, the layout keeps its XML defaults.
        viewModel.festival.value?.checkin?.also {

            // Color.parseColor throws IllegalArgumentException on an unparsable string, so both
            // colour fields must be valid colour strings.
            view.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.base_layout)?.setBackgroundColor(Color.parseColor(it.bg_color))

            view.findViewById<jp.co.zenvanex.skycompass.widget.AssetImageView>(R.id.image_poster)?.run {

                setImagePath(it.image)
                setBackgroundColor(Color.parseColor(it.image_bg_color))

            }
        }
        view.findViewById<Button>(R.id.button_open_checkin_list).setOnClickListener(app.click.DispatchClickListener(this, 12))

        return view

    }
}
