package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class GoodNightBinding extends TextContainerBinding {

  /**
   * Slots 1 to 4 are static views with no expressions; slot 0 is the root container.
   */
  public static final SparseIntArray viewIds;
  static {
    viewIds = new SparseIntArray();
    viewIds.put(R.id.img_header, 1);
    viewIds.put(R.id.good_night_Bee, 2);
    viewIds.put(R.id.img_good_night_Bee, 3);
    viewIds.put(R.id.text_good_night_Bee, 4);
  }

  public long dirtyFlags = -1L;

  public GoodNightBinding(t1.e_2 bindingComponent, View root) {
    // Five slots: the root plus the four ids listed in viewIds.
    this(bindingComponent, root, s(bindingComponent, root, 5, null, viewIds));
  }

  private GoodNightBinding(t1.e_2 bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (LinearLayout) bindings[0]);
    ConstraintLayout goodNightLayout = (ConstraintLayout) bindings[2];
    ImageView goodNightImage = (ImageView) bindings[3];
    AssetImageView headerImage = (AssetImageView) bindings[1];
    TextView goodNightText = (TextView) bindings[4];
    ((LinearLayout) contentView).setTag(null);
    root.setTag(R.id.dataBinding, this);
    q();
  }

  /**
   * This layout has no binding expressions, so a pass only clears the flags.
   */
  @Override
  public final void i() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public final boolean o() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void q() {
    synchronized (this) {
      // 0x1 is the only bit used. o() stays true until i() clears it.
      dirtyFlags = 0x1L;
    }
    w();
  }

  @Override
  public final boolean u(int localFieldId, int mode, Object object) {
    return false;
  }

  @Override
  public final boolean A(int variableId, Object variable) {
    return true;
  }
}
