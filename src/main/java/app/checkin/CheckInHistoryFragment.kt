/*
 * Shows the user's media check-in history in a list. onCreateView hides the content, shows a
 * loading view (thirdView) and starts a fetch whose result lands in responseCallback. That
 * callback hides the loading view, then either fills the list with a new adapter or reports the
 * error, and finally reveals the content. The loading view's visibility also serves as the "fetch
 * not finished" flag: onPause disposes pending subscriptions, and onResume starts a new fetch only
 * while loading is still shown and nothing is pending.
 */
package app.checkin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.click.ClickDispatcher
import app.databinding.ListFragmentBinding
import app.dialog.SnackbarFactory
import com.github.ksoichiro.android.observablescrollview.ObservableListView
import app.livestream.epoxy.findListener
import app.location.ResultCallback
import checkin.CheckInHistoryFetcher
import checkin.CheckInHistoryService
import di.DependencyModule
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.api.GetCheckInHistoryRequest
import jp.co.zenvanex.skycompass.checkin.adapter.CheckInHistoryMediaListAdapter
import jp.co.zenvanex.skycompass.checkin.entitity.event.CheckIns

class CheckInHistoryFragment : Fragment() {
    @JvmField
    val subscriptions = CompositeDisposable()
    lateinit var mBind: ListFragmentBinding
    lateinit var mCheckInHistoryRepository: CheckInHistoryService
    @JvmField
    var adapter: CheckInHistoryMediaListAdapter? = null
    @JvmField
    var listener: OnRefreshListener? = null

    interface OnRefreshListener {
        fun retry()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set only while the fragment is attached; onDetach resets it to null.
        listener = findListener(context, OnRefreshListener::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBind = ListFragmentBinding.inflateCheckinHistory(inflater, container)
        // Stays hidden until responseCallback finishes, on success or on failure.
        mBind.rootView.visibility = View.GONE

        // リストに対するEmptyViewを設定
        (mBind.secondView as ObservableListView).emptyView = mBind.firstView as View

        val activity = requireActivity()
        val mainApplication: MainApplication = activity.getApplication() as MainApplication
        (mainApplication.applicationComponent as DependencyModule).contextProvider!!
        mCheckInHistoryRepository = CheckInHistoryFetcher()

        // ローディングを表示
        (mBind.thirdView as View).visibility = View.VISIBLE

        // チェックイン履歴取得
        val request = GetCheckInHistoryRequest("media")

        requireActivity()
        val subscription = mCheckInHistoryRepository.fetchHistory(request, responseCallback)

        // Because of this entry, the onResume that follows sees one pending subscription and does
        // not start a second fetch.
        subscriptions.add(subscription)

        return mBind.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onPause() {
        super.onPause()
        subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        // チェックイン履歴取得（中断された場合は再取得）
        if ((mBind.thirdView as View).visibility == View.VISIBLE && subscriptions.size() == 0) {
            subscriptions.add(mCheckInHistoryRepository.fetchHistory(GetCheckInHistoryRequest("media"), responseCallback))
        }
    }

    @JvmField
    val responseCallback = object : ResultCallback<Any> {
        override fun onSuccess(response: Any) {
            // Any response other than CheckIns throws ClassCastException here. The context!! below
            // throws if the fragment is no longer attached.
            response as CheckIns
            // ローディング表示停止
            (mBind.thirdView as View).visibility = View.GONE
            adapter = CheckInHistoryMediaListAdapter(context!!, response)
            (mBind.secondView as ObservableListView).adapter = adapter
            adapter!!.notifyDataSetChanged()
            mBind.rootView.visibility = View.VISIBLE
        }

        override fun onFailure(throwable: Throwable) {
            CrashLogger.logWithCauses(javaClass, throwable)
            // ローディング表示停止
            (mBind.thirdView as View).visibility = View.GONE

            // エラーメッセージの表示
            val exception = throwable as ApiException
            // Either the error screen is opened, or a snackbar is shown over the activity's
            // content view. In the snackbar branch, activity!! throws if the fragment is detached.
            if (exception.isNeedTransition) {
                exception.openErrorActivity(activity)
            } else {
                val rootView: View = activity!!.findViewById(android.R.id.content)
                val snackbar = SnackbarFactory.makeSnackbar(
                    ClickDispatcher(this@CheckInHistoryFragment, 9),
                    rootView
                )
                snackbar.show()
            }
            mBind.rootView.visibility = View.VISIBLE
        }
    }
}
