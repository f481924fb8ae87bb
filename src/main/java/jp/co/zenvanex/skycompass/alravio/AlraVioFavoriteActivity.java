/*
 * Shows the current layout and five saved layouts as thumbnails, and tells the caller whether to
 * save. onCreate reads slot 0 as the current layout and one stored slot per row. For each layout
 * found, it adds an offscreen CustomizeThumbnailView to the content view. When one reports its
 * bitmap, onThumbnailCreated places it, stores it in the view model and removes the view. Rows
 * with no layout show a shared lock image, and the first such row offers a new layout. Dialog
 * buttons are routed by dialogMode, and exits report through finishWithResult.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import app.databinding.DualRootBinding;
import app.festival.ClickHandler;
import app.click.ClickDispatcher;
import app.dialog.BasePopupDialogFragment;
import app.alravio.callbacks.FavoriteSlotClickListener;
import app.alravio.callbacks.AlraVioSlotStore;
import app.alravio.callbacks.AlraVioTutorialActivity;
import app.alravio.callbacks.AlraVioViewModel;
import app.alravio.callbacks.LongClickHandler;
import app.alravio.callbacks.NameEditorActionListener;
import app.alravio.callbacks.NamedBitmap;
import app.livestream.epoxy.ActivityUtils;
import compat.ColorResolver;
import jp.co.zenvanex.skycompass.alravio.layout.AlraVioLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.collage.CollageActivity;
import jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity;

public class AlraVioFavoriteActivity extends AlraVioTutorialActivity implements BasePopupDialogFragment.PopupListener, CustomizeThumbnailView.ThumbnailCreateListener {

    /**
     * Holds the root FrameLayout, which the name-editor getters search, and the ConstraintLayout
     * content view that hosts offscreen thumbnail views. It is set once in onCreate and must exist
     * before any getter runs.
     */
    public DualRootBinding binding;
    /**
     * Row index from 0 to 4 that showNameEdit and updateFavoriteThumbnail act on; any other value
     * makes their array lookups throw.
     */
    public int currentIndex;
    /**
     * Layout read from store slot 0. onButtonClick writes it to slot 1 in dialog mode 1, and its
     * title labels the row in updateFavoriteThumbnail.
     */
    public AlraVioLayout currentLayout;

    /**
     * Selects how onButtonClick treats a dialog button: modes 1 to 4 have behaviour, and any other
     * value ignores the click.
     */
    public int dialogMode;
    /**
     * Thumbnail ImageView of each row, filled in onCreate and indexed by thumbnail number in
     * onThumbnailCreated.
     */
    public ImageView[] thumbnailViews;
    public AlraVioSlotStore layoutRepository;
    /**
     * Placeholder drawn on first use in onCreate and shared by all five rows until their real
     * thumbnails arrive.
     */
    public Bitmap lockBitmap;
    public static final int[] favoriteViewIds = {R.id.favorite_1, R.id.favorite_2, R.id.favorite_3, R.id.favorite_4, R.id.favorite_5};
    /**
     * Five rows. The same value also numbers the current layout's thumbnail, so numbers 0 to 4
     * mean rows and 5 means the under-menu preview.
     */
    public static final int favoriteCount = favoriteViewIds.length;
    /**
     * Title of the layout in each row, left empty for rows with no stored layout; showNameEdit
     * pre-fills the editor from it.
     */
    public final String[] layoutNames = {"", "", "", "", ""};

    /**
     * Subscriptions tied to this screen, cleared in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Renders a layout offscreen: the view is added to the content view so it gets laid out,
     * reports its bitmap to onThumbnailCreated under number i, and is removed there. The requested
     * size goes through PreviewSizeHelper.scaleSize first.
     */
    public final void addLayoutView(int i, AlraVioLayout alraVioLayout, int width, int height) {
        CustomizeThumbnailView customizeThumbnailView = new CustomizeThumbnailView(this);
        // getCallingActivity is null unless this screen was started for a result, so only a
        // CollageActivity caller gets thumbnails marked as having a collage layout.
        if (new ComponentName(getApplicationContext(), CollageActivity.class).equals(getCallingActivity())) {
            customizeThumbnailView.setHasCollageLayout(true);
        }
        Size scaleSize = PreviewFragment.PreviewSizeHelper.scaleSize(width, height);
        customizeThumbnailView.setSize(new Size(scaleSize.getWidth(), scaleSize.getHeight()));
        customizeThumbnailView.setNo(i);
        customizeThumbnailView.setCreateThumbnailListener(this);
        customizeThumbnailView.bindLayout(alraVioLayout);
        ((ConstraintLayout) this.binding.contentView).addView(customizeThumbnailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Always reports RESULT_OK; the caller learns whether to save from the INTENT_KEY_SAVE_LAYOUT
     * boolean. Back and home send false, and onButtonClick sends true.
     */
    public final void finishWithResult(boolean save) {
        Intent intent = new Intent();
        intent.putExtra("INTENT_KEY_SAVE_LAYOUT", save);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final EditText getNameEdit() {
        return (EditText) ((FrameLayout) this.binding.rootView).findViewById(R.id.favorite_name_edit);
    }

    public final FrameLayout getUnderMenu() {
        return (FrameLayout) ((FrameLayout) this.binding.rootView).findViewById(R.id.under_menu);
    }

    /**
     * Reverses showNameEdit: the under menu holding the editor is hidden, and the keyboard is
     * closed against the editor's window token.
     */
    public final void hideNameEdit() {
        getUnderMenu().setVisibility(View.GONE);
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getNameEdit().getWindowToken(), 0);
    }

    /**
     * Opens the editor for row currentIndex, pre-filled with that row's saved title, which is
     * empty for a row with no layout. Focus is requested before the keyboard is toggled so typing
     * goes to the editor.
     */
    public final void showNameEdit() {
        getUnderMenu().setVisibility(View.VISIBLE);
        getNameEdit().setVisibility(View.VISIBLE);
        getNameEdit().setText(this.layoutNames[this.currentIndex]);
        getNameEdit().setFocusable(true);
        getNameEdit().requestFocus(0);
        ((InputMethodManager) getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * i - 3 equals currentIndex. Row currentIndex therefore gets the under-menu preview's
     * drawable, which onThumbnailCreated set from the current layout, plus the current layout's
     * title.
     */
    public final void updateFavoriteThumbnail() {
        int i = this.currentIndex + 3;
        View view = (LinearLayout) findViewById(favoriteViewIds[i - 3]);
        ImageView imageView = (ImageView) view.findViewById(R.id.layout_thumbnail);
        TextView textView = (TextView) view.findViewById(R.id.layout_name);
        imageView.setImageDrawable(((ImageView) getUnderMenu().findViewById(R.id.favorite_thumbnail)).getDrawable());
        textView.setText(this.currentLayout.title);
    }

    /**
     * Routes a dialog button by dialogMode. Mode 1: button 0 finishes with save true, and any
     * other button writes currentLayout to slot 1 and finishes with RESULT_CANCELED. Mode 2:
     * button 1 opens the name editor. Mode 3: every button finishes with save true, because
     * neither inner branch returns. Mode 4: button 1 opens the web view screen with a cross-fade.
     * Any other mode or button does nothing.
     */
    @Override
    public final void onButtonClick(int i) {
        int mode = this.dialogMode;
        if (mode != 1) {
            if (mode == 2) {
                if (i == 1) {
                    showNameEdit();
                    return;
                }
                return;
            } else if (mode != 3) {
                if (mode == 4 && i == 1) {
                    startActivity(new Intent(this, ConnectWebViewActivity.class));
                    overridePendingTransition(R.anim.cross_fade_in, R.anim.cross_fade_out);
                    return;
                }
                return;
            }
        } else if (i != 0) {
            this.layoutRepository.writeSlot(1, this.currentLayout);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        finishWithResult(true);
    }

    /**
     * Thumbnail number 5 (favoriteCount) is the current layout and goes to the under-menu preview;
     * numbers 0 to 4 go to that row. The view model entry with the same number keeps its existing
     * name, or an empty one if unset, and takes the new bitmap, so slotLiveData needs
     * favoriteCount + 1 entries. Removing the offscreen view undoes addLayoutView.
     */
    @Override
    public final void onThumbnailCreated(CustomizeThumbnailView customizeThumbnailView, Bitmap bitmap) {
        ImageView imageView;
        int no = customizeThumbnailView.getNo();
        if (no == favoriteCount) {
            imageView = (ImageView) getUnderMenu().findViewById(R.id.favorite_thumbnail);
        } else {
            imageView = this.thumbnailViews[no];
        }
        imageView.setImageBitmap(bitmap);
        MutableLiveData<NamedBitmap> mutableLiveData = new ViewModelProvider(this).get(AlraVioViewModel.class).slotLiveData[no];
        mutableLiveData.setValue(new NamedBitmap(mutableLiveData.getValue() != null ? mutableLiveData.getValue().getName() : "", bitmap));
        ((ConstraintLayout) this.binding.contentView).removeView(customizeThumbnailView);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        int width;
        int height;
        super.onCreate(bundle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_home_customize_favorite, (ViewGroup) null, false);
        // missingId tracks the view being looked up, so the exception below names the first required view
        // that is missing.
        int missingId = R.id.dialog;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.dialog);
        if (frameLayout != null) {
            missingId = R.id.thumbnail_frame;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.thumbnail_frame);
            if (constraintLayout != null) {
                missingId = R.id.tool_bar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(inflate, R.id.tool_bar);
                if (toolbar != null) {
                    // Built only once all three required views exist; every method that reads
                    // binding depends on this.
                    this.binding = new DualRootBinding((FrameLayout) inflate, frameLayout, constraintLayout, 0);
                    setContentView((FrameLayout) inflate);
                    ActivityUtils.setupToolbar(this);
                    this.layoutRepository = new AlraVioSlotStore(getApplicationContext());
                    // One entry per row, matching favoriteCount.
                    this.thumbnailViews = new ImageView[5];
                    this.currentLayout = this.layoutRepository.loadSlot(0);
                    // Row slot is read from the store at slot + start_save_slot. With the default of
                    // 3, the five rows show stored slots 3 to 7, while slot 0 holds the current
                    // layout.
                    int intExtra = getIntent().getIntExtra("start_save_slot", 3);
                    boolean offerNew = true;
                    // Either extra switches to the caller's size, and a missing one defaults to 0.
                    // Without either, the screen width is used with a 9:16 portrait height: 1080
                    // wide gives 1920 high.
                    if (getIntent().hasExtra("layout_width") || getIntent().hasExtra("layout_height")) {
                        width = getIntent().getIntExtra("layout_width", 0);
                        height = getIntent().getIntExtra("layout_height", 0);
                        ViewGroup.LayoutParams layoutParams = ((ConstraintLayout) this.binding.contentView).getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        ((ConstraintLayout) this.binding.contentView).setLayoutParams(layoutParams);
                    } else {
                        width = getResources().getDisplayMetrics().widthPixels;
                        height = (int) ((width * 16.0f) / 9.0f);
                    }
                    // The current layout is rendered first, under number favoriteCount, which
                    // onThumbnailCreated routes to the under-menu preview.
                    addLayoutView(favoriteCount, this.currentLayout, width, height);
                    // Read once; used for the new-layout click handler and for the tutorial
                    // choice.
                    ComponentName callingActivity = getCallingActivity();
                    for (int slot = 0; slot < 5; slot++) {
                        LinearLayout linearLayout = (LinearLayout) findViewById(favoriteViewIds[slot]);
                        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.layout_thumbnail);
                        TextView nameText = (TextView) linearLayout.findViewById(R.id.layout_name);
                        View findViewById = linearLayout.findViewById(R.id.layout_edit);
                        AlraVioLayout loadSlot = this.layoutRepository.loadSlot(slot + intExtra);
                        Bitmap bitmap = this.lockBitmap;
                        // The lock image keeps the layout's aspect ratio at the row thumbnail's
                        // height. For a 160 px tall thumbnail and a 1080 by 1920 layout, it is 90
                        // by 160 px. Only the first row's height sizes it.
                        if (bitmap == null) {
                            int thumbHeight = imageView.getLayoutParams().height;
                            Bitmap createBitmap = Bitmap.createBitmap((int) (((float) thumbHeight * width) / height), thumbHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(createBitmap);
                            Drawable drawable = ColorResolver.getDrawable(this, R.drawable.border_bg_lock);
                            drawable.setBounds(0, 0, createBitmap.getWidth(), createBitmap.getHeight());
                            drawable.draw(canvas);
                            this.lockBitmap = createBitmap;
                            bitmap = createBitmap;
                        }
                        // Every row starts with the lock image; rows with a layout get their own
                        // bitmap later through onThumbnailCreated.
                        imageView.setImageBitmap(bitmap);
                        this.thumbnailViews[slot] = imageView;
                        // The edit control is hidden for every row here.
                        findViewById.setVisibility(View.GONE);
                        if (loadSlot == null) {
                            // Only the first empty slot offers creating a new layout.
                            if (offerNew) {
                                nameText.setText(getString(R.string.home_customize_layout_new));
                                // The new-layout handler gets the row, the calling activity and
                                // the app user ID from the main application's settings.
                                String userId = ActivityUtils.getMainApplication(this).getApplicationData().getSettings().getAppUserId();
                                linearLayout.setOnClickListener(new FavoriteSlotClickListener(this, slot, callingActivity, userId));
                                offerNew = false;
                            } else {
                                // Later empty rows show no label and take no clicks.
                                nameText.setText("");
                                linearLayout.setOnClickListener(null);
                                linearLayout.setClickable(false);
                            }
                        } else {
                            // Stored layout: render its thumbnail, label the row, attach tap and
                            // thumbnail long-press handlers, and remember the title for the name
                            // editor.
                            addLayoutView(slot, loadSlot, width, height);
                            nameText.setText(loadSlot.title);
                            linearLayout.setOnClickListener(new ClickHandler(slot, 1, this));
                            this.thumbnailViews[slot].setOnLongClickListener(new LongClickHandler(slot, 0, this));
                            this.layoutNames[slot] = loadSlot.title;
                        }
                    }
                    getNameEdit().setOnEditorActionListener(new NameEditorActionListener(this));
                    // The under menu starts hidden; showNameEdit reveals it.
                    getUnderMenu().setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.cancel_link)).setOnClickListener(new ClickDispatcher(this, 21));
                    // Tutorial 5 by default, or 23 when launched for a result from
                    // CollageActivity.
                    int tutorialNo = 5;
                    if (new ComponentName(getApplicationContext(), CollageActivity.class).equals(callingActivity)) {
                        tutorialNo = 23;
                    }
                    showTutorialDialog(tutorialNo);
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // Runs the base teardown first, then clears the set, which also disposes each subscription
        // in it.
        super.onDestroy();
        this.disposables.clear();
    }

    /**
     * Back always ends the screen with save false. The base handler is not run for back, and false
     * is returned after finish.
     */
    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return false;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * The toolbar home button exits with save false; the item is still passed on to the base
     * class.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finishWithResult(false);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
