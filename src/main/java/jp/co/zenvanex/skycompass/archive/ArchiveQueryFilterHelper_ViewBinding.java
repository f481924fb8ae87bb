/*
 * Assigns ArchiveQueryFilterHelper's refine button and two favorite panels from a source view by
 * id, using optional lookups so a layout without one of those ids leaves that field null instead
 * of failing. unbind nulls the same three fields and works once per binding.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveQueryFilterHelper_ViewBinding implements Unbinder {
  private ArchiveQueryFilterHelper target;

  @UiThread
  public ArchiveQueryFilterHelper_ViewBinding(ArchiveQueryFilterHelper target, View source) {
    this.target = target;

    // A missing id yields null here, which is why the helper null-checks each of these views
    // before use.
    target.mRefineButton = Utils.findOptionalViewAsType(source, R.id.refine_button, "field 'mRefineButton'", Button.class);
    target.mFavoriteOn = Utils.findOptionalViewAsType(source, R.id.favorite_on, "field 'mFavoriteOn'", LinearLayout.class);
    target.mFavoriteOff = Utils.findOptionalViewAsType(source, R.id.favorite_off, "field 'mFavoriteOff'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveQueryFilterHelper target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefineButton = null;
    target.mFavoriteOn = null;
    target.mFavoriteOff = null;
  }
}
