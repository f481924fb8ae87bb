/*
 * onCreate binds the views, wires this screen to the object layer and the footer, and subscribes
 * handlers to the model's layout, modified and current-object streams before the first layout is
 * applied. Footer buttons copy the edited layout into slot 0 and start a picker; onActivityResult
 * writes the picker's result into currentLayout and marks the model modified. One popup serves two
 * questions, leaving and loading over unsaved edits, so dialogMode records which one is open and
 * pendingSlot keeps the chosen layout. Edit-menu taps change the selected item, and the model's
 * flag drives whether back asks first.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.app.ShareCompat;

import java.util.ArrayList;
import java.util.List;

import alravio.photo.AlraVioStore;
import app.alravio.callbacks.AlraVioAnimRunnable;
import app.alravio.callbacks.AlraVioSlotStore;
import app.alravio.callbacks.AlraVioTutorialActivity;
import app.alravio.callbacks.ImageReadyPoller;
import app.alravio.callbacks.ResultConsumer;
import app.alravio.callbacks.ResultDispatcher;
import app.alravio.callbacks.SnsShareErrorHandler;
import app.alravio.callbacks.SnsShareSuccessHandler;
import app.click.ActionClickListener;
import app.dialog.BasePopupDialogFragment;
import app.dialog.HomeSaveMenuDialog;
import app.dialog.PopupArgs;
import app.dialog.YesNoDialog;
import app.tasks.ServiceCall;
import app.ui.layout.LayoutChangeListener;
import butterknife.ButterKnife;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.alravio.customview.CustomCharaImage;
import jp.co.zenvanex.skycompass.alravio.customview.LayoutObjectSelecterIcon;
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout;
import jp.co.zenvanex.skycompass.alravio.layout.BackgroundItem;
import jp.co.zenvanex.skycompass.alravio.layout.PlacedItem;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * The home customise screen. It edits a copy of the home layout (slot 1): characters, stamps and
 * background come from the pickers, a layout from the layout list, and saving writes it back to
 * the home slot. All edits go through the model ({@link AlraVioStore}), whose streams drive the
 * screen.
 */
public class AlraVioMainActivity extends AlraVioTutorialActivity implements LayoutObjectLayer.LayoutObjectListener,
        ViewLayerFooter.FooterButtonListener, BasePopupDialogFragment.PopupListener, YesNoDialog.DismissListener,
        HomeSaveMenuDialog.SaveMenuListener {

    /** Slot of the layout being edited. */
    public static final int SLOT_EDITING = 0;
    /** Slot that the home screen shows. */
    public static final int SLOT_HOME = 1;

    /**
     * Request codes for startActivityForResult; REQUEST_FAVORITE is handled apart, ahead of the
     * general result check.
     */
    static final int REQUEST_CHARACTER = 2;
    static final int REQUEST_STAMP = 3;
    static final int REQUEST_BACKGROUND = 4;
    static final int REQUEST_LAYOUT = 5;
    static final int REQUEST_FAVORITE = 6;

    /**
     * Values of dialogMode; 0 means no question is open.
     */
    static final int DIALOG_EXIT = 1;
    static final int DIALOG_LOAD = 2;

    // Bound by AlraVioMainActivity_ViewBinding.
    public ViewLayerFooter mLayerFooter;
    public LinearLayout mControlBox;
    public LinearLayout mFooterLayout;
    public FrameLayout mBackButton;
    public ProgressBar mProgressBar;
    public ViewLayerBg mLayerBg;
    public LayoutObjectLayer mObjectLayer;
    public List<LayoutObjectSelecterIcon> mSelecterIcons;

    /**
     * Built in onCreate after ButterKnife has bound the m-fields, since it copies those
     * references.
     */
    public Binding binding;
    public AlraVioStore model;
    public AlraVioSlotStore slotStore;
    public AlraVioLayout currentLayout;
    /** Slot number of the selected object, or -1. */
    public int currentObjectIndex = -1;
    /**
     * Main-looper handler for the progress poll and for calls deferred until the current callback
     * has returned.
     */
    public Handler handler;
    public Runnable progressRunnable;
    /**
     * Holds the stream subscriptions from onCreate and shareLayout; onDestroy clears them
     * together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    int dialogMode;
    /**
     * Slot picked in the layout list, kept while the load question is open.
     */
    int pendingSlot;

    /** The views the model's consumers work on, under the names they use. */
    public static final class Binding {
        /**
         * objectLayer, layoutObjectLayer and menuView all point at the same object layer.
         */
        public final LayoutObjectLayer objectLayer;
        public final LayoutObjectLayer layoutObjectLayer;
        public final LayoutObjectLayer menuView;
        public final ViewLayerFooter saveBar;
        public final ViewLayerBg imageContainer;
        public final View loadingView;
        public final View topMenu;
        public final View bottomMenu;

        Binding(AlraVioMainActivity activity) {
            objectLayer = activity.mObjectLayer;
            layoutObjectLayer = activity.mObjectLayer;
            menuView = activity.mObjectLayer;
            saveBar = activity.mLayerFooter;
            imageContainer = activity.mLayerBg;
            loadingView = activity.mProgressBar;
            topMenu = activity.mControlBox;
            bottomMenu = activity.mFooterLayout;
        }
    }

    /** Opens the share sheet with the image and the text. */
    public static void shareImage(AlraVioMainActivity activity, Uri uri, String message) {
        // The image goes as a stream with a read grant so the receiving app can open the uri; the
        // text travels with it.
        Intent intent = new ShareCompat.IntentBuilder(activity)
                .setText(message)
                .setType("image/jpeg")
                .setStream(uri)
                .createChooserIntent()
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
            // No app takes the share: nothing happens.
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_customize);
        // Fills the m-fields; everything below reads them, so this must come before new
        // Binding(this).
        ButterKnife.bind(this);
        binding = new Binding(this);
        handler = new Handler(Looper.getMainLooper());
        // Created once so showProgress and onDestroy remove the very same runnable.
        progressRunnable = new ImageReadyPoller(this);
        // The application context keeps the stores from holding on to this activity.
        slotStore = new AlraVioSlotStore(getApplicationContext());
        model = new AlraVioStore(getApplicationContext());

        mObjectLayer.setListener(this);
        mLayerFooter.setViewLayerFooterListener(this);
        mBackButton.setOnClickListener(new ActionClickListener(this, 19));
        // The edit menu may float anywhere above the footer.
        mFooterLayout.addOnLayoutChangeListener(new LayoutChangeListener(this, 2));

        // Subscribed before applyLayout below, so its onNext reaches these handlers. The modified
        // and current-object streams each feed two receivers, this screen and the object layer.
        disposables.add(model.getCurrentLayoutFlowable().subscribe(new ResultConsumer(this, 0)));
        disposables.add(model.getModifiedFlowable().subscribe(new ResultDispatcher(mObjectLayer, 1)));
        disposables.add(model.getModifiedFlowable().subscribe(new app.location.ResultConsumer(this, 1)));
        disposables.add(model.getCurrentObjectFlowable().subscribe(new ResultDispatcher(this, 0)));
        disposables.add(model.getCurrentObjectFlowable().subscribe(new app.location.ResultConsumer(mObjectLayer, 2)));

        // A layout restored from saved state wins over the stored home slot; with neither, a new
        // empty layout is used.
        AlraVioLayout layout = savedInstanceState != null ? savedInstanceState.getParcelable("STATE_KEY_CURRENT_LAYOUT") : null;
        if (layout == null) {
            layout = slotStore.loadSlot(SLOT_HOME);
        }
        if (layout == null) {
            layout = new AlraVioLayout();
            layout.title = "";
        }
        // false: the starting layout counts as unchanged, so back leaves without asking.
        applyLayout(layout, false);
        mControlBox.setVisibility(View.INVISIBLE);
        mFooterLayout.setVisibility(View.INVISIBLE);
        mControlBox.post(new AlraVioAnimRunnable(this, 1));
        showTutorialDialog(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a queued progress poll; clear disposes every stream subscription.
        handler.removeCallbacks(progressRunnable);
        disposables.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreate reads back, so edits survive recreation.
        outState.putParcelable("STATE_KEY_CURRENT_LAYOUT", currentLayout);
    }

    public AlraVioStore getModel() {
        return model;
    }

    public List<LayoutObjectSelecterIcon> getSelectorIcons() {
        return mSelecterIcons;
    }

    /** Shows layout and makes it the one being edited. */
    public void applyLayout(AlraVioLayout layout, boolean changed) {
        // Null lists become empty ones, so the footer can copy them into picker intents.
        if (layout.characters == null) {
            layout.characters = new ArrayList<>();
        }
        if (layout.stamps == null) {
            layout.stamps = new ArrayList<>();
        }
        // The model gets the layout, its flag and a cleared selection before the stream emits, so
        // handlers see a settled model.
        model.setCurrentLayout(layout);
        model.setModified(changed);
        model.resetCurrentObject();
        model.getCurrentLayoutFlowable().onNext(layout);
    }

    public void updateBackground() {
        AssetImageView imageView = binding.imageContainer.findViewById(R.id.image_view);
        BackgroundItem background = currentLayout.background;
        // A background without a url counts as none.
        if (background != null && background.url != null) {
            imageView.setImagePath(background.url);
        } else {
            // Without a background the layer is plain black.
            imageView.setImageDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    /** Each icon is usable only while its slot holds an object. */
    public void updateSelectorEnabled() {
        for (LayoutObjectSelecterIcon icon : mSelecterIcons) {
            icon.setSelecterEnabled(model.getObjectAt(icon.getIconIndex()) != null);
        }
    }

    /** Clears the selected mark of every icon. */
    public void updateSelectorIcons() {
        for (LayoutObjectSelecterIcon icon : mSelecterIcons) {
            icon.setSelected(false);
        }
    }

    /** Shows the spinner until the background and every placed image have loaded. */
    public void showProgress() {
        binding.loadingView.setVisibility(View.VISIBLE);
        // Removing first keeps at most one poll queued, however often this is called.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    public void updateSaveState(boolean changed) {
        // The model flag and the save button's colour are set together so they cannot disagree.
        model.setModified(changed);
        binding.saveBar.setSaveButtonBlue(changed);
    }

    /** Back: unsaved changes ask first. */
    public void handleExit() {
        if (model.getModified()) {
            // Set before the question shows so onButtonClick knows the answer is about leaving.
            dialogMode = DIALOG_EXIT;
            selectFragment.showExitAppDialog();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    public void loadSlot(int slot) {
        // A null load leaves the current layout alone; a loaded one counts as a change and turns
        // the save button blue.
        AlraVioLayout layout = slotStore.loadSlot(slot);
        if (layout != null) {
            applyLayout(layout, true);
            updateSaveState(true);
        }
    }

    /** Writes the layout to the home slot and closes, so the home screen shows it. */
    public void saveAndFinish() {
        slotStore.writeSlot(SLOT_HOME, currentLayout);
        // Slot 0 is written too, keeping the editing copy in step with the home slot.
        slotStore.writeSlot(SLOT_EDITING, currentLayout);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /** Draws the background and the objects into a bitmap. */
    Bitmap drawLayout() {
        // Math.max keeps createBitmap from a zero size, which it rejects; an unmeasured layer
        // gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(mLayerBg.getWidth(), 1), Math.max(mLayerBg.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Background first, then objects in z order, so the objects are drawn on top.
        mLayerBg.draw(canvas);
        mObjectLayer.drawWithZOrder(canvas);
        return bitmap;
    }

    /** Draws the layout into a bitmap, stores it and shares it with the server's text. */
    public void shareLayout() {
        Uri uri = AlraVioStore.saveBitmapToGallery(this, drawLayout(), true);
        // Nothing is shared if storing the image failed, and the spinner is not shown.
        if (uri == null) {
            return;
        }
        binding.loadingView.setVisibility(View.VISIBLE);
        // Both the success and the error handler receive the stored image's uri.
        disposables.add(Api.call(new ServiceCall(1, 0))
                .subscribe(new SnsShareSuccessHandler<>(this, uri), new SnsShareErrorHandler<>(this, uri)));
    }

    @Override
    public void footerButton(View view) {
        int id = view.getId();
        // Any footer tap first closes the selected object's edit menu.
        mObjectLayer.hideEditMenu();
        if (id == R.id.home_customize_footer_button_chara || id == R.id.home_customize_footer_button_stamp) {
            // The character and stamp pickers read the edited layout from slot 0 (to order their
            // result and refresh its image URLs), as they do when the collage opens them.
            slotStore.writeSlot(SLOT_EDITING, currentLayout);
        }
        if (id == R.id.home_customize_footer_button_chara) {
            Intent intent = new Intent(this, AlraVioSelectCharaActivity.class);
            intent.putParcelableArrayListExtra("INTENT_KEY_CHARACTER", new ArrayList<>(currentLayout.characters));
            startActivityForResult(intent, REQUEST_CHARACTER);
        } else if (id == R.id.home_customize_footer_button_stamp) {
            Intent intent = new Intent(this, AlraVioSelectStampActivity.class);
            intent.putParcelableArrayListExtra("INTENT_KEY_STAMP", new ArrayList<>(currentLayout.stamps));
            startActivityForResult(intent, REQUEST_STAMP);
        } else if (id == R.id.home_customize_footer_button_bg) {
            Intent intent = new Intent(this, AlraVioSelectBgActivity.class);
            // With no background the picker gets a placeholder item rather than null.
            BackgroundItem background = currentLayout.background != null ? currentLayout.background : new BackgroundItem("", null);
            intent.putExtra("INTENT_KEY_CURRENT_VIEW_NO", background);
            startActivityForResult(intent, REQUEST_BACKGROUND);
        } else if (id == R.id.home_customize_footer_button_layout) {
            // The layout list shows the edited layout in its first row.
            slotStore.writeSlot(SLOT_EDITING, currentLayout);
            startActivityForResult(new Intent(this, AlraVioSelectLayoutActivity.class), REQUEST_LAYOUT);
        } else if (id == R.id.home_customize_footer_button_save) {
            HomeSaveMenuDialog dialog = new HomeSaveMenuDialog();
            dialog.setArguments(new PopupArgs(this).addButton(0, R.string.label_ok).toBundle());
            dialog.setListener3(this);
            dialog.show(getSupportFragmentManager(), null);
        }
        overridePendingTransition(R.anim.cross_fade_in, R.anim.cross_fade_out);
    }

    /** The save menu's rows. */
    @Override
    public void onItemSelected(int position) {
        // position carries a menu row's view id, not an index.
        if (position == R.id.menu_1) {
            saveAndFinish();
        } else if (position == R.id.menu_2) {
            // The favourites screen previews slot 0 and may store it in a favourite slot.
            slotStore.writeSlot(SLOT_EDITING, currentLayout);
            startActivityForResult(new Intent(this, AlraVioFavoriteActivity.class), REQUEST_FAVORITE);
            overridePendingTransition(R.anim.cross_fade_in, R.anim.cross_fade_out);
        } else if (position == R.id.menu_3) {
            // Stores the picture only; the returned uri is not used.
            AlraVioStore.saveBitmapToGallery(this, drawLayout(), true);
        } else if (position == R.id.menu_4) {
            shareLayout();
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the general result test below, because a non-OK result here still closes
        // this screen.
        if (requestCode == REQUEST_FAVORITE) {
            // Posted: BaseActivity lets finish() through only once resumed, which follows this call.
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK the editor saves and closes only when the favourites screen asked
                // for it; otherwise it stays open.
                if (data != null && data.getBooleanExtra("INTENT_KEY_SAVE_LAYOUT", false)) {
                    handler.post(this::saveAndFinish);
                }
            } else {
                // The favourites screen already wrote the home slot.
                setResult(Activity.RESULT_OK);
                handler.post(this::finish);
            }
            return;
        }
        // For the other pickers, a cancel or missing data leaves the layout unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHARACTER:
                // The picker's list replaces the whole list, and the selection is cleared since it
                // could point at an object that is gone.
                currentLayout.characters = data.getParcelableArrayListExtra("INTENT_KEY_CHARACTER");
                model.resetCurrentObject();
                model.markModified(8);
                break;
            case REQUEST_STAMP:
                currentLayout.stamps = data.getParcelableArrayListExtra("INTENT_KEY_STAMP");
                model.resetCurrentObject();
                model.markModified(9);
                break;
            case REQUEST_BACKGROUND:
                currentLayout.background = data.getParcelableExtra("INTENT_KEY_BG");
                model.markModified(7);
                break;
            case REQUEST_LAYOUT:
                // Falls back to the home slot when the extra is absent.
                int slot = data.getIntExtra("INTENT_KEY_SELECT_LAYOUT", SLOT_HOME);
                if (model.getModified()) {
                    // Unsaved edits: ask before the chosen layout replaces them.
                    pendingSlot = slot;
                    dialogMode = DIALOG_LOAD;
                    // Posted so it runs after this callback returns.
                    handler.post(new AlraVioAnimRunnable(this, 0));
                } else {
                    loadSlot(slot);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onButtonClick(int id) {
        // The mode is taken and cleared first, so a second click cannot act on it again. Only
        // button id 1 acts: with DIALOG_EXIT it leaves, with DIALOG_LOAD it loads pendingSlot; any
        // other id just drops the question.
        int mode = dialogMode;
        dialogMode = 0;
        if (id != 1) {
            return;
        }
        if (mode == DIALOG_EXIT) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (mode == DIALOG_LOAD) {
            loadSlot(pendingSlot);
        }
    }

    @Override
    public void onButtonClickWithText(int id, String text) {
    }

    /** The exit question's dismissal; its buttons arrive through onButtonClick. */
    @Override
    public void onDismissed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through handleExit so unsaved edits are asked about; true stops the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private PlacedItem selectedItem() {
        PlacedItem item = model.getCurrentObjectProcessor().getValue();
        // A current object without an item id counts as no selection, so the edit callbacks below
        // do nothing.
        return item == null || item.itemId == null || item.itemId.isEmpty() ? null : item;
    }

    @Override
    public void onCharaImageShown(CustomCharaImage imageView) {
    }

    @Override
    public void onCharaImageCleared(CustomCharaImage imageView) {
    }

    @Override
    public void onCharaImageTapped(CustomCharaImage imageView) {
        // Selection goes through the model, whose current-object stream updates this screen and
        // the object layer.
        model.selectObject(imageView.getViewNo());
    }

    @Override
    public void onPositionChanged(float x, float y) {
        PlacedItem item = selectedItem();
        if (item != null) {
            // Position is written into the item without marking the layout modified;
            // onPositionDragged does that.
            item.positionX = x;
            item.positionY = y;
        }
    }

    @Override
    public void onPositionDragged(float x, float y) {
        model.markModified(5);
    }

    @Override
    public void onMenuDismissed() {
    }

    @Override
    public void onEditConfirmed() {
        // Both confirm and cancel clear the selection with -1.
        model.selectObject(-1);
    }

    @Override
    public void onEditCancelled() {
        model.selectObject(-1);
    }

    @Override
    public void onTouchEditMenu(View v) {
        PlacedItem item = selectedItem();
        if (item == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.edit_button_front) {
            model.moveLayer(1);
        } else if (id == R.id.edit_button_back) {
            model.moveLayer(-1);
        } else if (id == R.id.edit_button_pose) {
            // Cycles the poses: with 3 images, index 2 wraps to 0.
            item.imageIndex = (item.imageIndex + 1) % item.imageUrls.size();
            model.markModified(3);
        } else if (id == R.id.edit_button_shadow) {
            // Index 0 is "no shadow", so there is one more step than shadows.
            if (item.poses != null && item.poses.size() > item.imageIndex) {
                // With 2 shadows the index runs 0, 1, 2 and then back to 0.
                item.shadowIndex = (item.shadowIndex + 1) % (item.poses.get(item.imageIndex).getShadowList().size() + 1);
            }
            model.markModified(3);
        } else if (id == R.id.edit_button_delete) {
            // Removal is keyed by the item's sortOrder, not by the selection index.
            model.removeObject(item.sortOrder);
        }
    }

    @Override
    public void onScaleUpdated(float updatedScale) {
        PlacedItem item = selectedItem();
        if (item != null) {
            // Scale is stored and marked modified at once, unlike position, which waits for
            // onPositionDragged.
            item.scale = updatedScale;
            model.markModified(6);
        }
    }
}
