/*
 * Holds the collage camera screen's UI state as LiveData, together with the layout currently being
 * edited. fetchLayoutData loads layout data from the API and drives isLoading. LayoutMapper turns
 * a response layout into an AlraVioLayout. A caller must assign that result to currentLayout
 * before findLayoutItem, updatePositionFromImage, moveSelected or clear run. Those methods resolve
 * the view in selectedImage to its PlacedItem through viewNo and change its position or layer in
 * place.
 */
package jp.co.zenvanex.skycompass.collage

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import camera.impl.CollageMode
import app.dispatch2.ProxyCallback
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.util.Collections
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiResponse
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage
import jp.co.zenvanex.skycompass.alravio.entity.PoseShadowObject
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem

class CollageViewModel : ViewModel() {
    enum class CaptureState {
        STANDBY, // 待機中
        TAKE_PICTURE, // 写真撮影中
        CAPTURED, // 撮影済
        SAVE, // 保存済
        SHARE, // 共有
    }

    enum class CameraFacing {
        DUAL, // デュアルカメラ
        FRONT, // インカメ
        BACK, // リアカメ
        NONE, // カメラ無し、初期値
    }

    enum class AutoSaveMode {
        AUTO, // 自動保存
        MANUAL, // 手動保存のみ
        DISABLE, // 保存UI非表示
        NONE, // 初期値
    }

    val selectedImage = MutableLiveData<CustomCharaImage>()
    val captureState = MutableLiveData<CaptureState>()

    val autoSaveEnabled = MutableLiveData<Boolean>()
    var imageSource: CollageMode? = null

    // 選択されたレイアウト
    val savedLayout = MutableLiveData<CollageMode>()

    // 現在の並ぶ順
    val currentStep = MutableLiveData<Int>()

    var photoFile: File? = null

    // キャラクターと地面を全て消すイベント
    val clearEvent = MutableLiveData<Unit>()

    // カメラの数
    val cameraFacing = MutableLiveData<CameraFacing>()

    // 保存モード
    val saveMode = MutableLiveData<AutoSaveMode>()

    // 保存中フラグ
    val processing = MutableLiveData<Boolean>()

    // 読み込み中フラグ
    val isLoading = MutableLiveData<Boolean>()

    val layoutVersion = MutableLiveData<Int>()

    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException, so every
     * layout method here depends on it being set first.
     */
    lateinit var currentLayout: AlraVioLayout

    /**
     * viewNo 0–3 indexes characters directly and 4 or more indexes stamps after subtracting 4,
     * e.g. viewNo 5 gives stamps[1]. As a side effect the item's sortOrder is overwritten with
     * viewNo. An index past the list end throws.
     */
    fun findLayoutItem(image: CustomCharaImage): PlacedItem =
        currentLayout.let { layout ->
            (if (image.viewNo < 4) layout.characters[image.viewNo] else layout.stamps[image.viewNo - 4]).also { item ->
                item.sortOrder = image.viewNo
            }
        }

    // Apiで取得したレイアウトデータ取得
    fun fetchLayoutData(type: IntArray): Observable<ApiResponse<GetCollageResponse>> {
        // Posted before the request starts; doOnEach then posts false on every next, error or
        // complete signal, so loading ends at the first emission or at failure.
        isLoading.postValue(true)
        // The cast is needed because ProxyCallback is handed to Api.call as a typed Api.Caller; a
        // wrong type would surface only at runtime.
        @Suppress("UNCHECKED_CAST")
        return Api.call(
            ProxyCallback(type, 28) as Api.Caller<GetCollageResponse>,
            GetCollageResponse.AutoSaveLayoutResponse::class.java,
            GetCollageResponse.AutoSaveLayoutResponse.NoneLayoutResponseDeserializer()
        ).doOnEach { isLoading.postValue(false) }
    }

    /**
     * When the response has no objects, or null characters or stamps, the layout gets empty lists
     * for them instead of null.
     */
    object LayoutMapper {
        fun toLayout(
            layoutResponse: GetCollageResponse.Layout
        ): AlraVioLayout {
            val objects = layoutResponse.objects
            val internalCharacters = objects?.characters
            val internalStamps = objects?.stamps
            val characters = mutableListOf<PlacedItem>()
            internalCharacters?.forEach { internalCharacter ->
                val itemId = internalCharacter.id
                val resourcePaths = internalCharacter.poses.map { it.image }
                val poseIndex = internalCharacter.poseIndex
                val scale = internalCharacter.scale
                val poseObjects = internalCharacter.poses.map { PoseShadowObject.from(it.shadows) }
                // For example, a response index of 0 is stored as 1 and 2 as 3.
                val shadow = internalCharacter.shadowIndex?.let {
                    // 指定があれば1ずらし、未指定なら0
                    it + 1
                } ?: 0
                characters.add(
                    PlacedItem().apply {
                        this.label = ""
                        this.iconUrl = ""
                        this.itemId = itemId
                        this.imageUrls = resourcePaths
                        this.imageIndex = poseIndex
                        this.memo = ""
                        this.kind = internalCharacter.kind
                        this.positionX = internalCharacter.centerX
                        this.positionY = internalCharacter.centerY
                        this.scale = scale
                        // Placeholder only; findLayoutItem replaces it with the view number once
                        // the item is looked up.
                        this.sortOrder = 0
                        this.selected = false
                        this.layer = internalCharacter.zOrder
                        this.poses = poseObjects
                        this.shadowIndex = shadow
                    }
                )
            }

            val stamps = mutableListOf<PlacedItem>()
            internalStamps?.forEach { internalStamp ->
                val itemId = internalStamp.id
                // A stamp has exactly one image and no poses, so its image index and shadow index
                // are fixed at 0 and its kind at 1.
                val resourcePaths = Collections.singletonList(internalStamp.image)
                val poseIndex = 0
                val scale = internalStamp.scale
                stamps.add(
                    PlacedItem().apply {
                        this.label = ""
                        this.iconUrl = ""
                        this.itemId = itemId
                        this.imageUrls = resourcePaths
                        this.imageIndex = poseIndex
                        this.memo = ""
                        this.kind = 1
                        this.positionX = internalStamp.centerX
                        this.positionY = internalStamp.centerY
                        this.scale = scale
                        this.sortOrder = 0
                        this.selected = false
                        this.layer = internalStamp.zOrder
                        this.poses = mutableListOf()
                        this.shadowIndex = 0
                    }
                )
            }
            return AlraVioLayout().apply {
                this.title = layoutResponse.title
                this.characters = if (internalCharacters != null) {
                    characters
                } else {
                    mutableListOf()
                }
                this.stamps = if (internalStamps != null) {
                    stamps
                } else {
                    mutableListOf()
                }
                this.layoutId = layoutResponse.id
            }
        }
    }

    // 選択されたキャラの更新
    fun updatePositionFromImage() {
        // Requires the image to be attached to a parent View; the cast throws otherwise. With an
        // unmeasured parent of size 0, the float division gives Infinity or NaN.
        selectedImage.value?.let { chara ->
            val parentView = chara.parent as View
            val parentWidth = parentView.measuredWidth.toFloat()
            val parentHeight = parentView.measuredHeight.toFloat()
            // Uses the view's centre, not its top-left corner. Example: x=200, width=100 and
            // parent width 1000 give a centre of 250, so positionX becomes 25 (percent).
            val chpos = (chara.x + (chara.width / 2))
            val chpos2 = (chara.y + (chara.height / 2))

            val percentageX = chpos / parentWidth
            val percentageY = chpos2 / parentHeight
            findLayoutItem(chara).let { placedItem ->
                placedItem.positionX = 100 * percentageX
                placedItem.positionY = 100 * percentageY
            }
        }
    }

    // コラージュのレイヤーを変更
    fun moveSelected(delta: Int, ) {
        // Only the selected item's own list (characters or stamps) is searched, so characters and
        // stamps keep separate layer numbering.
        selectedImage.value?.let { selectedChara ->
            val item = findLayoutItem(selectedChara)
            // 選択されたIDがキャラクターならcharactersから上下を選択
            val items = if (selectedChara.viewNo < 4) {
                currentLayout.characters
            } else {
                // スタンプならstampsから上下を選択
                currentLayout.stamps
            }
            // Swaps with whichever item sits on the target layer. Example: with delta +1 and the
            // selected item on layer 2, the item on layer 3 drops to 2 and the selected one rises
            // to 3. With no neighbour, the selected item's layer still shifts by delta.
            val nextElement = items.find { it.layer == item.layer + delta }
            // 一枚目ので上に移動 or 末尾の要素で下に移動の場合はnullが返ってくる
            nextElement?.let {
                // 入れ替え
                it.layer = item.layer
            }
            // 次のレイヤーへ移動
            item.layer += delta
        }
    }

    fun setCaptureState(captureState: CaptureState) {
        // postValue can be called from any thread; observers see the new state only after the main
        // thread handles it.
        this.captureState.postValue(captureState)
    }

    init {
        // autoSaveEnabled is posted asynchronously, while currentStep is set at once so it can be
        // read immediately after construction.
        autoSaveEnabled.postValue(false)
        currentStep.value = 0
    }

    fun clear() {
        // The lists are emptied in place, so anyone holding a reference to them sees them empty
        // too. The layout object itself stays assigned.
        currentLayout.stamps.clear()
        currentLayout.characters.clear()
        currentStep.value = 0
    }
}
