/*
 * Draws full-width divider lines under RecyclerView items using the theme's listDivider drawable.
 * getItemOffsets reserves the drawable's intrinsic height below every item. onDraw paints the
 * divider into that reserved strip for each attached child, and once at the list's top. onDraw
 * draws only while drawDividers is true and a layout manager is set.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link androidx.recyclerview.widget.RecyclerView}に区切り線を追加するタイプの{@link
 * androidx.recyclerview.widget.RecyclerView.ItemDecoration}です。
 */
public final class ArchiveDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;
    public boolean drawDividers;
    public final Rect bounds;

    public ArchiveDividerDecoration(Context context) {
        this.drawDividers = true;
        this.bounds = new Rect();

        // Index 0 is the single listDivider entry of DIVIDER_ATTRS, and the TypedArray has to be
        // recycled once it has been read.
        TypedArray arr1 = context.obtainStyledAttributes(DIVIDER_ATTRS);
        this.divider = arr1.getDrawable(0);
        arr1.recycle();
    }

    @Override
    public void getItemOffsets(@NonNull final Rect outRect,
                               @NonNull final View view,
                               @NonNull final RecyclerView parent,
                               @NonNull final RecyclerView.State state) {
        // Only the bottom offset is set, so consecutive items are spaced by exactly one divider
        // height.
        outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
    }

    /**
     * 上記で指定した高さのスペースに沿って、対象としている{@link androidx.recyclerview.widget.RecyclerView}の幅と同じ幅となる区切り線を描画します。
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.drawDividers && parent.getLayoutManager() != null) {
            c.save();
            final int right = parent.getWidth();
            final int childCount = parent.getChildCount();

            this.divider.setBounds(0, parent.getTop(), right, parent.getTop() + this.divider.getIntrinsicHeight());
            this.divider.draw(c);

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                // bounds is one Rect reused for every child, so the drawing loop allocates
                // nothing.
                parent.getDecoratedBoundsWithMargins(child, this.bounds);
                // Adding the rounded translationY keeps the line with an item while it moves. With
                // bounds.bottom 200, translationY 10.4 and a height of 2, the line spans 208 to
                // 210, inside the strip reserved by getItemOffsets.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - this.divider.getIntrinsicHeight();
                this.divider.setBounds(0, top, right, bottom);
                this.divider.draw(c);
            }
            c.restore();
        }
    }
}
