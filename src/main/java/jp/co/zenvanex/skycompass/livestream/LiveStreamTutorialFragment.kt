/*
 * Shows a swipeable pager of image resources whose selected page is held in the currentPage
 * LiveData. The pager writes each selection into that LiveData, and an observer pushes values back
 * to the pager, so the back callback and the previous button move pages just by setting
 * currentPage. The next button emits the tutorial's end event through the activity-scoped view
 * model. The image list and page survive recreation via the saved-state bundle and are restored
 * before the adapter is built, so images must be set before the view is created.
 */
package jp.co.zenvanex.skycompass.livestream

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope
import app.databinding.PagerIndicatorBinding
import kotlinx.coroutines.launch
import jp.co.zenvanex.skycompass.R

class LiveStreamTutorialFragment : Fragment(R.layout.fragment_tutorial) {

    val viewModel: LiveStreamViewModel by activityViewModels()

    var binding: PagerIndicatorBinding? = null

    var images: List<Int> = emptyList()

    val currentPage = MutableLiveData(DEFAULT_PAGE)

    /**
     * Starts disabled and is enabled by the page observer. On page 2, previousPage is 1 and
     * exists, so the page moves to 1; on page 0, previousPage is -1, getOrNull returns null and
     * nothing changes.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            val previousPage = (currentPage.value ?: DEFAULT_PAGE) - 1
            images.getOrNull(previousPage)?.also {
                currentPage.value = previousPage
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Binding holds views, so it is cleared once they are destroyed; CurrentPageSetter
        // dereferences it with !! and relies on its observer ending with the view lifecycle.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Bundles store integer lists only as ArrayList, hence the copy.
        outState.putIntegerArrayList(KEY_IMAGES, ArrayList(images))
        currentPage.value?.also { outState.putInt(KEY_PAGE, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentPage = this.currentPage
        savedInstanceState?.run {
            // Restored before the adapter is built and the first page is set, so the pager reopens
            // on the saved page; a missing key gives page 0.
            currentPage.value = getInt(KEY_PAGE, DEFAULT_PAGE)
            images = getIntegerArrayList(KEY_IMAGES)?.toList().orEmpty()
        }
        val binding = DataBindingUtil.bind<PagerIndicatorBinding>(view)!!
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setCurrentPage(images.size)
        binding.setPageSource(currentPage)
        binding.pager.run {
            adapter = TutorialPagerAdapter(images)
            // Jumps without animation to the stored page when the view is rebuilt.
            currentPage.value?.also { setCurrentItem(it, false) }
            registerOnPageChangeCallback(object : OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    this@LiveStreamTutorialFragment.currentPage.value = position
                }
            })
        }
        binding.indicatorView.setupWithViewPager(binding.pager)
        binding.nextButton.setOnClickListener {
            // Launched in the view model's scope, so the emit is not cancelled with this view;
            // each click starts a new coroutine.
            viewModel.viewModelScope.launch { ClickButtonEndAction(viewModel).invoke(this) }
        }
        binding.previousButton.setOnClickListener {
            // Runs even while the callback is disabled; the getOrNull guard keeps the page from
            // dropping below 0.
            backCallback.handleOnBackPressed()
        }
        currentPage.observe(viewLifecycleOwner, Observer(CurrentPageSetter(this)))
        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.apply {
            addCallback(viewLifecycleOwner, backCallback)
        }
        // Back navigation only steps through pages while not on the first one
        currentPage.observe(viewLifecycleOwner) {
            backCallback.isEnabled = it != DEFAULT_PAGE
        }
    }

    private class TutorialPageViewHolder(view: AppCompatImageView) : RecyclerView.ViewHolder(view)

    /**
     * Positions map one to one onto the list given here; later reassignment of the fragment's
     * images field does not reach an existing adapter.
     */
    private class TutorialPagerAdapter(private val images: List<Int>) :
        RecyclerView.Adapter<TutorialPageViewHolder>() {

        /**
         * Every page is a full-size image view scaled to fit inside the page.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialPageViewHolder =
            AppCompatImageView(parent.context).run {
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                TutorialPageViewHolder(this)
            }

        override fun getItemCount(): Int = images.size

        override fun onBindViewHolder(holder: TutorialPageViewHolder, position: Int) {
            (holder.itemView as ImageView).setImageResource(images[position])
        }
    }

    companion object {

        /**
         * The first page, also the floor for back navigation and the value at which the back
         * callback is disabled.
         */
        private const val DEFAULT_PAGE = 0

        private const val KEY_IMAGES = "images"

        private const val KEY_PAGE = "page"

    }

}
