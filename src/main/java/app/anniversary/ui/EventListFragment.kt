/*
 * Shows an anniversary's events in a two-column Epoxy grid: onCreate takes the model from the
 * arguments set by AnniversaryPagerAdapter, and onCreateView binds it to an
 * AnniversaryListController and adds SpacingDecoration, so onCreate must run first for the
 * lateinit field to be set.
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
import app.databinding.EpoxyListBaseBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel
import jp.co.zenvanex.skycompass.anniversary.AnniversaryListController

class EventListFragment : Fragment() {

    private lateinit var response: AnniversaryItemModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one AnniversaryPagerAdapter writes; a missing model fails here
        // with IllegalStateException from checkNotNull rather than later.
        response = checkNotNull(requireArguments().getParcelable<AnniversaryItemModel>("event_list_data")) { "null" }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EpoxyListBaseBinding.inflate(LayoutInflater.from(context), null, false)

        val layoutManager = GridLayoutManager(context, 2)
        val epoxyRecyclerView = binding.root.findViewById<EpoxyRecyclerView>(R.id.item_epoxy)
        epoxyRecyclerView.setController(AnniversaryListController(response))
        epoxyRecyclerView.layoutManager = layoutManager
        layoutManager.scrollToPosition(DEFAULT_POSITION)
        val spacing = resources.getDimension(R.dimen.margin_m).toInt()
        epoxyRecyclerView.addItemDecoration(SpacingDecoration(spacing))
        return binding.root
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Gives each cell spacing below, spacing above the first cell only, and uneven side gaps by
     * column; with spacing 16, position 4 gets left 8, right 16, top 0, bottom 16, and position 11
     * gets left 16, right 8, bottom 32.
     */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = spacing
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = spacing
            } else {
                outRect.top = 0
            }
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = spacing / 2
                outRect.right = spacing
            } else {
                outRect.right = spacing / 2
                outRect.left = spacing
            }
            // Positions past 10 double the bottom gap whatever the real item count is.
            if (parent.getChildLayoutPosition(view) > 10) {
                outRect.bottom = spacing * 2
            }
        }
    }
}
