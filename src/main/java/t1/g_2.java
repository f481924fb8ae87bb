package t1;

import androidx.databinding.InverseBindingListener;

/** InverseBindingListener under its minified name (a = onChange). */
public interface g_2 extends InverseBindingListener {
  void a();

  @Override
  default void onChange() {
    a();
  }
}
