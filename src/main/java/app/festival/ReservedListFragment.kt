/*
 * Shows festival reservations in two swipeable tabs, split by whether each reservation is still
 * reservable. A reload event on the shared activity view model starts an API call, and the view
 * model's reservation data feeds each tab's list and the reminder scheduler. Reloads happen when
 * the view is first created with nothing cached, on resume when the cache is missing or stale, and
 * through refresh. Requests for MyCodeActivity launch it unless code access is under maintenance,
 * in which case an error popup is shown instead.
 */
package app.festival

import androidx.databinding.DataBindingUtil
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import util.trigger
import app.festival.BackgroundRequestCall
import app.click.DispatchClickListener
import app.databinding.TabPagerBinding2
import app.dialog.PopupArgs
import app.livestream.epoxy.ActivityUtils
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalReservationResponse
import jp.co.zenvanex.skycompass.festival.MyCodeActivity
import jp.co.zenvanex.skycompass.widget.ErrorPopupDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ReservedListFragment : Fragment(), ReservationCallbacks {

    /**
     * Describes one tab: its title, the filter that picks its reservations, and the text shown
     * when nothing passes the filter.
     */
    private class ReservationTab(
        val labelId: Int,
        val rule: (GetFestivalReservationResponse.ReservationResponse) -> Boolean,
        val emptyMessageId: Int
    )

    /**
     * The two rules are exact opposites, so every reservation appears in exactly one tab.
     */
    private val tabs = listOf(
        ReservationTab(
            labelId = R.string.label_tab_ready,
            rule = { it.isReservable() },
            emptyMessageId = R.string.message_empty_reservation_active
        ),
        ReservationTab(
            labelId = R.string.label_tab_done,
            rule = { !it.isReservable() },
            emptyMessageId = R.string.message_empty_reservation_inactive
        )
    )
    val viewModel by activityViewModels<FestivalViewModel2>()
    private val disposables = CompositeDisposable()

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registration before the fragment starts.
     */
    private val myCodeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MyCodeResultCallback(this, 0)
    )

    /**
     * Emits the reload event that the observer set up in onCreateView turns into an API call.
     */
    override fun refresh() {
        viewModel.reloadReservation.trigger()
    }

    override fun getLastSyncTime(): Long? {
        return viewModel.lastRefreshTime
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<TabPagerBinding2>(LayoutInflater.from(context), R.layout.fragment_fes_reserved, container, false)

        // The loading state is on whenever the reserved status is not "open", including when the
        // festival or its reserved part is still null.
        binding.setLoading(viewModel.festival.value?.reserved?.status != "open")
        // With no festival loaded yet, the expanded flag defaults to true, so MyCodeActivity
        // requests show the locked popup until data arrives.
        binding.setExpanded(viewModel.festival.value?.isMyCodeMaintenance ?: true)
        viewModel.festival.observe(viewLifecycleOwner) {
            binding.setLoading(it.reserved?.status != "open")
            binding.setExpanded(it.isMyCodeMaintenance)
        }

        val pagerAdapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            override fun getCount(): Int {
                return tabs.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val emptyText = getString(tabs[position].emptyMessageId)
                val rule = tabs[position].rule
                val recyclerView = RecyclerView(requireContext())
                val adapter = ReservationAdapter(emptyText, ReservationInfoHandler(this@ReservedListFragment, recyclerView))
                val ls = ReservationListUpdater(this@ReservedListFragment, recyclerView, rule)
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.addItemDecoration(DividerItemDecoration(recyclerView, recyclerView.context))
                // Each page observes the reservation data through the view lifecycle, so its
                // observer is dropped when the view is destroyed.
                viewModel.reservation.observe(viewLifecycleOwner, ls)
                container.addView(recyclerView, -1, -2)
                return recyclerView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeViewAt(position)
            }
        }
        binding.pager.adapter = pagerAdapter
        binding.tabs.setupWithViewPager(binding.pager)
        // Titles are set after setupWithViewPager, because that call rebuilds the tabs from the
        // adapter, which supplies no page titles.
        for (i in 0 until binding.tabs.tabCount) {
            val tab = binding.tabs.getTabAt(i) ?: continue
            tab.text = getString(tabs[i].labelId)
        }
        (activity?.application as MainApplication)
            .run { androidx.transition.b0_2.B1(binding.tabs, typeface) }
        // Fetches on first view creation only if the view model holds no reservation yet.
        if (viewModel.reservation.value == null) {
            refresh()
        }
        binding.rootLayout.setOnClickListener(DispatchClickListener(this, 13))
        // Each reload event starts a request; success goes to ReservationResponseConsumer and
        // errors go to ErrorConsumer2, and the subscription is held so onDestroyView can cancel
        // it.
        viewModel.reloadReservation.observe(viewLifecycleOwner) {
            Api.call(BackgroundRequestCall<GetFestivalReservationResponse>(this, 28))
                .subscribe(ReservationResponseConsumer(this), ErrorConsumer2(this))
                .addTo(disposables)
        }
        // Every new reservation value, not only the first, is passed to the reminder scheduler.
        viewModel.reservation.observe(viewLifecycleOwner) { result ->
            FestivalReminderScheduler.saveReservation(result, requireContext())
        }
        // Collected in the view's lifecycle scope, so collection stops when the view is destroyed.
        viewModel.myCodeRequests.onEach {
            // The binding's expanded flag mirrors isMyCodeMaintenance as set above, so true means
            // access is locked.
            if (!binding.mExpanded) {
                val intent = Intent(requireContext(), MyCodeActivity::class.java)
                intent.putExtra("festival_id", viewModel.festivalId)
                // Reservation and festival extras are added only when the view model already holds
                // them.
                viewModel.reservation.value?.let {
                    intent.putExtra("reservation", it)
                }
                viewModel.festival.value?.let {
                    intent.putExtra("festival", it)
                }
                myCodeLauncher.launch(intent)
            } else {
                val message = resources.getString(R.string.message_access_mycode_locked)
                val args = PopupArgs(requireContext())
                args.setMessageText(message)
                args.setButtonTitleRes(0, R.string.label_ok)
                ErrorPopupDialog.Factory
                    .newInstance(args, 0, false)
                    .show(childFragmentManager, "error dialog")
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the container usable for the next view this fragment
        // instance creates.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Reload when nothing is cached yet or the cached reservation is ten minutes old.
        val lastSyncTime = viewModel.reservation.value?.let { currentRealTime() >= viewModel.lastRefreshTime + 600000L } ?: true
        // For example, with a last refresh at 1,000,000 and a current time of 1,500,000, the
        // difference of 500,000 is under 600,000, so no reload happens.
        if (lastSyncTime) {
            viewModel.reloadReservation.trigger()
        }
        viewModel.onScreenResumed()
    }

    fun currentRealTime(): Long {
        // Falls back to 0 when the fragment has no activity, which keeps the staleness check in
        // onResume false for any non-negative last refresh time.
        return activity?.let { ActivityUtils.getMainApplication(it).serverDate.realTimeNow.time } ?: 0
    }
}
