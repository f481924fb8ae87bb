package jp.co.zenvanex.skycompass.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A frame that can draw its children in translationZ order, for drawing into a plain Canvas,
 * which ignores Z.
 */
public class ObjectPriorityOrderLayout extends FrameLayout {
    public ObjectPriorityOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForceZOrder(boolean force) {
        setChildrenDrawingOrderEnabled(force);
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            order.add(i);
        }
        // Stable sort: children with equal Z keep their index order.
        Collections.sort(order, (a, b) -> Float.compare(getChildAt(a).getTranslationZ(), getChildAt(b).getTranslationZ()));
        return order.get(drawingPosition);
    }
}
