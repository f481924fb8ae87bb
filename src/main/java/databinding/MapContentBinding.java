/*
 * Keeps the views of one map layout in final fields so a screen can fill them without
 * findViewById: the title, the image, two frames around it and the two point buttons. Construction
 * only stores the references it receives. getRoot hands back the outer LinearLayout, which is what
 * a caller adds to its own view tree.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import jp.co.zenvanex.skycompass.widget.AssetImageView;
import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

/** Views of archive_detail_content_map: the map image, its point frames and the points on/off buttons. */
public final class MapContentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AssetImageView imageView;
    @NonNull
    public final FrameLayout mapFrame;
    @NonNull
    public final FrameLayout maskedMapImage;
    /**
     * The off and on states are two separate views rather than one toggling view, so which one is
     * showing is up to the caller.
     */
    @NonNull
    public final LinearLayout pointButtonOff;
    @NonNull
    public final LinearLayout pointButtonOn;
    @NonNull
    public final CustomFontTextView title;

    public MapContentBinding(@NonNull LinearLayout root, @NonNull AssetImageView imageView, @NonNull FrameLayout mapFrame,
                             @NonNull FrameLayout maskedMapImage, @NonNull LinearLayout pointButtonOff,
                             @NonNull LinearLayout pointButtonOn, @NonNull CustomFontTextView title) {
        this.root = root;
        this.imageView = imageView;
        this.mapFrame = mapFrame;
        this.maskedMapImage = maskedMapImage;
        this.pointButtonOff = pointButtonOff;
        this.pointButtonOn = pointButtonOn;
        this.title = title;
    }

    /**
     * Returns the field named root, the outermost view of the layout.
     */
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
