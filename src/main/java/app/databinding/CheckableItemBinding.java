/*
 * Abstract data binding base for a checkable list row. It keeps the checkbox, the status and name
 * texts, the progress bar and the row layout. It also holds item, checked and stream variables,
 * which concrete subclasses fill through the abstract setters. The static inflate helper builds
 * the row layout and returns this binding type, and getChecked reads back the stored checked flag.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.zenvanex.skycompass.livestream.LiveStreamResponse;
import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckableItemBinding extends ViewDataBinding {

    public static final int INITIAL_VALUE;
    public LiveStreamResponse.Answer mItem;
    public boolean mChecked;
    public LiveStreamViewModel2 mStream;
    public final AppCompatCheckBox checkBox;
    public final TextView statusText;
    public final CustomFontTextView nameText;
    public final ProgressBar progressBar;
    public final ConstraintLayout itemLayout;

    static {
        INITIAL_VALUE = 0;
    }

    public CheckableItemBinding(Object _bindingComponent, View _root
        , AppCompatCheckBox checkBox, ConstraintLayout itemLayout, ProgressBar progressBar, CustomFontTextView nameText, TextView statusText) {
        // 3 is the number of observable local fields the subclass may register for change
        // callbacks.
        super(_bindingComponent, _root, 3);
        this.checkBox = checkBox;
        this.itemLayout = itemLayout;
        this.progressBar = progressBar;
        this.nameText = nameText;
        this.statusText = statusText;
    }
    public abstract void setChecked(boolean Checked);
    public abstract void bindItem(LiveStreamResponse.Answer CheckState);
    public abstract void bindStream(LiveStreamViewModel2 StreamState);

  public static CheckableItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root; the binding component
    // passed is null.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.row_list_enquete, root, attachToRoot, null);
  }

  public boolean getChecked() {
    // Nothing in this class writes mChecked, so it reads false until a subclass stores a value.
    return mChecked;
  }
}
