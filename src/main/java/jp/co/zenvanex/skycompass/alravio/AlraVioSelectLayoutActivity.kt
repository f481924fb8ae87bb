/*
 * Shows a "selected layout" slot plus five favorite slots, each filled from a layout stored in
 * AlraVioSlotStore under a per-slot id. onCreate binds the views by hand, collects six LayoutSlot
 * rows, works out a preview size from intent extras or the screen width, and gives each slot its
 * store id and index before calling refreshSlots. refreshSlots loads each slot and renders its
 * thumbnail through a CustomizeThumbnailView added to the second view. Finished bitmaps reach the
 * slot images through the shared view model's per-slot LiveData. Menu and dialog callbacks then
 * let the user rename a favorite, or confirm a delete that clears the stored slot (first through
 * the API when opened from the collage screen) and refreshes.
 */
package jp.co.zenvanex.skycompass.alravio

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Size
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import app.click.ClickDispatcher2
import app.livestream.epoxy.ActivityUtils
import app.livestream.epoxy.DialogActionClickListener
import compat.ColorResolver
import app.alravio.callbacks.AlraVioSlotStore
import app.alravio.callbacks.AlraVioTutorialActivity
import app.alravio.callbacks.AlraVioViewModel
import app.alravio.callbacks.ItemLongClickListener
import app.alravio.callbacks.NamedBitmap
import app.alravio.callbacks.TitleEditListener
import app.databinding.ItemEditBinding
import app.databinding.ListFragmentBinding
import app.dialog.BasePopupDialogFragment
import app.dialog.AlraVioMenuDialog
import app.dialog.IconButtonsDialog
import app.dispatch2.DispatchRunnable2
import app.error.dialog.ErrorHandler
import app.scan.ClickHandler
import app.festival.barcode.CallbackDispatcher
import app.checkin.ResourceHelpers

import io.reactivex.rxjava3.disposables.CompositeDisposable

import jp.co.zenvanex.skycompass.R
import jp.co.zenvanex.skycompass.api.Api
import jp.co.zenvanex.skycompass.api.ApiException
import jp.co.zenvanex.skycompass.collage.CollageActivity
import jp.co.zenvanex.skycompass.collage.CollageRequest
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout

/**
 * レイアウト選択画面.
 */
class AlraVioSelectLayoutActivity : AlraVioTutorialActivity(),
        BasePopupDialogFragment.PopupListener, AlraVioMenuDialog.MenuItemListener,
        CustomizeThumbnailView.ThumbnailCreateListener {

    /**
     * Assigned in onCreate; favoriteNameEdit, underMenu and refreshSlots all read it, so none of
     * them may run before onCreate.
     */
    lateinit var binding: ListFragmentBinding
    /**
     * Created in onCreate; refreshSlots and onButtonClick dereference it with !!, so they need
     * onCreate to have run.
     */
    var layoutStore: AlraVioSlotStore? = null

    /**
     * Both onItemSelected and onButtonClick dereference this with !!, so it must hold the slot the
     * user acted on before either callback arrives.
     */
    var selectedSlot: LayoutSlot? = null
    /**
     * Scaled preview size fixed in onCreate; refreshSlots copies it into each preview, and
     * createBorderThumbnail uses its aspect ratio.
     */
    var layoutSize: Size? = null
    /**
     * The first border bitmap made is reused for every later placeholder, so it keeps the size of
     * the first thumbnail view measured.
     */
    var cachedBitmap: Bitmap? = null

    /**
     * Index 0 is the selected layout and 1 to 5 are the favorites; this index is also the LiveData
     * index and the preview's no.
     */
    val slots = ArrayList<LayoutSlot>()
    /**
     * Rebuilt by refreshSlots with only the stored favorite layouts, in slot order with empty
     * slots skipped.
     */
    val layouts = ArrayList<AlraVioLayout>()

    // プレビュー用のthumbnailView
    override fun onThumbnailCreated(view: CustomizeThumbnailView, bitmap: Bitmap) {
        // no was set to the slot index in refreshSlots, so it picks the LiveData entry of the slot
        // that was rendered.
        val index = view.no
        val slotLiveData = ViewModelProvider(this).get(AlraVioViewModel::class.java).slotLiveData[index]

        // Keeps the title already posted, or an empty string if none, and replaces only the
        // bitmap; the preview is then taken out of the second view, where it was added only to
        // render.
        val name = slotLiveData.value?.name ?: ""
        slotLiveData.value = NamedBitmap(name, bitmap)
        (binding.secondView as ConstraintLayout).removeView(view)
    }

    /**
     * Holds the deletion API subscriptions so onDestroy can dispose them and their callbacks don't
     * touch a finished screen.
     */
    val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent and bound field by field; each required child that is missing
        // throws a NullPointerException naming its resource id.
        val rootView = LayoutInflater.from(this).inflate(R.layout.activity_home_customize_layout_save, null, false)
        val dialog = ViewBindings.findChildViewById(rootView, R.id.dialog) as FrameLayout?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.dialog))
        val preset1 = ViewBindings.findChildViewById<View>(rootView, R.id.preset_1)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.preset_1))
        val presetBinding = ItemEditBinding.bind(preset1)
        val thumbnailFrame = ViewBindings.findChildViewById(rootView, R.id.thumbnail_frame) as ConstraintLayout?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.thumbnail_frame))
        val toolBar = ViewBindings.findChildViewById(rootView, R.id.tool_bar) as Toolbar?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tool_bar))
        // The root is cast to FrameLayout, so the layout's root element must be one or the cast
        // throws.
        binding = ListFragmentBinding(rootView as FrameLayout, dialog, presetBinding, thumbnailFrame, toolBar, 1)
        setContentView(binding.root)

        ActivityUtils.clearTransitionCache(this)

        // Must exist before refreshSlots below, which loads every slot from it.
        layoutStore = AlraVioSlotStore(getApplicationContext())

        favoriteNameEdit.setOnEditorActionListener(TitleEditListener(this))

        val cancelEdit = binding.root.findViewById<View>(R.id.cancel_link) as TextView
        cancelEdit.setOnClickListener(ClickDispatcher2(this, 19))

        // 選択レイアウト
        slots.add(LayoutSlot(findViewById<View>(R.id.preset_1) as LinearLayout))

        // お気に入りレイアウト
        slots.add(LayoutSlot(findViewById<View>(R.id.favorite_1) as LinearLayout))
        // The order of these adds fixes each slot's index, 0 for the preset and 1 to 5 for the
        // favorites.
        slots.add(LayoutSlot(findViewById<View>(R.id.favorite_2) as LinearLayout))
        slots.add(LayoutSlot(findViewById<View>(R.id.favorite_3) as LinearLayout))
        slots.add(LayoutSlot(findViewById<View>(R.id.favorite_4) as LinearLayout))
        slots.add(LayoutSlot(findViewById<View>(R.id.favorite_5) as LinearLayout))

        // Falls back to the screen only when both extras are missing; if only one is present, the
        // other reads as 0.
        if (!intent.hasExtra("layout_width") && !intent.hasExtra("layout_height")) {
            val w = resources.displayMetrics.widthPixels
            // 縦横比16:9のレイアウトを想定してサイズを決める
            val h = (w * 16f / 9f).toInt()
            layoutSize = PreviewFragment.PreviewSizeHelper.scaleSize(w, h)
        } else {
            val w = intent.getIntExtra("layout_width", 0)
            val h = intent.getIntExtra("layout_height", 0)
            layoutSize = PreviewFragment.PreviewSizeHelper.scaleSize(w, h)

            // With explicit extras, the render container is also sized to the raw, unscaled width
            // and height.
            val secondView = binding.secondView as ConstraintLayout
            val lp = secondView.layoutParams
            lp.width = w
            lp.height = h
            secondView.layoutParams = lp
        }

        // コラージュから呼ばれた場合は保存スロットの番号をずらす
        val offset = if(ComponentName(getApplicationContext(), CollageActivity::class.java) == callingActivity) {
            8
        } else {
            2
        }

        for ((i, slot) in slots.withIndex()) {
            // Slot 0 keeps layoutIndex 0 and favorites get 0 to 4, so favorite 1 and the preset
            // share index 0; onButtonClick uses it to index the "layout_ids" extra.
            if (i>0){
                slot.layoutIndex = i-1
            }
            slot.layoutId = i + offset
        }

        // Runs only after every layoutId is set, since loading is keyed by it.
        refreshSlots()

        showTutorialDialog(
                if (ComponentName(getApplicationContext(), CollageActivity::class.java) == callingActivity) 22 else 4)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.getItemId()) {
            // Up finishes with RESULT_CANCELED, but the item is still passed on to super.
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes with RESULT_CANCELED and returns before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return false
        }

        return super.onKeyDown(keyCode, event)
    }

    fun refreshSlots() {
        // Cleared first so that calling this again after a delete doesn't duplicate entries.
        layouts.clear()
        for ((i, slot) in slots.withIndex()) {

            // A null result means nothing is stored under this id, which leads to the empty-slot
            // branch.
            val slotStorage: AlraVioLayout? = layoutStore!!.loadSlot(slot.layoutId)

            val nameText = slot.nameText
            val rootView = slot.rootView

            val thumbnailView = slot.thumbnail
            val editButton = slot.editButton

            if (slotStorage != null) {
                if(i > 0) {
                    // 0 [選択しているレイアウト] は追加しない
                    layouts.add(slotStorage)
                }

                // layout has been registered

                val previewView = CustomizeThumbnailView(this@AlraVioSelectLayoutActivity)

                // Previews are flagged as collage layouts only when the screen was opened from
                // CollageActivity.
                if (ComponentName(getApplicationContext(), CollageActivity::class.java) == callingActivity) {
                    previewView.hasCollageLayout = true
                }
                previewView.size = Size(layoutSize!!.width, layoutSize!!.height)
                // Ties the rendered bitmap back to this slot when onThumbnailCreated receives it.
                previewView.no = i

                previewView.createThumbnailListener = this

                // Rendering reports back through the listener set above, whose bitmap replaces the
                // LiveData value.
                previewView.bindLayout(slotStorage)

                (binding.secondView as ConstraintLayout).addView(previewView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))


                // add listener
                thumbnailView.setOnLongClickListener(ItemLongClickListener(this, i))

                // 更新用のLiveData
                val slotLiveData = ViewModelProvider(this).get(AlraVioViewModel::class.java).slotLiveData[i]

                val namedBitmap = slotLiveData.value
                // A bitmap already posted for this slot, for example before a refresh, is kept;
                // otherwise the border placeholder stands in.
                val bitmap = namedBitmap?.bitmap ?: createBorderThumbnail(thumbnailView)

                // The stored title goes into the LiveData along with the bitmap, so
                // onThumbnailCreated can keep it.
                slotLiveData.value = NamedBitmap(name = slotStorage.title, bitmap = bitmap)

                // 画像更新用のリスナー
                slotLiveData.observe(this, Observer {
                    // A null value leaves the current image unchanged.
                    if (it != null) {
                        slot.thumbnail.setImageBitmap(it.bitmap)
                    }
                })

                nameText.setText(slotStorage.title)

                // 編集用ボタン
                editButton.visibility = View.VISIBLE

                editButton.setOnClickListener(ClickHandler(this, i, 1, slot))

                // post queues the runnable on the view's message queue instead of running it now.
                editButton.post(DispatchRunnable2(28, slot, this))

                rootView.setOnClickListener(DialogActionClickListener(4, this, slot))

                // 0のときは編集ボタンを非表示に
                if(i == 0) {
                    // The preset row never shows an edit button and shows a fixed label, though
                    // its LiveData still carries the stored title.
                    editButton.visibility = View.GONE
                    nameText.setText(getString(R.string.home_customize_layout_default))
                }
            } else {
                // 未設定

                thumbnailView.setImageBitmap(createBorderThumbnail(thumbnailView))

                // Listeners set by an earlier refresh, for example before this slot was deleted,
                // are removed so an empty row can't be used.
                thumbnailView.setOnLongClickListener(null)
                thumbnailView.setLongClickable(false)

                rootView.setOnClickListener(null)
                rootView.isClickable = false

                editButton.visibility = View.GONE
                nameText.visibility = View.GONE
            }
        }
    }

    /**
     * Draws border_bg_lock onto a bitmap shaped like the preview; the result is cached for the
     * activity's lifetime.
     */
    fun createBorderThumbnail(thumbnailView: ImageView): Bitmap {

        if (cachedBitmap != null) {
            return cachedBitmap!!
        }

        val layoutParams = thumbnailView.layoutParams
        val h = layoutParams.height
        // Example: a thumbnail height of 200 with a 540x960 layout gives 200 * 540 / 960 = 112.5,
        // so a width of 112; the height must be a fixed positive pixel value, or createBitmap
        // throws.
        val w = (h.toFloat() * layoutSize!!.width / layoutSize!!.height).toInt()

        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        val borderDrawable = ColorResolver.getDrawable(this, R.drawable.border_bg_lock)
        // If the drawable can't be resolved, the placeholder stays fully transparent.
        if (borderDrawable != null) {
            borderDrawable.setBounds(0, 0, bitmap.width, bitmap.height)
            borderDrawable.draw(canvas)
        }

        cachedBitmap = bitmap

        return bitmap
    }

    /**
     * Looked up again on every access rather than held.
     */
    val favoriteNameEdit: EditText
        get() = binding.root.findViewById<View>(R.id.favorite_name_edit) as EditText

    val underMenu: FrameLayout
        get() = binding.root.findViewById<View>(R.id.under_menu) as FrameLayout

    /**
     * menu_1 opens the rename panel; any other id asks to confirm deletion.
     */
    override fun onItemSelected(itemId: Int) {
        // 編集イベントが呼ばれる
        if (itemId == R.id.menu_1) {
            // 編集ボタン
            val favoriteView = binding.root.findViewById<View>(R.id.favorite_thumbnail) as ImageView

            val thumbnailView = selectedSlot!!.thumbnail

            // Copies the slot's current thumbnail into the rename panel; a null drawable leaves
            // that image empty.
            favoriteView.setImageBitmap((thumbnailView.drawable as BitmapDrawable?)?.bitmap)

            underMenu.visibility = View.VISIBLE

            favoriteNameEdit.visibility = View.VISIBLE

            val titleEditText = favoriteNameEdit
            titleEditText.requestFocus(0)

            binding.root.visibility = View.VISIBLE

            titleEditText.setText(selectedSlot!!.nameText.text.toString())

            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Shows the soft keyboard for the focused title field.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)

        } else {
            // 削除ボタン
            val alertDialog = IconButtonsDialog()

            // Only entries 0 (cancel) and 1 (OK) are set and the rest stay 0; onButtonClick treats
            // 1 as the confirmed delete.
            val buttonTitles = IntArray(5)
            buttonTitles[1] = R.string.label_ok
            buttonTitles[0] = R.string.label_cancel

            // 確認メッセージ
            val args = ResourceHelpers.bundle("mIcon", R.drawable.icon_caution,
                    "message", R.string.dialog_favorite_delete)
            args.putIntArray("buttonTitles", buttonTitles)
            args.putCharSequence("message_char", null)
            args.putInt("message_text_size", 0)

            alertDialog.setArguments(args)
            // Shown with a null tag.
            alertDialog.show(selectFragment.childFragmentManager, null)
        }
    }

    override fun onButtonClick(buttonId: Int) {
        // 1 is the OK entry placed in buttonTitles by onItemSelected.
        if (1 == buttonId) {
            // 削除ボタン
            if (ComponentName(getApplicationContext(), CollageActivity::class.java) == callingActivity) {
                // The extra must be present or !! throws, and it is indexed by the slot's
                // layoutIndex.
                var layoutIds = intent.getIntegerArrayListExtra("layout_ids")!!
                val layoutId = layoutIds.get(selectedSlot!!.layoutIndex)
                val CollageRequest = CollageRequest(1, layoutId, null, null)
                // The local slot is cleared only after the remote delete succeeds; failures other
                // than ApiException show nothing.
                val disposable = Api.call(CallbackDispatcher(CollageRequest, 4)).subscribe({
                    // 13 and, below, 7 are the highest store ids of the collage and normal id
                    // ranges set in onCreate.
                    layoutStore!!.saveSlots(selectedSlot!!.layoutId, 13)
                    refreshSlots()
                    // Runs after refreshSlots, so the id list shrinks only once the slots have
                    // been redrawn.
                    layoutIds.removeAt(selectedSlot!!.layoutIndex)
                }, {
                    if(it is ApiException){
                        ErrorHandler.showApiError(this, it)
                    }
                })
                disposables.add(disposable)
            } else {
                layoutStore!!.saveSlots(selectedSlot!!.layoutId, 7)
                refreshSlots()
            }
        }
    }

    /**
     * Wraps one slot row, whose root must contain layout_thumbnail, layout_name and layout_edit or
     * the lookups and casts fail.
     */
    class LayoutSlot(val rootView: LinearLayout) {
        val thumbnail: ImageView = rootView.findViewById<View>(R.id.layout_thumbnail) as ImageView
        val nameText: TextView = rootView.findViewById<View>(R.id.layout_name) as TextView
        val editButton: View = rootView.findViewById(R.id.layout_edit)

        /**
         * Position in the "layout_ids" extra, used only for collage deletions.
         */
        var layoutIndex = 0
        /**
         * Store key, derived from the slot index plus the caller-dependent offset.
         */
        var layoutId: Int = 0
    }

    companion object {
        const val ROOT_VERSION = 0
    }
}
