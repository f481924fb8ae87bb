package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.festival.DpiBitmapView;
import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

public final class FestivalThumbnailBinding extends ReservationItemBinding  {
  
  public static final SparseIntArray sViewsWithIds;
  
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 4 and 5 are plain views looked up by id. Of the six slots, 0 is the root, 1 the
    // thumbnail, 2 the subtitle and 3 the title.
    sViewsWithIds.put(R.id.thumbnail_frame, 4);
    sViewsWithIds.put(R.id.image_next, 5);
  }

  public final DpiBitmapView thumbnailView;

  public FestivalThumbnailBinding(t1.e_2 bindingComponent, View root) {
    this(bindingComponent, root, t1.k_2.s(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private FestivalThumbnailBinding(t1.e_2 bindingComponent, View root, Object[] bindings) {
    // The title view comes from slot 3 and the subtitle view from slot 2, in the parent's
    // parameter order.
    super(bindingComponent, root, (TextView) bindings[3], (TextView) bindings[2]);
    ImageView imageNext = (ImageView) bindings[5];
    FrameLayout thumbnailFrame = (FrameLayout) bindings[4];
    this.titleView.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.thumbnailView = (DpiBitmapView) bindings[1];
    this.thumbnailView.setTag(null);
    this.subtitleView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    q();
  }

  @Override
  public final void q() {
    synchronized(this) {
      // Flag 0x4 lies in both masks 0x5 and 0x6, so the next pass sets the title, thumbnail and
      // subtitle.
      mDirtyFlags = 0x4L;
    }
    w();
  }

  @Override
  public final boolean o() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean A(int variableId, Object variable) {
    // Id 81 sets the title (flag 0x1) and id 27 sets the reservation (flag 0x2). Other ids return
    // false.
    switch(variableId) {
      case 81 :
        this.title = (String) variable;
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        e(81);
        w();
        return true;
      case 27 :
        this.reservation = (LotteryEvent) variable;
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        e(27);
        w();
        return true;
    }
    return false;
  }


  @Override
  public final boolean u(int localFieldId, int fieldId, Object object) {
    return false;
  }

  @Override
  public final void i() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String title = this.title;
    LotteryEvent reservation = this.reservation;
    String reservationIconUrl = null;
    String reservationName = null;

    // A null reservation leaves the icon URL and name null, so the thumbnail and subtitle are
    // bound with null.
    if ((dirtyFlags & 0x6L) != 0) {

        if (reservation != null) {
          reservationIconUrl = reservation.getIconUrl();
          reservationName = reservation.getName();
        }
    }
    // The title rebinds only when it changed or on a refresh, not when only the reservation
    // changed.
    if ((dirtyFlags & 0x5L) != 0) {
      u1.c_2.a(this.titleView, title);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      androidx.core.view.c1_2.i0(this.thumbnailView, reservationIconUrl);
      u1.c_2.a(this.subtitleView, reservationName);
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
