/*
 * Connects a TextContent to its title and body text views inside an inflated layout, and releases
 * them again when unbind is called.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class TextContent_ViewBinding implements Unbinder {
  private TextContent target;

  @UiThread
  public TextContent_ViewBinding(TextContent target, View source) {
    this.target = target;

    // Both lookups are optional. A missing id leaves the field null, which TextContent checks
    // before setting text.
    target.mTitleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTextView = Utils.findOptionalViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextContent target = this.target;
    // Calling unbind a second time throws, because the target reference was already cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTextView = null;
  }
}
