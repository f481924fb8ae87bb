/*
 * Connects six view fields of EventCheckInListActivity to views in the source root, and nulls the
 * same six in unbind. Every lookup is required, so a missing view throws during construction. All
 * but one lookup also check the view's type.
 */
package jp.co.zenvanex.skycompass.checkin.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class EventCheckInListActivity_ViewBinding implements Unbinder {
  private EventCheckInListActivity target;

  @UiThread
  public EventCheckInListActivity_ViewBinding(EventCheckInListActivity target, View source) {
    this.target = target;

    target.mHeaderImageView = Utils.findRequiredViewAsType(source, R.id.headerImageView, "field 'mHeaderImageView'", ImageView.class);
    // The list background is taken as a plain View, so its concrete type is never checked.
    target.mListBackground = Utils.findRequiredView(source, R.id.listBackground, "field 'mListBackground'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // The field named mTextView is bound to the view with id title.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCheckInListActivity target = this.target;
    // A second unbind finds target null and throws, so the owner must call it exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderImageView = null;
    target.mListBackground = null;
    target.mToolbar = null;
    target.container = null;
    target.mTextView = null;
    target.progressBar = null;
  }
}
