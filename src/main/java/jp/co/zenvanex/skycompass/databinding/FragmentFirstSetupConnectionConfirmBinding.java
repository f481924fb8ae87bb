/*
 * Wraps the connection confirm layout, whose root is itself a StatusDialogView and which binds no
 * child views. inflate builds the root unattached, optionally adds it to the parent and passes it
 * to bind.
 */
package jp.co.zenvanex.skycompass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.account.StatusDialogView;

/** View binding for layout/fragment_first_setup_connection_confirm.xml, as the build generates it. */
public final class FragmentFirstSetupConnectionConfirmBinding implements ViewBinding {
  @NonNull
  private final StatusDialogView rootView;

  private FragmentFirstSetupConnectionConfirmBinding(@NonNull StatusDialogView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StatusDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstSetupConnectionConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_first_setup_connection_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstSetupConnectionConfirmBinding bind(@NonNull View rootView) {
    // This layout binds no child IDs, so there is no missing-view path; the only failure left is a
    // null root, reported by parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast requires the layout's root to be a StatusDialogView; any other root throws
    // ClassCastException.
    return new FragmentFirstSetupConnectionConfirmBinding((StatusDialogView) rootView);
  }
}
