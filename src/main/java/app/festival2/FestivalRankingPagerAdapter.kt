/*
 * Builds one ViewPager page per day ranking in a festival ranking response, each page being a
 * RecyclerView list of typed RankingAdapter rows. When a day has no entries, the page holds a
 * banner row with a message. Otherwise it shows a banner, a section for the user's own rank, a
 * ranking section and a trailing footer row. Page views are created and dropped through
 * instantiateItem and destroyItem. The fragment supplies the context, the scroll listener and the
 * header height used by the adapter.
 */
package app.festival2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerBinding
import androidx.viewpager.widget.PagerAdapter as a_2
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalRankingResponse
import java.util.Locale

class FestivalRankingPagerAdapter(
    @NonNull private val response: GetFestivalRankingResponse,
    @NonNull private val fragment: RankingFragment
) : a_2() {

    override fun getCount(): Int {
        // There is one page per entry in dayRankings, so an empty list gives a pager with no
        // pages.
        return response.dayRankings.size
    }

    override fun isViewFromObject(
        @NonNull view: View,
        @NonNull `object`: Any
    ): Boolean {
        // instantiateItem returns the page view itself as the key, so identity is the test.
        return view === `object`
    }

    @NonNull
    override fun instantiateItem(
        @NonNull container: ViewGroup,
        position: Int
    ): Any {
        val currentTab = response.selectTab
        val binding: RecyclerBinding = RecyclerBinding.inflate(LayoutInflater.from(fragment.context))
        val context: Context = fragment.requireContext()
        val llm = LinearLayoutManager(context)
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = llm
        recyclerView.recycledViewPool.getRecycledView(2)
        recyclerView.recycledViewPool.getRecycledView(3)
        // Each page's list reports its scrolling to the fragment, so all pages feed the same
        // listener.
        recyclerView.addOnScrollListener(RankingScrollListener(fragment))
        // Falls back to 0 while the menu height is not known yet.
        val itemPosition: Int = fragment.viewModel.headerHeight.value ?: 0
        val ranking = response.dayRankings[position]

        val items = arrayListOf<RankingAdapter.RankingData>()
        if (ranking.ranking.isNullOrEmpty()) {
            // 集計中
            var message = context.getString(R.string.label_fes_ranking_compiling)
            // An empty day normally shows the compiling message. With selectTab 0 and a later
            // page, such as position 1, it shows the held-day-2 message instead.
            if (currentTab == 0 && position != 0) {
                message = context.getString(R.string.label_fes_ranking_held_day2)
            }
            items.add(RankingAdapter.RankingData(
                type = 7,
                imageUrl = ranking.bannerUrl,
                emptyMessage = message
            ))
        } else {
            // ランキング表示
            items.add(RankingAdapter.RankingData(type = 0, imageUrl = ranking.bannerUrl))
            items.add(RankingAdapter.RankingData(type = 4, section = "あなたの順位"))
            if (ranking.myRank == null) {
                // With no own rank, the non-participating message appears only when selectTab is
                // not 0 and this is the first page. Every other case, including tab 0, shows the
                // announce message.
                if (currentTab != 0 && position == 0) {
                    // 非参加時の表示
                    val message = context.getString(R.string.message_fes_ranking_non_participating)
                    items.add(RankingAdapter.RankingData(type = 6, emptyMessage = message))
                } else {
                    val message = context.getString(R.string.message_fes_ranking_announce)
                    items.add(RankingAdapter.RankingData(type = 6, emptyMessage = message))
                }
            } else {
                val myRank = ranking.myRank
                val rank = myRank.rank
                // The damage value is grouped by the default locale, so 1234567 becomes
                // "1,234,567" under an English locale.
                val damage = String.format(Locale.getDefault(), "%,d", myRank.damage)
                items.add(RankingAdapter.RankingData(
                    type = 1,
                    imageUrl = myRank.imageUrl,
                    damage = damage,
                    rank = rank
                ))
            }
            items.add(RankingAdapter.RankingData(type = 5, section = "RANKING"))
            for (i in ranking.ranking.withIndex()) {
                val position = i.index
                val data = i.value
                // The first three entries use row type 2 and the rest use type 3. rank is the
                // zero-based index, so the fourth entry gets type 3 with rank 3.
                val viewType = if (position < 3){
                    2
                } else {
                    3
                }
                val name = data.userName
                val damage = String.format(Locale.getDefault(), "%,d", data.damage)
                items.add(RankingAdapter.RankingData(
                    type = viewType,
                    imageUrl = data.imageUrl,
                    userName = name,
                    damage = damage,
                    rank = position
                ))
            }
            // A type -1 row closes a non-empty list. The empty-day branch adds no such row.
            items.add(RankingAdapter.RankingData(type = -1))
        }
        // The header height read above is handed to the adapter as its first argument.
        recyclerView.adapter = RankingAdapter(itemPosition, context, items)
        val view = binding.root
        // The page fills the pager's width and wraps its height. The same view is returned as the
        // page key checked by isViewFromObject.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

    override fun destroyItem(
        @NonNull container: ViewGroup,
        position: Int,
        @NonNull `object`: Any
    ) {
        // The key is the page view, so casting it back to View and removing it undoes the addView
        // in instantiateItem.
        container.removeView(`object` as View)
    }

}
