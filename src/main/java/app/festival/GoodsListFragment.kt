/*
 * Shows one group of festival goods in a three-column grid and lets the user toggle favorites and
 * query the list again. onCreateView reads the arguments, builds the adapter and fills it from the
 * group whose id matches group_id. Later queries from getFilteredGoods come back through
 * GoodsLoadedConsumer and GoodsErrorConsumer, which call updateGoods and onFailure. appliedFilter
 * is the shared filter state: its favorite flag, announced as property 64, picks the visible
 * favorite button and decides whether a favorite change triggers a new query. Requests are
 * collected in disposable and cancelled on detach.
 */
package app.festival

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.databinding.BaseObservable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ActionClickListener
import app.click.ClickDispatcher2
import app.databinding.RecyclerListBinding
import app.livestream.epoxy.ViewActionClickListener
import app.location.ResultCallback
import callbacks.MultiCaseCallback
import goods.favorite.FavoriteUpdate
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalGoodsResponse
import app.dialog.FavoriteDialog

open class GoodsListFragment : Fragment(), ResultCallback<Unit> {

    lateinit var binding: RecyclerListBinding
    val disposable = CompositeDisposable()
    lateinit var adapter: NotesGoodsAdapter
    /**
     * Read from the festival_id argument in onCreateView; Bundle.getInt gives 0, the same as
     * DEFAULT_INDEX, when the key is absent.
     */
    var festivalId = DEFAULT_INDEX
    private var groupId = DEFAULT_INDEX
    var isRealEvent = false
    /**
     * GoodsLoadedConsumer overwrites its favorite flag after each query, and registerFavorite
     * reads it to decide whether to query again.
     */
    lateinit var appliedFilter: GoodsListBuilder
    lateinit var dateId: String

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Holds the refine parameters and the favorites-only flag; BaseObservable lets
     * notifyPropertyChanged(64) reach the callback registered in onCreateView. Setting
     * refineParams sends no notification.
     */
    class GoodsListBuilder(refine: Map<String, String>, listState: Boolean) : BaseObservable() {
        var refineParams = refine
            set(value) {
                field = value
            }
        var isFavorite = listState
    }


    /**
     * Sends the favorite change and shows or reuses the dialog tagged FAVORITE, so repeated taps
     * share one dialog. goods.favorite is read first and restored if the request fails.
     */
    fun registerFavorite(goods: FestivalGoodsItem, favorite: Boolean) {
        var tempFavorite = goods.favorite
        val fragmentManager = childFragmentManager
        val favoriteDialog: FavoriteDialog = if (fragmentManager.findFragmentByTag("FAVORITE") == null) {
            val args = Bundle()
            FavoriteDialog().apply {
                arguments = args
                show(fragmentManager, "FAVORITE")
            }
        } else {
            fragmentManager.findFragmentByTag("FAVORITE") as FavoriteDialog
        }
        Api.call(FavoriteUpdate(this, goods, favorite))
                .subscribe(
                        {
                            goods.favorite = favorite
                            // 42: property id of the item's favorite state
                            goods.notifyPropertyChanged(42)
                            favoriteDialog.setFavorite(goods.favorite)
                            // With the favorites-only filter on, the list is fetched again so it
                            // matches the new favorite state.
                            if (appliedFilter.isFavorite) {
                                getFilteredGoods(appliedFilter)
                            }
                        }, { throwable ->
                    CrashLogger.logWithCauses(javaClass, throwable)
                    onFailure(throwable)
                    // Undoes the change the caller already made to the item and closes the dialog.
                    goods.favorite = tempFavorite
                    goods.notifyPropertyChanged(42)
                    favoriteDialog.dismiss()
                }
                ).addTo(disposable)
    }


    /**
     * Replaces the adapter contents with the given response items; a null list becomes an empty
     * one.
     */
    fun updateGoods(list: List<GetFestivalGoodsResponse.GoodsItemResponse>?) {
        val adapter = adapter
        val new = list?.map { FestivalGoodsItem(it) } ?: emptyList()
        // The diff compares the old and new items before the swap. Items are replaced before the
        // dispatch so the adapter reads the new list while it applies the inserts, removals and
        // moves.
        val result = DiffUtil.calculateDiff(NotesGoodsAdapter.DiffCallback(adapter.items, new))
        adapter.items = new
        result.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
        // Passes the new item count to the binding, for example 0 after an empty response.
        binding.setPosition(adapter.items.size)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // festival_id and group_id fall back to 0 when missing, while a missing date_id or
        // goods_info throws IllegalStateException.
        festivalId = requireArguments().getInt("festival_id")
        groupId = requireArguments().getInt("group_id")

        dateId = requireArguments().getString("date_id") ?: throw IllegalStateException("キー指定を間違えているかもしれません。")
        isRealEvent = requireArguments().getBoolean("is_real_event")
        val goods: GetFestivalGoodsResponse = requireArguments().getParcelable("goods_info")
                ?: throw IllegalStateException("キー指定を間違えているかもしれません。")

        binding = RecyclerListBinding.inflate(inflater, container, false)
        val filter = GoodsListBuilder(emptyMap(), false)
        // 64: property id of the filter's favorite state; swaps the favorite on/off buttons
        filter.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                if (propertyId == 64) {
                    with(this@GoodsListFragment) {
                        // Reads appliedFilter rather than sender, so the buttons follow whichever
                        // builder is currently applied.
                        if (appliedFilter.isFavorite) {
                            binding.root.findViewById<LinearLayout>(R.id.favorite_off).visibility = View.GONE
                            binding.root.findViewById<LinearLayout>(R.id.favorite_on).visibility = View.VISIBLE
                        } else if (!appliedFilter.isFavorite) {
                            binding.root.findViewById<LinearLayout>(R.id.favorite_off).visibility = View.VISIBLE
                            binding.root.findViewById<LinearLayout>(R.id.favorite_on).visibility = View.GONE
                        }
                    }
                }
            }

        })
        appliedFilter = filter
        binding.setStateHolder(filter)
        // RecyclerView の設定
        with(binding) {
            val decor = SpacingItemDecoration(requireContext())
            recyclerView.addItemDecoration(decor)

            adapter = NotesGoodsAdapter(goods.notes, object : ActionListener {
                // A selection toggles the favorite. registerFavorite runs before the flip so it
                // saves the old value for rollback, and the item shows the new state at once.
                override fun onSelected(item: FestivalGoodsItem) {
                    val isFav = !item.favorite
                    registerFavorite(item, isFav)
                    item.apply {
                        favorite = isFav
                        notifyPropertyChanged(42)
                    }
                }

                // Opens the detail dialog with the festival id, the tapped item and the real-event
                // flag.
                override fun onCancelled(goodsItem: FestivalGoodsItem) {
                    val festivalId = festivalId
                    val isRealEvent = isRealEvent
                    val args = Bundle()
                    val dialogFragment = GoodsDetailDialog()
                    args.putInt("festival_id", festivalId)
                    args.putParcelable("goods_id", goodsItem)
                    args.putBoolean("is_real_event", isRealEvent)
                    dialogFragment.arguments = args
                    dialogFragment.show(this@GoodsListFragment.childFragmentManager, "detail")
                }
            })

            recyclerView.adapter = this@GoodsListFragment.adapter

            // Goods take one of three columns and any later position spans the full row. With 5
            // goods, positions 0 to 4 take one column each and position 5 takes all 3.
            val layoutManager = GridLayoutManager(recyclerView.context, 3)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (position < adapter.items.size) 1 else 3
            }

            recyclerView.layoutManager = layoutManager

            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Each item gets margin_m above and below and margin_s on both sides, read
                    // from resources on every layout pass.
                    val vOffset = resources.getDimension(R.dimen.margin_m).toInt()
                    val hOffset = resources.getDimension(R.dimen.margin_s).toInt()

                    outRect.top = vOffset
                    outRect.bottom = vOffset
                    outRect.left = hOffset
                    outRect.right = hOffset
                }
            })

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Forwards each scroll delta to the parent fragment when it implements
                    // TabCallbacks.
                    val callback = parentFragment as? TabCallbacks
                    callback?.onPageChanged(this@GoodsListFragment, dx, dy)
                }
            })

            recyclerView.setHasFixedSize(true)

            // With no groups or no matching id, updateGoods gets null and the list starts empty.
            val group = goods.group?.firstOrNull { it.id == groupId }
            updateGoods(group?.itemList)

            // The refine button appears only when the group has a refine list, and a click sends
            // action 2 with that list.
            group?.refineList?.let {
                binding.root.findViewById<Button>(R.id.refine_button).visibility = View.VISIBLE
                binding.root.findViewById<Button>(R.id.refine_button).setOnClickListener(ViewActionClickListener(2, it, this@GoodsListFragment))
            } ?: run {
                binding.root.findViewById<Button>(R.id.refine_button).visibility = View.GONE
            }
            // favorite_on sends action 8 and favorite_off sends action 13, each through a
            // different click dispatcher.
            binding.root.findViewById<LinearLayout>(R.id.favorite_on).setOnClickListener(ActionClickListener(this@GoodsListFragment, 8))
            binding.root.findViewById<LinearLayout>(R.id.favorite_off).setOnClickListener(ClickDispatcher2(this@GoodsListFragment, 13))
        }
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // clear disposes pending requests but leaves the container usable for a later view.
        disposable.clear()
    }

    /**
     * Forwarded only when the parent fragment is a ResultCallback; otherwise the failure goes
     * nowhere.
     */
    override fun onFailure(throwable: Throwable?) {
        (parentFragment as? ResultCallback<*>)?.onFailure(throwable)
    }

    override fun onSuccess(result: Unit?) {
        (parentFragment as? ResultCallback<*>)?.onSuccess(null)
    }

    fun getFilteredGoods(filter: GoodsListBuilder) {
        // group_id is always sent, is_favorite only when the flag is set, and refine entries only
        // when present. groupId 3, favorites on and refine {size=M} give {group_id=3,
        // is_favorite=true, size=M}.
        val params = mapOf("group_id" to groupId).plus(if (filter.isFavorite) mapOf("is_favorite" to true) else emptyMap()).plus(if (filter.refineParams.isNotEmpty()) filter.refineParams.plus(emptyMap<String, String>()) else emptyMap())
        // Request case 14; a result goes to GoodsLoadedConsumer with this filter and an error to
        // GoodsErrorConsumer.
        Api.call(MultiCaseCallback(14, this, params))
                .subscribe(GoodsLoadedConsumer(this, filter), GoodsErrorConsumer(this))
                .addTo(disposable)
    }
}
