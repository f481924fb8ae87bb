package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for the playlist menu sheet. It has no variables, so the only dirty state is the single
 * bit set in invalidateAll().
 */
public final class PlaylistMenuSheetBinding extends PlaylistBinding {

  public long mDirtyFlags;

  /**
   * Maps view ids to slots in the bindings array. Slot 0 is the root and has no entry, so the
   * highest slot here (14) must stay one below the length 15 passed to mapBindings.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(R.id.thumbnails, 1);
    sparseIntArray.put(com.unity3d.player.R.id.title, 2);
    sparseIntArray.put(R.id.space, 3);
    sparseIntArray.put(R.id.description, 4);
    sparseIntArray.put(R.id.edit_playlist_layout, 5);
    sparseIntArray.put(R.id.edit_playlist, 6);
    sparseIntArray.put(R.id.edit_divider, 7);
    sparseIntArray.put(R.id.add_playlist_layout, 8);
    sparseIntArray.put(R.id.add_playlist, 9);
    sparseIntArray.put(R.id.add_playlist_divider, 10);
    sparseIntArray.put(R.id.delete_playlist_layout, 11);
    sparseIntArray.put(R.id.delete_playlist, 12);
    sparseIntArray.put(R.id.download_divider, 13);
    sparseIntArray.put(R.id.button_cancel, 14);
  }

  public PlaylistMenuSheetBinding(DataBindingComponent component, View view) {
    // The views are looked up once and handed to the base binding
    this(component, view, mapBindings(component, view, 15, null, sViewsWithIds));
  }

  private PlaylistMenuSheetBinding(DataBindingComponent component, View view, Object[] bindings) {
    super(component, view,
        (LinearLayout) bindings[8],
        (Button) bindings[14],
        (LinearLayout) bindings[11],
        (TextView) bindings[4],
        (LinearLayout) bindings[5],
        (PlaylistThumbnailsView) bindings[1],
        (TextView) bindings[2]);

    // Every bit is set here; invalidateAll() below replaces this with the single bit 0x1.
    this.mDirtyFlags = -1;

    ((LinearLayout) bindings[0]).setTag(null);
    view.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Only bit 0x1 is ever used, and executeBindings() just clears it.
      this.mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int id, Object object) {
    // Accepts any variable id and stores nothing, so setting a variable never reports failure.
    return true;
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0x0L;
    }
  }
}
