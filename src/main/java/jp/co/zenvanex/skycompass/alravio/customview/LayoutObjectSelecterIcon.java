/*
 * Draws a framed icon slot whose image comes from a layout attribute. It can be switched between a
 * usable state and a locked state. The constructor inflates the child layout into this frame,
 * binds the icon and border views, and then sets the icon from the first styled attribute.
 * setSelecterEnabled keeps the public selected flag, the icon's visibility, the border drawable
 * and the touch-feedback foreground in step. iconIndex is only stored and returned.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.AppStyleables;

/**
 * 自由配置のアイコンUIクラス
 */
public class LayoutObjectSelecterIcon extends FrameLayout {

    @BindView(R.id.icon_image)
    ImageView mIconImage;
    @BindView(R.id.bolder_line)
    public FrameLayout mBolderLine;

    private int iconIndex;
    public boolean selected;

    public LayoutObjectSelecterIcon(@NonNull final Context context) {
        this(context, null);
    }

    public LayoutObjectSelecterIcon(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutObjectSelecterIcon(@NonNull final Context context, @Nullable final AttributeSet attrs, @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as root attaches the inflated children to this frame. ButterKnife.bind must
        // come after it, because the views it looks up exist only once inflated.
        LayoutInflater.from(context).inflate(R.layout.layout_object_selecter_icon, this);
        ButterKnife.bind(this);

        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.LayoutObjectSelecterIcon);
        // Index 0 of the styleable array holds the icon reference. If it is unset, -1 is passed on
        // as the resource id.
        mIconImage.setImageResource(typedArray.getResourceId(0, -1));
        // TypedArray instances are pooled and must be recycled after use.
        typedArray.recycle();
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public void setSelecterEnabled(final boolean enabled) {
        selected = enabled;
        // INVISIBLE rather than GONE, so a locked slot keeps its size and only the image
        // disappears.
        mIconImage.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        mBolderLine.setBackgroundResource(enabled ? R.drawable.border_blue : R.drawable.border_lock_black);

        if (enabled) {
            // Resolves the theme's selectableItemBackground so an enabled slot shows touch
            // feedback. Disabling clears the foreground again.
            final TypedArray attrs = getContext().obtainStyledAttributes(new int[] {R.attr.selectableItemBackground});
            setForeground(attrs.getDrawable(0));
            attrs.recycle();
        } else {
            setForeground(null);
        }
    }
}
