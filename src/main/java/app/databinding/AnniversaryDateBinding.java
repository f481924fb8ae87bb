/*
 * Binds one anniversary entry into a framed card: a month label, a year title, a thumbnail, and a
 * click listener on the icon. setVariable stores the entity or the listener, sets a dirty bit and
 * requests a rebind. executeBindings later takes those bits and updates only the views whose
 * inputs changed. Bit 0x1 tracks the entity, 0x2 the listener and 0x4 a full refresh, so mask 0x5
 * covers the texts and image and mask 0x6 the listener.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.Calendar;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public final class AnniversaryDateBinding extends AnniversaryBinding2  {

  public AnniversaryDateBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills four slots: 0 the frame, 1 the icon, 2 the subtitle and 3 the title, which
    // is how the next constructor casts them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
  }
  private AnniversaryDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (FrameLayout) bindings[0], (CustomFontTextView) bindings[2], (CustomFontTextView) bindings[3], (AssetImageView) bindings[1]);
    this.container.setTag(null);
    this.subtitleView.setTag(null);
    this.titleView.setTag(null);
    this.iconView.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // Replaces the all-ones initial flags with 0x4 alone, so the first pass runs every block
    // before any variable is set.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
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
    // Only ids 3 and 63 are accepted; any other id returns false and leaves the flags unchanged.
    switch(variableId) {
      case 3 :
        this.data = (AnniversaryItemModel.AnniversaryEntity) variable;
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        requestRebind();
        return true;
      case 63 :
        this.onClickListener = (View.OnClickListener) variable;
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(63);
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
      // Bits are copied and cleared under the lock, so a setter that runs mid-pass sets its bit
      // again for the next pass.
      mDirtyFlags = 0;
    }
    AnniversaryItemModel.AnniversaryEntity anniversaryItem = this.data;
    View.OnClickListener clickListener = this.onClickListener;
    String anniversaryItemStartAt = null;
    String anniversaryItemThumbnailUrl = null;
    Calendar anniversaryItemStartAtCalendar = null;
    String anniversaryMonth = null;
    String stringFormatYyyyStartAt = null;

    if ((dirtyFlags & 0x5L) != 0) {
      if (anniversaryItem != null) {
        anniversaryItemThumbnailUrl = anniversaryItem.getThumbnailUrl();
        anniversaryItemStartAt = anniversaryItem.getStart_at();
      }

      // A null entity leaves the start date null, and whatever parseDate returns for that decides
      // whether the check below throws.
      anniversaryItemStartAtCalendar = app.types.AppUtils.parseDate(anniversaryItemStartAt);
      Calendar monthCalendar = app.types.AppUtils.parseDate(anniversaryItemStartAt);
      // A start date that yields no Calendar aborts the pass with IllegalStateException, so none
      // of the views below, the listener included, are updated.
      if (monthCalendar == null) {
        throw new IllegalStateException("\u30ab\u30ec\u30f3\u30c0\u30fc\u5f62\u5f0f\u3067\u306f\u306a\u3044");
      }
      // English month abbreviation keyed by Calendar.MONTH
      kotlin.Pair[] monthNames = new kotlin.Pair[] {
          new kotlin.Pair<>(0, "JAN."),
          new kotlin.Pair<>(1, "FEB."),
          new kotlin.Pair<>(2, "MAR."),
          new kotlin.Pair<>(3, "APR."),
          new kotlin.Pair<>(4, "MAY"),
          new kotlin.Pair<>(5, "JUN."),
          new kotlin.Pair<>(6, "JUL."),
          new kotlin.Pair<>(7, "AUG."),
          new kotlin.Pair<>(8, "SEP."),
          new kotlin.Pair<>(9, "OCT."),
          new kotlin.Pair<>(10, "NOV."),
          new kotlin.Pair<>(11, "DEC.")
      };
      // Calendar.MONTH is zero-based, so a date in March gives 2 and maps to "MAR."; a value
      // outside 0 to 11 finds no key and throws below.
      anniversaryMonth = (String) kotlin.collections.MapsKt.mapOf(monthNames).get(monthCalendar.get(Calendar.MONTH));
      if (anniversaryMonth == null) {
        throw new IllegalStateException("\u6b63\u3057\u3044\u65e5\u4ed8\u30d5\u30a9\u30fc\u30de\u30c3\u30c8\u3067\u547c\u3093\u3067\u304f\u3060\u3055\u3044\u3002  :"
            .concat(anniversaryItemStartAt));
      }

      // The Calendar itself is the format argument, so the year text depends on the pattern in the
      // format_yyyy resource.
      stringFormatYyyyStartAt = titleView.getResources().getString(R.string.format_yyyy, anniversaryItemStartAtCalendar);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // Runs on a listener change or a full refresh, but not on an entity change alone.
      this.iconView.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleView, anniversaryMonth);
      TextViewBindingAdapter.setText(this.titleView, stringFormatYyyyStartAt);
      androidx.core.view.c1_2.i0(this.iconView, anniversaryItemThumbnailUrl);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): anniversaryItem
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): null
    flag mapping end*/
}
