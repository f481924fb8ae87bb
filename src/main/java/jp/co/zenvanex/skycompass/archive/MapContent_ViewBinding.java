/*
 * Connects a MapContent to the six views it needs from its inflated layout: the map frame, title,
 * image, mask layer and the two point toggle buttons. unbind drops all six references again.
 * MapContent's createView and its button handlers work through these fields.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class MapContent_ViewBinding implements Unbinder {
  private MapContent target;

  @UiThread
  public MapContent_ViewBinding(MapContent target, View source) {
    this.target = target;

    // Every lookup is optional. A missing id leaves the field null, which is why MapContent checks
    // the title, image and button views before use. A view of a different class makes the cast
    // fail.
    target.mMapLayout = Utils.findOptionalViewAsType(source, R.id.map_frame, "field 'mMapLayout'", FrameLayout.class);
    target.mTitleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mImageView = Utils.findOptionalViewAsType(source, R.id.image_view, "field 'mImageView'", AssetImageView.class);
    target.mMaskedLayout = Utils.findOptionalViewAsType(source, R.id.masked_mapimage, "field 'mMaskedLayout'", FrameLayout.class);
    target.mPointButton = Utils.findOptionalViewAsType(source, R.id.point_button_off, "field 'mPointButton'", LinearLayout.class);
    target.mPointButtonOn = Utils.findOptionalViewAsType(source, R.id.point_button_on, "field 'mPointButtonOn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapContent target = this.target;
    // A repeated unbind throws instead of silently doing nothing, so each binding is released
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the content object drop the view tree while the content itself
    // stays alive.
    target.mMapLayout = null;
    target.mTitleView = null;
    target.mImageView = null;
    target.mMaskedLayout = null;
    target.mPointButton = null;
    target.mPointButtonOn = null;
  }
}
