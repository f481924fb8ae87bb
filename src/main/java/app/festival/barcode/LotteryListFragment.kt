/*
 * Shows the festival's lotteries in a RecyclerView. Each fetch goes through the API, the response
 * is stored in the activity-scoped FestivalViewModel2, and the list is then pushed into the
 * adapter. A ConnectionStatus records the last error and the server-time of the last successful
 * fetch. onResume uses both to decide whether to refetch, and a cancel-lottery event from the view
 * model can trigger a refresh too. onCreateView has to run first, since it creates that status and
 * starts the first fetch. onDestroyView cancels whatever is still in flight.
 */
package app.festival.barcode

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListBinding
import app.festival.FestivalViewModel2
import app.festival.ReservationCallbacks
import app.livestream.epoxy.ActivityUtils
import app.location.ResultCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.api.GetFestivalLotteriesResponse
import ui.decor.DividerItemDecoration

open class LotteryListFragment : Fragment(), ReservationCallbacks {

    /**
     * The model is scoped to the host activity, so other fragments of the same activity share the
     * lottery list and the festival id.
     */
    val viewModel: FestivalViewModel2 by activityViewModels()

    /**
     * This is created in onCreateView. refresh, onResume and getLastSyncTime all read it, so none
     * of them may run before the view exists.
     */
    private lateinit var connectionStatus: ConnectionStatus

    /**
     * These fields do not notify on their own; refresh announces each error change by calling
     * notifyPropertyChanged itself.
     */
    class ConnectionStatus : BaseObservable() {
        var error: Throwable? = null
        /**
         * fetchedAt stays 0 until the first successful fetch, so the first onResume after an early
         * failure refetches because of the stored error.
         */
        var fetchedAt: Long = 0
    }

    private lateinit var binding: ListBinding
    val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        connectionStatus = ConnectionStatus()

        val rootView = LayoutInflater.from(context).inflate(R.layout.fragment_fes_lottery, container, false)
        // The layout's root must itself be the RecyclerView, or this cast throws; the binding
        // receives the same view as both root and list.
        val recyclerView = rootView as RecyclerView
        binding = ListBinding(recyclerView, recyclerView)
        binding.recyclerView.apply {
            adapter = LotteryListAdapter(this@LotteryListFragment.context, LotteryItemClickHandler(this@LotteryListFragment))
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(context, true))
            addOnScrollListener(LotteryScrollListener(this@LotteryListFragment))
        }
        // The first fetch starts as soon as the view is built, before onResume runs.
        refresh()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear cancels any fetch still in flight so its callbacks never touch a destroyed view,
        // and it keeps the container usable for the next view.
        disposables.clear()
    }

    override fun getLastSyncTime(): Long {
        return connectionStatus.fetchedAt
    }

    override fun refresh() {
        val currentTime = getCurrentRealTime()
        connectionStatus.apply {
            error = null
            // The old error is cleared and observers are told before the request goes out.
            notifyPropertyChanged(29)
        }

        Api.call { it.getFestivalLotteries(viewModel.festivalId) }
                .subscribe({ response ->
                    connectionStatus.fetchedAt = getCurrentRealTime()
                    // fetchedAt has just been stamped from the server-adjusted clock, and this
                    // happens only on success, so failed fetches never extend the ten-minute
                    // freshness window.
                    viewModel.refreshReloadPromotionCountDown()
                    viewModel.lotteries.value = response.body as GetFestivalLotteriesResponse
                    // When the fragment is resumed and the list is null or empty, a dialog is
                    // shown and the adapter keeps its old rows. When it is not resumed, an empty
                    // list still reaches the adapter, and a null list reaches `error()`, which
                    // throws IllegalStateException.
                    if (isResumed) {
                        val list = viewModel.lotteries.value?.lotteries
                        if (list.isNullOrEmpty()) {
                            val dialog = LotteryNotExistDialog()
                            dialog.show(childFragmentManager, null)
                            return@subscribe
                        }
                    }
                    viewModel.lotteries.value?.lotteries?.also { lotteries ->
                        (binding.recyclerView.adapter as LotteryListAdapter).apply {
                            this.lotteries = lotteries
                            // The whole list is rebound, with no item-level diffing.
                            notifyDataSetChanged()
                        }
                    } ?:run {
                        error("キー指定を間違えているかもしれません。")
                    }
                }, { error ->
                    CrashLogger.logWithCauses(javaClass, error)
                    // The stored error makes the next onResume refetch no matter how recent
                    // fetchedAt is.
                    connectionStatus.apply {
                        this.error = error
                        notifyPropertyChanged(29)
                    }
                    // Error UI appears only while resumed. ApiExceptions that need a transition
                    // open the error screen; all other failures go to the activity if it
                    // implements ResultCallback.
                    if (isResumed) {
                        when (error) {
                            is ApiException -> {
                                when {
                                    error.isNeedTransition -> {
                                        (error as ApiException).openErrorActivity(context)
                                    }
                                    else -> {
                                        val listener = activity as? ResultCallback<*>
                                        listener?.onFailure(error)
                                    }
                                }
                            }
                            else -> {
                                val listener = activity as? ResultCallback<*>
                                listener?.onFailure(error)
                            }
                        }
                    }
                }).addTo(disposables)
    }

    /**
     * This uses the server-adjusted clock and returns 0 while detached. With fetchedAt above 0,
     * the freshness checks then see the data as fresh.
     */
    private fun getCurrentRealTime(): Long {
        return activity?.run {
            ActivityUtils.getMainApplication(this).serverDate.realTimeNow.time
        } ?: 0
    }

    override fun onResume() {
        super.onResume()
        // With fetchedAt at 1,000,000 and now at 1,500,000, no refetch happens. At 1,600,000 or
        // later, one does.
        if (connectionStatus.error == null) {
            val currentTime = getCurrentRealTime()
            // refetch once the data is 10 minutes old
            if (currentTime >= connectionStatus.fetchedAt + 600000L) {
                refresh()
            }
        } else {
            refresh()
        }
        // The promotion countdown is refreshed on every resume, whether or not a fetch runs.
        viewModel.refreshReloadPromotionCountDown()
    }

    // 情報更新
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The collector below runs in the view's lifecycle scope, so it is cancelled together with
        // the view.
        super.onViewCreated(view, savedInstanceState)

        // スタンプ取得完了リクエスト
        viewModel.cancelLotteryEvent.onEach {
            // Refreshes while the last fetch is under 10 minutes old or the fragment is resumed;
            // otherwise older data is left to onResume.
            if (getCurrentRealTime() < connectionStatus.fetchedAt + 600000L || isResumed) {
                refresh()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
