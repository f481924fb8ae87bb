package app.festival2

import androidx.recyclerview.widget.RecyclerView
import app.festival.TabCallbacks

/**
 * フェスランキングのスクロール制御
 * @property fragment ランキング表示Fragment
 */
class RankingScrollListener(
    val fragment: RankingFragment
): RecyclerView.OnScrollListener() {

    /**
     * スクロール時のコールバック
     * @param recyclerView リスナーが登録されたリサイクラービュー
     * @param dx スクロールされた量(x軸)
     * @param dy スクロールされた量（y軸）
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // コンテキストがTabCallbacksの場合はonPageChangedを呼び出す
        val callback = fragment.context as? TabCallbacks

        // Only the vertical delta is passed, with 0 fixed. Nothing happens without a TabCallbacks
        // context.
        callback?.onPageChanged(fragment, 0, dy)
    }
}
