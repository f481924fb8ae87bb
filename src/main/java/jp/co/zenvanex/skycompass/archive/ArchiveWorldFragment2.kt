/*
 * Shows archive worlds in a two-column grid and opens a detail screen for a tapped world. A tap
 * goes from WorldViewHolder to ArchiveWorldClickListener, which checks loadingGuard, requests the
 * world's detail and on success starts ArchiveWorldDetailActivity with the row position. That
 * result returns through onActivityResult, which writes the favorite flag back into the row.
 * Favorite toggles edit the shared worldDataList items and notify the adapter, whose observer
 * drops unfavorited rows while favoriteOnly is set. Rx subscriptions go into disposables, which
 * are cleared on detach.
 */
package jp.co.zenvanex.skycompass.archive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.api.callbacks.FavoriteMarkService as ApiCallHelper
import app.api.callbacks.ArchiveResultConsumer2
import app.api.callbacks.ErrorReporter
import app.api.callbacks.ResponseConsumer
import app.api.callbacks.WorldDetailConsumer
import app.location.ResultCallback
import databinding.ArchiveWorldBinding
import app.dialog.BasePopupDialogFragment
import app.dispatch.IntArgRunnable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetArchiveWorldDetailResponse
import jp.co.zenvanex.skycompass.widget.AssetProgressImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.archive.ArchiveWorldsHandler
import tasks.WorldDetailRequest
import app.types.AppUtils

class ArchiveWorldFragment2 : Fragment(), BasePopupDialogFragment.PopupListener {
    // 絞り込み条件変更前のお気に入りの設定値の保持
    var favoriteOnly: Boolean = false

    var hasMoreData: Boolean = false
    var layoutManager: GridLayoutManager? = null
    var adapter: WorldAdapter? = null
    val apiCallHelper = ApiCallHelper()
    /**
     * The same list object is passed to WorldAdapter, so removals made here are what the grid
     * shows after a notify.
     */
    val worldDataList = ArrayList<ArchiveWorldList.ArchiveWorld>()
    /**
     * ArchiveWorldClickListener checks isActive and then calls start, so a tap made while it is
     * active is dropped.
     */
    val loadingGuard = ActionCooldown()
    /**
     * Holds the list and detail subscriptions; clearing it disposes them, so their consumers get
     * no more results.
     */
    val disposables = CompositeDisposable()
    private val clickListener: ArchiveWorldClickListener = ArchiveWorldClickListener(this)
    lateinit var binding: ArchiveWorldBinding
    lateinit var queryFilterHelper: ArchiveRefineController

    override fun onButtonClick(index: Int) {
    }

    /**
     * Request code 1 is the one ArchiveDetailCallback uses to start the detail screen, so only
     * that screen's result is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val archiveDetailReqCode = 1
        if (requestCode == archiveDetailReqCode) {
            // A result without a position extra yields -1, which ends handling.
            val positionInList = data!!.getIntExtra("KEY_POSITION_IN_LIST", -1)
            if (positionInList == -1) {
                return
            }
            // A list emptied or shortened since the detail screen opened may have no row left to update.
            if (positionInList >= worldDataList.size) {
                return
            }
            val targetData = worldDataList[positionInList]
            // Without the favorite extra the row keeps its current value.
            targetData.isFavorite = data.getBooleanExtra("RESULT_IS_FAVORITE", targetData.isFavorite)
            // This also fires the observer registered in onCreateView, which removes the row when
            // favoriteOnly is set and it is no longer a favorite.
            adapter?.notifyItemChanged(positionInList)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onCreateView, because that method binds the controller to the view
        // and restores its state.
        queryFilterHelper = WorldQueryFilterHelper(this, requireActivity(), childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.fragment_archive_world, container, false)

        // 必須ビューを順に取得し、見つからなければそのIDを報告する
        var missingId = R.id.empty_element
        val emptyElement = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.empty_element) as TextView?
        var menuBar: LinearLayout? = null
        var recyclerView: RecyclerView? = null
        if (emptyElement != null) {
            missingId = R.id.menu_bar
            menuBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.menu_bar) as LinearLayout?
            if (menuBar != null) {
                missingId = R.id.recycler_view
                recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.recycler_view) as RecyclerView?
            }
        }
        // missingId holds the id of the last lookup tried, which is the first one that came back
        // null; for example, if empty_element is found but menu_bar is not, the message names
        // menu_bar.
        if (emptyElement == null || menuBar == null || recyclerView == null) {
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
        }
        this.binding = ArchiveWorldBinding(rootView as FrameLayout, emptyElement, menuBar, recyclerView)
        rootView.animation = null

        // With change animations off, the notifyItemChanged calls made by favorite toggles rebind
        // the row in place without a crossfade.
        if (this.binding.thirdView.itemAnimator is SimpleItemAnimator) {
            ((this.binding.thirdView.itemAnimator) as SimpleItemAnimator).supportsChangeAnimations = false
        }

        layoutManager = GridLayoutManager(requireContext(), 2)
        this.binding.thirdView.layoutManager = layoutManager

        adapter = WorldAdapter(clickListener, worldDataList).apply {
            // Stable ids come from each world's id through getItemId.
            setHasStableIds(true)
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    super.onItemRangeChanged(positionStart, itemCount)
                    // お気に入り絞り込みが有効ならばお気に入りを解除された項目を一覧から削除
                    if (favoriteOnly && adapter != null) {
                        val currentList = this@ArchiveWorldFragment2.worldDataList
                        val excludeList: MutableList<ArchiveWorldList.ArchiveWorld> = ArrayList()
                        // The changed range is read after the change, so notifyItemChanged(5)
                        // checks only index 5 of the current list.
                        for (i in positionStart until positionStart + itemCount) {
                            val archiveWorld = currentList[i]
                            if (!archiveWorld.isFavorite) {
                                excludeList.add(archiveWorld)
                            }
                        }
                        if (excludeList.isNotEmpty()) {
                            // removeAll then a full refresh, because removing rows shifts the
                            // positions of every row after them.
                            currentList.removeAll(excludeList)
                            adapter!!.notifyDataSetChanged()
                        }
                        // When the last row is gone, thirdView (the grid) is hidden and secondView
                        // is shown.
                        if (currentList.isEmpty()) {
                            binding.thirdView.visibility = View.INVISIBLE
                            binding.secondView.visibility = View.VISIBLE
                        }
                    }
                }
            })
        }
        this.binding.thirdView.adapter = adapter

        queryFilterHelper.bindView(this.binding)
        // 再生成時はクエリの状態を復元する。
        if (savedInstanceState != null) {
            // Restore runs after bindView and before loadRefineData, so the controller already
            // holds the saved query when it loads.
            queryFilterHelper.restoreState(savedInstanceState)
        }

        queryFilterHelper.loadRefineData()

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        disposables.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreState in onCreateView.
        queryFilterHelper.saveState(outState)
    }

    /**
     * Refine controller for the "world" category whose listener is an ArchiveSceneCallback for
     * this fragment.
     */
    class WorldQueryFilterHelper(fragment: ArchiveWorldFragment2, activity: FragmentActivity, fragmentManager: FragmentManager) : ArchiveRefineController(activity, fragmentManager, "world") {
        init {
            listener = ArchiveSceneCallback(fragment)
        }
    }

    /**
     * ワールドの個別のアイテムとして、ビューとのバインディングを行う View Holder。
     */
    class WorldViewHolder(val context: Context, itemView: View, private val listener: ItemClickListener) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Set to the bound position on each bind and passed to the click listener; it is -1 until
         * the first bind.
         */
        var listPosition = -1
        /**
         * Set by WorldAdapter on creation so FavoriteToggleListener can notify that adapter.
         */
        var parentAdapter: ArchiveIndexListener? = null
        /**
         * Replaced on every bind, so it always targets the world currently bound to this holder.
         */
        lateinit var favoriteButtonController: FavoriteButtonController
        var data: ArchiveWorldList.ArchiveWorld? = null
        /**
         * Looked up from itemView on each access instead of being cached.
         */
        val thumbnail: AssetProgressImageView
            get() = itemView.findViewById(R.id.thumbnail)

        init {
            itemView.setOnClickListener(this)
            this.thumbnail.imageView!!.canErrorImageResizeWidth = false
            // 272 by 136 fixes the error image at a 2:1 ratio.
            this.thumbnail.imageView!!.setErrorImageAspectRatioFromSize(272f, 136f)
        }

        override fun onClick(v: View) {
            val clickedWorld = this.data
            // Taps before the first bind sets data are ignored.
            if (clickedWorld != null) {
                listener.onItemClick(clickedWorld.id, this.listPosition)
            }
        }

        interface ItemClickListener {
            fun onItemClick(worldId: Int, positionInList: Int)
        }
    }

    /**
     * ワールドの一覧アイテムのクリックを受け取り、対応する詳細画面の起動までを行う。
     */
    class ArchiveWorldClickListener(private val fragment: ArchiveWorldFragment2) : WorldViewHolder.ItemClickListener {
        override fun onItemClick(worldId: Int, positionInList: Int) {
            // 詳細の取得中はクリックを受け付けない。
            if (fragment.loadingGuard.isActive) {
                return
            }
            fragment.loadingGuard.start()
            // The world id chosen here is also the one the success callback records and the error
            // retry carries.
            val detailRequest = WorldDetailRequest(worldId, 3)
            val detailCallback = ArchiveDetailCallback(this.fragment, positionInList, worldId, this)
            val entryPoint = Api.call(detailRequest, GetArchiveWorldDetailResponse::class.java, ArchiveDetailResponseDeserializer<GetArchiveWorldDetailResponse>())
            val entryConsumer = WorldDetailConsumer(worldId, detailCallback)
            val errorConsumer = ErrorReporter(fragment.apiCallHelper, detailCallback, 3)
            // Both the success consumer and the error reporter report to the same detailCallback,
            // so it gets exactly one of onSuccess or onFailure per emission path.
            fragment.disposables.add(entryPoint.subscribe(entryConsumer, errorConsumer))
        }

        /**
         * 指定されたワールドIDの詳細情報の取得完了を受けて実行されるコールバック。
         * 詳細画面を起動する。
         */
        class ArchiveDetailCallback(private val fragment: ArchiveWorldFragment2, private val position: Int, private val worldId: Int, private val listener: ArchiveWorldClickListener) : ResultCallback<Any> {
            /**
             * The world from the detail response goes to the detail screen as an extra, and the
             * position goes with it so onActivityResult can find the row again.
             */
            override fun onSuccess(result: Any) {
                val world = result as ArchiveEpisode
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    // After this record exists, the hasRecord check in onBindViewHolder hides the
                    // new icon for this world on later binds.
                    ArchiveItemIsNotNewRecord.addRecordAsync("world", worldId.toString())
                }
                val intent = Intent(fragment.requireActivity(), ArchiveWorldDetailActivity::class.java)
                    .putExtra("KEY_WORLD_DATA", world)
                intent.putExtra("KEY_POSITION_IN_LIST", this.position)
                fragment.startActivityForResult(intent, 1)
            }

            override fun onFailure(error: Throwable) {
                // The retry runnable carries the world id, this listener and the row position, so
                // a retry can repeat the same request.
                ArchiveErrorHandler.showArchiveError(fragment.activity, error, IntArgRunnable(worldId, listener, position, 2))
            }
        }
    }

    /**
     * Reads the fragment's list by reference, so rows removed by the fragment disappear after a
     * notify.
     */
    inner class WorldAdapter(private val listener: WorldViewHolder.ItemClickListener, worldDataList: ArrayList<ArchiveWorldList.ArchiveWorld>) : RecyclerView.Adapter<WorldViewHolder>(), ArchiveIndexListener {
        /**
         * Starts empty and is replaced in init with the list passed to the constructor.
         */
        private var worldDataList: List<ArchiveWorldList.ArchiveWorld> = ArrayList()

        override fun getItemCount(): Int {
            return this.worldDataList.size
        }

        override fun getItemId(position: Int): Long {
            return this.worldDataList[position].id.toLong()
        }

        override fun onBindViewHolder(holder: WorldViewHolder, position: Int) {
            val worldData = this.worldDataList[position]
            holder.listPosition = position
            val itemView = holder.itemView

            // Holders are reused for different worlds, so each bind builds a controller with its
            // own ApiCallHelper for this world's id.
            holder.favoriteButtonController = FavoriteButtonController(
                holder.context,
                itemView.findViewById(R.id.favorite_icon_on),
                itemView.findViewById(R.id.favorite_icon_off),
                ApiCallHelper(),
                worldData.id
            )

            // ViewHolderに表示内容の参照を保持する
            holder.data = worldData

            // 新着表示の判定を行う。
            // サーバ側の新着フラグの状態と新着判定済み記録の有無をチェックし、未読かつサーバ側が新着判定をしているならば新着表示を有効にする。
            val newIcon = itemView.findViewById<ImageView>(R.id.new_icon)
            val hasNewIcon = worldData.isNew && !ArchiveItemIsNotNewRecord.hasRecord("world", worldData.id.toString())
            newIcon.visibility = if (hasNewIcon) View.VISIBLE else View.INVISIBLE

            val smallUrlString = worldData.images.smallUrl
            // Comparing paths first lets a rebind with the same URL, such as after a favorite
            // toggle, keep the loaded image.
            if (holder.thumbnail.imageView!!.imagePath != smallUrlString) {
                holder.thumbnail.setImagePath(smallUrlString)
            }

            holder.favoriteButtonController.setFavorite(worldData.isFavorite, false)
            // The toggle listener is attached after the initial setFavorite call.
            holder.favoriteButtonController.listener = FavoriteToggleListener(holder)

            itemView.findViewById<TextView>(R.id.title).text = worldData.name
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorldViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.archive_general_thumbnail, null)
            itemView.findViewById<FrameLayout>(R.id.title_layout).apply {
                setOnTouchListener(FocusTouchListener(1))
            }
            return WorldViewHolder(parent.context, itemView, listener).apply {
                parentAdapter = this@WorldAdapter
            }
        }

        init {
            this.worldDataList = worldDataList
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0

        /**
         * サーバより一覧情報を取得,その後描画する。
         */
        @JvmStatic
        fun loadWorldList(fragment: ArchiveWorldFragment2) {
            // Saved at request time; the adapter observer reads it to decide whether unfavorited
            // rows are removed from the list.
            fragment.favoriteOnly = fragment.queryFilterHelper.isFavoriteOnly
            val params = fragment.queryFilterHelper.buildRequestParams()
            val listCallback: ResultCallback<ArchiveWorldList> = WorldListCallback(fragment)
            val handler = ArchiveWorldsHandler(params, DEFAULT_VALUE)
            val entryPoint = Api.call(handler)
            val responseConsumer = ResponseConsumer(2, listCallback)
            val errorPreprocessor = ArchiveResultConsumer2(2, fragment.apiCallHelper, listCallback)
            // The response consumer and the error preprocessor both report to the same
            // WorldListCallback, and the subscription is tracked so onDetach can dispose it.
            fragment.disposables.add(entryPoint.subscribe(responseConsumer, errorPreprocessor))
        }
    }
}
