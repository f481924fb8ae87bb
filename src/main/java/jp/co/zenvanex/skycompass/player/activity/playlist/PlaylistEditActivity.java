/*
 * Edits an existing playlist's title, track list and jacket, or builds a new playlist, and saves
 * it through a MusicRepository. onCreate binds the views and picks a mode from the intent: a
 * non-negative playlist id means editing with tracks loaded through loadCallback, and otherwise a
 * playlist is created from the passed tracks. showTracks rebuilds the list and thumbnails from the
 * shared tracks field, which is also read by state saving and saving. hasUnsavedChanges compares
 * the current values with the original* fields to decide whether back and home need confirmation.
 * savePlaylist reports to saveCallback, and the dialog it shows ends the activity through
 * onResult.
 */
package jp.co.zenvanex.skycompass.player.activity.playlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import adapters.PlaylistEditAdapter;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import app.databinding.PlaylistEditBinding;

import androidx.activity.result.contract.ActivityResultContracts;

import app.playqueue.IndexEntry;
import app.playqueue.KeyEntry;
import app.playqueue.Thumbnails;

import app.dialog.DialogResultListener;

import app.festival.BackgroundRequestCall;

import app.playlist.PlayListJacket;
import app.playlist.PlaylistDetail;
import app.playlist.PlaylistThumbnails;

import app.festival.barcode.CallbackDispatcher;

import app.playlist.api.MusicRepository;

import app.click.ActionClickListener;

import app.error.dialog.ErrorHandler;

import app.dialog2.ConfirmDialog;
import app.dialog2.SimpleConfirmDialog;

import app.ui.DispatchingListener;

import app.location.ResultCallback;

import app.player.ui2.DispatchRunnable;

import ui.decor.SelectiveDividerDecoration;

import app.schedule.CompletedBadgeDrawable;

import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.BundleUtils;

import track.Track;

import di.DependencyModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.EmptyResponse;
import jp.co.zenvanex.skycompass.archive.ArchiveFactory;
import jp.co.zenvanex.skycompass.player.view.HeaderObservableRecyclerView;
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView;
import jp.co.zenvanex.skycompass.widget.UnTouchableView;

public class PlaylistEditActivity extends AppCompatActivity implements DialogResultListener, PlaylistEditAdapter.Callback, ObservableScrollViewCallbacks {
    public static final int DEFAULT_ID = 0;
    public PlaylistEditBinding binding;
    /**
     * Set true only in create mode; saveCallback reads it to choose between the created and edited
     * messages.
     */
    public boolean isNewPlaylist = false;
    /**
     * Handles swipe gestures on the track list and is attached in onCreate. Only left swipes are
     * allowed, and never on the first two rows.
     */
    public final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // Reused for every frame drawn during a swipe, so no Paint is allocated per call.
        public final Paint paint = new Paint();

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The first two rows are the header spacer and the "tracks" label
            if (viewHolder.getBindingAdapterPosition() != 0 && viewHolder.getBindingAdapterPosition() != 1) {
                // Action state 1 is ItemTouchHelper.ACTION_STATE_SWIPE, so the background is drawn
                // only while a row is swiped, not when idle or dragged.
                if (actionState == 1) {
                    // While swiping, draw the delete background and icon behind the row
                    View view = viewHolder.itemView;
                    // One third of the row height serves as both the icon size and its margin. A
                    // 90px row gives 30, so the icon is a 30x30 square inset 30px from the top,
                    // bottom and right edges.
                    float height = ((float) (view.getBottom() - view.getTop())) / 3.0f;
                    this.paint.setColor(ContextCompat.getColor(PlaylistEditActivity.this, (int) R.color.color_blue));
                    // A left swipe has a negative dX, so the rectangle runs from right + dX to the
                    // right edge and widens as the row moves; at dX = -120 it is 120px wide.
                    canvas.drawRect(new RectF(((float) view.getRight()) + dX, (float) view.getTop(), (float) view.getRight(), (float) view.getBottom()), this.paint);
                    Bitmap icon = BitmapFactory.decodeResource(PlaylistEditActivity.this.getResources(), R.drawable.icon_delete);
                    RectF rectF = new RectF(((float) view.getRight()) - (height * 2.0f), ((float) view.getTop()) + height, ((float) view.getRight()) - height, ((float) view.getBottom()) - height);
                    this.paint.setColor(Color.parseColor("#ffffff"));
                    canvas.drawBitmap(icon, (Rect) null, rectF, this.paint);
                }
                View itemView = viewHolder.itemView;
                // Raises the row above its siblings once per gesture. The tag is null only before
                // the first active frame, and it then stores the row's previous elevation under
                // ItemTouchHelper's own tag id.
                if (isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                    float elevation = ViewCompat.getElevation(itemView);
                    int childCount = recyclerView.getChildCount();
                    float maxElevation = 0.0f;
                    for (int index = 0; index < childCount; index++) {
                        View childAt = recyclerView.getChildAt(index);
                        if (childAt != itemView) {
                            float childElevation = ViewCompat.getElevation(childAt);
                            if (childElevation > maxElevation) {
                                maxElevation = childElevation;
                            }
                        }
                    }
                    // One unit above the highest sibling: siblings at 0 and 4 put the row at 5.
                    ViewCompat.setElevation(itemView, 1.0f + maxElevation);
                    itemView.setTag(R.id.item_touch_helper_previous_elevation, Float.valueOf(elevation));
                }
                // Moves the row with the finger; the spacer and label rows skip this and stay in
                // place.
                itemView.setTranslationX(dX);
                itemView.setTranslationY(dY);
            }
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The spacer and label rows get no movement flags. Every other row may swipe left only
            // (4 is ItemTouchHelper.LEFT), and no row can be dragged because the drag flags are 0.
            if (viewHolder.getBindingAdapterPosition() == 0 || viewHolder.getBindingAdapterPosition() == 1) {
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
            }
            return ItemTouchHelper.Callback.makeMovementFlags(0, 4);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returns false because drag is disabled, so rows are never reordered here.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });
    /**
     * Tracks from the intent under KEY_PLAYLIST. In edit mode they are appended to the loaded
     * tracks; on a fresh create they become the list itself.
     */
    public ArrayList<Track> initialTracks;
    /**
     * Receives the result of loadPlaylistTracks, which onCreate issues in edit mode.
     */
    public final ResultCallback loadCallback = new ResultCallback() {
        @Override
        public final void onFailure(Throwable throwable) {
            ErrorHandler.showErrorOrFallback(PlaylistEditActivity.this, throwable, new DispatchRunnable(PlaylistEditActivity.this, 0));
        }

        @Override
        public final void onSuccess(Object result) {
            PlaylistDetail playlistDetail = (PlaylistDetail) result;
            // originalTracks is copied before initialTracks are appended, so tracks passed in the
            // intent make hasUnsavedChanges true from the start.
            PlaylistEditActivity.this.tracks = playlistDetail.tracks;
            PlaylistEditActivity.this.originalTracks = playlistDetail.tracks == null ? null : new ArrayList<>(playlistDetail.tracks);
            PlaylistEditActivity playlistEditActivity = PlaylistEditActivity.this;
            PlayListJacket jacket = playlistDetail.playList.getJacket();
            // The loaded jacket becomes both the baseline and the current value, so an unchanged
            // jacket compares equal in hasUnsavedChanges.
            playlistEditActivity.originalJacket = jacket;
            playlistEditActivity.jacket = jacket;
            if (PlaylistEditActivity.this.initialTracks != null) {
                PlaylistEditActivity.this.tracks.addAll(PlaylistEditActivity.this.initialTracks);
            }
            PlaylistEditActivity playlistEditActivity2 = PlaylistEditActivity.this;
            playlistEditActivity2.showTracks(playlistEditActivity2.tracks);
        }
    };
    /**
     * Null means no jacket is chosen: updateThumbnails then builds thumbnails from the tracks, and
     * savePlaylist sends id 0.
     */
    public PlayListJacket jacket = null;
    /**
     * Read from KEY_PLAYLIST_ID with a default of -1. A value of 0 or more selects edit mode, and
     * a negative value selects create mode.
     */
    public int playlistId;
    public MusicRepository playlistRepository;
    /**
     * Baseline title for hasUnsavedChanges; it stays empty when the intent has no KEY_TITLE.
     */
    public String originalTitle = "";
    /**
     * Baselines for hasUnsavedChanges. Only loadCallback sets them, so in create mode both stay
     * null.
     */
    public ArrayList<Track> originalTracks;
    public PlayListJacket originalJacket;
    /**
     * Receives the result of createPlaylist or updatePlaylist, both called from savePlaylist.
     */
    public final ResultCallback saveCallback = new ResultCallback() {
        @Override
        public final void onFailure(Throwable throwable) {
            // Hides the progress overlay that savePlaylist showed, then offers a retry that runs
            // the whole save again with the current values.
            PlaylistEditActivity.this.binding.progressContainer.updateVisibility(false, false);
            Runnable retry = new Runnable() {
                @Override
                public final void run() {
                    PlaylistEditActivity.this.savePlaylist();
                }
            };
            ErrorHandler.showErrorOrFallback(PlaylistEditActivity.this, throwable, retry);
        }

        @Override
        public final void onSuccess(Object result) {
            EmptyResponse emptyResponse = (EmptyResponse) result;
            String string = PlaylistEditActivity.this.getString(R.string.message_created_playlist);
            // The edited message is used only in edit mode while the current values still differ
            // from the baselines; otherwise the created message is shown. Either way, the dialog's
            // tag routes its result to onResult, which finishes the activity.
            if (PlaylistEditActivity.this.hasUnsavedChanges() && !PlaylistEditActivity.this.isNewPlaylist) {
                string = PlaylistEditActivity.this.getString(R.string.message_edited_playlist);
            }
            SimpleConfirmDialog.newInstance(string, PlaylistEditActivity.this.getString(R.string.label_ok)).show(PlaylistEditActivity.this.getSupportFragmentManager(), "TAG_PLAYLIST_CREATE");
        }
    };
    /**
     * The current track list, shared by the list setup, thumbnails, state saving and saving. It
     * may be null when nothing was passed in, loaded or restored.
     */
    public ArrayList<Track> tracks;
    /**
     * Both launchers are registered while the activity is constructed, because AndroidX requires
     * registration before the activity is started.
     */
    public final ActivityResultLauncher thumbnailPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DispatchingListener(this, 1));
    public final ActivityResultLauncher trackPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(this, 7));

    @Override
    public final void onDownMotionEvent() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent; it becomes the content view only after every required child
        // is found.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_playlist_edit, null, false);
        // Bind the views; the id of the first missing one is reported below
        int missingId = R.id.change_jacket;
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.change_jacket);
        if (button != null) {
            missingId = R.id.header_container;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.header_container);
            if (relativeLayout != null) {
                missingId = R.id.lastCharTextView;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.lastCharTextView);
                if (textView != null) {
                    missingId = R.id.list_background;
                    View listBackground = ViewBindings.findChildViewById(rootView, R.id.list_background);
                    if (listBackground != null) {
                        missingId = R.id.list_track;
                        HeaderObservableRecyclerView headerObservableRecyclerView = (HeaderObservableRecyclerView) ViewBindings.findChildViewById(rootView, R.id.list_track);
                        if (headerObservableRecyclerView != null) {
                            missingId = R.id.playlist_name;
                            EditText editText = (EditText) ViewBindings.findChildViewById(rootView, R.id.playlist_name);
                            if (editText != null) {
                                missingId = R.id.progress_container;
                                UnTouchableView unTouchableView = (UnTouchableView) ViewBindings.findChildViewById(rootView, R.id.progress_container);
                                if (unTouchableView != null) {
                                    missingId = R.id.thumbnail_container;
                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.thumbnail_container);
                                    if (frameLayout != null) {
                                        missingId = R.id.thumbnails;
                                        PlaylistThumbnailsView playlistThumbnailsView = (PlaylistThumbnailsView) ViewBindings.findChildViewById(rootView, R.id.thumbnails);
                                        if (playlistThumbnailsView != null) {
                                            missingId = R.id.tool_bar;
                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.tool_bar);
                                            if (toolbar != null) {
                                                // Every lookup succeeded; the binding holds the root
                                                // and the views found.
                                                this.binding = new PlaylistEditBinding((FrameLayout) rootView, button, relativeLayout, textView, listBackground, headerObservableRecyclerView, editText, unTouchableView, playlistThumbnailsView, toolbar);
                                                setContentView((FrameLayout) rootView);
                                                ActivityUtils.setupToolbar(this);
                                                // The repository is built from the application's
                                                // network component, so the application must be a
                                                // MainApplication.
                                                this.playlistRepository = ArchiveFactory.createComponent(((DependencyModule) ((MainApplication) getApplication()).getApplicationComponent()).networkUtils);
                                                this.binding.listTrack.setScrollViewCallbacks(this);
                                                this.binding.listTrack.setButtonDetector(new BackgroundRequestCall(this, 8));
                                                this.binding.listBackground.setBackgroundResource(R.color.background_black);
                                                this.binding.changeJacket.setOnClickListener(new ActionClickListener(this, 22));
                                                // A missing KEY_TITLE leaves the field empty and
                                                // originalTitle at its empty default, so the two
                                                // still compare equal.
                                                this.binding.playlistName.setText(getIntent().getStringExtra("KEY_TITLE"));
                                                if (getIntent().getStringExtra("KEY_TITLE") != null) {
                                                    this.originalTitle = getIntent().getStringExtra("KEY_TITLE");
                                                }
                                                this.playlistId = getIntent().getIntExtra("KEY_PLAYLIST_ID", -1);
                                                this.initialTracks = getIntent().getParcelableArrayListExtra("KEY_PLAYLIST");
                                                // Edit mode sets the edit title and takes tracks
                                                // from the server or from saved state. Create mode
                                                // sets the create title, takes tracks from the
                                                // intent or saved state, and marks isNewPlaylist.
                                                if (this.playlistId >= 0) {
                                                    setTitle((int) R.string.label_playlist_edit);
                                                    // On a fresh start the tracks come from the server.
                                                    // After recreation they come from the saved state,
                                                    // and no load is issued unless none were saved.
                                                    if (bundle == null || bundle.getParcelableArrayList("KEY_STATE_TRACKS") == null) {
                                                        this.playlistRepository.loadPlaylistTracks(this.playlistId, this.loadCallback);
                                                    } else {
                                                        this.tracks = bundle.getParcelableArrayList("KEY_STATE_TRACKS");
                                                        this.jacket = (PlayListJacket) bundle.getParcelable("KEY_SAVE_JACKET");
                                                        showTracks(this.tracks);
                                                    }
                                                } else {
                                                    setTitle((int) R.string.label_playlist_create);
                                                    // On a fresh create the intent's list itself becomes
                                                    // tracks. Without it, tracks stays null and the list
                                                    // shows only its two header rows.
                                                    if (bundle == null) {
                                                        ArrayList<Track> arrayList = this.initialTracks;
                                                        if (arrayList != null) {
                                                            this.tracks = arrayList;
                                                        }
                                                    } else {
                                                        this.tracks = bundle.getParcelableArrayList("KEY_STATE_TRACKS");
                                                        this.jacket = (PlayListJacket) bundle.getParcelable("KEY_SAVE_JACKET");
                                                    }
                                                    showTracks(this.tracks);
                                                    this.isNewPlaylist = true;
                                                }
                                                // Shows how many characters are left: with a limit
                                                // of 40 and a 12-character title it shows 28.
                                                // afterTextChanged refreshes it after each edit.
                                                this.binding.lastCharTextView.setText(String.valueOf(getResources().getInteger(R.integer.playlist_text_max_length) - this.binding.playlistName.length()));
                                                this.binding.playlistName.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                                        // Refreshes the menu when text is inserted without
                                                        // replacing anything, or when text is removed
                                                        // without inserting anything, because the complete
                                                        // action depends on the title being non-empty.
                                                        // Typing the first letter has before 0 and count 1;
                                                        // deleting the last letter has count 0.
                                                        if ((before == 0 && count > 0) || count == 0) {
                                                            PlaylistEditActivity.this.invalidateOptionsMenu();
                                                        }
                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable editable) {
                                                        PlaylistEditActivity.this.binding.lastCharTextView.setText(String.valueOf(PlaylistEditActivity.this.getResources().getInteger(R.integer.playlist_text_max_length) - PlaylistEditActivity.this.binding.playlistName.length()));
                                                    }
                                                });
                                                // The touch helper is attached after the layout
                                                // manager and divider are set, so swipes act on the
                                                // fully set-up list.
                                                this.binding.listTrack.setLayoutManager(new LinearLayoutManager(this));
                                                this.binding.listTrack.addItemDecoration(new SelectiveDividerDecoration(this));
                                                this.itemTouchHelper.attachToRecyclerView(this.binding.listTrack);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then names the view that was looked
        // up last.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The complete item's enabled state is set later, in onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.action_complete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.playlistRepository.clear();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The complete action is enabled only when the title has at least one character. Each time
        // the menu is prepared, a badge drawable built with the same flag replaces the icon.
        boolean enabled = this.binding.playlistName.getText().length() > 0;
        menu.findItem(R.id.action_complete).setIcon(new CompletedBadgeDrawable(this, enabled));
        menu.findItem(R.id.action_complete).setEnabled(enabled);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only tracks and jacket are written here, and onCreate reads both keys back; the
        // baselines are not saved.
        bundle.putParcelableArrayList("KEY_STATE_TRACKS", this.tracks);
        bundle.putParcelable("KEY_SAVE_JACKET", this.jacket);
    }

    @Override
    public final void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The header scrolls up with the list, and the background stays just below the header's
        // bottom. With scrollY 100 and a header bottom of 300, the header moves to -100 and the
        // background to 200.
        this.binding.headerContainer.setTranslationY((float) (-scrollY));
        PlaylistEditBinding playlistEditBinding = this.binding;
        playlistEditBinding.listBackground.setTranslationY((float) (playlistEditBinding.headerContainer.getBottom() - scrollY));
    }

    @Override
    public final void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public final void onResult(String tag, DialogResultListener.DialogResult dialogResult) {
        // The save dialog's tag sets RESULT_OK and finishes. The unsaved-changes tag finishes only
        // on OK, and without a result. Any other tag or answer is ignored.
        if (!tag.equals("TAG_PLAYLIST_CREATE")) {
            if (!tag.equals("TAG_EXIST_NO_SAVE_PLAYLIST") || !DialogResultListener.DialogResult.OK.equals(dialogResult)) {
                return;
            }
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public final void onBackPressed() {
        // With unsaved changes, the back press is consumed and a confirm dialog asks first. The
        // tag lookup keeps a second press from stacking another dialog, and OK finishes through
        // onResult.
        if (hasUnsavedChanges()) {
            String tag = "TAG_EXIST_NO_SAVE_PLAYLIST";
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                ConfirmDialog.Factory.newInstance(getString(R.string.message_exist_no_save_playlist), getString(R.string.label_ok)).show(getSupportFragmentManager(), tag);
                return;
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * Checks whether a touch falls inside a view. The view's bounds are in window coordinates, so
     * the event's y is shifted down by the status bar height. For example, a 200x50 view at (0,
     * 300) with a 60px status bar contains a touch at (10, 250), because 250 + 60 = 310.
     */
    public final boolean isTouchInsideView(TextView textView, MotionEvent motionEvent) {
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        Rect rect = new Rect(location[0], location[1], location[0] + textView.getWidth(), location[1] + textView.getHeight());
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int statusBarHeight = BundleUtils.INSTANCE.getStatusBarHeight(this);
        return rect.contains(x, y + statusBarHeight);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home repeats the back-press check and complete starts the save; every item is still
        // passed on to the superclass.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.action_complete) {
                savePlaylist();
            }
        } else if (hasUnsavedChanges()) {
            String tag = "TAG_EXIST_NO_SAVE_PLAYLIST";
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                ConfirmDialog.Factory.newInstance(getString(R.string.message_exist_no_save_playlist), getString(R.string.label_ok)).show(getSupportFragmentManager(), tag);
            }
        } else {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Returns false only when the title text equals originalTitle, tracks equals originalTracks by
     * Objects.equals (two nulls count as equal), and the jackets match: both null, or
     * originalJacket equal to jacket. A jacket picked where the baseline had none, or any title
     * edit, returns true.
     */
    public final boolean hasUnsavedChanges() {
        if (this.binding.playlistName.getText().toString().equals(this.originalTitle) && Objects.equals(this.tracks, this.originalTracks)) {
            PlayListJacket savedJacket = this.originalJacket;
            if ((savedJacket != null || this.jacket == null) && (savedJacket == null || savedJacket.equals(this.jacket))) {
                return false;
            }
        }
        return true;
    }

    public final void savePlaylist() {
        // Shows the blocking progress overlay; saveCallback hides it only on failure.
        this.binding.progressContainer.updateVisibility(true, true);
        PlayListJacket playListJacket = this.jacket;
        // Without a jacket the request carries id 0.
        int id = playListJacket == null ? 0 : playListJacket.getId();
        // Each line break of any style becomes a single space, so "a\r\nb" is saved as "a b".
        String name = String.valueOf(this.binding.playlistName.getText()).replaceAll("\r\n|\r|\n", " ");
        // Edit mode updates the playlist with this id and create mode makes a new one; both report
        // to saveCallback.
        if (this.playlistId >= 0) {
            this.playlistRepository.updatePlaylist(this.saveCallback, name, id, this.tracks, this.playlistId);
        } else {
            this.playlistRepository.createPlaylist(this.saveCallback, name, id, this.tracks);
        }
    }

    public final void showTracks(ArrayList<Track> trackList) {
        // Both views are measured with an unspecified spec (size 0, mode 0) to get their natural
        // heights, even before layout has run.
        this.binding.toolBar.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        this.binding.headerContainer.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // The first row is a spacer of this height, so the tracks begin below the toolbar and
        // header that sit over the list; 56 plus 200 gives a 256px spacer.
        int measuredHeight = this.binding.toolBar.getMeasuredHeight() + this.binding.headerContainer.getMeasuredHeight();
        ArrayList items = new ArrayList();
        items.add(new IndexEntry(measuredHeight));
        // Row 1 is the tracks label. These two leading rows are why the touch helper leaves
        // positions 0 and 1 alone.
        items.add(new KeyEntry(getString(R.string.label_tracks)));
        if (trackList != null && trackList.size() > 0) {
            items.addAll(trackList);
        }
        // Each call sets a new adapter, so the whole list is rebuilt instead of updated in place.
        this.binding.listTrack.setAdapter(new PlaylistEditAdapter(this, items, this));
        updateThumbnails();
    }

    public final void updateThumbnails() {
        PlayListJacket playListJacket = this.jacket;
        // Without a jacket, the view shows the distinct track thumbnails in track order, matched
        // by equals: thumbnails A, B, A give [A, B]. With a jacket it shows only the jacket's
        // thumbnail.
        if (playListJacket == null) {
            PlaylistThumbnailsView playlistThumbnailsView = this.binding.thumbnails;
            ArrayList<Track> trackList = this.tracks;
            ArrayList<Thumbnails> thumbnailList = new ArrayList<>();
            PlaylistThumbnails playlistThumbnails;
            // A null track list still updates the view, with an empty thumbnail list.
            if (trackList == null) {
                playlistThumbnails = new PlaylistThumbnails(thumbnailList);
            } else {
                for (Track track : trackList) {
                    if (!thumbnailList.contains(track.getThumbnails())) {
                        thumbnailList.add(track.getThumbnails());
                    }
                }
                playlistThumbnails = new PlaylistThumbnails(thumbnailList);
            }
            playlistThumbnailsView.setThumbnails(playlistThumbnails);
            return;
        }
        this.binding.thumbnails.setThumbnails(new PlaylistThumbnails(Collections.singletonList(playListJacket.getThumbnails())));
    }
}
