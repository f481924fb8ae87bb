/*
 * Binds six views of the character detail layout into ArchiveCharacterDetailFragment's
 * package-visible fields and releases them again. The fragment's ButterKnife.bind call reaches
 * this class with its inflated root as source, so each id must exist in that layout or
 * construction throws. unbind nulls the same six fields and works only once; the zoom button is
 * not among them because the fragment looks it up itself.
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

public class ArchiveCharacterDetailFragment_ViewBinding implements Unbinder {
    private ArchiveCharacterDetailFragment target;

    @UiThread
    public ArchiveCharacterDetailFragment_ViewBinding(ArchiveCharacterDetailFragment target, View source) {
        this.target = target;

        // Lookups are scoped to source, so ids are resolved inside the fragment's own root rather
        // than the whole activity.
        target.mImageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'mImageLayout'", FrameLayout.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", AssetImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mFavoriteOn = Utils.findRequiredViewAsType(source, R.id.favoriteOn, "field 'mFavoriteOn'", LinearLayout.class);
        target.mFavoriteOff = Utils.findRequiredViewAsType(source, R.id.favoriteOff, "field 'mFavoriteOff'", LinearLayout.class);
        target.mContents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'mContents'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArchiveCharacterDetailFragment target = this.target;
        // A second unbind throws because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the fragment's references to the views of the released
        // layout.
        target.mImageLayout = null;
        target.mImageView = null;
        target.mName = null;
        target.mFavoriteOn = null;
        target.mFavoriteOff = null;
        target.mContents = null;
    }
}
