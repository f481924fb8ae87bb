/*
 * Declares one accent view and three variables: a dialog view model, a title and a description. A
 * concrete subclass stores them through its setters, and the getters return them. inflate builds
 * it from the include_attraction_detail_transition layout.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

import app.festival.AttractionDetailDialog;

public abstract class FestivalItemBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS = 0;
    protected AttractionDetailDialog viewModel;
    protected String title;
    protected String description;
    public final View accentView;

    public FestivalItemBinding(Object _bindingComponent, View _root, View accentView) {
        // No observable fields are tracked.
        super(_bindingComponent, _root, 0);
        this.accentView = accentView;
    }

    public abstract void setViewModel(AttractionDetailDialog viewModel);

    public abstract void setTitle(String title);

    public abstract void setDescription(String description);

  public static FestivalItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.include_attraction_detail_transition, root, attachToRoot, null);
  }

  /**
   * Each getter returns null until the matching setter in a subclass has stored a value.
   */
  public AttractionDetailDialog getViewModel() {
    return viewModel;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }
}
