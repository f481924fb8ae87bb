/*
 * Describes one list row for an Epoxy controller and binds label, image URL, date text and a click
 * listener into the list_livestream_top_item layout through data binding. Chained setters call
 * onMutation before storing a value, so the base class can catch changes made after the model was
 * added to a controller. On bind, the model either pushes all four variables or, when the previous
 * model has this same class, only those that changed. equals and hashCode follow the same
 * per-field rules that decide which variables get re-bound.
 */
package app.livestream.epoxy;

import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import jp.co.zenvanex.skycompass.R;


import androidx.databinding.ViewDataBinding;

// @formatter:off
public final class LivestreamTopItemModel
    extends com.airbnb.epoxy.DataBindingEpoxyModel implements
    com.airbnb.epoxy.GeneratedModel<com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder>
 {
  /**
   * These fields are public, and assigning them directly skips onMutation; the setters below are
   * the path that calls it.
   */
  public String label;

  public String imageUrl;

  public String dateInfo;

  public WrappedEpoxyModelClickListener onClick;

  /**
   * Each setter calls onMutation before storing and then returns this, so calls chain, as in
   * setLabel(a).setImageUrl(b).
   */
  public final LivestreamTopItemModel setDateInfo(String dateInfo) {
    this.onMutation();
    this.dateInfo = dateInfo;
    return this;
  }

  public final LivestreamTopItemModel setImageUrl(String imageUrl) {
    this.onMutation();
    this.imageUrl = imageUrl;
    return this;
  }

  public final LivestreamTopItemModel setLabel(String label) {
    this.onMutation();
    this.label = label;
    return this;
  }

  /**
   * A new wrapper is stored on every call, so onClick is non-null afterwards even when the
   * argument is null.
   */
  public final LivestreamTopItemModel setOnClick(
  com.airbnb.epoxy.OnModelClickListener onClick)
   {
    this.onMutation();
    // A new WrappedEpoxyModelClickListener wraps the callback on each call. Because only null-ness is compared, swapping one
    // callback for another never makes two models unequal.
    this.onClick = new WrappedEpoxyModelClickListener(onClick);
    return this;
  }

  @Override
  public final void addTo(com.airbnb.epoxy.EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public final int getDefaultLayout() {
    return R.layout.list_livestream_top_item;
  }

  /**
   * Delegates to the base id and returns this, so the id can be set in the middle of a setter
   * chain.
   */
  @Override
  public final com.airbnb.epoxy.EpoxyModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Full bind: variable ids 48, 36, 18 and 63 carry label, imageUrl, dateInfo and onClick.
   * setVariable returns false when the layout declares no such variable, and that case becomes an
   * IllegalStateException naming the attribute, so a layout missing any of the four fails at bind
   * time.
   */
  @Override protected final void setDataBindingVariables(ViewDataBinding binding){
    if (!binding.setVariable(48, this.label)) {
      throw new IllegalStateException("The attribute label was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(36, this.imageUrl)) {
      throw new IllegalStateException("The attribute imageUrl was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(18, this.dateInfo)) {
      throw new IllegalStateException("The attribute dateInfo was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(63, this.onClick)) {
      throw new IllegalStateException("The attribute onClick was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  ;
  /**
   * Partial bind: a previous model of another type falls back to the full bind. Otherwise each
   * string is re-set only when it differs, and null matches only null. For example, previous label
   * "Live" and new label "Live" skip the call, while a previous imageUrl of null and a new one of
   * "x" push "x". Here a false return from setVariable is not checked.
   */
  @Override protected final void setDataBindingVariables(ViewDataBinding binding, com.airbnb.epoxy.EpoxyModel previousModel){
    if (!(previousModel instanceof LivestreamTopItemModel)) {
      this.setDataBindingVariables(binding);
      return;
    }
    LivestreamTopItemModel casted = ((LivestreamTopItemModel)previousModel);
    if (this.label!= null ? !label.equals(casted.label) : casted.label!= null) {
      binding.setVariable(48, this.label);
    }
    if (this.imageUrl!= null ? !imageUrl.equals(casted.imageUrl) : casted.imageUrl!= null) {
      binding.setVariable(36, this.imageUrl);
    }
    if (this.dateInfo!= null ? !dateInfo.equals(casted.dateInfo) : casted.dateInfo!= null) {
      binding.setVariable(18, this.dateInfo);
    }
    // onClick is re-bound only when it goes from set to unset or back; when both models have one,
    // the binding keeps the earlier listener.
    if ((this.onClick == null) != (casted.onClick == null)) {
      binding.setVariable(63, this.onClick);
    }
  }

  ;
  @Override
  public final void unbind(com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  /**
   * Both hooks check that the model's state is unchanged since it was added. handlePreBind runs
   * before binding and handlePostBind after, so the message tells which stage saw the change.
   */
  @Override
  public final void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder objectToBind, int position) {
    super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public final void handlePostBind(com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Identity and type are checked first, then base-class equality. The strings are compared
   * null-safely, and onClick only by whether it is present.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LivestreamTopItemModel)) return false;
    if (!super.equals(o)) return false;
    LivestreamTopItemModel that = (LivestreamTopItemModel) o;
    if (label != null ? !label.equals(that.label) : that.label != null) {
      return false;
    }
    if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null) {
      return false;
    }
    if (dateInfo != null ? !dateInfo.equals(that.dateInfo) : that.dateInfo != null) {
      return false;
    }
    if ((onClick == null) != (that.onClick == null)) {
      return false;
    }
    return true;
  }

  /**
   * Matches equals, so equal models hash alike: each string adds its hashCode or 0, and onClick
   * adds 1 when set. With every field null, the result is super.hashCode() times 31 to the eighth
   * power, wrapping on int overflow.
   */
  @Override
  public final int hashCode() {
    int result = super.hashCode();
    // four fixed terms that always contribute 0
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + 0;
    result = 31 * result + (label != null ? label.hashCode() : 0);
    result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
    result = 31 * result + (dateInfo != null ? dateInfo.hashCode() : 0);
    result = 31 * result + (onClick != null ? 1 : 0);
    return result;
  }

  /**
   * Prints the four fields, then appends the base class's own toString.
   */
  @Override
  public final String toString() {
    return "ListLivestreamTopItemBindingModel_{" +
        "label=" + label +
        ", imageUrl=" + imageUrl +
        ", dateInfo=" + dateInfo +
        ", onClick=" + onClick +
        "}" + super.toString();
  }
}
