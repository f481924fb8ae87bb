package app.livestream.epoxy;

import com.airbnb.epoxy.p0_2;

import jp.co.zenvanex.skycompass.R;

import app.dispatch2.CaptureCallback;

import databinding.DataBindingUtil;

// @formatter:off
public final class LivestreamTopItemModel
    extends com.airbnb.epoxy.i_2 implements
    com.airbnb.epoxy.x_2<com.airbnb.epoxy.i_2.a_2>
 {
  /**
   * Fields bound into list_livestream_top_item. equals, hashCode and the partial rebind in y
   * compare label, imageUrl and dateInfo by value, but onClick only by whether it is null.
   */
  public String label;

  public String imageUrl;

  public String dateInfo;

  public p0_2 onClick;

  /**
   * Every setter calls o() before writing its field and returns this so calls chain; keep o()
   * first in any new setter.
   */
  public final LivestreamTopItemModel setDateInfo(String dateInfo) {
    this.o();
    this.dateInfo = dateInfo;
    return this;
  }

  public final LivestreamTopItemModel setImageUrl(String imageUrl) {
    this.o();
    this.imageUrl = imageUrl;
    return this;
  }

  public final LivestreamTopItemModel setLabel(String label) {
    this.o();
    this.label = label;
    return this;
  }

  public final LivestreamTopItemModel setOnClick(
  CaptureCallback onClick)
   {
    this.o();
    // A new p0_2 wraps the callback on each call. Because only null-ness is compared, swapping one
    // callback for another never makes two models unequal.
    this.onClick = new p0_2(onClick);
    return this;
  }

  @Override
  public final void c(com.airbnb.epoxy.o_2 controller) {
    controller.addInternal(this);
    d(controller);
  }

  @Override
  public final int j() {
    return R.layout.list_livestream_top_item;
  }

  /**
   * Returns this after the base call, so chained calls stay on this model.
   */
  @Override
  public final com.airbnb.epoxy.t_2 l(long id) {
    super.l(id);
    return this;
  }

  /**
   * Pushes all four values by binding id. A false return means the layout declares no such
   * variable, and binding stops with an exception rather than leaving a partly filled row.
   */
  @Override public final void x(DataBindingUtil binding){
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
  @Override public final void y(DataBindingUtil binding, com.airbnb.epoxy.t_2 previousModel){
    // A previous model of another type has no fields to compare, so every value is bound.
    if (!(previousModel instanceof LivestreamTopItemModel)) {
      this.x(binding);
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
    // Same null-ness rule as equals: a new non-null onClick over an old non-null one is not
    // rebound.
    if ((this.onClick == null) != (casted.onClick == null)) {
      binding.setVariable(63, this.onClick);
    }
  }

  ;
  @Override
  public final void r(Object holder) {
    // The cast throws ClassCastException for any holder that is not an i_2.a_2.
    super.z((com.airbnb.epoxy.i_2.a_2) holder);
  }

  @Override
  public final void r(com.airbnb.epoxy.r_2 holder) {
    super.z((com.airbnb.epoxy.i_2.a_2) holder);
  }

  @Override
  public final void a(Object holder, int position) {
    super.s(position, "The model was changed between being added to the controller and being bound.");
  }

  @Override
  public final void b(int position, Object holder) {
    super.s(position, "The model was changed during the bind call.");
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LivestreamTopItemModel)) return false;
    // Base-class state is compared first; the field checks below run only when it matches.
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
    // Adds 1 or 0 instead of the callback's own hash, so models that equals treats as equal (it
    // ignores which callback is set) still hash alike.
    result = 31 * result + (onClick != null ? 1 : 0);
    return result;
  }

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
