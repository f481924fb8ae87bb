/*
 * Pairs a RecyclerView with its layout root. The constructor that is called fixes bindingType, and
 * getRoot() reads it to return either the container or the RecyclerView.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

// Shared by two layouts; bindingType 0 has a RelativeLayout root, 1 a RecyclerView root.
public final class ListBinding
  implements androidx.viewbinding.ViewBinding
{
  public final int bindingType;
  public final ViewGroup container;
  public final RecyclerView recyclerView;
  
  public ListBinding(RelativeLayout container, RecyclerView recyclerView)
  {
    this.bindingType = 0;
    this.container = container;
    this.recyclerView = recyclerView;
  }
  
  /**
   * In this variant getRoot() returns the recyclerView argument, not the container argument.
   */
  public ListBinding(RecyclerView recyclerView, RecyclerView container)
  {
    this.bindingType = 1;
    this.recyclerView = recyclerView;
    this.container = container;
  }
  
  @Override
  public final View getRoot()
  {
    switch (this.bindingType)
    {
    case 0:
      return (RelativeLayout) this.container;
    default:
      return this.recyclerView;
    }
  }
}
