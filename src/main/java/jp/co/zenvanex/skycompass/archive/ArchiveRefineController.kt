/*
 * Keeps the refine choices and the current selection for one archive list, and wires its REFINE
 * and favorite toggle buttons. Choices are fetched from the API for the given source only when
 * none are held; they are stored in refineDataList and turned into refineFlags. Loading and each
 * favorite toggle end by calling listener. buildRequestParams turns the selection plus the
 * favorite-only flag into request parameters, and saveState/restoreState carry the four state
 * fields through a Bundle.
 */
package jp.co.zenvanex.skycompass.archive

import jp.co.zenvanex.skycompass.archive.ArchiveFilter as RefineSource
import jp.co.zenvanex.skycompass.archive.ActionThrottler as ThrottledClickHandler
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.location.ResultCallback
import app.click.ActionClickListener
import app.click.ClickDispatcher
import app.click.ClickDispatcher2 as ClickForwarder
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiCallAdapter
import jp.co.zenvanex.skycompass.archive.RefineDialogFragment.RefineData
import app.api.callbacks.FailureReporter
import app.api.callbacks.ListResponseConsumer
import repository.RefineRepository
import task.ReloadRunnable

/**
 * 図鑑画面の絞り込み条件を統一制御するクラス。<br></br>
 * 図鑑タブ中の各画面のビューとAPIを初期化し、絞り込み条件の選択と絞り込みの実施を行う。
 */
open class ArchiveRefineController(
    val mContext: Context,
    val mFragmentManager: FragmentManager,
    val source: String
) {
    /**
     * lateinit: the favorite view getters, updateFavoriteToggle and RefineDialogCallback all read
     * it, and they throw until bindView sets it.
     */
    lateinit var binding: ViewBinding

    var refineRepository: RefineRepository? = null

    // 絞り込み条件
    var refineDataList: ArrayList<RefineSource>? = null
    var refineFlags = RefineData()
    var isFavoriteOnly = false

    // 初回のレスポンス取得済み
    var isInitialized = false

    /**
     * Called after refine data loads or is reused, and after each favorite toggle.
     */
    var listener: OnRefineChangedListener? = null

    // REFINEボタン押下時の処理
    val refineClick = ThrottledClickHandler(RefineDialogCallback(this))

    // お気に入りオンの状態で押された時の処理
    val favoriteOffClick = ThrottledClickHandler(object : ThrottledClickHandler.ThrottledAction {
        // The state changes before updateFavoriteToggle and the listener call. A listener that
        // calls buildRequestParams therefore already gets is_favorite=false; the handler below
        // does the same with true.
        override fun run() {
            isFavoriteOnly = false
            updateFavoriteToggle(false)
            listener?.onRefineChanged()
        }
    })

    // お気に入りオフの状態で押された時の処理
    val favoriteOnClick = ThrottledClickHandler(object : ThrottledClickHandler.ThrottledAction {
        override fun run() {
            isFavoriteOnly = true
            updateFavoriteToggle(true)
            listener?.onRefineChanged()
        }
    })

    /**
     * Every bind creates a new RefineRepository, and loadRefineData can only fetch once one
     * exists. The toggle is redrawn from the current isFavoriteOnly, so a rebuilt view shows the
     * state that was kept.
     */
    fun bindView(binding: ViewBinding) {
        this.binding = binding

        refineRepository = RefineRepository()

        // REFINEボタンをセット
        val refineBase = binding.root.findViewById<Button?>(R.id.refine_button)
        // A layout without refine_button simply gets no click handler.
        refineBase?.setOnClickListener(ClickDispatcher(this, 6))

        // お気に入りモードのオンオフボタンをセット
        favoriteOnView.setOnClickListener(ActionClickListener(this, 3))
        favoriteOffView.setOnClickListener(ClickForwarder(this, 4))

        // ステータス値を画面に適応
        updateFavoriteToggle(isFavoriteOnly)
    }

    // リクエストのパラメーターを構築して返す
    fun buildRequestParams(): HashMap<String, String> {
        val selectedParams = refineFlags.toSelectionMap()

        // 共通のパラメーター / マージする
        val commonParams = hashMapOf("is_favorite" to isFavoriteOnly.toString())

        // putAll runs after the selection map is built, so is_favorite overrides any selected
        // entry with the same key. For example, with favorite-only off the result holds the
        // selected keys plus is_favorite="false".
        return selectedParams.apply { putAll(commonParams) }
    }

    // お気に入りオンオフボタンのビュー
    val favoriteOnView: LinearLayout
        get() = binding.root.findViewById<LinearLayout>(R.id.favorite_on)

    // お気に入りオンオフボタンのビュー
    val favoriteOffView: LinearLayout
        get() = binding.root.findViewById<LinearLayout>(R.id.favorite_off)

    /**
     * Fetches only while refineDataList is null and a repository exists. Otherwise, as after a
     * restore, it marks itself initialized at once and notifies the listener with the data already
     * held, which may be none.
     */
    fun loadRefineData() {
        // サーバーからAPIをたたいて結果を受け取る/すでに前回データがあるなら表示だけ更新する
        if (refineDataList == null) {
            val repository = refineRepository
            if (repository != null) {
                val callback = object : ResultCallback<List<RefineSource>> {
                    override fun onSuccess(response: List<RefineSource>) {
                        // On the fetch path, isInitialized turns true only here.
                        // RefineDialogCallback therefore ignores REFINE clicks until data arrives.
                        isInitialized = true

                        // インスタンス変数に結果保存
                        refineDataList = ArrayList(response)
                        refineFlags = RefineData(refineDataList!!)

                        // 画面上の表示情報をアップデート
                        listener?.onRefineChanged()
                    }

                    override fun onFailure(e: Throwable) {
                        // On failure nothing is stored and isInitialized stays false. The error
                        // dialog is given a ReloadRunnable for this controller.
                        ArchiveErrorHandler.showArchiveError(mContext as FragmentActivity, e, ReloadRunnable(
                                this@ArchiveRefineController, 23))
                    }
                }
                Api.call(ApiCallAdapter(source, 1))
                        .subscribe(ListResponseConsumer(1, callback), FailureReporter(repository, callback, 1))
                return
            }
        }
        isInitialized = true
        // 表示だけアップデート
        listener?.onRefineChanged()
    }

    /**
     * Missing entries fall back to a null choice list, an empty RefineData and false flags.
     * updateFavoriteToggle reads binding, so this must run after bindView, which is the order the
     * fragment uses.
     */
    fun restoreState(savedInstanceState: Bundle) {
        // インスタンス変数を復元
        refineDataList = savedInstanceState.getParcelableArrayList<RefineSource>("KEY_REFINE_DATA_LIST")
        refineFlags = savedInstanceState.getParcelable("KEY_REFINE_FLAG_DATA") ?: RefineData()
        isFavoriteOnly = savedInstanceState.getBoolean("KEY_REFINE_IS_FAVORITE")

        // 画面上の表示情報をアップデート
        updateFavoriteToggle(isFavoriteOnly)

        // initialize 済みかどうか
        isInitialized = savedInstanceState.getBoolean("KEY_REFINE_IS_INITIALIZED")
    }

    /**
     * Writes the same keys that restoreState reads. A null refineDataList restores as null, so
     * loadRefineData fetches again.
     */
    fun saveState(outState: Bundle) {
        // 絞り込み条件選択状態を保存
        outState.putParcelableArrayList("KEY_REFINE_DATA_LIST", refineDataList)
        outState.putParcelable("KEY_REFINE_FLAG_DATA", refineFlags)
        outState.putBoolean("KEY_REFINE_IS_FAVORITE", isFavoriteOnly)
        outState.putBoolean("KEY_REFINE_IS_INITIALIZED", isInitialized)
    }

    fun updateFavoriteToggle(isFavoriteOnly: Boolean) {
        // One toggle view is shown and the other is made INVISIBLE, which keeps its layout space.
        val activeView = if (isFavoriteOnly) favoriteOnView else favoriteOffView
        val inactiveView = if (isFavoriteOnly) favoriteOffView else favoriteOnView

        activeView.visibility = View.VISIBLE
        inactiveView.visibility = View.INVISIBLE
    }

    interface OnRefineChangedListener {
        fun onRefineChanged()
    }

}
