/*
 * Binds the toolbar, app bar and header image of the archive character screen into
 * ArchiveCharacterActivity's fields and nulls them again on unbind. Each id must exist under the
 * source view or the constructor throws.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveCharacterActivity_ViewBinding implements Unbinder {
    private ArchiveCharacterActivity target;

    @UiThread
    public ArchiveCharacterActivity_ViewBinding(ArchiveCharacterActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArchiveCharacterActivity target = this.target;
        // Only the first unbind succeeds; later calls throw because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAppBar = null;
        target.mHeaderImage = null;
    }
}
