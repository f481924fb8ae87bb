package jp.co.zenvanex.skycompass.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.zenvanex.skycompass.widget.CustomFontTextView;

public class BaselineTextView extends CustomFontTextView {

    public BaselineTextView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    // Shift the text down so its baseline sits on the bottom edge of the view
    @Override
    public final void onDraw(@NonNull final Canvas canvas) {
        // The offset is height minus baseline. For example, 40 - 30 = 10 pixels down, so
        // descenders fall below the view's bottom edge.
        canvas.translate(0f, getHeight() - getBaseline());
        super.onDraw(canvas);
    }

}
