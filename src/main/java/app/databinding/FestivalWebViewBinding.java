package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;

import jp.co.zenvanex.skycompass.R;

/**
 * Binds no variables and keeps no view field. The web view is only looked up during construction.
 */
public final class FestivalWebViewBinding extends ViewBinderBase {
  public static final SparseIntArray VIEW_IDS;
  static {
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.fes_webview, 1);
  }

  public long mDirtyFlags = -1L;

  public FestivalWebViewBinding(t1.e_2 bindingComponent, View root) {
    // The count 2 covers slot 0, the RelativeLayout root, and slot 1 from VIEW_IDS.
    this(bindingComponent, root, t1.k_2.s(bindingComponent, root, 2, null, VIEW_IDS));
  }

  private FestivalWebViewBinding(t1.e_2 bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root);
    ObservableWebView webView = (ObservableWebView) bindings[1];
    ((RelativeLayout) bindings[0]).setTag(null);
    root.setTag(R.id.dataBinding, this);
    q();
  }

  @Override
  public final void i() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public final boolean o() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void q() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    w();
  }

  @Override
  public final boolean u(int localFieldId, int fieldId, Object object) {
    return false;
  }

  @Override
  public final boolean A(int variableId, Object variable) {
    // Returns true for any id and ignores the value.
    return true;
  }
}
