/*
 * Draws a dashed grid background. onMeasure splits the padded width into 30 equal cells and stores
 * the cell size, and onDraw uses that size to place the vertical and horizontal dashed lines.
 * Measuring has to happen before drawing, since cellSize starts at zero.
 */
package com.dalsarix.q8x.zqv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

public class DashBgView extends View {
    public int dashSize = SizeUtils.dp2px(1);
    public Paint paint;
    public Path path;

    public float cellSize;

    public DashBgView(Context context) {
        this(context, null);
    }

    public DashBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(0xFF6698C7);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        // Dash and gap are both 1dp, giving alternating equal segments, while the stroke itself is
        // one pixel wide.
        paint.setPathEffect(new DashPathEffect(new float[]{dashSize, dashSize, dashSize, dashSize}, 0));
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(0, widthMeasureSpec);
        // With a wrap_content height the view asks for 200dp, capped by the parent's limit; an
        // exact height is used as given.
        int height = resolveSize(SizeUtils.dp2px(200), heightMeasureSpec);
        // Example: a 300px width with no padding gives a cellSize of 10.
        cellSize = (width - getPaddingLeft() - getPaddingRight()) / 30f;

        float heightF = height / cellSize * cellSize;
        setMeasuredDimension(width, (int) heightF);
    }


    public final void drawGrid(Canvas canvas) {
        path.reset();
        for (int i = 0; i <= 30; i++) {
            // Columns 0 and 30 are skipped, so only the 29 interior vertical lines appear and none
            // runs along the left or right edge.
            if (i != 0 && i != 30) {
                path.moveTo(i * cellSize, 0);
                path.lineTo(i * cellSize, getHeight());
                canvas.drawPath(path, paint);
            }
        }

        path.reset();
        // Rows start at 1, so no line runs along the top; with a height of 200 and a cellSize of
        // 10 the last line is at y 200.
        for (int i = 0; i <= getHeight() / cellSize; i++) {
            if (i != 0) {
                path.moveTo(0, i * cellSize);
                path.lineTo(getWidth(), i * cellSize);
                canvas.drawPath(path, paint);
            }
        }
    }
}
