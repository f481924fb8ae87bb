package t1;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** DataBindingUtil under its minified name (a = the mapper, c = inflate, d = setContentView). */
public final class f_2 {
  public static final DataBinderMapper a = new androidx.databinding.DataBinderMapperImpl();

  private f_2() {
  }

  public static <T extends ViewDataBinding> T c(LayoutInflater inflater, int layoutId, ViewGroup parent,
      boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent);
  }

  public static <T extends ViewDataBinding> T d(Activity activity, int layoutId) {
    return DataBindingUtil.setContentView(activity, layoutId);
  }
}
