/*
 * Draws a downward-pointing triangle filled with one color and optionally outlined with another.
 * The constructor reads fill color, stroke color, stroke flag and stroke width from the
 * TriangleView styleable, with defaults, and then builds the two paints. onSizeChanged rebuilds
 * the path for the current size. onDraw fills that path and strokes it on top, so the path is
 * empty until the first size change.
 */
package jp.co.zenvanex.skycompass.alravio.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import jp.co.zenvanex.skycompass.AppStyleables;

public class TriangleViewDown extends View {
    /**
     * Overwritten in the constructor by a density-based default before any attribute is read.
     */
    private int strokeWidth = 1;
    private int fillColor = Color.WHITE;
    private int strokeColor = Color.BLACK;
    private boolean showStroke = true;
    private Paint strokePaint;
    private Paint fillPaint;
    private Path path = new Path();

    public TriangleViewDown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleViewDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes sure onDraw is called, since this view draws only through it.
        setWillNotDraw(false);
        // Truncating cast: at density 2.0 the default is 4 px, and at density 2.75 it is 5.5,
        // which becomes 5 px.
        strokeWidth = (int)(2 * getContext().getResources().getDisplayMetrics().density);
        if (attrs == null) {
            initPaints();
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.TriangleView);
            strokeWidth = typedArray.getDimensionPixelSize(3, strokeWidth);
            fillColor = typedArray.getColor(0, fillColor);
            strokeColor = typedArray.getColor(1, strokeColor);
            // Attribute indices are 0 fill, 1 stroke color, 2 show stroke and 3 width. The stroke
            // is shown unless the attribute says false.
            showStroke = typedArray.getBoolean(2, true);
            // Paints are built only after the attributes are read, so they pick up the attribute
            // values rather than the defaults.
            initPaints();
            typedArray.recycle();
        }
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, fillPaint);
        if (showStroke) {
            // Stroking after filling draws the outline over the fill's edge.
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int centerX = w / 2;
        // The stroke is centered on the path, so the corners are pulled in by the stroke width to
        // keep the outline inside the bounds. For example, w=100, h=50 and width 4 give points
        // (4,4), (96,4) and (50,46).
        int inset = showStroke ? strokeWidth : 0;
        path.reset();
        path.moveTo(inset, inset);
        path.lineTo(w - inset, inset);
        path.lineTo(centerX, h - inset);
        path.close();
    }
}
