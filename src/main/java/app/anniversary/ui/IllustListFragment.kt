/*
 * Shows an anniversary's illustrations in a two-column Epoxy grid: onCreate reads the model from
 * arguments set by AnniversaryPagerAdapter, and onCreateView binds it to
 * AnniversaryIllustEpoxyController and spaces cells with IllustSpacingDecoration sized from the
 * illustration count.
 */
package app.anniversary.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EpoxyListBaseBinding2
import com.airbnb.epoxy.EpoxyRecyclerView
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.anniversary.AnniversaryIllustEpoxyController
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel

class IllustListFragment : Fragment() {

    private lateinit var response: AnniversaryItemModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This key differs from the one EventListFragment reads; a missing model throws
        // IllegalStateException here.
        response = checkNotNull(requireArguments().getParcelable<AnniversaryItemModel>("anniversaryItemModel")) { "null" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EpoxyListBaseBinding2.inflate(LayoutInflater.from(context), null, false)
        val layoutManager = GridLayoutManager(context, 2)
        val epoxyRecyclerView = binding.root.findViewById<EpoxyRecyclerView>(R.id.item_epoxy)
        epoxyRecyclerView.setController(AnniversaryIllustEpoxyController(response))
        epoxyRecyclerView.layoutManager = layoutManager
        val spacing = resources.getDimension(R.dimen.margin_m).toInt()
        // itemCount comes from response.illustrations, which places the wider bottom gap on the
        // last two positions.
        epoxyRecyclerView.addItemDecoration(IllustSpacingDecoration(spacing, response.illustrations.size))
        return binding.root
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Double gap above positions 0 and 1 and below the last two positions; odd positions get the
     * narrow left gap. With spacing 16 and 7 items, position 5 gets left 8, right 16, top 0,
     * bottom 32, and position 0 gets left 16, right 8, top 32, bottom 16.
     */
    class IllustSpacingDecoration(
        private val spacing: Int, private val itemCount: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = spacing
            if (parent.getChildLayoutPosition(view) < 2) {
                outRect.top = spacing * 2
            } else {
                outRect.top = 0
            }
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = spacing / 2
                outRect.right = spacing
            } else {
                outRect.right = spacing / 2
                outRect.left = spacing
            }
            if (parent.getChildLayoutPosition(view) >= itemCount - 2) {
                outRect.bottom = spacing * 2
            }
        }
    }
}
