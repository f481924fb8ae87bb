/*
 * Shows festival rankings in a tabbed pager and reloads them from the API each time the fragment
 * resumes. callRankingApi2 requests the ranking for the view model's festivalId, and the success
 * consumer receives the shared view model. onCreateView observes viewModel.ranking and rebuilds
 * the pager adapter, the tab titles and the selected tab on every emission. Subscriptions are
 * collected in disposables and cleared in onPause, and refresh runs the same request.
 */
package app.festival2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.transition.b0_2
import app.databinding.TabPagerBinding
import app.festival.FestivalRankingErrorConsumer
import app.festival.FestivalRankingSuccessConsumer
import app.festival.FestivalViewModel2
import app.festival.ReservationCallbacks
import app.location.ResultCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalRankingResponse

/**
 * ランキングデータ表示Fragment
 */
class RankingFragment : Fragment(), ReservationCallbacks, ResultCallback<GetFestivalRankingResponse> {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: TabPagerBinding
    /**
     * Scoped to the activity, so this fragment and the activity share one FestivalViewModel2 and
     * its ranking data.
     */
    val viewModel: FestivalViewModel2 by activityViewModels()
    /**
     * clear() in onPause disposes the held subscriptions but keeps the container usable for the
     * next onResume.
     */
    val disposables = CompositeDisposable()

    /**
     * 再取得処理
     */
    override fun refresh() {
        callRankingApi2()
    }

    /**
     * 最終取得日時を返す
     * @return 最終取得日時
     */
    override fun getLastSyncTime(): Long? {
        // Always returns null.
        return null
    }

    /**
     * ライフサイクル：ビューの生成
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_fes_ranking, container, false
        )

        // データ監視
        viewModel.ranking.observe(viewLifecycleOwner) { response ->
            // データとレイアウトを割り当てる
            binding.tabs.adapter = FestivalRankingPagerAdapter(response, this)

            // タブの割り当て（タイトルを設定）
            val tabs = binding.tabLayout
            // setupWithViewPager recreates one tab per pager page, so titles are set afterwards;
            // three pages are titled DAY1, DAY2 and DAY3.
            tabs.setupWithViewPager(binding.tabs)
            for (index in 0 until tabs.tabCount) {
                val day = "DAY${index + 1}"
                tabs.getTabAt(index)?.text = day
            }

            // Typefaceの割り当て
            b0_2.B1(tabs, (activity?.application as MainApplication).typeface)

            // 初期表示タブを割り当て
            binding.tabs.currentItem = response.selectTab
        }

        return binding.root
    }

    /**
     * 取得失敗時の処理
     * @param t 例外情報
     */
    override fun onFailure(t: Throwable?) {
        // A failure is forwarded only when the hosting activity implements ResultCallback;
        // otherwise it is dropped.
        when (activity) {
            is ResultCallback<*> -> (activity as ResultCallback<*>).onFailure(t)
            else -> return
        }
    }

    /**
     * ライフサイクル：ポーズ時処理
     */
    override fun onPause() {
        super.onPause()
        // Stops in-flight requests from reaching the fragment while it is paused; onResume
        // subscribes again.
        disposables.clear()
    }

    /**
     * ライフサイクル：レジューム時処理
     */
    override fun onResume() {
        super.onResume()
        // Every resume issues a new request, including the first display.
        callRankingApi2()
    }

    /**
     * データ取得成功時
     */
    override fun onSuccess(response: GetFestivalRankingResponse?) {
        response as GetFestivalRankingResponse?
    }

    companion object {
        const val defaultTab = 0
    }

    /**
     * ランキングを取得する
     */
    fun callRankingApi2(){
        // API呼び出し
        // ランキング取得
        viewModel.run {
            // The run block reads festivalId from the view model, and addTo registers the
            // subscription in disposables so onPause can cancel it.
            Api.call { it.getFestivalRanking(festivalId) }.subscribe(
                FestivalRankingSuccessConsumer(viewModel, this@RankingFragment),
                FestivalRankingErrorConsumer(this@RankingFragment)
            ).addTo(disposables)
        }
    }
}
