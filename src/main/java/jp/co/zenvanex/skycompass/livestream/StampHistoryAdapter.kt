/*
 * Shows the view model's recent stamps as a list of clickable images. On construction the adapter
 * observes recentStamps and hands each emitted list to ListAdapter, which diffs it against the
 * current one with ChatItemDiffCallback. Each row binds its StampData together with the view
 * model. A tap looks up the row's current adapter position and forwards it to
 * PositionClickListener together with this adapter.
 */
package jp.co.zenvanex.skycompass.livestream

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.click.PositionClickListener
import app.databinding.ClickableImageBinding
import jp.co.zenvanex.skycompass.R

class StampHistoryAdapter internal constructor(
        private val childLifecycleOwner: LifecycleOwner,
        getViewModel: LiveStreamViewModel2
) : ListAdapter<StampData, StampHistoryAdapter.StampHistoryViewHolder>(
        ChatItemDiffCallback
) {
    class StampHistoryViewHolder(
            val binding: ClickableImageBinding
    ) : RecyclerView.ViewHolder(binding.root)

    val viewModel = getViewModel

    init {
        // The observation is tied to childLifecycleOwner, so LiveData stops delivering and removes
        // the observer when that owner is destroyed.
        viewModel
                .recentStamps
                .observe(childLifecycleOwner) { submitList(it) }
    }

    override fun onBindViewHolder(holder: StampHistoryViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            setItem(item)
            setStatus(viewModel)
            // Applies the bindings now, so the row shows the new item before RecyclerView measures
            // it rather than on the next frame.
            executePendingBindings()
            // The position is read when tapped: a new list can shift this row without rebinding it.
            setClickHandler { v -> holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { PositionClickListener(it, 3, this@StampHistoryAdapter).onClick(v) } }
        }
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ) = StampHistoryViewHolder(
            DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.widget_stamp_history_item,
                    parent,
                    false
            )
    )
}
