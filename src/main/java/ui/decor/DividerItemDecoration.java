/*
 * RecyclerView decoration that reserves the divider drawable's intrinsic height below every item
 * and paints the drawable into that gap. The drawable is read once from the theme in the
 * constructor. onDraw calls drawHorizontalDividers only while no item animation is running.
 * fullWidth chooses between a span inside the RecyclerView's padding and its whole width.
 */
package ui.decor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    // android.R.attr.listDivider
    public static final int[] ATTRS = {16843284};
    /**
     * drawHorizontalDividers unboxes this flag, so it must not be null.
     */
    public Boolean fullWidth = Boolean.FALSE;
    public final Drawable divider;

    public DividerItemDecoration(Context context) {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        this.divider = styledAttributes.getDrawable(0);
        // The TypedArray is recycled after the drawable is read, and the drawable stays in the
        // field.
        styledAttributes.recycle();
    }

    public DividerItemDecoration(Context context, Boolean bool) {
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        this.divider = styledAttributes.getDrawable(0);
        this.fullWidth = bool;
        styledAttributes.recycle();
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        // For example, with width 1080 and both paddings 16, the divider spans x from 16 to 1064,
        // and fullWidth widens it to 0 to 1080.
        if (this.fullWidth.booleanValue()) {
            paddingLeft = 0;
            width = recyclerView.getWidth();
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            // The divider starts below the child's bottom margin, and with an intrinsic height of
            // 2 and bottom 300 its bounds run from y 300 to 302.
            int bottom = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin + childAt.getBottom();
            Drawable drawable = this.divider;
            drawable.setBounds(paddingLeft, bottom, width, drawable.getIntrinsicHeight() + bottom);
            this.divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Every item gets a bottom offset equal to the divider height, which is the space
        // drawHorizontalDividers paints into.
        rect.set(0, 0, 0, this.divider.getIntrinsicHeight());
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // While the animator runs, drawing is skipped so that dividers are not placed at
        // children's mid-animation positions.
        if (recyclerView.getItemAnimator() == null || !recyclerView.getItemAnimator().isRunning()) {
            drawHorizontalDividers(canvas, recyclerView);
        }
    }
}
