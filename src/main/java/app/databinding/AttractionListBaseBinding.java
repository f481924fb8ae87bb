/*
 * Abstract binding base for the attraction-list dialog layout, holding the title text and the
 * action button. It has public fields for the dialog and the attraction group, which subclasses
 * fill through the abstract setters. The static inflate() inflates R.layout.dialog_attraction_list
 * with a null binding component and returns the result typed as this base.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

import app.festival.AttractionListDialog;
import jp.co.zenvanex.skycompass.api.GetFestivalResponse;

public abstract class AttractionListBaseBinding extends ViewDataBinding {
    public static final int NO_VARIABLE_ID = 0;
    public AttractionListDialog dialog;
    public GetFestivalResponse.AttractionGroupResponse attractionGroup;
    public final TextView titleView;
    public final Button actionButton;

    public AttractionListBaseBinding(Object bindingComponent, View root, TextView titleView, Button actionButton)
        {
            super(bindingComponent, root, 0);
            this.titleView = titleView;
            this.actionButton = actionButton;
        }

    public abstract void setAttractionGroup(GetFestivalResponse.AttractionGroupResponse attractionGroup);

    public abstract void setDialog(AttractionListDialog dialog);

  public static AttractionListBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.dialog_attraction_list, root, attachToRoot, null);
  }
}
