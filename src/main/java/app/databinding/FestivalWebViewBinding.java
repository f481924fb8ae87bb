/*
 * Maps a relative-layout root and an ObservableWebView found by id, and binds nothing to them;
 * executeBindings only clears the flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.databinding.DataBindingComponent;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

import jp.co.zenvanex.skycompass.R;

public final class FestivalWebViewBinding extends ViewBinderBase {
  public static final SparseIntArray VIEW_IDS;
  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.fes_webview, 1);
  }

  /**
   * Every bit is set until the constructor's invalidateAll() leaves just 0x1.
   */
  public long mDirtyFlags = -1L;

  public FestivalWebViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, VIEW_IDS));
  }

  private FestivalWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    // Held only in a local, so the web view is dropped after construction.
    ObservableWebView webView = (ObservableWebView) bindings[1];
    ((RelativeLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      // No view depends on the flags, so a pass only resets them and hasPendingBindings turns
      // false.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    // Returns true for any id while storing nothing.
    return true;
  }
}
