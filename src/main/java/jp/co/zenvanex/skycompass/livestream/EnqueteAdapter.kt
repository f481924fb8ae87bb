/*
 * RecyclerView adapter showing survey answers as checkable rows, each with a progress bar scaled
 * from the answer's rate. Every bound row shares the same view model and lifecycle owner. Clicks
 * go to the supplied callback with the answer at the row's current position.
 */
package jp.co.zenvanex.skycompass.livestream

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CheckableItemBinding

class EnqueteAdapter(private val lifecycleOwner: LifecycleOwner?, private val viewModel: LiveStreamViewModel2, private val onItemClick: (item: LiveStreamResponse.Answer) -> Unit) : ListAdapter<LiveStreamResponse.Answer, EnqueteAdapter.EnqueteViewHolder>(StampItemDiffCallback){
    class EnqueteViewHolder(val binding: CheckableItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: EnqueteViewHolder, position: Int) {
        holder.binding.run {
            bindItem(getItem(position))
            executePendingBindings()
            itemLayout.setOnClickListener {
                val currentPosition = holder.adapterPosition
                // The position is read again at click time because the bound position can be stale
                // after list changes; NO_POSITION clicks are dropped.
                if (currentPosition != RecyclerView.NO_POSITION) onItemClick(getItem(currentPosition))
            }
            val rate = getItem(position).rate
            // The rate is treated as a percentage of the bar's max: rate 40 with max 1000 gives
            // 400; a null rate gives 0.
            progressBar.setProgress(rate?.toFloat()?.div(100f)?.times(progressBar.max.toFloat())?.toInt() ?: 0, true)
            // Only rows whose rate equals the list's highest rate are checked, so tied top answers
            // are all checked and null rates never are.
            setChecked(rate != null && rate == this@EnqueteAdapter.currentList.maxByOrNull { it.rate?.toFloat()?:0F}?.rate)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnqueteViewHolder {
        val view = CheckableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            lifecycleOwner = this@EnqueteAdapter.lifecycleOwner
            bindStream(this@EnqueteAdapter.viewModel)
        }
        return EnqueteViewHolder(view)
    }
}
