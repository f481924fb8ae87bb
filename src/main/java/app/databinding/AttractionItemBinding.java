/*
 * Declares the abstract data binding for the list_attraction_item layout, which keeps the bound
 * attraction in mAttraction and leaves setAttraction and the rebind logic to a concrete subclass.
 * inflate builds the binding through the library's layout inflation with no binding component.
 */
package app.databinding;

import android.view.View;

import jp.co.zenvanex.skycompass.api.GetFestivalResponse;

import androidx.databinding.ViewDataBinding;

public abstract class AttractionItemBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public GetFestivalResponse.AttractionResponse mAttraction;

    static {
        DEFAULT_VALUE = 0;
    }

    public AttractionItemBinding(View _root, Object _bindingComponent) {
        super(_bindingComponent, _root, 0);
    }

    public abstract void setAttraction(GetFestivalResponse.AttractionResponse attraction);

  public static AttractionItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.list_attraction_item, root, attachToRoot, null);
  }
}
