/*
 * Binds a reservation row: a title string into one text view, and a lottery event's icon URL and
 * name into a thumbnail and a subtitle. Bit 0x1 tracks the title, 0x2 the event and 0x4 a full
 * refresh. executeBindings takes and clears those bits under the lock, then updates the title
 * under mask 0x5 and the event views under mask 0x6.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.festival.DpiBitmapView;
import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

public final class FestivalThumbnailBinding extends ReservationItemBinding  {
  
  public static final SparseIntArray sViewsWithIds;
  
  static {
    // Slots 4 and 5 are views with ids but no bound expressions, which mapBindings finds through
    // this table; six slots are mapped in all.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.thumbnail_frame, 4);
    sViewsWithIds.put(R.id.image_next, 5);
  }

  public final DpiBitmapView thumbnailView;

  public FestivalThumbnailBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private FestivalThumbnailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 becomes the title view and slot 2 the subtitle, following the order of the base
    // constructor's parameters.
    super(bindingComponent, root, (TextView) bindings[3], (TextView) bindings[2]);
    ImageView imageNext = (ImageView) bindings[5];
    FrameLayout thumbnailFrame = (FrameLayout) bindings[4];
    this.titleView.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.thumbnailView = (DpiBitmapView) bindings[1];
    this.thumbnailView.setTag(null);
    this.subtitleView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Sets only the full-refresh bit, which lies in both masks, so the first pass updates every
      // view.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Accepts ids 81 and 27 only; other ids return false without touching the flags.
    switch(variableId) {
      case 81 :
        this.title = (String) variable;
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        requestRebind();
        return true;
      case 27 :
        this.reservation = (LotteryEvent) variable;
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        requestRebind();
        return true;
    }
    return false;
  }


  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock keeps any bit set by a setter during the pass for the next one.
      mDirtyFlags = 0;
    }
    String title = this.title;
    LotteryEvent reservation = this.reservation;
    String reservationIconUrl = null;
    String reservationName = null;

    if ((dirtyFlags & 0x6L) != 0) {

        // A null event leaves both values null, and those nulls are still passed to the thumbnail
        // and subtitle below.
        if (reservation != null) {
          reservationIconUrl = reservation.getIconUrl();
          reservationName = reservation.getName();
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, title);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      androidx.core.view.c1_2.i0(this.thumbnailView, reservationIconUrl);
      TextViewBindingAdapter.setText(this.subtitleView, reservationName);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): title
      flag 1 (0x2L): reservation
      flag 2 (0x4L): null
    flag mapping end*/
}
