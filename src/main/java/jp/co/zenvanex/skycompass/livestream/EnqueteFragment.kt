/*
 * Shows the answers of the current enquete held in the activity-scoped LiveStreamViewModel2 and
 * stores the id of a tapped answer back into it. onCreateView binds the view model to the layout,
 * puts an EnqueteAdapter in the RecyclerView, and observes viewModel.enquete so that each new
 * value resubmits its answers.
 */
package jp.co.zenvanex.skycompass.livestream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.ClickDispatcher2
import app.databinding.LiveStreamInfoBinding
import jp.co.zenvanex.skycompass.R

class EnqueteFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment shares one instance with StampBottomSheetFragment
     * when both are in the same activity.
     */
    val viewModel by activityViewModels<LiveStreamViewModel2>()
    private lateinit var binding: LiveStreamInfoBinding
    private lateinit var enqueteListAdapter: EnqueteAdapter

    enum class EnqueteState {
        READY,
        OPEN,
        ANSWERED,
        UNANSWERED,
        CLOSE,
        FINISH,
    }

    /**
     * Fragmentのルートとなるレイアウトを設定する。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val _inflater = LayoutInflater.from(context)
        val view = DataBindingUtil.inflate<LiveStreamInfoBinding>(
            _inflater,
            R.layout.fragment_live_stream_enquete,
            null,
            false,
        ).also {
            // Binding expressions follow the view's lifecycle, so they stop updating after
            // onDestroyView.
            it.lifecycleOwner = viewLifecycleOwner
            it.liveStream = viewModel
        }

        binding = view

        // The adapter passes in the tapped item, and only its id is kept.
        enqueteListAdapter = EnqueteAdapter(viewLifecycleOwner, viewModel) {
            viewModel.selectedAnswerId.value = it.id
        }
        val recyclerView = binding.recycler
        recyclerView.adapter = enqueteListAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // A null enquete passes null to submitList.
        viewModel.enquete.observe(viewLifecycleOwner, Observer {
            enqueteListAdapter.submitList(it?.answers)
        })


        binding.backButton.setOnClickListener(
            ClickDispatcher2(this, 23)
        )


        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
