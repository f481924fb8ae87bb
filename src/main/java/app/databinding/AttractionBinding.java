/*
 * Holds view references for the balloon layout (one image and one text view) and two bound values:
 * an attraction group and a map item. Subclasses implement the setters, and inflate() builds an
 * instance from that layout.
 */
package app.databinding;

import android.view.View;

import app.festival.FestivalMapFragment;

public abstract class AttractionBinding extends androidx.databinding.ViewDataBinding {
  public final android.widget.ImageView image;
  public final android.widget.TextView name;
  public jp.co.zenvanex.skycompass.api.GetFestivalResponse.AttractionGroupResponse mGroup;
  public FestivalMapFragment.MapParams mItem;

  public AttractionBinding(Object _bindingComponent, View _root
      , android.widget.ImageView image
      , android.widget.TextView name
      ) {
    // The 1 reserves one observed-field slot in the base binding. The two views are stored exactly
    // as passed.
    super(_bindingComponent, _root, 1);
    this.image = image;
    this.name = name;
  }

  public abstract void setGroup(jp.co.zenvanex.skycompass.api.GetFestivalResponse.AttractionGroupResponse group);
  public abstract void setItem(FestivalMapFragment.MapParams item);
  public static final int DEFAULT_INDEX = 0;

  public static AttractionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates the balloon layout with a null binding component. attachToRoot decides whether the
    // new view is added to root.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.balloon, root, attachToRoot, null);
  }

  public jp.co.zenvanex.skycompass.api.GetFestivalResponse.AttractionGroupResponse getGroup() {
    return mGroup;
  }
}
