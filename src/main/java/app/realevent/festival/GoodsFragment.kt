/*
 * Loads the real event's goods list. fetchGoods records the request time and clears the last error
 * before calling the API, then builds the tabs and records the success time once a response
 * arrives. refreshOnResume compares those times to decide whether to fetch again. Each tab is a
 * GoodsListFragment built from the same response and its own group id.
 */
package app.realevent.festival

import android.os.Bundle
import app.festival.FestivalGoodsFragment
import app.festival.GoodsListFragment
import app.festival.GoodsSelectionListener
import app.ui.DispatchingListener
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse

class GoodsFragment : FestivalGoodsFragment() {
  /**
   * API：グッズリスト
   */
  override fun fetchGoods() {
    // 取得開始時刻を設定
    connectionStatus.lastRequestTime = getServerTime()
    // 取得開始通知を発行します
    connectionStatus.lastError = null
    connectionStatus.notifyPropertyChanged(29)
    Api.call(DispatchingListener(this, 3))
      .subscribe({ response ->
        val body = response.body as GetFestivalGoodsResponse?
        body?.let {
          // The host is told and the success time is set only when the response has a body; a null
          // body leaves lastSuccessTime unchanged.
          setupTabs(it)
          // CYstore情報を通知
          (context as? GoodsSelectionListener)?.onCyStoreSelected(it.cystore)
          // 取得完了時刻を設定
          connectionStatus.lastSuccessTime = getServerTime()
        }
      }, { throwable ->
        CrashLogger.logWithCauses(this::class.java, throwable)
        onFailure(throwable)
      })
      .addTo(disposables)
  }

  /**
   * 指定タブ表示時のリロード処理
   */
  override fun refreshOnResume() {
    // 直近でエラーが発生しているか、前回の取得完了から10分以上経過していれば再取得
    if (connectionStatus.lastError != null || getServerTime() >= connectionStatus.lastSuccessTime + 600000L) {
      // 600000 ms is ten minutes: with a last success at time T, resuming at T+599999 does not
      // refetch, while T+600000 does.
      refresh()
    }
    // オブザーバ更新
    viewModel.refreshReloadPromotionCountDown()
  }

  override fun newGoodsFragment(response: GetFestivalGoodsResponse, index: Int): GoodsListFragment {
    val festivalId = viewModel.festivalId
    // Falls back to 0 when the response has no group list or its entry at this index is null.
    val groupId = response.group?.get(index)?.id ?: 0
    val dateId = getFestivalDate()
    return GoodsListFragment().apply {
      arguments = Bundle().apply {
        putInt("festival_id", festivalId)
        putParcelable("goods_info", response)
        putInt("group_id", groupId)
        putString("date_id", dateId)
        putBoolean("is_real_event", true)
      }
    }
  }
}
