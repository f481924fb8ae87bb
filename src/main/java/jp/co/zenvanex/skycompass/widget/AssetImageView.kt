/*
 * Loads an image into this ImageView from an asset path through Coil, and on a failed load wraps
 * the view inside an inflated error frame. Setting imagePath resolves the path to a URI with
 * AssetCacheRepository and enqueues a request. The request's listener drives the rest: onError
 * runs updateErrorPlaceHolder, which inflates the frame once, sizes it by errorLayoutMode and puts
 * it in this view's slot in the parent. onSuccess runs removeErrorPlaceHolder, which puts the view
 * back in that slot. Padding, background color and layout settings are read only when the frame is
 * inflated, so they must be set before the first failure.
 */
package jp.co.zenvanex.skycompass.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.push.ClickDispatcher
import jp.co.zenvanex.skycompass.CrashLogger
import jp.co.zenvanex.skycompass.MainApplication
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.AssetCacheRepository
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.target.ImageViewTarget

open class AssetImageView : AppCompatImageView {
    /**
     * Called from the Coil request listener when a load finishes; onImageLoadFailed fires after
     * the error frame is in place but before the drawable is cleared.
     */
    interface AssetImageListener {
        fun onImageLoaded(view: AssetImageView)
        fun onImageLoadFailed(view: AssetImageView)
    }

    companion object {
        const val defaultFlag = 0
    }

    var listener: AssetImageListener? = null
    /**
     * Resource passed to Coil as the placeholder while loading; the XML attribute defaults it to
     * -1, which skips the placeholder, and edit-mode preview shows it only when it is above 0.
     */
    var fallbackResId = defaultFlag
    /**
     * Created lazily on the first failure; if code assigns a frame here first, inflation and all
     * of its configuration are skipped, and removeErrorPlaceHolder resets this to null so the next
     * failure inflates a fresh frame.
     */
    var errorPlaceHolder: FrameLayout? = null
    /**
     * Used as the error frame's layout params only when errorLayoutMode produces no override;
     * otherwise it is ignored.
     */
    var customizedErrorImageLayoutParams: ViewGroup.LayoutParams? = null
    /**
     * Width divided by height for the error image frame; values of 0 or below are ignored and keep
     * the previous ratio, while a valid value is pushed to an existing frame at once.
     */
    var errorImageAspectRatio: Float = 0f
        set(errorImageAspectRatio) {
            if (errorImageAspectRatio > 0f) {
                field = errorImageAspectRatio
                this.errorImageFrame?.setAspectRatio(errorImageAspectRatio)
            }
        }
    private var errorImageFrame: FixedAspectRatioFrameLayout? = null
    /**
     * Padding for the error image frame, applied only when the frame is inflated; later changes do
     * not reach an existing frame.
     */
    @JvmField var errorPaddingLeft = 0
    @JvmField var errorPaddingTop = 0
    @JvmField var errorPaddingRight = 0
    @JvmField var errorPaddingBottom = 0
    /**
     * Applied as the error frame's background only at inflation; null leaves the layout's own
     * background in place.
     */
    var errorBackgroundColor: Int? = null
    /**
     * Forwarded to the frame at once if it exists, otherwise applied when it is inflated; the two
     * resize flags below follow the same rule.
     */
    var isErrorImageFitMinimumEdgeForAspectRatio = false
        set(isErrorImageFitMinimumEdgeForAspectRatio) {
            field = isErrorImageFitMinimumEdgeForAspectRatio
            errorImageFrame?.setUsingMinimumSize(isErrorImageFitMinimumEdgeForAspectRatio)
        }
    var canErrorImageResizeWidth = true
        set(canErrorImageResizeWidth) {
            field = canErrorImageResizeWidth
            errorImageFrame?.setCanResizeWidth(canErrorImageResizeWidth)
        }
    var canErrorImageResizeHeight = true
        set(canErrorImageResizeHeight) {
            field = canErrorImageResizeHeight
            errorImageFrame?.setCanResizeHeight(canErrorImageResizeHeight)
        }
    /**
     * Selects how updateErrorPlaceHolder sizes the error frame: 1 gives a square of the longer
     * side, 2 and 4 give the current width by a dimension resource height, and 3 and 5 match the
     * parent; any other value uses the base params.
     */
    var errorLayoutMode = defaultFlag
    /**
     * When false, failures never wrap the view, but onError still notifies the listener and clears
     * the drawable.
     */
    var usingErrorImage = true

    private val cacheRepository = AssetCacheRepository()
    /**
     * A null or blank path stores an empty string and starts no request, so the current image
     * stays; a non-blank path is stored and loaded at once, even if it equals the current value.
     */
    open var imagePath: String? = ""
        set(path) {
            if (path != null && path.isNotBlank()) {
                field = path
                val res = this.cacheRepository.getAssetUrl(path)
                this.setImageURIImpl(res)
            } else {
                field = ""
            }
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.readAttributes(attrs)
    }

    // defStyleは使わず、常に0を渡す
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, 0) {
        this.readAttributes(attrs)
    }

    /**
     * Builds and enqueues one Coil request that targets this view; a null URI clears the drawable
     * and enqueues nothing, so no listener callback fires.
     */
    private fun setImageURIImpl(uri: Uri?) {
        // Coilに渡すuriがnullの場合にsetImageDrawable(null)を呼ぶ事は、
        // setImageIcon(null)と同様の動作になるため、問題なし
        if (uri == null) {
            super.setImageDrawable(null)
            return
        }

        val imageLoader = this.context.imageLoader
        val request = ImageRequest.Builder(this.context).apply {
            data(uri)
            target(ImageViewTarget(this@AssetImageView))
            // Asks Coil for a software bitmap instead of a hardware one, so the result can be read
            // and drawn by software rendering.
            allowHardware(false)
            // The placeholder is set for 0 as well as for positive ids; only negative values, such
            // as the -1 attribute default, skip it.
            if (fallbackResId >= 0) {
                placeholder(fallbackResId)
            }
            // The cache key is only set when the provider returns one.
            // No asset configuration provider stands in this tree, so no request carries a key.
            val cacheKey: String? = null
            if (cacheKey != null) {
                diskCacheKey(cacheKey)
            }
            // 読み込み結果に応じてError用のViewを表示/削除する
            listener(object : ImageRequest.Listener {
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    CrashLogger.logWithCauses(javaClass, result.throwable)
                    // The frame is set up before the size is read below, so errorImageFrame exists
                    // at that point; width and height still hold the last measured size because
                    // the reparenting has not been laid out yet.
                    updateErrorPlaceHolder()
                    listener?.onImageLoadFailed(this@AssetImageView)
                    if (drawable != null) {
                        // The size is copied only when both sides are positive: a 320x180 view
                        // passes 320 and 180 to the frame, while a view that has not been laid out
                        // (0 by 0) passes nothing.
                        if (width > 0 && height > 0) {
                            errorImageFrame?.fixedWidth = width
                            errorImageFrame?.fixedHeight = height
                        }
                        setImageDrawable(null)
                    }
                }

                // A success unwraps the view if an earlier failure wrapped it, and then notifies
                // the listener.
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    removeErrorPlaceHolder()
                    listener?.onImageLoaded(this@AssetImageView)
                }
            })
        }.build()


        imageLoader.enqueue(request)
    }

    /**
     * On its first call it inflates and configures the frame. If the frame has no parent yet, it
     * copies view properties onto the frame and swaps the frame into this view's place in the
     * parent. Later calls while the view is wrapped return early at the parent check.
     */
    fun updateErrorPlaceHolder() {
        if (!usingErrorImage) {
            return
        }

        // Error用のViewを生成
        if (errorPlaceHolder == null) {
            errorPlaceHolder = LayoutInflater.from(context).inflate(R.layout.asset_image_view_error_place_holder, null) as FrameLayout
            errorPlaceHolder?.let { placeHolder ->
                errorBackgroundColor?.let {
                    placeHolder.setBackgroundColor(it)
                }

                errorImageFrame = placeHolder.findViewById<View>(R.id.fixed_aspect_ratio_frame_layout) as FixedAspectRatioFrameLayout

                errorImageFrame?.let { frame ->
                    if (errorImageAspectRatio > 0f) {
                        frame.setAspectRatio(errorImageAspectRatio)
                    }
                    frame.setCanResizeWidth(canErrorImageResizeWidth)
                    frame.setCanResizeHeight(canErrorImageResizeHeight)
                    frame.setPadding(errorPaddingLeft, errorPaddingTop, errorPaddingRight, errorPaddingBottom)
                    frame.setUsingMinimumSize(isErrorImageFitMinimumEdgeForAspectRatio)
                }

                var errorPlaceHolderOverrideLayoutParams: MarginLayoutParams? = null
                when (errorLayoutMode) {
                    1 -> {
                        // 親ViewがMatchParent/Wrap指定になっていて小さい辺の長さが不定の場合
                        if (this.width != this.height) {
                            if (this.width > this.height && this.width > 0) {
                                // 横長の場合
                                errorPlaceHolderOverrideLayoutParams = MarginLayoutParams(this.width, this.width).apply {
                                    val params = this@AssetImageView.layoutParams as? MarginLayoutParams
                                    this.setMargins(params?.leftMargin ?: 0, params?.topMargin ?: 0, params?.rightMargin ?: 0, params?.bottomMargin ?: 0)
                                }
                            } else if (this.width < this.height && this.height > 0) {
                                // 縦長の場合
                                errorPlaceHolderOverrideLayoutParams = MarginLayoutParams(this.height, this.height).apply {
                                    val params = this@AssetImageView.layoutParams as? MarginLayoutParams
                                    this.setMargins(params?.leftMargin ?: 0, params?.topMargin ?: 0, params?.rightMargin ?: 0, params?.bottomMargin ?: 0)
                                }
                            }
                        }
                    }
                    2 -> {
                        // Modes 2 and 4 keep the current width, which is 0 if the view has not
                        // been measured yet, and take the height from a dimension resource.
                        errorPlaceHolderOverrideLayoutParams = MarginLayoutParams(this.width, resources.getDimensionPixelSize(R.dimen.home_customize_back_ground_height))
                    }
                    3 -> {
                        errorPlaceHolderOverrideLayoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    4 -> {
                        errorPlaceHolderOverrideLayoutParams = MarginLayoutParams(this.width, resources.getDimensionPixelSize(R.dimen.anniversary_top_banner_image_height))
                    }
                    5 -> {
                        errorPlaceHolderOverrideLayoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }
                // The fallback order is the customized params, then this view's own params, then
                // match parent on both axes; when this view's own params are used, the frame holds
                // that same params object.
                val baseLayoutParams = this.customizedErrorImageLayoutParams ?: this.layoutParams
                        ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                if (errorPlaceHolderOverrideLayoutParams != null) {
                    // 必要な場合はあらかじめ調整しておいたMarginLayoutParamsを使って、Error用のViewを描く
                    placeHolder.layoutParams = errorPlaceHolderOverrideLayoutParams
                } else {
                    placeHolder.layoutParams = baseLayoutParams
                }
            }
        }

        // 親Viewに追加されている場合は、何もしない
        if (errorPlaceHolder?.parent != null) {
            return
        }

        // 自分用のImageViewに対して、ErrorPlaceHolder側のプロパティを同期させる
        val imageView = errorPlaceHolder?.findViewById<ImageView>(R.id.error_image)
        imageView?.let { image ->
            image.adjustViewBounds = this.adjustViewBounds
            // Mode 4 forces CENTER_INSIDE; otherwise the error image takes this view's scale type,
            // copied once at wrap time.
            image.scaleType = if (errorLayoutMode == 4) ImageView.ScaleType.CENTER_INSIDE else this.scaleType
        }

        // The frame gets a click listener only if this view already had one at wrap time.
        if (this.hasOnClickListeners()) {
            errorPlaceHolder?.setOnClickListener(ClickDispatcher(this, 7))
        }
        // Visibility is copied once; later visibility changes on this view are not passed on to
        // the frame.
        errorPlaceHolder?.visibility = this.visibility

        try {
            // 親Viewを取得
            val parent = this@AssetImageView.parent as? ViewGroup ?: return
            if (parent == this.errorPlaceHolder) {
                return
            }
            // The frame takes this view's index, so sibling order is unchanged; the view is
            // removed first because a view can have only one parent and addView would otherwise
            // throw.
            val index = parent.indexOfChild(this@AssetImageView)

            parent.removeView(this@AssetImageView)
            // ErrorPlaceHolderとしてViewを追加
            parent.addView(this.errorPlaceHolder, index)
            // ErrorPlaceHolderに自分自身を追加
            this.errorPlaceHolder?.addView(this@AssetImageView)
        } catch (cce: ClassCastException) {
            // 表示に限っては無視しても構わないと考えて、Exceptionを黙らせる
        }
    }

    /**
     * Reads the fallback resource (default -1), the error-image flag (default true) and the layout
     * mode (default 0) by styleable index; the TypedArray is recycled once the values are copied.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val a = this.context.obtainStyledAttributes(attrs, R.styleable.AssetImageView)

        this.fallbackResId = a.getResourceId(1, -1)
        this.usingErrorImage = a.getBoolean(2, true)
        this.errorLayoutMode = a.getInteger(0, 0)

        a.recycle()

        // プレビュー時は特定のデータが取れないので、プレースホルダーリソースが指定されていたらそれを表示。
        // （ソースのdrawableが取れない状態で、コンポーネントがあることがわかるようにする）
        if (this.isInEditMode && this.drawable == null && this.fallbackResId > 0) {
            this.setImageResource(this.fallbackResId)
        }
    }

    /**
     * Reverses the wrap only while this view is the frame's child. It notes the frame's index in
     * its parent, removes the frame, detaches this view from it and reinserts this view at that
     * index.
     */
    private fun removeErrorPlaceHolder() {
        if (errorPlaceHolder == null) {
            return
        }

        // ErrorPlaceHolderに追加されていない場合は、何もしない
        if (this.parent != this.errorPlaceHolder) {
            return
        }

        try {
            val errorParent = this.errorPlaceHolder?.parent as ViewGroup?
            var oldIndex: Int? = null

            oldIndex = errorParent?.let {
                it.indexOfChild(this@AssetImageView.errorPlaceHolder)
            }

            // 親ViewからErrorPlaceHolderを削除
            errorParent?.removeView(this@AssetImageView.errorPlaceHolder)
            // ErrorPlaceHolderから自分自身を削除
            this.errorPlaceHolder?.removeView(this@AssetImageView)
            // Dropping the frame makes the next failure inflate a new one that picks up the
            // current padding, color and layout mode.
            this.errorPlaceHolder = null
            if (oldIndex == null) {
                return
            }
            // 親Viewに自分を追加
            errorParent?.addView(this@AssetImageView, oldIndex)
        } catch (cce: ClassCastException) {
            // 表示に限っては無視しても構わないと考えて、Exceptionを黙らせる
        }
    }

    /**
     * For example, 1600 by 900 sets a ratio of about 1.78; if either side is 0 or negative, the
     * ratio is left unchanged.
     */
    fun setErrorImageAspectRatioFromSize(width: Float, height: Float) {
        if (width > 0f && height > 0f) {
            this.errorImageAspectRatio = width / height
        }
    }

    /**
     * On reattachment, an existing frame goes through updateErrorPlaceHolder again, which returns
     * early if the frame is already in a parent; with no frame, the remove call returns at its
     * null check.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (this.errorPlaceHolder == null) {
            removeErrorPlaceHolder()
        } else {
            updateErrorPlaceHolder()
        }
    }
}
