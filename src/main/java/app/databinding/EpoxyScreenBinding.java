/*
 * Declares the data-binding base for a screen with an app bar, a title view, a container and an
 * Epoxy recycler list. Subclasses must implement setTitle(); getTitle() only reads mTitle, so it
 * returns null until something assigns that field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public abstract class EpoxyScreenBinding extends ViewDataBinding {

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CustomFontTextView titleView;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Backing value for the title variable; nothing in this class writes it.
   */
  public String mTitle;

  public EpoxyScreenBinding(@Nullable final Object bindingComponent, @NonNull final View root,
      final AppBarLayout appBar, final LinearLayout container,
      final CustomFontTextView titleView, final EpoxyRecyclerView recyclerView,
      final Toolbar toolbar) {
    // The 0 tells ViewDataBinding that this binding tracks no observable local fields.
    super(bindingComponent, root, 0);
    this.appBar = appBar;
    this.container = container;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setTitle(final String title);

  public String getTitle() {
    return mTitle;
  }
}
