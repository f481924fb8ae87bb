/*
 * Pages through a list of asset image paths in a ViewPager2, with a dot indicator and Next,
 * Previous and back controls. pageIndex is the one record of the current page: swipes, buttons and
 * back all write it, and observers push it into the pager and into whether back is handled.
 * Stepping past either end calls finishRequest on a view model shared with the activity, which
 * emits on finishEvents for whoever collects it. show must set images before the view is made, and
 * images and page survive recreation through the saved state.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import androidx.databinding.DataBindingUtil
import app.databinding.PagerIndicatorBinding as FragmentTutorialBinding

import java.util.ArrayList

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.widget.AssetImageView

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class TutorialAssetImageFragment : Fragment(R.layout.fragment_tutorial) {
    companion object {
        private const val DEFAULT_INDEX = 0

    }

    val viewModel: TutorialViewModel by activityViewModels()
    var images: List<String> = listOf()
    val pageIndex = MutableLiveData<Int>(0)

    // Back goes to the previous page; only enabled while not on the first page.
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Example: on page 2 the target is 1 and exists, so the page moves. On page 0 the
            // target is -1, getOrNull yields null and nothing changes.
            val index = (pageIndex.value ?: 0) - 1
            images.getOrNull(index)?.let {
                pageIndex.value = index
            }

        }
    }
    private var binding: FragmentTutorialBinding? = null
    fun dismiss() {
        parentFragmentManager.commit {
            remove(this@TutorialAssetImageFragment)
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The binding references the view, so it is dropped along with it.
        binding = null
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Bundles take an ArrayList, so the list is copied into one; onViewCreated restores it
        // under the same keys.
        outState.putStringArrayList("images", ArrayList(images))
        pageIndex.value?.let {
            outState.putInt("page", it)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pageIndex = pageIndex
        // Without saved state, images and pageIndex are whatever show set. A restored bundle
        // without images gives an empty list.
        if (savedInstanceState != null) {
            pageIndex.value = savedInstanceState.getInt("page", DEFAULT_INDEX)
            val images = savedInstanceState.getStringArrayList("images")
            this.images = images?.let {
                it.toList()
            } ?: listOf()
        }
        val binding =
            DataBindingUtil.bind<FragmentTutorialBinding>(view)!!
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setCurrentPage(images.size)
        binding.setPageSource(pageIndex)
        this.binding = binding
        val pager = binding.pager
        // The adapter keeps the list it is given here, so assigning images later does not change
        // the pages.
        pager.adapter = ImageAdapter(requireContext(), images)
        // Jumps without animation so a restored page appears directly.
        pageIndex.value?.let {
            pager.setCurrentItem(it, false)
        }
        // Swipes write pageIndex, and the observer below writes the pager, which keeps both in
        // step in either direction.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageIndex.value = position
            }
        })
        // The indicator shows one dot per image and follows the pager's page.
        binding.indicatorView.setPageCount(images.size)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.indicatorView.setPageSelected(position)
            }
        })
        binding.nextButton.setOnClickListener {
            // Example: with three images on page 2, the next index 3 is out of range, so the
            // tutorial asks to finish instead of moving; with no images, the first press finishes.
            val index = (pageIndex.value ?: 0) + 1
            if (images.getOrNull(index) != null) {
                pageIndex.value = index
            } else {
                viewModel.finishRequest()
            }
        }
        binding.previousButton.setOnClickListener {
            // On the first page the previous index is out of range, so Previous requests finish.
            val index = (pageIndex.value ?: 0) - 1
            if (images.getOrNull(index) != null) {
                pageIndex.value = index
            } else {
                viewModel.finishRequest()
            }
        }
        pageIndex.observe(viewLifecycleOwner) {
            this.binding!!.pager.currentItem = it
        }
        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        pageIndex.observe(viewLifecycleOwner) { index ->
            backCallback.isEnabled = index == null || index != 0
        }
    }

    /**
     * Sets the images and resets to page 0 before committing, so the new view starts on the first
     * image.
     */
    fun show(fragmentManager: FragmentManager, images: List<String>, tag: String) {
        this.images = images
        pageIndex.value = 0
        fragmentManager.commit {
            replace(R.id.tutorial_frame, this@TutorialAssetImageFragment, null)
        }
    }

    class TutorialViewModel : ViewModel() {
        /**
         * No replay or buffer is set, so a request emitted while nothing collects finishEvents is
         * dropped. emit suspends, which is why it is launched in viewModelScope.
         */
        val finishRequests = MutableSharedFlow<Unit>()
        val finishEvents = finishRequests.asSharedFlow()

        fun finishRequest() {
            viewModelScope.launch {
                finishRequests.emit(Unit)
            }
        }
    }

    class ImageAdapter(private val context: Context, private val images: List<String>) :
        RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {
        class ImageViewHolder(layout: FrameLayout) : RecyclerView.ViewHolder(layout)

        override fun getItemCount(): Int {
            return images.size
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Finds the AssetImageView added in onCreateViewHolder and points it at this
            // position's path.
            val itemView = holder.itemView as FrameLayout
            itemView
                .children
                .find { view ->
                    view is AssetImageView
                }
                ?.let { imageView ->
                    (imageView as AssetImageView).imagePath = images[position]
                }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            return ImageViewHolder(FrameLayout(context).apply {
                // ViewPager2 requires each page to fill it with MATCH_PARENT in both directions,
                // and throws otherwise.
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                addView(AssetImageView(parent.context).apply {
                    // The image is scaled to fit inside the page, keeping its aspect ratio.
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    adjustViewBounds = true
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                })
            })

        }
    }

}
