/*
 * Divider decoration that leaves items of adapter view type 0 or 1 without spacing or a divider.
 * Every other item gets the parent's bottom offset and divider. getItemOffsets and
 * drawHorizontalDividers apply the same type test, so the reserved gap and the painted divider
 * stay in step.
 */
package ui.decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectiveDividerDecoration extends DividerItemDecoration {
    protected SelectiveDividerDecoration() {
        super(null);
    }

    public SelectiveDividerDecoration(android.content.Context context) {
        super(context);
    }

    @Override
    public final void drawHorizontalDividers(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft();
        // The fullWidth flag is not consulted here, so dividers always stay inside the padding.
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            // The view type is looked up per child through its adapter position, so it requires an
            // adapter to be attached.
            int itemViewType = recyclerView.getAdapter().getItemViewType(recyclerView.getChildViewHolder(childAt).getAdapterPosition());
            // View types 0 and 1 get no divider
            if (itemViewType != 1 && itemViewType != 0) {
                int bottom = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin + childAt.getBottom();
                Drawable drawable = this.divider;
                drawable.setBounds(paddingLeft, bottom, width, drawable.getIntrinsicHeight() + bottom);
                this.divider.draw(canvas);
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
        int itemViewType = recyclerView.getAdapter().getItemViewType(childViewHolder.getAdapterPosition());
        // For example, a type 0 item gets a bottom offset of 0, while a type 2 item gets the
        // divider's intrinsic height.
        rect.set(0, 0, 0, (itemViewType == 1 || itemViewType == 0) ? 0 : this.divider.getIntrinsicHeight());
    }
}
