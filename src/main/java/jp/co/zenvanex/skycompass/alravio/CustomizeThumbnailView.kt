/*
 * Builds a fixed view tree (background, four character containers each holding a character image
 * and a shadow, two stamps and a mask) and fills it from an AlraVioLayout so it can be drawn into
 * a bitmap. bindLayout hides every slot, queues one content command per view to fill, and
 * subscribes to each image or shadow view's load-complete subject so the view reappears and gets a
 * ThumbnailLayoutListener once its content is ready. All those subscriptions share one
 * CompositeDisposable, cleared on each rebind and on detach. captureThumbnail then draws the
 * current state, scaled to the requested size.
 */
package jp.co.zenvanex.skycompass.alravio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import compat.ColorResolver
import app.databinding.CharacterBinding
import databinding.FestivalDetailPage
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.addTo
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.collage.CharacterShadowView
import jp.co.zenvanex.skycompass.home.HomeCustomImageView
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem
import jp.co.zenvanex.skycompass.widget.AssetImageView

/**
 * Renders a AlraVioLayout into a fixed set of views (four character slots, two stamp slots,
 * one background) so it can be captured as a bitmap.
 */
class CustomizeThumbnailView(context: Context) : FrameLayout(context) {

    private val binding: FestivalDetailPage
    @JvmField
    val loadingKeys: MutableSet<View> = HashSet()
    /**
     * Character containers in order character_1 to character_4; index i receives the i-th
     * character after sorting by layer, so bindLayout expects at most four characters.
     */
    private val charaViews = ArrayList<View>()
    /**
     * stamp0 then stamp1; bindLayout expects at most two stamps, because index 2 would be out of
     * range.
     */
    private val stampViews = ArrayList<HomeCustomImageView>()
    private val disposables = CompositeDisposable()

    /** サムネイル撮影サイズ */
    var size: Size? = null

    /**
     * true hides the mask and makes the capture background black_6; false shows the mask and uses
     * black_1.
     */
    var hasCollageLayout: Boolean = false
        set(value) {
            field = value
            binding.thumbnailMask.visibility = if (value) View.GONE else View.VISIBLE
        }

    var no: Int = 0

    var createThumbnailListener: ThumbnailCreateListener? = null

    interface ThumbnailCreateListener {
        fun onThumbnailCreated(view: CustomizeThumbnailView, bitmap: Bitmap)
    }

    fun bindLayout(customizeLayout: AlraVioLayout) {
        // Keys are the views to fill, values the commands that set their content; each command
        // runs only after that view's subscription exists.
        val loadingViews: MutableMap<View, () -> Unit> = HashMap()
        // Drops subscriptions from the previous bind so late completions of old loads cannot show
        // views again.
        disposables.clear()
        // Slots this layout does not use stay hidden, since only queued views can become visible
        // again.
        stampViews.forEach { it.visibility = View.GONE }
        charaViews.forEach {
            it.findViewById<View>(R.id.character).visibility = View.GONE
            it.findViewById<View>(R.id.shadow).visibility = View.GONE
        }

        customizeLayout.background?.let { item ->
            loadingViews[binding.bg] = {
                binding.bg.imagePath = item.url
            }
        }
        // Sorted by layer ascending, so with layers 5 and 2 the layer-2 stamp goes to stamp0 and
        // layer-5 to stamp1.
        customizeLayout.stamps
            ?.sortedWith(StampOrderComparator())
            ?.forEachIndexed { index, item ->
                val view = stampViews[index]
                loadingViews[view] = {
                    view.setLayout(item)
                    view.imagePath = item.currentImageUrl()
                }
            }
        // Same ordering for characters; the lowest layer fills character_1.
        customizeLayout.characters
            ?.sortedWith(CharaOrderComparator())
            ?.forEachIndexed { index, item ->
                val characterImage = charaViews[index].findViewById<CustomCharaImage>(R.id.character)
                loadingViews[characterImage] = {
                    characterImage.setLayout(item)
                    characterImage.imagePath = item.currentImageUrl()
                }

                val shadowItem = item.currentShadow()
                // With no current shadow, the shadow view is not registered and stays hidden.
                if (shadowItem != null) {
                    val shadowView = charaViews[index].findViewById<CharacterShadowView>(R.id.shadow)
                    // The shadow is tied to the character image it belongs to as well as its own
                    // layout.
                    loadingViews[shadowView] = {
                        shadowView.characterView = characterImage
                        shadowView.layout = shadowItem
                    }
                }
            }

        loadingKeys.clear()
        loadingKeys.addAll(loadingViews.keys)
        // Each view is hidden before its command runs and is shown only by its completion handler;
        // a view of neither subscribed type stays hidden.
        loadingViews.forEach { (view, cmd) ->
            if (view is HomeCustomImageView) {
                // On completion the view is shown, gets a layout listener bound to this thumbnail,
                // and requests a layout pass so that listener fires; errors are discarded, leaving
                // the view hidden.
                view.loadCompleteSubject.subscribe({
                    it.visibility = View.VISIBLE
                    it.viewTreeObserver.addOnGlobalLayoutListener(ThumbnailLayoutListener(it, this@CustomizeThumbnailView))
                    it.requestLayout()
                }, ErrorIgnoringConsumer)
                    .addTo(disposables)
            } else if (view is CharacterShadowView) {
                // Same handling for shadows, with its own error consumer.
                view.loadCompleteSubject.subscribe({
                    it.visibility = View.VISIBLE
                    it.viewTreeObserver.addOnGlobalLayoutListener(ThumbnailLayoutListener(it, this@CustomizeThumbnailView))
                    it.requestLayout()
                }, ShadowErrorIgnoringConsumer)
                    .addTo(disposables)
            }
            view.visibility = View.GONE
            cmd()
        }
    }

    private fun getThumbnailBitmap(): Bitmap {
        // Without a set size the current width and height are used; if the view has not been laid
        // out, both are 0 and createBitmap throws IllegalArgumentException.
        val thumbSize = size ?: Size(width, height)

        val bitmap = Bitmap.createBitmap(thumbSize.width, thumbSize.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Scale comes from width alone and is applied to both axes. For example, width 1080 with
        // size 360×640 gives 0.333, so content taller than 640 / 0.333 is cut off.
        val scale = bitmap.width / width.toFloat()
        canvas.scale(scale, scale)

        val bgColor = if (hasCollageLayout) R.color.black_6 else R.color.black_1
        // Filled before draw so transparent areas of the view show this colour; drawColor covers
        // the whole bitmap regardless of the scale.
        canvas.drawColor(ColorResolver.getColor(context, bgColor))

        draw(canvas)
        return bitmap
    }

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.home_customize_thumbnail, this, false)
        addView(rootView)

        // Each lookup fails fast with a NullPointerException naming the missing resource ID.
        fun createMissingViewException(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val bg = rootView.findViewById<HomeCustomImageView>(R.id.bg) ?: throw createMissingViewException(R.id.bg)
        val character1 = CharacterBinding.bind(rootView.findViewById(R.id.character_1) ?: throw createMissingViewException(R.id.character_1))
        val character2 = CharacterBinding.bind(rootView.findViewById(R.id.character_2) ?: throw createMissingViewException(R.id.character_2))
        val character3 = CharacterBinding.bind(rootView.findViewById(R.id.character_3) ?: throw createMissingViewException(R.id.character_3))
        // character_4 はバインドのみ行い、レイアウトのバインディングには渡さない
        CharacterBinding.bind(rootView.findViewById(R.id.character_4) ?: throw createMissingViewException(R.id.character_4))
        val stamp0 = rootView.findViewById<HomeCustomImageView>(R.id.stamp0) ?: throw createMissingViewException(R.id.stamp0)
        val stamp1 = rootView.findViewById<HomeCustomImageView>(R.id.stamp1) ?: throw createMissingViewException(R.id.stamp1)
        val thumbnailMask = rootView.findViewById<AssetImageView>(R.id.thumbnail_mask) ?: throw createMissingViewException(R.id.thumbnail_mask)

        binding = FestivalDetailPage(
            rootView as FrameLayout,
            bg,
            character1,
            character2,
            character3,
            stamp0,
            stamp1,
            thumbnailMask
        )
        // This order defines which container receives which layer rank.
        charaViews.addAll(listOf(
            rootView.findViewById(R.id.character_1),
            rootView.findViewById(R.id.character_2),
            rootView.findViewById(R.id.character_3),
            rootView.findViewById(R.id.character_4)
        ))
        stampViews.addAll(listOf(
            binding.stamp0, binding.stamp1
        ))

        // サムネのキャラには何もしないリスナーを設定する
        charaViews.forEach {
            it.findViewById<CustomCharaImage>(R.id.character).customCharaImageListener = EmptyCharaImageListener()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, unlike dispose, keeps the composite usable, so a later bindLayout on the same
        // view still works.
        disposables.clear()
    }

    /**
     * sortedWith is stable, so characters with equal layers keep their original list order.
     */
    internal class CharaOrderComparator : Comparator<PlacedItem> {
        override fun compare(o1: PlacedItem, o2: PlacedItem): Int {
            return compareValues(o1.layer, o2.layer)
        }
    }

    internal class StampOrderComparator : Comparator<PlacedItem> {
        override fun compare(o1: PlacedItem, o2: PlacedItem): Int {
            return compareValues(o1.layer, o2.layer)
        }
    }

    /**
     * Ignores loads, clears and touches on thumbnail characters.
     */
    internal class EmptyCharaImageListener : CustomCharaImage.CustomCharaImageListener {
        override fun onImageLoaded(image: CustomCharaImage) {}
        override fun onImageCleared(image: CustomCharaImage) {}
        override fun onImageTouched(imageView: CustomCharaImage) {}
    }

    companion object {
        @JvmStatic
        fun captureThumbnail(customizeThumbnailView: CustomizeThumbnailView): Bitmap {
            return customizeThumbnailView.getThumbnailBitmap()
        }
    }

    /**
     * Swallows load errors; the affected view then stays hidden.
     */
    object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(p0: Throwable) {
        }
    }

    object ShadowErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(p0: Throwable) {
        }
    }

}
