package u1;

import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

/** TextViewBindingAdapter under its minified name (a = setText, b = the text-changed listener). */
public final class c_2 {
  private c_2() {
  }

  public static void a(TextView view, CharSequence text) {
    TextViewBindingAdapter.setText(view, text);
  }

  public static void b(TextView view, InverseBindingListener textAttrChanged) {
    TextViewBindingAdapter.setTextWatcher(view, null, null, null, textAttrChanged);
  }
}
