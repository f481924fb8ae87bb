/*
 * Abstract data binding that pairs an ImageView with two bound variables, a thumbnail bitmap and a
 * click listener, both null until set.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.ViewDataBinding;

public abstract class ThumbnailBinding extends ViewDataBinding
{
    @Nullable
    public Bitmap thumbnail;
    
    @Nullable
    public View.OnClickListener clickListener;
    
    @NonNull
    public final ImageView imageView;
    
    public ThumbnailBinding(final Object o, @NonNull final View view, @NonNull final ImageView imageView) {
        super(o, view, 0);
        this.imageView = imageView;
    }
}
