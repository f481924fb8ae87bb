/*
 * Fills the lottery screen header from one LotteryItemViewModel. The constructor maps 27 views
 * into a slot array, hands the header views to ProfileHeaderBinding, keeps infoButton and infoText
 * itself, then calls invalidateAll(). bindHeader(), or setVariable() with id 86, stores the model
 * and marks it dirty; executeBindings() reads every header property once and writes texts, the
 * icon, the enabled state and a text colour in one pass.
 */
package app.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.festival.barcode.LotteryItemViewModel;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * Binds one LotteryItemViewModel (mHeader) into the header views inherited from
 * ProfileHeaderBinding and into infoButton and infoText. Dirty bit 0x1 means the header changed
 * and 0x2 means a full refresh; executeBindings() writes the views when either bit is set.
 */
public final class LotteryScreenBinding extends ProfileHeaderBinding {
  /**
   * Maps layout ids to fixed slots 9 to 26 of the array mapBindings() fills; slots 0 to 8 are not
   * listed here.
   */
  public static final SparseIntArray VIEW_INDEXES;

  /**
   * Starts with every bit set. The constructor's invalidateAll() then narrows it to 0x2.
   */
  public long mDirtyFlags = -1L;

  @NonNull
  public final AssetImageView infoButton;

  @NonNull
  public final TextView infoText;

  static {
    VIEW_INDEXES = new SparseIntArray();
    VIEW_INDEXES.put(R.id.toolbar, 9);
    VIEW_INDEXES.put(R.id.lottery_progress_1, 10);
    VIEW_INDEXES.put(R.id.guideline, 11);
    VIEW_INDEXES.put(R.id.guideline2, 12);
    VIEW_INDEXES.put(R.id.imageView4, 13);
    VIEW_INDEXES.put(R.id.imageView7, 14);
    VIEW_INDEXES.put(R.id.imageView8, 15);
    VIEW_INDEXES.put(R.id.frame_description, 16);
    VIEW_INDEXES.put(R.id.barrier, 17);
    VIEW_INDEXES.put(R.id.imageView6, 18);
    VIEW_INDEXES.put(R.id.imageView5, 19);
    VIEW_INDEXES.put(R.id.description_how_to_lottery, 20);
    VIEW_INDEXES.put(R.id.notes_background, 21);
    VIEW_INDEXES.put(R.id.notes_header, 22);
    VIEW_INDEXES.put(R.id.barcode_button_area, 23);
    VIEW_INDEXES.put(R.id.progress_container, 24);
    VIEW_INDEXES.put(R.id.progress_bar, 25);
    VIEW_INDEXES.put(R.id.progress_message, 26);
  }

  public LotteryScreenBinding(@Nullable final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // 27 is one more than the highest slot, 26, so every listed view has a place in the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, VIEW_INDEXES));
  }

  private LotteryScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot is cast to the type the super constructor takes; a layout whose view at that slot
    // has another type fails here with ClassCastException.
    super(bindingComponent, root, (LinearLayout) bindings[7], (TextView) bindings[5],
        (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[3],
        (AssetImageView) bindings[19], (TextView) bindings[6], (RelativeLayout) bindings[24],
        (TextView) bindings[26], (Toolbar) bindings[9]);
    // views without a field of their own are still checked for their types
    FrameLayout barcodeButtonArea = (FrameLayout) bindings[23];
    Barrier barrier = (Barrier) bindings[17];
    TextView descriptionHowToLottery = (TextView) bindings[20];
    View frameDescription = (View) bindings[16];
    Guideline guideline = (Guideline) bindings[11];
    Guideline guideline2 = (Guideline) bindings[12];
    ImageView imageView4 = (ImageView) bindings[13];
    FrameLayout imageView6 = (FrameLayout) bindings[18];
    ImageView imageView7 = (ImageView) bindings[14];
    ImageView imageView8 = (ImageView) bindings[15];
    ImageView lotteryProgress1 = (ImageView) bindings[10];
    View notesBackground = (View) bindings[21];
    TextView notesHeader = (TextView) bindings[22];
    ProgressBar progressBar = (ProgressBar) bindings[25];
    // Clears the tags of the bound views and of the outer ConstraintLayout once their slots have
    // been read.
    this.root.setTag(null);
    this.rankText.setTag(null);
    this.statusText.setTag(null);
    this.idText.setTag(null);
    this.nameText.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // infoButton and infoText are final fields of this class, so they are assigned here rather
    // than passed to super.
    this.infoButton = (AssetImageView) bindings[1];
    this.infoButton.setTag(null);
    this.infoText = (TextView) bindings[8];
    this.infoText.setTag(null);
    this.noteText.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // Called last so the first pass sees every field assigned; it leaves the flags at 0x2 and
    // schedules that pass.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
          // 0x2 lies inside the 0x3 mask that executeBindings() tests, so every view is rewritten.
          mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      // True while any change has not yet been written by executeBindings().
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id other than 86 returns false and leaves the header unchanged.
    if (86 == variableId) {
      bindHeader((app.festival.barcode.LotteryItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void bindHeader(@Nullable app.festival.barcode.LotteryItemViewModel header) {
    // The field is set before the dirty bit, so executeBindings() sees the new header once the bit is visible.
    this.mHeader = header;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses the same id, 86, that setVariable() accepts.
    notifyPropertyChanged(86);
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    // Copying and zeroing the flags under the lock means a setter that runs during this pass sets
    // fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String headerLotteryEventTerm = null;
    java.lang.CharSequence headerEventName = null;
    // The header is read once into a local, so one pass uses a single model even if bindHeader()
    // runs meanwhile.
    app.festival.barcode.LotteryItemViewModel header = mHeader;
    boolean headerIsActive = false;
    java.lang.String headerEventTitle = null;
    SpannableString headerEventDescription = null;
    java.lang.String headerNotes = null;
    java.lang.String headerIconUrl = null;
    int infoTextAndroidColorWhite1InfoTextAndroidColorBlack4 = 0;

    // Either bit passes the 0x3 mask; with a null header every string stays null and
    // headerIsActive stays false.
    if ((dirtyFlags & 0x3L) != 0) {
      if(header != null) {
        // read header.lotteryTerm
        headerLotteryEventTerm = header.getLotteryTerm();
        // read header.eventName
        headerEventName = header.getEventName();
        // read header.eventTitle
        headerEventTitle = header.getEventTitle();
        // read header.isActive
        headerIsActive = header.isActive();
        // read header.eventDescription
        headerEventDescription = header.getEventDescription();
        // read header.notes
        headerNotes = header.getNotes();
        // read header.iconUrl
        headerIconUrl = header.getIconUrl();
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(headerIsActive) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


        // read headerIsActive ? @color/white_1 : @color/black_4
        infoTextAndroidColorWhite1InfoTextAndroidColorBlack4 = getColorFromResource(infoText, headerIsActive ? R.color.white_1 : R.color.black_4);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Texts map as follows: rankText shows the event description, statusText the lottery term,
      // idText the event name, nameText the event title and noteText the notes; a null header sets
      // all of them to null and disables root.
      this.root.setEnabled(headerIsActive);
      TextViewBindingAdapter.setText(this.rankText, headerEventDescription);
      TextViewBindingAdapter.setText(this.statusText, headerLotteryEventTerm);
      TextViewBindingAdapter.setText(this.idText, headerEventName);
      TextViewBindingAdapter.setText(this.nameText, headerEventTitle);
      androidx.core.view.c1_2.i0(this.infoButton, headerIconUrl);
      this.infoText.setTextColor(infoTextAndroidColorWhite1InfoTextAndroidColorBlack4);
      TextViewBindingAdapter.setText(this.noteText, headerNotes);
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so no field change ever triggers a rebind.
    return false;
  }
}
