/*
 * Shows a bottom sheet with a grid of stamps and a horizontal row of recent stamps, both fed from
 * the activity-scoped LiveStreamViewModel2. onCreateDialog supplies StampBottomSheetDialog, whose
 * setContentView sizes the sheet and opens it expanded. onCreateView then builds both lists, and
 * it dismisses the sheet when viewModel.stampSelected emits. The scroll offset is saved into the
 * view model in onDestroyView and restored before the next first draw, so it persists across
 * openings. The subscription lives in disposables, which are cleared with the view.
 */
package jp.co.zenvanex.skycompass.livestream

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ScrollListBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R

class StampBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * The dialog built in onCreateDialog is given this same theme explicitly.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    private val viewModel by activityViewModels<LiveStreamViewModel2>()

    private lateinit var binding: ScrollListBinding

    private val disposables = CompositeDisposable()

    /**
     * Returning the inner dialog class is what lets its setContentView override size and expand
     * the sheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        return StampBottomSheetDialog(context)
    }

    /**
     * onCreateDialog()で設定したダイアログへコンテンツをセットする。
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        inflater.inflate(R.layout.fragment_livestream_bottom_sheet, container)
        binding = DataBindingUtil.inflate<ScrollListBinding>(
            inflater,
            R.layout.fragment_livestream_bottom_sheet,
            container,
            false,
        )
        binding.lifecycleOwner = viewLifecycleOwner

        val activity = requireActivity()
        val controller = StampListController(activity)
        val recyclerView = binding.epoxyList
        recyclerView.setController(controller)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                // Every side gets margin_s, so neighbouring stamps end up two margins apart.
                val margin = resources.getDimension(R.dimen.margin_s).toInt()
                outRect.top = margin
                outRect.bottom = margin
                outRect.left = margin
                outRect.right = margin
            }
        })
        val stampIconSize = requireActivity().resources.getDimensionPixelSize(R.dimen.stamp_icon_size)
        val horizontalMargin = requireActivity().resources.getDimensionPixelSize(R.dimen.margin_l)
        val padding = requireActivity().resources.getDimensionPixelSize(R.dimen.margin_m)

        val screenWidth = resources.displayMetrics.widthPixels
        // Integer division already drops the remainder, e.g. width 1080, margin_l 48, icon 120,
        // padding 24 gives (1080 - 96) / 144 = 6 columns.
        val gridSpanCount = Math.floor(((screenWidth - horizontalMargin * 2) / (stampIconSize + padding)).toDouble()).toInt()
        val layoutManager = GridLayoutManager(recyclerView.context, gridSpanCount)
        layoutManager.isAutoMeasureEnabled = true
        // Every position takes one span, so the items fill the computed columns.
        layoutManager.spanSizeLookup = StampSpanSizeLookup(layoutManager)
        recyclerView.layoutManager = layoutManager


        // The controller builds its grid items from viewModel.stampImages.
        controller.setData(viewModel.stampImages)

        // Any emission closes the sheet, and the subscription ends when disposables are cleared in
        // onDestroyView.
        viewModel.stampSelected.subscribe {
                dismiss()
            }
            .addTo(disposables)

        val stampHistoryList = binding.recyclerView
        val adapter = StampHistoryAdapter(viewLifecycleOwner, viewModel)
        stampHistoryList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                val margin = resources.getDimension(R.dimen.margin_s).toInt()
                outRect.top = margin
                outRect.bottom = margin
                outRect.left = margin
                outRect.right = margin
            }
        })
        stampHistoryList.adapter = adapter
        // Recent stamps are shown as a single horizontal row.
        stampHistoryList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // This runs once before the first frame, applying the offset saved in onDestroyView.
        // Returning false cancels that draw pass, so the next frame is drawn already scrolled.
        binding.root.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.scrollView.viewTreeObserver.removeOnPreDrawListener(this)
                // ここでスクロールを実行
                binding.scrollView.scrollY = viewModel.scrollPosition
                return false
            }
        })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives this dialog, so the offset survives until the sheet is opened
        // again.
        viewModel.scrollPosition = binding.scrollView.scrollY
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared so the screen behind the sheet is not dimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

    }

    /**
     * It is an inner class so that it can read viewModel.recentStamps while sizing the sheet.
     */
    inner class StampBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.BottomSheetDialogTheme) {
        override fun setContentView(view: View) {
            super.setContentView(view)

            // The sheet container is the parent of the content view; if that parent is not a View,
            // the method returns without sizing or expanding.
            val bottomSheet: View = view.parent as? View ?: return
            // The height is 42% of the screen, e.g. 2000 px gives 840. When recentStamps holds at
            // least one entry, stamp_history_icon_size plus margin_m is added to make room for the
            // history row. A null or empty list keeps 840.
            if (viewModel.recentStamps.value != null) {
                if (viewModel.recentStamps.value!!.size > 0) {
                    bottomSheet.layoutParams.height =
                        ((bottomSheet.resources.displayMetrics.heightPixels * 0.42).toInt() +
                                bottomSheet.resources.getDimension(R.dimen.stamp_history_icon_size).toInt() +
                                bottomSheet.resources.getDimension(R.dimen.margin_m)).toInt()

                } else {
                    bottomSheet.layoutParams.height =
                        (bottomSheet.resources.displayMetrics.heightPixels * 0.42).toInt()
                }
            } else {
                bottomSheet.layoutParams.height =
                    (bottomSheet.resources.displayMetrics.heightPixels * 0.42).toInt()
            }

            // Skipping the collapsed state means the sheet opens fully and a downward drag hides
            // it rather than stopping halfway.
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    class StampSpanSizeLookup(private val manager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }
}
