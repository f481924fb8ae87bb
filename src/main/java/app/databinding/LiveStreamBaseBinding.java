/*
 * Abstract base for a live-stream binding. It keeps two images, a recycler view and a status text,
 * plus the view model that subclasses store through setModel().
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;

import jp.co.zenvanex.skycompass.livestream.LiveStreamViewModel2;

public abstract class LiveStreamBaseBinding extends ViewDataBinding {
  public final ImageView primaryImage;
  public final ImageView secondaryImage;
  public final EpoxyRecyclerView recyclerView;
  public final TextView statusText;
  public LiveStreamViewModel2 model;

  public LiveStreamBaseBinding(Object component, View root, ImageView primaryImage2, ImageView secondaryImage2, EpoxyRecyclerView streamingItemsRecyclerView, TextView statusText) {
    // The 4 is the number of local field slots this binding can observe.
    super(component, root, 4);
    this.primaryImage = primaryImage2;
    this.secondaryImage = secondaryImage2;
    this.recyclerView = streamingItemsRecyclerView;
    this.statusText = statusText;
  }

  public abstract void setModel(LiveStreamViewModel2 model);
}
