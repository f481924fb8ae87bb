/*
 * Shows festival goods in a tabbed pager, one `GoodsListFragment` per goods group from the API
 * response. A `ConnectionStatus`, rebuilt with each view and bound to the layout, records the last
 * request time, the last success time and the first unhandled error. `refresh()` enforces a
 * cooldown between requests, and `onResume` triggers it only after an error or after ten minutes
 * without success. The first load fetches the goods and builds the tabs. Later refreshes ask each
 * existing page to reload with its own filter. Errors go through `onFailure`, which handles
 * maintenance, error-screen transitions or forwarding to the activity.
 */
package app.festival

import androidx.databinding.BaseObservable
import androidx.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import app.databinding.TabbedPagerBinding as FragmentFesGoodsBinding
import app.livestream.epoxy.ActivityUtils
import util.formatCalendar
import app.location.ResultCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.util.Calendar
import java.util.TimeZone
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse

open class FestivalGoodsFragment : Fragment(), TabCallbacks, ReservationCallbacks, ResultCallback<Any> {
    /**
     * Scoped to the activity, so the festival id, the festival value and the promotion countdown
     * are shared with the activity and its other fragments.
     */
    val viewModel: FestivalViewModel2 by activityViewModels()
    /**
     * Holds every request subscription so `onDetach` can cancel them together.
     */
    protected val disposables = CompositeDisposable()

    lateinit var binding: FragmentFesGoodsBinding
    lateinit var connectionStatus: ConnectionStatus
    /**
     * Maps pager position to the page fragment, filled as the adapter creates pages. Insertion
     * order is kept, so refreshes reach pages in the order they were made.
     */
    private val pagerFragments = LinkedHashMap<Int, GoodsListFragment>()

    /**
     * All times are server-clock milliseconds from `getServerTime()`. `lastError` holds only the
     * first error since it was last cleared.
     */
    class ConnectionStatus : BaseObservable() {
        var lastError: Throwable? = null
        var lastRequestTime = 0L
        var lastSuccessTime = 0L
    }

    /**
     * Returns 0 while the fragment has no activity, which makes cooldown and staleness checks
     * compare against zero.
     */
    protected fun getServerTime(): Long =
            activity?.let { ActivityUtils.getMainApplication(it).serverDate.realTimeNow.time } ?: 0

    /**
     * Uses the festival's own date when one is loaded. Otherwise it formats today's server-clock
     * date in the Asia/Tokyo zone as an eight-digit year-month-day string.
     */
    fun getFestivalDate(): String =
            viewModel.festival.value?.festivalDate
            ?: Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")).apply {
                time = MainApplication.instance.serverDate.realTimeNow
            }.formatCalendar("yyyyMMdd")

    override fun onPageChanged(fragment: Fragment, end: Int, offset: Int) {
        // also notify the activity
        (context as? TabCallbacks)?.onPageChanged(this, end, offset)
    }

    open fun fetchGoods() {
        // Records a request time, clears the stored error and notifies the bound layout through
        // property id 29.
        connectionStatus.lastRequestTime = getServerTime()
        connectionStatus.lastError = null
        connectionStatus.notifyPropertyChanged(29)

        Api.call { it.getFestivalGoods(viewModel.festivalId, getFestivalDate(), mapOf()) }
                .subscribe({
                    // The body is cast to `GetFestivalGoodsResponse`; another type would throw
                    // inside the success handler.
                    val goodsInfo = it.body as GetFestivalGoodsResponse
                    setupTabs(goodsInfo)

                    // Passes `cystore` on only when the host context implements
                    // `GoodsSelectionListener`.
                    val ca = context as? GoodsSelectionListener
                    ca?.onCyStoreSelected(goodsInfo.cystore)

                    connectionStatus.lastSuccessTime = getServerTime()
                }, {
                    CrashLogger.logWithCauses(javaClass, it)
                    // Failures go through `onFailure`, so the first error is stored and then
                    // routed.
                    onFailure(it)
                })
                .addTo(disposables)
    }

    /**
     * Open so subclasses can change the resume-time reload.
     */
    open fun refreshOnResume() {
        // reload after an error, otherwise at most every 10 minutes
        if (connectionStatus.lastError != null || getServerTime() >= connectionStatus.lastSuccessTime + 600000L) {
            // Passes through `refresh()`, so its cooldown still applies. The first resume after a
            // new view sees `lastSuccessTime` of 0 and always qualifies, given a nonzero server
            // time.
            refresh()
        }

        // reload countdown
        viewModel.refreshReloadPromotionCountDown()
    }

    override fun onReset() {
        // do nothing
    }

    /**
     * The cooldown is 10000 ms after a clean request and 3000 ms after a failed one. For example,
     * with `lastRequestTime` at 100000 and a call at 105000, a clean state skips until 110000,
     * while an error state proceeds because 105000 is past 103000.
     */
    override fun refresh() {
        val prevTime = getServerTime()
        val freeRequest = (connectionStatus.lastError == null)
        val minInterval = when (freeRequest) {
            true -> 10000
            false -> 3000
        }

        // check if within cool time
        if (prevTime < connectionStatus.lastRequestTime + minInterval) {
            // During the cooldown, a stored error is cleared and re-reported. The clearing step is
            // needed because `onFailure` ignores new errors while one is already stored.
            val error = connectionStatus.lastError
            if (error != null) {
                connectionStatus.lastError = null
                connectionStatus.notifyPropertyChanged(29)
                onFailure(error)
            }
            return
        }

        // remember time
        connectionStatus.lastRequestTime = prevTime

        // fetch festival goods
        connectionStatus.lastError = null
        connectionStatus.notifyPropertyChanged(29)
        // With no pages created yet, the whole goods list is fetched. Otherwise each page reloads
        // in place with the filter it already has applied.
        if (pagerFragments.size == 0) {
            fetchGoods()
        } else {
            pagerFragments.values.forEach {
                it.getFilteredGoods(it.appliedFilter)
            }
        }
    }

    /**
     * Reports the last success time, or 0 before any request has succeeded.
     */
    override fun getLastSyncTime(): Long? =
            connectionStatus.lastSuccessTime

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new status object for each view keeps bindings from ever reaching an earlier view's
        // status. It also resets all times to 0, so the `refresh()` below is never blocked by the
        // cooldown.
        connectionStatus = ConnectionStatus()
        // Pages recorded for an earlier view belong to no pager in this one.
        pagerFragments.clear()

        binding = DataBindingUtil.inflate<FragmentFesGoodsBinding>(LayoutInflater.from(context), R.layout.fragment_fes_goods, container, false)
        // Binds the status before `refresh()` so the layout sees the first request's
        // notifications.
        binding.bindPage(connectionStatus)
        refresh()

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // `clear()` cancels requests still in flight but leaves the container usable if the
        // fragment attaches again.
        disposables.clear()
    }

    override fun onFailure(error: Throwable?) {
        // Only the first error is kept and handled. Later ones are dropped until `refresh()` or
        // `fetchGoods()` clears `lastError`.
        if (connectionStatus.lastError != null) return
        connectionStatus.lastError = error
        connectionStatus.notifyPropertyChanged(29)
        // The error is still stored when the fragment is not resumed, so `refreshOnResume` retries
        // on return.
        if (!isResumed) return

        // handle exception
        when (error) {
            is ApiException -> when {
                // During maintenance the pager is replaced by an empty adapter. Clearing
                // `pagerFragments` makes the next refresh do a full fetch instead of a per-page
                // reload.
                error.isFestivalFunctionalMaintenance -> {
                    binding.group.setVisibility(View.VISIBLE)
                    binding.viewPager.setVisibility(View.GONE)

                    val adapter = EmptyPagerAdapter(childFragmentManager)
                    binding.viewPager.adapter = adapter
                    (binding.viewPager.adapter as FragmentPagerAdapter).notifyDataSetChanged()
                    pagerFragments.clear()

                    // call to notify activity if possible
                    (context as? TabCallbacks)?.onReset()
                    return
                }
                error.isNeedTransition -> {
                    error.openErrorActivity(context)
                    return
                }
            }
        }

        // notify
        (activity as? ResultCallback<*>)?.onFailure(error) ?: return
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    /**
     * Records success time and restarts the promotion countdown.
     */
    override fun onSuccess(result: Any?) {
        val info = result as Unit
        connectionStatus.lastSuccessTime = getServerTime()
        // reload countdown
        viewModel.refreshReloadPromotionCountDown()
    }

    fun setupTabs(goodsInfo: GetFestivalGoodsResponse) {
        val binding = binding

        // pager
        val adapter = GoodsPagerAdapter(goodsInfo, childFragmentManager)
        binding.viewPager.adapter = adapter
        goodsInfo.group?.let {
            // Keeps every group's page alive off-screen, so pages are not torn down while swiping.
            binding.viewPager.offscreenPageLimit = it.size
        }
        (binding.viewPager.adapter as FragmentPagerAdapter).notifyDataSetChanged()

        // tabs
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Tab titles come from group names by index, and a missing group or name leaves the title
        // empty.
        for (i in 0 until binding.tabLayout.getTabCount()) {
            val tab = binding.tabLayout.getTabAt(i) ?: continue
            tab.text = goodsInfo.group?.get(i)?.name ?: ""
        }
        androidx.transition.b0_2.B1(binding.tabLayout, (activity?.application as MainApplication).typeface)
        // The tab strip is shown only when there are at least two groups.
        binding.tabLayout.setVisibility(if (binding.tabLayout.getTabCount() > 1) View.VISIBLE else View.GONE)
    }

    /**
     * Open so subclasses can build pages with other arguments. A missing group id falls back to 0.
     */
    open fun newGoodsFragment(
            goodsInfo: GetFestivalGoodsResponse,
            position: Int
    ): GoodsListFragment {
        val festivalId = viewModel.festivalId
        val groupId = goodsInfo.group?.get(position)?.id ?: 0
        val dateId = getFestivalDate()
        return GoodsListFragment().apply {
            arguments = Bundle().apply {
                putInt("festival_id", festivalId)
                putParcelable("goods_info", goodsInfo)
                putInt("group_id", groupId)
                putString("date_id", dateId)
                putBoolean("is_real_event", false)
            }
        }
    }

    /**
     * With `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT`, only the visible page reaches the resumed
     * state. The page count is the group count, or 0 when the response has no groups.
     */
    inner class GoodsPagerAdapter(
            val goodsInfo: GetFestivalGoodsResponse,
            fm: FragmentManager
    ) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int =
                goodsInfo.group?.size ?: 0

        override fun getItem(position: Int): Fragment {
            return newGoodsFragment(goodsInfo, position)
                    .also {
                        // Records each created page by position, which `refresh()` uses to reload
                        // pages in place.
                        pagerFragments.put(position, it)
                    }
        }
    }
}
