/*
 * Binds the toolbar of the archive character detail screen into ArchiveCharacterDetailActivity and
 * clears it on unbind; a missing tool_bar id makes the constructor throw.
 */
package jp.co.zenvanex.skycompass.archive;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class ArchiveCharacterDetailActivity_ViewBinding implements Unbinder {
    private ArchiveCharacterDetailActivity target;

    @UiThread
    public ArchiveCharacterDetailActivity_ViewBinding(ArchiveCharacterDetailActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArchiveCharacterDetailActivity target = this.target;
        // A repeated unbind throws instead of clearing an already released target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
