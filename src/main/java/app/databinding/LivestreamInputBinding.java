/*
 * Abstract binding for a text-entry widget with a button, an image button and an edit text,
 * exposing a LiveStreamViewModel2 through an abstract setter and a getter. inflate creates it from
 * the widget_text_with_stamp layout.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;

public abstract class LivestreamInputBinding extends ViewDataBinding {
    /**
     * Set once in the static block below and always 0.
     */
    public static final int INITIAL_VALUE;
    protected LiveStreamViewModel2 viewModel;
    public final Button button;
    public final ImageButton imageButton;
    public final EditText editText;

    static {
        INITIAL_VALUE = 0;
    }

    public abstract void setViewModel(LiveStreamViewModel2 viewModel);

    public LivestreamInputBinding(Object component, View view, Button button, ImageButton imageButton, EditText editText) {
        // The 3 is the count of observable local fields that subclasses can register.
        super(component, view, 3);
        this.button = button;
        this.imageButton = imageButton;
        this.editText = editText;
    }

  public static LivestreamInputBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Passes a null binding component and attaches to root only when attachToRoot is true.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.widget_text_with_stamp, root, attachToRoot, null);
  }

  public LiveStreamViewModel2 getViewModel() {
    return viewModel;
  }
}
