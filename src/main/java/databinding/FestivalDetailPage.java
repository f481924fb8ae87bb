/*
 * Holds the views of one inflated layout in final fields so code reaches them without repeated
 * lookups: a background image, three character bindings, two stamp images and a mask image. The
 * constructor only stores the references it is given and checks nothing. getRoot returns the
 * FrameLayout that contains them all, which is what ViewBinding callers attach or measure.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.databinding.CharacterBinding;
import jp.co.zenvanex.skycompass.home.HomeCustomImageView;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/** Views of home_customize_thumbnail, the off-screen render of a layout. */
public final class FestivalDetailPage implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final HomeCustomImageView bg;
    @NonNull
    public final CharacterBinding character1;
    @NonNull
    public final CharacterBinding character2;
    @NonNull
    public final CharacterBinding character3;
    @NonNull
    public final HomeCustomImageView stamp0;
    @NonNull
    public final HomeCustomImageView stamp1;
    @NonNull
    public final AssetImageView thumbnailMask;

    public FestivalDetailPage(@NonNull FrameLayout rootView, @NonNull HomeCustomImageView bg,
                              @NonNull CharacterBinding character1, @NonNull CharacterBinding character2,
                              @NonNull CharacterBinding character3, @NonNull HomeCustomImageView stamp0,
                              @NonNull HomeCustomImageView stamp1, @NonNull AssetImageView thumbnailMask) {
        this.rootView = rootView;
        this.bg = bg;
        this.character1 = character1;
        this.character2 = character2;
        this.character3 = character3;
        this.stamp0 = stamp0;
        this.stamp1 = stamp1;
        this.thumbnailMask = thumbnailMask;
    }

    /**
     * The ViewBinding root is the outer frame itself, not any of the child views above.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
