/*
 * Shows the detail of one goods item in a plain Dialog. The festival id, the item and a real-event
 * flag come from the arguments. The detail is restored from saved state when it exists; otherwise
 * it is fetched from the real-event or festival endpoint. bindDetail puts the detail's images into
 * a pager with a page indicator. updatePageIndicator then shows or hides the share and favorite
 * buttons according to the current page. A failed fetch dismisses the dialog.
 */
package app.festival

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.click.ActionClickListener
import app.click.ClickDispatcher2
import app.databinding.GoodsDetailBinding
import app.dialog.BasePopupDialogFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsDetailResponse

open class GoodsDetailDialog : DialogFragment(), BasePopupDialogFragment.PopupListener {

    lateinit var binding: GoodsDetailBinding
    private val disposables = CompositeDisposable()

    /** リアルイベントかどうか */
    var isRealEvent: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getInt yields 0 when "festival_id" is absent.
        val festivalId = requireArguments().getInt("festival_id")
        val item = requireArguments().getParcelable<FestivalGoodsItem>("goods_id") ?: throw IllegalStateException("key指定を間違えているかもしれません。")
        isRealEvent = requireArguments().getBoolean("is_real_event")

        binding = GoodsDetailBinding.inflate(LayoutInflater.from(context), null, false).apply {
            setGoodsPage(this@GoodsDetailDialog)
            setGoodsPageIndex(item)
            favoriteButton.setOnClickListener(ActionClickListener(this, 7))
            shareButton.setOnClickListener(ClickDispatcher2(this, 12))
        }
        // Reusing the detail saved in onSaveInstanceState avoids a second request after the dialog
        // is recreated.
        val detail = savedInstanceState?.getParcelable<GetFestivalGoodsDetailResponse?>("goods_detail")
        if (detail != null) {
            bindDetail(detail)
        } else {
            // A response with a null body is ignored, which leaves the dialog open without any
            // detail bound.
            Api.call { if (isRealEvent) it.getRealEventGoodsDetail(festivalId, item.itemId) else it.getFestivalGoodsDetail(festivalId, item.itemId) }
                .subscribe(Consumer<ApiResponse<GetFestivalGoodsDetailResponse>> { response ->
                bindDetail(response.body ?: return@Consumer)
            }, Consumer<Throwable> {
                dismiss()
            }).addTo(disposables)
        }

        return Dialog(requireContext()).apply {
            setContentView(binding.root)
            window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // If the fetch has not finished, goodsDetail is null and the next creation fetches the
        // detail again.
        outState.putParcelable("goods_detail", binding.goodsDetail)
        super.onSaveInstanceState(outState)
    }

    fun bindDetail(detail: GetFestivalGoodsDetailResponse) {
        binding.setGoodsDetail(detail)
        val images = detail.imageUrlList
        with (binding) {
            pager.run {
                adapter = ImagePagerAdapter2(
                    images = images,
                    fragment = this@GoodsDetailDialog
                )
                // The page limit equals the image count, so every image page stays loaded.
                offscreenPageLimit = images.size
                addOnPageChangeListener(PageChangeListener(this@GoodsDetailDialog))
            }
            pageIndicator.run {
                setPageCount(images.size)
                // The indicator is hidden only for exactly one image; zero images still show it.
                visibility = if (images.size == 1) View.GONE else View.VISIBLE
            }
        }
        // Syncs the indicator and the buttons with the pager's current page right after binding.
        updatePageIndicator()
        binding.nextButton.isClickable = true
    }

    override fun onButtonClick(index: Int) {
    }

    fun updatePageIndicator() {
        val index = binding.pager.currentItem
        binding.pageIndicator.setPageSelected(index)
        // With 3 pages, share is shown on pages 0 and 1 and hidden on page 2. If there is no
        // adapter, the count defaults to 1, so share is hidden on page 0. Favorite is shown only
        // on pages after INITIAL_INDEX.
        binding.shareButton.visibility = if (index < (binding.pager.adapter?.count ?: 1) - 1) View.VISIBLE else View.GONE
        binding.favoriteButton.visibility = if (index > INITIAL_INDEX) View.VISIBLE else View.GONE
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

}
