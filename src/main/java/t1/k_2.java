package t1;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

/**
 * ViewDataBinding under its minified name. The bindings override either the short names
 * (i executeBindings, o hasPendingBindings, q invalidateAll, u onFieldChange, A setVariable)
 * or the full ones; each side hands on to the other.
 */
public abstract class k_2 extends ViewDataBinding {

  /** Build SDK (SDK_INT). */
  public static final int o_3 = ViewDataBinding.getBuildSdkInt();

  protected k_2(View root, int localFieldCount, Object bindingComponent) {
    super(bindingComponent, root, localFieldCount);
  }

  /** IncludedLayouts; a = setIncludes. */
  public static class e_2 extends IncludedLayouts {
    public e_2(int bindingCount) {
      super(bindingCount);
    }

    public void a(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      setIncludes(index, layouts, indexes, layoutIds);
    }
  }

  public void i() {
    executeBindings();
  }

  public boolean o() {
    return hasPendingBindings();
  }

  public void q() {
    invalidateAll();
  }

  public boolean u(int localFieldId, int fieldId, Object object) {
    return onFieldChange(localFieldId, fieldId, object);
  }

  public boolean A(int variableId, Object value) {
    return setVariable(variableId, value);
  }

  @Override
  protected void executeBindings() {
    i();
  }

  @Override
  public boolean hasPendingBindings() {
    return o();
  }

  @Override
  public void invalidateAll() {
    q();
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return A(variableId, value);
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return onFieldChange(localFieldId, fieldId, object);
  }

  public boolean onFieldChange(int localFieldId, int fieldId, Object object) {
    return u(localFieldId, fieldId, object);
  }

  /** executeBindingsOn: an included binding runs its own bindings within its container's pass. */
  public void k() {
    executeBindingsOn(this);
  }

  /** setLifecycleOwner. */
  public void z(LifecycleOwner owner) {
    setLifecycleOwner(owner);
  }

  /** notifyPropertyChanged. */
  public void e(int fieldId) {
    notifyPropertyChanged(fieldId);
  }

  /** requestRebind. */
  public void w() {
    requestRebind();
  }

  /** updateLiveDataRegistration. */
  public boolean B(int localFieldId, LiveData<?> observable) {
    return updateLiveDataRegistration(localFieldId, observable);
  }

  /** updateRegistration. */
  public boolean C(int localFieldId, Observable observable) {
    return updateRegistration(localFieldId, observable);
  }

  /** mapBindings. */
  public static Object[] s(Object bindingComponent, View root, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    return mapBindings((DataBindingComponent) bindingComponent, root, numBindings, includes, viewsWithIds);
  }

  /** safeUnbox(Boolean). */
  public static boolean y(Boolean boxed) {
    return safeUnbox(boxed);
  }

  /** safeUnbox(Integer). */
  public static int x(Integer boxed) {
    return safeUnbox(boxed);
  }

  /** getFromList. */
  public static <T> T n(int index, java.util.List<T> list) {
    return getFromList(list, index);
  }

  /** getColorFromResource. */
  public static int m(int resourceId, View view) {
    return getColorFromResource(view, resourceId);
  }

  /** bind(DataBindingUtil's default component, view, layoutId). */
  public static ViewDataBinding f(View view, int layoutId) {
    return bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, layoutId);
  }

  /** inflateInternal. */
  public static <T extends ViewDataBinding> T p(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return androidx.databinding.DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        (DataBindingComponent) bindingComponent);
  }
}
