/*
 * Holds the views of a help screen that exists in two layouts, and bindingType records which
 * layout built the object so getRoot() can cast the root to the matching class. inflate() inflates
 * the LinearLayout variant and looks up each required child in turn, while the second constructor
 * serves the RelativeLayout variant, which carries a list view where the other has a web view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.alravio.customview.SelectedGridItemListView;

// Shared by two layouts; bindingType 0 has a LinearLayout root, 1 a RelativeLayout root.
public final class HelpBinding
  implements androidx.viewbinding.ViewBinding
{
  public final int bindingType;
  public final ViewGroup rootView;
  public final View firstContainer;
  public final View secondContainer;
  public final View toolbar;
  public final View contentView;
  
  /**
   * General constructor: the caller supplies bindingType, and inflate() passes 0 together with a
   * LinearLayout root.
   */
  public HelpBinding(ViewGroup rootView, View firstContainer, View secondContainer, View toolbar, View contentView, int bindingType)
  {
    this.bindingType = bindingType;
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.toolbar = toolbar;
    this.contentView = contentView;
  }
  
  /**
   * Always records bindingType 1, matching the RelativeLayout root it takes.
   */
  public HelpBinding(RelativeLayout rootView, FrameLayout firstContainer, FrameLayout secondContainer, SelectedGridItemListView contentView, Toolbar toolbar)
  {
    this.bindingType = 1;
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.contentView = contentView;
    this.toolbar = toolbar;
  }
  
  public static HelpBinding inflate(LayoutInflater inflater)
  {
    // Inflated with no parent and not attached, so the caller must add getRoot() to a view
    // hierarchy itself.
    View root = inflater.inflate(R.layout.activity_home_customize_help, null, false);
    // id is advanced before each lookup, so when a lookup returns null the exception names exactly
    // the view that was missing; for example, a layout lacking the toolbar fails with the resource
    // name of tool_bar.
    int id = R.id.bottomButton;
    LinearLayout bottomButton = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.bottomButton);
    if (bottomButton != null)
    {
      id = R.id.button;
      LinearLayout button = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.button);
      if (button != null)
      {
        id = R.id.tool_bar;
        Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.tool_bar);
        if (toolbar != null)
        {
          id = R.id.web_view;
          WebView webView = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.web_view);
          if (webView != null) {
            return new HelpBinding((LinearLayout) root, bottomButton, button, toolbar, webView, 0);
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }
  
  public final RelativeLayout getRootRelativeLayout()
  {
    int bindingType = this.bindingType;
    ViewGroup rootView = this.rootView;
    switch (bindingType)
    {
    case 1:
      return (RelativeLayout) rootView;
    default:
      return (RelativeLayout) rootView;
    }
  }
  
  @Override
  public final View getRoot()
  {
    switch (this.bindingType)
    {
    case 0:
      return (LinearLayout) this.rootView;
    case 1:
      return getRootRelativeLayout();
    default:
      return getRootRelativeLayout();
    }
  }
}
