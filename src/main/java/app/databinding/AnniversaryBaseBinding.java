/*
 * Abstract data-binding base for a layout with a banner image, a date text, a toolbar and a close
 * button, each kept in a final field. Storing the anniversary entity is left to a subclass's
 * setAnniversary(). getAnniversary() only reads the protected field, so it returns null until a
 * subclass assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.anniversary.AnniversaryItemModel;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public abstract class AnniversaryBaseBinding extends ViewDataBinding {
    protected AnniversaryItemModel.AnniversaryIllustrationsEntity anniversary;
    public final AssetImageView banner;
    public final TextView dateText;
    public final Toolbar toolbar;
    public final ImageButton closeButton;

    public AnniversaryBaseBinding(Object bindingComponent, View root, AssetImageView banner, TextView dateText, Toolbar toolbar, ImageButton closeButton)
        {
            // The last argument, 0, is the local field count, so this binding observes no
            // observable fields of its own.
            super(bindingComponent, root, 0);
            this.banner = banner;
            this.dateText = dateText;
            this.toolbar = toolbar;
            this.closeButton = closeButton;
        }

    public abstract void setAnniversary(AnniversaryItemModel.AnniversaryIllustrationsEntity anniversary);

  public AnniversaryItemModel.AnniversaryIllustrationsEntity getAnniversary() {
    return anniversary;
  }
}
