/*
 * A FrameLayout that holds four character slots, each an image with its own shadow view, and two
 * stamp images. It forwards every touch, edit and load callback from them to a single
 * LayoutObjectListener. Callers must call setListener and setCurrentLayout before binding,
 * selecting or refreshing, because those paths dereference the listener and the layout unchecked.
 * selectObject records the edited view and PlacedItem, shows the overlays, updates the edit menu's
 * buttons and fades the menu in. Move and scale callbacks then change the selected view, relayout
 * its shadow, and place the menu and its pointer triangle beside the image.
 */
package jp.co.zenvanex.skycompass.alravio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import app.databinding.LayoutObjectBinding
import io.reactivex.rxjava3.disposables.Disposable
import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.collage.CharacterShadowView
import jp.co.zenvanex.skycompass.collage.ObjectPriorityOrderLayout
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage
import jp.co.zenvanex.skycompass.alravio.customview.CustomEditView
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem

/**
 * キャラを管理するレイヤーです。
 */
class LayoutObjectLayer : FrameLayout, CustomEditView.CustomEditListener, CustomCharaImage.CustomCharaImageListener,
    EditMenuButtonChara.ClickListener {

  /**
   * The layer changes only views and menu state and never writes PlacedItem fields, so any change
   * to the data is left to the implementer of these callbacks.
   */
  interface LayoutObjectListener {

    /**
     * 画像が表示された場合
     */
    fun onCharaImageShown(imageView: CustomCharaImage)

    /**
     * 画像がクリアされた場合
     */
    fun onCharaImageCleared(imageView: CustomCharaImage)

    /**
     * 画像が選択された場合
     */
    fun onCharaImageTapped(imageView: CustomCharaImage)

    /**
     * 画像のpositionが変更された場合
     */
    fun onPositionChanged(x: Float, y: Float)

    /**
     * 画像のドラッグが終了した場合
     */
    fun onPositionDragged(x: Float, y: Float)

    /**
     * 編集メニューが非表示になった場合
     */
    fun onMenuDismissed()

    /**
     * 編集が確定された場合
     */
    fun onEditConfirmed()

    /**
     * 編集キャンセルをタッチした場合
     */
    fun onEditCancelled()

    /**
     * 編集メニューをタッチされた場合
     */
    fun onTouchEditMenu(v: View)

    /**
     * スケールが変化した場合
     */
    fun onScaleUpdated(updatedScale: Float)
  }

  companion object {
    const val DEFAULT_INDEX = 0
  }

  /**
   * Bound to the home_customize_object_layer view that the constructor inflates and adds as this
   * layer's only child.
   */
  val binding: LayoutObjectBinding

  /**
   * キャラオブジェクトを保持するレイアウトのリスト
   */
  val characterViews = ArrayList<View>()

  /**
   * スタンプオブジェクトを保持するレイアウトのリスト
   */
  val stampViews = ArrayList<CustomCharaImage>()

  /**
   * 編集メニューで影を有効にする場合はtrue
   */
  private var shadowEnabled: Boolean = false

  /**
   * Any forwarded event that arrives before setListener throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mListener: LayoutObjectListener

  /**
   * 編集状態のキャラクター
   */
  var currentImageView: CustomCharaImage? = null

  /**
   * 編集対象のデータ
   */
  var currentLayoutObject: PlacedItem? = null

  /**
   * 編集状態のデータ
   * NOTE: キャラクター・プロフィール/スタンプ両方を含む
   */
  private var mCurrentLayout: AlraVioLayout? = null

  /**
   * [EditMenuButtonChara] の配置可能エリア
   */
  private var menuFloatingArea: Rect? = null

  /**
   * Follows the load completion of the selected image only; it is disposed on reselect and reset,
   * so an earlier selection can no longer move the menu.
   */
  private var loadSubscription: Disposable? = null

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    binding = LayoutObjectBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.home_customize_object_layer, this, false).also { addView(it) }
    )
    // Overrides the field's false default, so shadows are enabled until setShadowEnabled says
    // otherwise.
    shadowEnabled = true
    // List position i is the slot for mCurrentLayout.characters[i], so a layout may hold at most
    // four characters before indexing throws.
    characterViews.addAll(listOf(
        binding.root.findViewById<View>(R.id.character_1),
        binding.root.findViewById<View>(R.id.character_2),
        binding.root.findViewById<View>(R.id.character_3),
        binding.root.findViewById<View>(R.id.character_4)
    ))
    stampViews.addAll(listOf(binding.stampImageView1, binding.stampImageView2))

    // Returning true consumes every touch on the overlay; only ACTION_DOWN is reported as a
    // cancel, so one gesture cancels once.
    binding.overlayLayer.setOnTouchListener { _, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        mListener.onEditCancelled()
      }
      true
    }
    binding.blueOverlayView.listener = this
    binding.editMenu.apply {
      setListener(this@LayoutObjectLayer)
      // positionMenu reads the menu's measured size, so it runs again whenever the menu's layout
      // changes.
      addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        positionMenu()
      }
    }
    characterViews.forEachIndexed { index, view ->
      view.findViewById<CustomCharaImage>(R.id.character).apply {
        customCharaImageListener = this@LayoutObjectLayer
        viewNo = index
      }
      view.findViewById<CharacterShadowView>(R.id.shadow).also { shadowView ->
        shadowView.setCharacterView(view.findViewById(R.id.character))
      }
    }
    stampViews.forEachIndexed { index, stamp ->
      stamp.customCharaImageListener = this
      // Stamps continue the numbering after the characters, giving viewNo 4 and 5.
      stamp.viewNo = index + characterViews.size
    }

  }

  /**
   * 画像の読み込みが完了した場合
   */
  override fun onImageLoaded(imageView: CustomCharaImage) {
    // Slots are hidden while binding, and this is where a loaded image becomes visible again.
    imageView.visibility = View.VISIBLE
    mListener.onCharaImageShown(imageView)
  }

  /**
   * 編集リスナー(拡大、縮小)
   *
   * @param updatedScale 拡大縮小された後のサイズ
   */
  override fun onScaleChanged(updatedScale: Float) {
    // apply and also return the view itself, so the elvis return is hit only when nothing is
    // selected; a stamp matches no character slot, so no shadow is relaid but the listener is
    // still told.
    currentImageView?.apply {
      this.scaleX = updatedScale
      this.scaleY = updatedScale
    }?.also { view ->
      (characterViews.find { it.findViewById<View>(R.id.character) == view }?.findViewById<CharacterShadowView>(
          R.id.shadow
      ))?.requestLayout()
    } ?: return
    mListener.onScaleUpdated(updatedScale)
  }

  /**
   * 編集リスナー(位置の設定)
   *
   * @param x タッチイベントのx座標
   * @param y タッチイベントのy座標
   */
  override fun onPositionChanged(x: Float, y: Float) {
    currentImageView?.apply {
      this.x = x
      this.y = y
    }?.also { view ->
      (characterViews.find { it.findViewById<View>(R.id.character) == view }?.findViewById<CharacterShadowView>(
          R.id.shadow
      ))?.requestLayout()
    } ?: return
    // Reached only when a view is selected, for the same reason as in onScaleChanged.
    mListener.onPositionChanged(x, y)
  }

  /**
   * 編集リスナー(ドラッグイベントを検知)
   */
  override fun onDragMoved() {
    // INVISIBLE rather than GONE keeps the menu measured, which positionMenu needs when the drag
    // ends.
    binding.editMenu.visibility = View.INVISIBLE
    mListener.onMenuDismissed()
  }

  /**
   * 編集リスナー(ドラッグイベント終了を検知)
   *
   * @param x タッチイベントのx座標
   * @param y タッチイベントのy座標
   */
  override fun onDragEnded(x: Float, y: Float) {
    // The menu is placed before it fades in, so it appears at its new spot.
    positionMenu()
    fadeInMenu()
    mListener.onPositionDragged(x, y)
  }

  /**
   * 編集リスナー(拡大・縮小などのタッチイベント終了を検知)
   */
  override fun onTap() {
    mListener.onEditConfirmed()
  }

  /**
   * 画像がタッチされた場合
   */
  override fun onImageTouched(imageView: CustomCharaImage) {
    mListener.onCharaImageTapped(imageView)
  }

  override fun onImageCleared(imageView: CustomCharaImage) {
    mListener.onCharaImageCleared(imageView)
  }

  fun refreshZOrder() {
    // Each item's layer becomes the translationZ of the slot at the same index.
    mCurrentLayout!!.characters.forEachIndexed { index, character ->
      characterViews[index].translationZ = character.layer.toFloat()
    }
    mCurrentLayout!!.stamps.forEachIndexed { index, stamp ->
      stampViews[index].translationZ = stamp.layer.toFloat()
    }
    updateMenuState()
  }

  fun updateMenuState() {
    binding.editMenu.shadowEnabled = this.shadowEnabled
    val layout = mCurrentLayout!!
    val layoutObject = currentLayoutObject!!

    // Items with isCharacter or kind 2 share the characters' layer list and the character and
    // shadow sub-menus; all other items use the stamps list.
    val layers = if (layoutObject.isCharacter || layoutObject.kind == 2) {
      layout.characters
    } else {
      layout.stamps
    }

    with(binding) {
      val subMenuVisibility = if (layoutObject.isCharacter || layoutObject.kind == 2) View.VISIBLE else View.GONE
      editMenu.binding.characterMenu.visibility = subMenuVisibility

      val shadowVisibility =
        if (editMenu.shadowEnabled && (layoutObject.isCharacter || layoutObject.kind == 2)) View.VISIBLE else View.GONE
      editMenu.binding.shadowMenu.visibility = shadowVisibility
      editMenu.binding.switchImageButton.isEnabled = layoutObject.imageUrls.size > 1
      // Enabled only if poses exist, imageIndex is in range and that pose has shadows; with two
      // poses and imageIndex 2 the pose is null, so the button is disabled.
      editMenu.binding.shadowSelectButton.isEnabled = layoutObject.poses?.let {
        val pose = if (it.size > layoutObject.imageIndex) {
          it[layoutObject.imageIndex]
        } else {
          null
        }
        pose != null && pose.shadowList.isNotEmpty()
      } ?: false

      // layer is a 0-based position in layers: with three characters, layer 2 gives 3 < 3, so
      // front is disabled and back is enabled.
      editMenu.binding.layerFrontButton.isEnabled = layoutObject.layer + 1 < layers.size
      editMenu.binding.layerBackButton.isEnabled = layoutObject.layer > 0
    }

    positionMenu()
  }

  /**
   * スロットを空の状態にする(メニューを非表示にする)
   */
  fun reset() {
    hideEditMenu()
    currentImageView = null
    currentLayoutObject = null
    // Disposing stops a pending load from repositioning the menu after the selection is cleared.
    loadSubscription?.dispose()
  }

  fun drawWithZOrder(canvas: Canvas) {
    // Up to API 30 the layer is drawn directly. Above that, forced z-order is switched on for the
    // two layouts only for this one draw and then restored.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      draw(canvas)
    } else {
      // キャラ・スタンプのレイアウトで Z Order を強制指定して描画する
      val characterLayout = findViewById<ObjectPriorityOrderLayout>(R.id.character_layout)
      val stampLayout = findViewById<ObjectPriorityOrderLayout>(R.id.stamp_layout)
      characterLayout.setForceZOrder(true)
      stampLayout.setForceZOrder(true)

      draw(canvas)

      characterLayout.setForceZOrder(false)
      stampLayout.setForceZOrder(false)
    }
  }

  /**
   * 編集メニューを非表示
   */
  fun hideEditMenu() {
    with(binding) {
      // GONE lets touches pass through again, because the overlay otherwise consumes them all.
      overlayLayer.visibility = View.GONE
      blueOverlayView.visibility = View.INVISIBLE
      editMenu.visibility = View.INVISIBLE
    }
  }

  fun bindCharacters() {
    // Hiding every slot first keeps slots beyond the layout's character count hidden; nothing here
    // shows the image again, onImageLoaded does.
    characterViews.forEach { characterView ->
      characterView.findViewById<View>(R.id.character).visibility = View.GONE
      characterView.findViewById<View>(R.id.shadow).visibility = View.GONE
    }
    mCurrentLayout!!.characters.forEachIndexed { index, character ->
      characterViews[index].findViewById<CustomCharaImage>(R.id.character).run {
        imagePath = character.currentImageUrl()
        setLayout(character)
      }
      characterViews[index].findViewById<CharacterShadowView>(R.id.shadow).also {
        val shadowObject = character.currentShadow()
        // When there is no current shadow, the shadow view stays GONE from the loop above.
        if (shadowObject != null) {
          it.setLayout(shadowObject)
          it.visibility = View.VISIBLE
        }

      }
      characterViews[index].translationZ = character.layer.toFloat()
    }
  }

  /**
   * 編集中のキャラクターオブジェクトのCharacterShadowViewを更新する
   */
  fun updateCurrentShadow() {
    // Throws IllegalStateException when the selection is not a character slot's image, for example
    // a stamp or null.
    val currentShadowView =
      checkNotNull(characterViews.find { it.findViewById<View>(R.id.character) == currentImageView }
          ?.findViewById<CharacterShadowView>(R.id.shadow)) { "characterViews\u3068mCurrentObjectView\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044" }
    val shadowObject = currentLayoutObject!!.currentShadow()
    if (shadowObject != null) {
      currentShadowView.setLayout(shadowObject)
    }
    // Unlike bindCharacters, this also hides a shadow that has been removed.
    currentShadowView.visibility = if (shadowObject != null) View.VISIBLE else View.GONE
  }

  fun bindStamps() {
    stampViews.forEach { stamp ->
      stamp.visibility = View.GONE
    }
    // As with characters, a layout may hold at most two stamps.
    mCurrentLayout!!.stamps.forEachIndexed { index, stamp ->
      with(stampViews[index]) {
        imagePath = stamp.currentImageUrl()
        setLayout(stamp)
      }
      stampViews[index].translationZ = stamp.layer.toFloat()
    }
  }

  override fun onClick(view: View) {
    mListener.onTouchEditMenu(view)
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // The layer consumes every touch that reaches it, so views behind it receive none.
    return true
  }

  /**
   * 編集メニューの表示
   */
  fun selectObject(view: CustomCharaImage?, layoutObject: PlacedItem) {
    // Hiding first and disposing the old subscription means the previous selection can neither
    // show nor move the menu.
    hideEditMenu()

    currentImageView = view
    currentLayoutObject = layoutObject

    loadSubscription?.dispose()
    // A null view has nothing to load, so no subscription is made.
    loadSubscription = currentImageView?.loadCompleteSubject
        ?.subscribe(
            { positionMenu() },
            { }
        )

    currentImageView?.let {
      binding.blueOverlayView.setSelectView(it)
    }
    // Runs even when view is null, so currentLayoutObject and mCurrentLayout must be set.
    updateMenuState()

    with(binding) {
      overlayLayer.visibility = View.VISIBLE
      blueOverlayView.visibility = View.VISIBLE
    }

    fadeInMenu()
  }

  /**
   * 編集メニューの座標を指定
   */
  fun positionMenu() {
    val view = currentImageView ?: return
    // Takes the view's unscaled box, scales it about its pivot and then shifts it by x and y. For
    // a 100x100 view with pivot 50,50, scale 2, x 10 and y 20, the box becomes (-40,-30,160,170).
    val (viewLeft, viewTop, viewRight, viewBottom) = arrayOf(0f, 0f, view.width.toFloat(), view.height.toFloat())
    val dst = RectF().apply {
      set(viewLeft, viewTop, viewRight, viewBottom)
      Matrix().apply {
        preScale(view.scaleX, view.scaleY, view.pivotX, view.pivotY)
        postTranslate(view.x, view.y)
      }.mapRect(this)
    }

    with(binding.editMenu) {
      val (yOffset, xOffset) = arrayOf(measuredHeight.toFloat(), measuredWidth.toFloat())
      // ユーザ指定のメニュー配置可能Rectを取得
      val floatingArea = menuFloatingArea ?: Rect(0, 0, this@LayoutObjectLayer.measuredWidth, this@LayoutObjectLayer.measuredHeight)
      // メニュー配置のX座標をとりあえず ユーザーが指定したメニュー配置可能エリアの中で、編集対象画像の中央に合わせる
      // フローティング可能エリアのwidthがメニューの横幅より小さい場合はフローティング可能エリアの中心にもっていく
      val x = if (floatingArea.width() >= xOffset) {
        // Centres the menu on the image, then clamps. With an area of 0..1000 and a menu 300 wide,
        // a centerX of 100 gives -50, clamped to 0; a centerX of 950 gives 800, clamped to 700.
        dst.centerX().minus(xOffset / 2).coerceIn(floatingArea.left.toFloat(), floatingArea.right.toFloat() - xOffset)
      } else {
        floatingArea.centerX() - xOffset / 2
      }
      // メニュー配置のY座標の初期値を、編集対象画像の上部によせる
      // 編集対象画像のtopが、メニュー配置可能領域のbottomより大きい場合は、メニュー配置可能領域のbottomによせる
      val y: Float = when {
        // Cases are checked in order: image below the area, room above the image, room below it,
        // the image centre clamped into the area, and the area centre as a last resort. With an
        // area of 0..1000, a menu 100 high and an image from 50 to 500, y becomes 500.
        dst.top >= floatingArea.bottom -> floatingArea.bottom - yOffset
        dst.top >= floatingArea.top + yOffset -> dst.top - yOffset
        dst.bottom < floatingArea.bottom - yOffset -> dst.bottom
        // yがメニュー配置可能領域からはみ出さないよう調整
        floatingArea.height() >= yOffset ->
          (dst.centerY() - yOffset / 2).coerceIn(floatingArea.top.toFloat(), floatingArea.bottom.toFloat() - yOffset)
        else -> floatingArea.centerY() - yOffset / 2
      }

      this.x = x
      this.y = y

      // トライアングルの位置を調整
      val isBelow = y >= dst.bottom
      // The image centre in the menu's own x coordinates.
      val triangleDisplayCenterX = dst.centerX() - x

      // Before the first measure the triangles are left alone; the layout-change listener calls
      // this again later.
      if (measuredWidth > 0) {
        val rangeStart = context.resources.getDimension(R.dimen.margin_xl)
        val rangeEnd = measuredWidth - rangeStart
        with(this.binding) {
          if (isBelow) {
            triangleTop.visibility = View.VISIBLE
            triangleBottom.visibility = View.GONE
          } else {
            triangleTop.visibility = View.GONE
            triangleBottom.visibility = View.VISIBLE
          }

          // Both triangles are placed, each clamped between margin_xl and the menu width minus
          // margin_xl and its own width.
          arrayOf<View>(triangleBottom, triangleTop).forEach { triangle ->
            triangle.x = (triangleDisplayCenterX.toInt() - triangle.width / 2f).coerceIn(
                rangeStart,
                rangeEnd - triangle.width
            )
          }
        }
      }
    }
  }

  /**
   * メニューを徐々に表示
   */
  fun fadeInMenu() {
    val menu = binding.editMenu
    menu.apply {
      // fillAfter keeps the faded-in state, and the 200 ms set here replaces the resource's
      // duration.
      val fadein = AnimationUtils.loadAnimation(context, R.anim.fadein).apply {
        fillAfter = true
        duration = 200
        isFillEnabled = true
        setAnimationListener(object : Animation.AnimationListener {
          override fun onAnimationStart(animation: Animation) {
            // The menu is left INVISIBLE by drags and hiding, so it is made visible when the fade
            // starts.
            menu.visibility = View.VISIBLE
          }

          override fun onAnimationEnd(animation: Animation) {
          }

          override fun onAnimationRepeat(animation: Animation) {
          }
        })
      }

      startAnimation(fadein)
    }
  }

  /**
   * In viewNo order: characters 0 to 3, then stamps 4 and 5, as the selector icons and the
   * selected object's sortOrder index it.
   */
  val objectViewList: List<CustomCharaImage>
    get() = characterViews.map {
      // Builds a new list and looks up each view again on every access.
      it.findViewById<CustomCharaImage>(R.id.character)
    } + stampViews

  /** The layout being edited; set through setCurrentLayout. */
  val currentLayout: AlraVioLayout?
    get() = mCurrentLayout

  fun setCurrentLayout(layout: AlraVioLayout) {
    // Only stores the layout; bindCharacters and bindStamps must run to show it.
    mCurrentLayout = layout
  }

  /**
   * リスナーを設定
   */
  fun setListener(listener: LayoutObjectListener) {
    this.mListener = listener
  }

  /**
   * メニュー配置可能エリアを設定
   */
  fun setMenuFloatingArea(area: Rect) {
    // Applied the next time positionMenu runs; nothing is moved here.
    this.menuFloatingArea = area
  }

  fun setShadowEnabled(shadowEnabled: Boolean) {
    // Read by updateMenuState, so it takes effect at the next selection or z-order refresh.
    this.shadowEnabled = shadowEnabled
  }


}
