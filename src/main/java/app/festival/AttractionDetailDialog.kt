/*
 * Builds a cancelable AlertDialog around an inflated attraction layout, reading the attraction
 * from the "attraction" parcelable argument. When the attraction is present, its thumbnails feed a
 * pager with a page indicator and previous/next buttons. updateNavigationButtons keeps the
 * indicator and the buttons in step with the pager's current item. Each related tab that passes
 * the live check becomes an inflated row in a container, and the container is hidden when no row
 * was added. The binding is lateinit, so updateNavigationButtons can run only after onCreateDialog
 * has inflated it.
 */
package app.festival

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.click.ClickDispatcher
import app.click.DispatchClickListener
import app.databinding.FestivalAttractionBinding
import app.databinding.FestivalItemBinding

class AttractionDetailDialog : DialogFragment() {
    private val viewModel by activityViewModels<FestivalViewModel2>()
    lateinit var binding: FestivalAttractionBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        binding = FestivalAttractionBinding.inflate(inflater, null, false)

        binding.viewModel = this
        binding.attraction = requireArguments().getParcelable("attraction")
        val attraction = binding.attraction
        if (attraction != null) {
            val rootView = binding.root

            // 画像
            val thumbnails = attraction.thumbnails
            val adapter = ImagePagerAdapter(thumbnails, this)
            binding.pager.adapter = adapter
            // Sets the offscreen limit to the thumbnail count, so the pager keeps every thumbnail
            // page and does not recreate them while swiping.
            binding.pager.offscreenPageLimit = thumbnails.size
            binding.pager.addOnPageChangeListener(FestivalPageChangeListener(this, rootView))

            binding.pageIndicator.setPageCount(thumbnails.size)
            // Exactly one image hides the indicator; zero or several images leave it visible.
            binding.pageIndicator.visibility = if (thumbnails.size == 1) View.GONE else View.VISIBLE
            updateNavigationButtons()
        }

        // 関連タブ
        binding.attraction?.relatedTabs?.forEachIndexed inline@{ index, relatedTabsResponse ->
            // "live" tabs are only shown while the flag is set
            val shouldCreateView = relatedTabsResponse.go != "live" || viewModel.isLoading.value == true
            if (shouldCreateView.not()) return@inline

            val inflater2 = LayoutInflater.from(requireContext())
            val itemBinding = FestivalItemBinding.inflate(inflater2, null, false)
            // The index also counts skipped tabs, so when the first tab is a hidden live tab, no
            // row gets the accent.
            itemBinding.accentView.visibility = if (index == 0) View.VISIBLE else View.GONE
            itemBinding.viewModel = binding.viewModel
            itemBinding.description = relatedTabsResponse.title
            itemBinding.title = relatedTabsResponse.go
            binding.container.addView(itemBinding.root)
        }
        // Also hides the container when the attraction is missing, because no rows were added.
        binding.container.visibility = if (binding.container.childCount > 0) View.VISIBLE else View.GONE

        binding.nextImage.setOnClickListener(DispatchClickListener(this, 9))
        binding.prevImage.setOnClickListener(ClickDispatcher(this, 11))

        val builder = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(true)
        return builder.create()
    }

    fun updateNavigationButtons() {
        val currentItem = binding.pager.currentItem
        binding.pageIndicator.setPageSelected(currentItem)

        // Without an adapter, the count falls back to DEFAULT_PAGE + 1, which is 1, so at item 0
        // both buttons are hidden.
        val maxPageIndex = binding.pager.adapter?.count
            ?: DEFAULT_PAGE + 1
        binding.prevImage.visibility = if (currentItem < maxPageIndex - 1) View.VISIBLE else View.GONE
        binding.nextImage.visibility = if (currentItem > DEFAULT_PAGE) View.VISIBLE else View.GONE
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
