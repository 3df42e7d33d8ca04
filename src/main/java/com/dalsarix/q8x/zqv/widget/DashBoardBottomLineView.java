/*
 * Draws coloured polylines whose points are fractions of the view's size, so the same data scales
 * to any width and height. setLinePoints stores the list and schedules a redraw. onDraw walks each
 * line, recolours the shared paint and strokes a path through that line's points.
 */
package com.dalsarix.q8x.zqv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalsarix.q8x.zqv.bean.RatioBean;
import com.dalsarix.q8x.zqv.bean.RatioLineBean;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class DashBoardBottomLineView extends View {
    public List<RatioLineBean> linePoints;
    public Paint paint;
    public Path path;

    public DashBoardBottomLineView(Context context) {
        this(context, null);
    }

    public DashBoardBottomLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardBottomLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(0XFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // The stroke is 1dp wide; the white color set above is overwritten for each line when
        // drawing.
        paint.setStrokeWidth(SizeUtils.dp2px(1));

        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLines(canvas);
    }

    public final void drawLines(Canvas canvas) {
        if (linePoints == null) {
            return;
        }
        // A null list draws nothing and a line with null points is skipped. A line with one point
        // only moves the path, so nothing is visible for it.
        for (RatioLineBean part : linePoints) {
            Log.e("xv2zv1", part.name);
            paint.setColor(part.color);
            path.reset();
            if (part.points != null) {
                for (int i = 0; i < part.points.size(); i++) {
                    RatioBean ratioBean = part.points.get(i);
                    if (i == 0) {
                        // Example: ratioX 0.5 and ratioY 0.25 on a 400 by 200 view place the point
                        // at 200, 50.
                        path.moveTo(ratioBean.ratioX * getWidth(), ratioBean.ratioY * getHeight());
                    } else {
                        path.lineTo(ratioBean.ratioX * getWidth(), ratioBean.ratioY * getHeight());
                    }
                }
                canvas.drawPath(path, paint);
            }
        }
    }

    public void setLinePoints(List<RatioLineBean> linePoints) {
        this.linePoints = linePoints;
        // postInvalidate lets this be called off the UI thread. The list is kept by reference, so
        // later edits to it show on the next draw.
        postInvalidate();
    }
}
