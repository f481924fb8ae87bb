/*
 * Declares the data-binding base for the playlist dialog, exposing its header, body, footer, title
 * and subtitle views, a button and a thumbnails view; it declares no variables, so subclasses have
 * nothing to set.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.player.view.PlaylistThumbnailsView;

public abstract class PlaylistBinding extends ViewDataBinding {

  public static final int NONE;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout body;

  @NonNull
  public final PlaylistThumbnailsView thumbnails;

  @NonNull
  public final TextView subtitleView;

  static {
    NONE = 0;
  }

  public PlaylistBinding(@Nullable final Object bindingComponent, @NonNull final View root,
      final LinearLayout header, final Button button, final LinearLayout footer,
      final TextView titleView, final LinearLayout body, final PlaylistThumbnailsView thumbnails,
      final TextView subtitleView) {
    // The 0 means the binding watches no observable local fields.
    super(bindingComponent, root, 0);
    this.header = header;
    this.button = button;
    this.footer = footer;
    this.titleView = titleView;
    this.body = body;
    this.thumbnails = thumbnails;
    this.subtitleView = subtitleView;
  }

  public static PlaylistBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root,
      boolean attachToRoot) {
    // Inflates the playlist dialog layout with no binding component; with attachToRoot false the
    // view is created but not added to root.
    return inflateInternal(inflater, jp.co.zenvanex.skycompass.R.layout.dialog_playlist, root, attachToRoot, null);
  }
}
