/*
 * Connects the member list fragment's annotated fields to views in its inflated layout, then
 * clears them again. The constructor looks up each required ID in the source view and assigns the
 * result; unbind nulls those fields and may run only once.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class SharedScheduleMemberListFragment_ViewBinding implements Unbinder {
  private SharedScheduleMemberListFragment target;

  @UiThread
  public SharedScheduleMemberListFragment_ViewBinding(SharedScheduleMemberListFragment target,
      View source) {
    this.target = target;

    // findRequiredView and its typed variant fail with an error naming the field if the ID is
    // absent or, for the typed form, the view has another class.
    target.mListBackground = Utils.findRequiredView(source, R.id.listBackground, "field 'mListBackground'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mListRoomMember = Utils.findRequiredViewAsType(source, R.id.list_room_member, "field 'mListRoomMember'", LinearLayout.class);
    target.mLabelRoomMember = Utils.findRequiredViewAsType(source, R.id.label_room_member, "field 'mLabelRoomMember'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharedScheduleMemberListFragment target = this.target;
    // Clearing target first marks the binding as spent, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListBackground = null;
    target.mProgressBar = null;
    target.mListRoomMember = null;
    target.mLabelRoomMember = null;
  }
}
