/*
 * Shows a zoomable festival map and overlays attraction icons, labels and info balloons on it,
 * placed from percentage coordinates through the map image's matrix. onCreateView binds the
 * layout, view model and listeners and sets the lateinit mapContainer and mapParams, so action,
 * updateZoomParams and findMapImageView must not run before it. action rebuilds the overlays from
 * viewModel.festival and stores a repositioning closure per view in pendingActions, which
 * refreshMap and image-load callbacks replay. updateZoomParams turns the image scale into a
 * 100–200 zoom value in mapParams that drives fading and hiding. refresh fetches the festival with
 * throttling, keeps failures in error, and holds the subscription in disposables until the view is
 * destroyed.
 */
package app.festival

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.databinding.BaseObservable
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.ViewActionClickListener
import app.click.ClickDispatcher2
import app.databinding.AttractionBinding
import app.databinding.FestivalZoomBinding
import app.location.ResultCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import java.io.IOException
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.GetFestivalResponse
import jp.co.zenvanex.skycompass.festival.DpiBitmapView
import jp.co.zenvanex.skycompass.festival.FestivalZoomImageView
import jp.co.zenvanex.skycompass.festival.MapActivity
import jp.co.zenvanex.skycompass.festival.ZoomRelativeLayout
import jp.co.zenvanex.skycompass.widget.AssetImageView
import kotlin.math.roundToInt

/**
 * フェス地図画面
 */
open class FestivalMapFragment : Fragment(), ReservationCallbacks {

    companion object {
        /**
         * Zoom values run from 100 at minimum scale to 200 at maximum scale; MapParams.zoom starts
         * at 100, the bottom of this range.
         */
        val DEFAULT_RANGE = 100..200

        /**
         * 吹き出しの位置設定
         */
        fun placeBalloon(view: View?, anchor: DpiBitmapView) {
            if (view != null) {
                // Centres the balloon horizontally over the anchor and puts its bottom edge on the
                // anchor's top edge.
                view.x = anchor.x + (anchor.measuredWidth - view.measuredWidth) / 2
                view.y = anchor.y - view.height
            }
        }

        /**
         * ラベルの位置設定
         */
        fun placeLabel(view: DpiBitmapView?, anchor: DpiBitmapView, alignment: String?) {
            if (view != null) {
                // By default the label sits centred directly below the anchor.
                view.x = anchor.x + (anchor.measuredWidth - view.measuredWidth) / 2
                view.y = anchor.y + anchor.height
                // With "right" the label moves to the anchor's right edge, vertically centred on
                // it.
                if (alignment == "right") {
                    view.x = anchor.x + anchor.measuredWidth
                    view.y = anchor.y + (anchor.measuredHeight - view.measuredHeight) / 2
                }
            }
        }

        /**
         * Attraction の位置を設定
         */
        fun placeAttraction(
            bitmap: DpiBitmapView,
            group: GetFestivalResponse.AttractionGroupResponse,
            fragment: FestivalMapFragment
        ) {
            // xPos and yPos are percentages of the map drawable's intrinsic size.
            val x = group.xPos
            val y = group.yPos
            val mapImageView = fragment.findMapImageView()
            // 地図画像上の割合座標を画面座標に変換する
            val pos = mapImageView?.let { imageView ->
                imageView.drawable?.let { drawable ->
                    val mapX = x / 100f * drawable.intrinsicWidth - imageView.scrollX
                    // Example: x = 50 on a 2000 px wide drawable gives 1000, minus the current
                    // scrollX, before the image matrix applies zoom and translation.
                    val mapY = y / 100f * drawable.intrinsicHeight - imageView.scrollY
                    val pts = arrayOf(mapX, mapY).toFloatArray()
                    imageView.imageMatrix.mapPoints(pts)
                    Pair(pts[0], pts[1])
                }
            } ?: Pair(0f, 0f)
            val (posX, posY) = pos
            // Subtracting half the size centres the marker on the mapped point rather than putting
            // its corner there.
            bitmap.x = posX - bitmap.width / 2
            bitmap.y = posY - bitmap.height / 2
        }

        /**
         * 次のレイアウト完了時に一度だけ処理を実行する
         */
        fun View.whenLaidOut(block: () -> Unit) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener unregisters itself before running the block, so the block runs
                    // once, on the next layout pass.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    block()
                }
            })
        }
    }

    class MapParams : BaseObservable() {
        var enabled: Boolean = true
        var zoom: Int = 100 // ズーム
    }

    /** 地図 */
    lateinit var mapParams: MapParams

    /**
     * Holds the festival API subscription; cleared in onDestroyView.
     */
    val disposables = CompositeDisposable()

    /** 地図のコンテナ */
    lateinit var mapContainer: ViewGroup

    /** 直前のエラー */
    var error: Throwable? = null

    /** 画面生成時の時刻 */
    var openTime: Long = 0L

    /** 前回の API 呼び出し時刻 */
    var lastCallTime: Long = 0L

    /** フェスのビューモデル（Activity と共有） */
    val viewModel: FestivalViewModel2 by activityViewModels()

    /** AttractionGroup の位置確定待ちタスクのリスト */
    val pendingActions: MutableList<() -> Unit> = mutableListOf()

    /**
     * 地図画像
     */
    fun findMapImageView(): FestivalZoomImageView? {
        return mapContainer.findViewById(R.id.image_map)
    }

    /**
     * ズームレイアウト処理
     */
    fun updateZoomParams() {
        val zoomView = findMapImageView() ?: return

        val scaleRange = zoomView.maxScale - zoomView.minScale
        // Linear mapping of scale into DEFAULT_RANGE. Example: minScale 1, maxScale 3, scale 2
        // gives 100 × 0.5 + 100 = 150.
        val zoomLevel = (DEFAULT_RANGE.last - DEFAULT_RANGE.first) *
            ((zoomView.scale - zoomView.minScale) / scaleRange) + DEFAULT_RANGE.first
        val p = mapParams

        p.zoom = zoomLevel.roundToInt()
        p.notifyPropertyChanged(90)
    }

    /** Places every marker again for the map's current matrix and zoom. */
    fun refreshMap() {
        pendingActions.forEach { it() }
    }

    /**
     * 例外処理
     */
    fun onReadyToReload(t: Throwable?) {
        // A null throwable is still stored as an IOException, so error becomes non-null and the
        // next refresh uses the shorter retry interval.
        error = t ?: IOException()
        // The activity is told of the failure only while this fragment is resumed; otherwise it
        // stays stored in error.
        if (isResumed) {
            (activity as? ResultCallback<*>)?.onFailure(t)
        }
    }

    /**
     * onDestroyView()
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // RxJava のタスクを削除
        disposables.clear()
    }

    /**
     * View生成
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both timestamps start at the same clock reading, so the first refresh within 10 seconds
        // is skipped by the throttle.
        lastCallTime = injectDebugLogHeader()
        openTime = lastCallTime
        viewModel.update()

        mapParams = MapParams()
        val binding = FestivalZoomBinding.inflate(LayoutInflater.from(context), container, false)
        binding.setState(viewModel)
        binding.setLifecycleOwner(this)
        binding.setModel(this)

        val imageMap = binding.zoomImage
        // The image listener and action listener get this fragment, which connects zoom and
        // gesture events back to the map code here.
        imageMap.listener = MapImageListener(this, imageMap)
        imageMap.setActionListener(MapImageActionListener(this))
        binding.closeImage.setOnClickListener {
            val mapActivity = activity as? MapActivity
            mapActivity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.leftImage.setOnClickListener(ClickDispatcher2(this, 14))

        mapContainer = binding.zoomLayout
        // Gives the zoom container the map image as the target of its scale gestures.
        findMapImageView()?.let { mapImageView ->
            (mapContainer as? ZoomRelativeLayout)?.setScaleGestureView(mapImageView)
        }
        return binding.root
    }

    /**
     * レジューム時の処理
     */
    override fun onResume() {
        super.onResume()

        // Refreshes after a failure, or once 10 minutes (600000 ms) have passed since openTime.
        val shouldRefresh = error != null || injectDebugLogHeader() >= openTime + 10 * 60 * 1000
        if (shouldRefresh) {
            refresh()
        }
        viewModel.update()
    }

    /**
     * Attraction 格納処理
     */
    fun action() {
        // 追加済み Attraction はコンテナから一旦消す
        val parent = mapContainer
        val childCount = parent.childCount
        // Children are copied to a list first so that removing them does not shift the indices
        // being read.
        val children = (0 until childCount).map { parent.getChildAt(it) }
        val childrenToRemove = children.filter {
            // Only the map image and the error view survive; every overlay from an earlier call is
            // removed before the new ones are added.
            !(it == findMapImageView() || it == parent.findViewById<FrameLayout>(R.id.asset_image_error))
        }
        childrenToRemove.forEach { parent.removeViewInLayout(it) }
        pendingActions.clear()

        // Sorting by yPos adds lower attractions later, so they draw on top of the ones above
        // them.
        viewModel.festival.value?.map?.attractionGroups
            ?.sortedBy { it.yPos }
            ?.forEach { attraction ->
                // Attraction Bitmap
                val bitmapView = context?.let { ctx ->
                    DpiBitmapView(ctx).apply {
                        pendingActions.add {
                            // Attractions with "none" get no label, so the icon itself fades and
                            // hides with zoom instead.
                            if (attraction.labelAlignment == "none") {
                                // Fades in over zoom 136–145. Example: zoom 140 gives 5 / 10 = 0.5
                                // alpha, and zoom 150 is capped at 10, giving 1.0.
                                alpha = (mapParams.zoom - 135).coerceAtMost(10) / 10f
                                visibility = if (mapParams.zoom <= 135) View.GONE else View.VISIBLE
                            }
                            if (activity?.isDestroyed != true) {
                                placeAttraction(this, attraction, this@FestivalMapFragment)
                            }
                        }
                        id = View.generateViewId()
                        imagePath = attraction.iconUrl
                        listener = object : AssetImageView.AssetImageListener {
                            override fun onImageLoaded(view: AssetImageView) {
                                // The icon's size is known only after layout, so all pending
                                // placements are re-run once the loaded image has been laid out.
                                this@apply.whenLaidOut {
                                    pendingActions.forEach { it() }
                                }
                            }

                            override fun onImageLoadFailed(view: AssetImageView) {}
                        }
                    }
                }
                parent.addView(bitmapView)
                // Places the icon after the container's next layout, when the map matrix and the
                // view sizes are ready.
                mapContainer.whenLaidOut {
                    bitmapView?.let {
                        placeAttraction(it, attraction, this)
                    }
                }

                // ラベル Bitmap
                val labelView = if (attraction.labelAlignment != "none") {
                    context?.let { ctx ->
                        DpiBitmapView(ctx).apply {
                            imagePath = attraction.labelUrl
                            // The label is hidden at zoom 135 and below, and is positioned
                            // relative to the icon each time it is placed.
                            pendingActions.add {
                                alpha = (mapParams.zoom - 135).coerceAtMost(10) / 10f
                                visibility = if (mapParams.zoom <= 135) View.GONE else View.VISIBLE
                                if (bitmapView != null) {
                                    placeLabel(this, bitmapView, attraction.labelAlignment)
                                }
                            }
                        }
                    }
                } else {
                    null
                }
                if (labelView != null) {
                    parent.addView(labelView)
                }

                // インフォ吹き出し View
                val balloonView = if (attraction.hasInfo()) {
                    // The balloon is bound to both the attraction and mapParams; the fading below
                    // uses the same zoom formula as the labels.
                    val binding = AttractionBinding.inflate(layoutInflater, mapContainer, false)
                    binding.setGroup(attraction)
                    binding.setItem(mapParams)
                    val balloonRoot = binding.root
                    pendingActions.add {
                        balloonRoot.alpha = (mapParams.zoom - 135).coerceAtMost(10) / 10f
                        if (bitmapView != null) {
                            placeBalloon(balloonRoot, bitmapView)
                        }
                    }
                    balloonRoot
                } else {
                    null
                }
                if (balloonView != null) {
                    parent.addView(balloonView)
                }

                // click listener
                for (view in listOfNotNull(bitmapView, balloonView, labelView)) {
                    // Icon, label and balloon all share one listener, so tapping any of them acts
                    // on the same attraction.
                    view.setOnClickListener(ViewActionClickListener(3, attraction, this))
                }

                if (bitmapView != null) {
                    // This listener stays registered and runs on every layout of the icon, unlike
                    // whenLaidOut.
                    bitmapView.viewTreeObserver.addOnGlobalLayoutListener(
                        AttractionLabelListener(this, labelView, bitmapView, attraction, balloonView)
                    )
                }
            }
    }

    /**
     * 前回リロードから一定時間立っていたらリロードする
     */
    final override fun refresh() {
        val now = injectDebugLogHeader()
        // Milliseconds: 10 seconds between normal calls, 3 seconds after a failure. Example:
        // lastCallTime 0 and now 5000 skips the call without an error but makes it with one.
        val interval = if (error == null) 10000 else 3000
        if (now < lastCallTime + interval) {
            // While throttled, a stored error is reported again instead of being cleared.
            error?.let {
                onReadyToReload(it)
            }
            return
        }
        // The error is cleared and the time recorded before the call starts, so a fast second
        // refresh is throttled even if the first call is still running.
        error = null
        lastCallTime = now
        Api.call { it.getFestival(viewModel.festivalId) }
            .subscribe(FestivalResponseConsumer(this), ErrorConsumer(this))
            .addTo(disposables)
    }

    /**
     * 画面生成時の時刻を返す
     */
    final override fun getLastSyncTime(): Long? = openTime

    /**
     * 現在時刻（ミリ秒）を返す。Activity がなければ 0
     */
    fun injectDebugLogHeader(): Long {
        // Reads the clock from the main application's server date; without an activity it returns
        // 0, which can never be past any threshold set after a real reading.
        return activity?.let { ActivityUtils.getMainApplication(it).serverDate.realTimeNow.time } ?: 0L
    }
}
