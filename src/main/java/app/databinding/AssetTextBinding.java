/*
 * Abstract data-binding holder for the festival list item layout: it keeps fixed references to the
 * item's image and title views, plus the FestivalData view model that subclasses bind through
 * setViewModel(); inflate() builds it from that layout with no extra binding component.
 */
package app.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

import app.festival.FestivalData;
import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public abstract class AssetTextBinding
  extends ViewDataBinding
{
  public static final int LOCAL_FIELD_COUNT;
  public FestivalData mViewModel;
  public final AssetImageView assetImage;
  public final CustomFontTextView titleText;
  
  static
  {
    LOCAL_FIELD_COUNT = 0;
  }
  
  public AssetTextBinding(Object bindingComponent, View view, AssetImageView assetImage, CustomFontTextView titleText)
  {
    // Zero matches LOCAL_FIELD_COUNT, so this binding reserves no observer slots of its own.
    super(bindingComponent, view, 0);
    this.assetImage = assetImage;
    this.titleText = titleText;
  }
  
  public abstract void setViewModel(FestivalData viewModel);

  public static AssetTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.list_festival_item, root, attachToRoot, null);
  }

  public FestivalData getViewModel() {
    return mViewModel;
  }
}
