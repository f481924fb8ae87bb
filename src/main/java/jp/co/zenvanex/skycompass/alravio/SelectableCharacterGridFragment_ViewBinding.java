/*
 * Extends the grid fragment binding with the character query menu, sort and refine buttons and
 * sort label, and clears them before the parent's bindings on unbind.
 */
package jp.co.zenvanex.skycompass.alravio;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class SelectableCharacterGridFragment_ViewBinding extends SelectableGridFragment_ViewBinding {
  private SelectableCharacterGridFragment target;

  @UiThread
  public SelectableCharacterGridFragment_ViewBinding(SelectableCharacterGridFragment target,
      View source) {
    // The parent binds its own fields first, so they are set before this class's lookups run; a
    // missing view in either throws.
    super(target, source);

    this.target = target;

    target.mQueryMenu = Utils.findRequiredViewAsType(source, R.id.query_menu, "field 'mQueryMenu'", LinearLayout.class);
    target.mSortButton = Utils.findRequiredViewAsType(source, R.id.character_sort_button, "field 'mSortButton'", Button.class);
    target.mRefineButton = Utils.findRequiredViewAsType(source, R.id.character_refine_button, "field 'mRefineButton'", Button.class);
    target.mSortButtonText = Utils.findRequiredViewAsType(source, R.id.sort_button_text, "field 'mSortButtonText'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectableCharacterGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQueryMenu = null;
    target.mSortButton = null;
    target.mRefineButton = null;
    target.mSortButtonText = null;

    // Called last, so the parent's fields are cleared after this class's own. A repeated unbind
    // throws at this class's check before it reaches the parent.
    super.unbind();
  }
}
