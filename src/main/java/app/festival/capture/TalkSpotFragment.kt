/*
 * Shows the festival's talk spots in a list. onCreateView builds the view and binding, then starts
 * a load for viewModel.festivalId and keeps its subscription in disposables. The load reports to
 * talkSpotCallback, which on the first success installs a new adapter and on later ones, such as
 * after refresh, swaps the adapter's items. firstLoad is set in onCreateView and cleared by either
 * callback outcome, and it decides between those two paths.
 */
package app.festival.capture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.ButtonBinding
import app.festival.FestivalViewModel2
import app.festival.ReservationCallbacks
import capture.TalkSpotContract
import checkin.BitmapLoader
import checkin.PageBitmapLoader
import di.DependencyModule
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.GetFestivalTalkSpotResponse

class TalkSpotFragment : Fragment(), ReservationCallbacks {
    /** viewBiding */
    private lateinit var binding: ButtonBinding
    private lateinit var mTalkSpotRepository: BitmapLoader

    /** viewModel */
    private val viewModel by activityViewModels<FestivalViewModel2>()

    /**
     * Holds the subscriptions of running loads so that refresh and onDestroyView can cancel them
     * together.
     */
    private val disposables = CompositeDisposable()

    private var firstLoad = false

    override fun refresh() {
        // Drops earlier subscriptions before starting a new load, so two loads are never tracked
        // at once.
        disposables.clear()
        val disposable = mTalkSpotRepository.loadBitmap(viewModel.festivalId, talkSpotCallback)
        disposables.add(disposable)
    }

    override fun getLastSyncTime(): Long? = null

    /**
     * pageフラグメントのViewを生成
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // リポジトリの生成
        val application = requireActivity().application as MainApplication
        (application.applicationComponent as DependencyModule).serviceProvider
        mTalkSpotRepository = PageBitmapLoader()
        // viewBindingの初期化
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_fes_talkspot, container, false)
        // The lookup returns null when the child is absent; the fragment then fails at once with
        // the resource name instead of failing later on a cast.
        val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.recycler_view)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = ButtonBinding(view as ConstraintLayout, recyclerView, 2)

        // Marks that the next success must build a new adapter, since this view and its
        // RecyclerView are new.
        firstLoad = true
        // データの読み込み開始
        val disposable = mTalkSpotRepository.loadBitmap(viewModel.festivalId, talkSpotCallback)
        disposables.add(disposable)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses clear rather than dispose, so the same CompositeDisposable can accept new loads
        // when the view is created again.
        disposables.clear()
    }

    /**
     * Initialized during construction, so it already exists when onCreateView passes it to the
     * loader.
     */
    private val talkSpotCallback = TalkSpotLoadCallback()

    private inner class TalkSpotLoadCallback : TalkSpotContract.TalkSpotLoadCallback {

        override fun onSuccess(result: Any?) {
            // A result of any other type throws ClassCastException here.
            result as GetFestivalTalkSpotResponse

            // The adapter null check also covers a success that arrives when the list never got an
            // adapter, for example after the first load failed.
            if (firstLoad || (binding.secondaryView as RecyclerView).adapter == null) {
                with(binding.secondaryView as RecyclerView) {
                    adapter = TalkSpotAdapter(
                        context = requireContext(),
                        items = TalkSpotAdapter.TalkSpotMapper.map(result),
                        onSpotClick = EventClickHandler(this@TalkSpotFragment)
                    )
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    addOnScrollListener(ScrollListener(this@TalkSpotFragment))
                }
            } else {
                with((binding.secondaryView as RecyclerView).adapter as TalkSpotAdapter) {
                    items = TalkSpotAdapter.TalkSpotMapper.map(result)
                    // The whole list is replaced, so a full rebind is signalled rather than
                    // item-level changes.
                    notifyDataSetChanged()
                }
            }
            firstLoad = false
        }

        // Failure leaves the list as it was; clearing the flag sends the next success to the
        // item-swap path unless the adapter is still null.
        override fun onFailure(e: Throwable?) {
            firstLoad = false
        }
    }
}
