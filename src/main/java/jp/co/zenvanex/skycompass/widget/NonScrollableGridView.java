package jp.co.zenvanex.skycompass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView laid out at its full height, so it scrolls with the ScrollView that holds it. */
public class NonScrollableGridView extends GridView {
    public NonScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
