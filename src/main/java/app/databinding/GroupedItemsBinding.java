/*
 * Groups five nested TitleTextBinding2 instances, one per included item, under one parent binding
 * that has no variables of its own.
 */
package app.databinding;

import android.view.View;

public abstract class GroupedItemsBinding extends androidx.databinding.ViewDataBinding {
  public final TitleTextBinding2 itemOne;
  public final TitleTextBinding2 itemTwo;
  public final TitleTextBinding2 itemThree;
  public final TitleTextBinding2 itemFour;
  public final TitleTextBinding2 itemFive;

  public GroupedItemsBinding(Object _bindingComponent, View _root
      , TitleTextBinding2 itemOne
      , TitleTextBinding2 itemTwo
      , TitleTextBinding2 itemThree
      , TitleTextBinding2 itemFour
      , TitleTextBinding2 itemFive
      ) {
    // Reserves five observed-field slots, one for each of the five nested bindings.
    super(_bindingComponent, _root, 5);
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
  }

  public static final int DEFAULT_INDEX = 0;

}
