/*
 * Draws a vertical center axis, a labelled pointer marking the latest deviation, and a trail of
 * dots that scroll downward one pixel per drawn frame. setPoint turns a deviation into a
 * horizontal position, label text and colour, stores it as the anchor, and appends it to the
 * shared history list. draw then paints the axis, the label and the trail, in that order.
 * drawHistory asks for another frame every time it runs, so the view redraws continuously. clear
 * removes only the anchor and leaves existing dots to scroll away. Label boxes are sized from text
 * measured in onMeasure, so labels depend on a measure pass first.
 */
package com.dalsarix.q8x.zqv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalsarix.q8x.zqv.R;
import com.dalsarix.q8x.zqv.bean.PointBean;

import com.blankj.utilcode.util.SizeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DashScrollView extends View {
    /**
     * Latest marker position. It is null until setPoint runs and again after clear, and while null
     * there is no label and no new trail dots.
     */
    public Point anchorPoint;
    public PointBean currentBean;
    /**
     * Trail of past markers, oldest first. drawHistory moves each one down and drops those past
     * the bottom.
     */
    public ArrayList<PointBean> history = new ArrayList<>();
    public Paint axisPaint; //中线画笔
    public Paint dotPaint;//走势点画笔
    public Paint textPaint; //画字
    public Paint fillPaint; //标签填充画笔
    public float unitWidth;
    /**
     * Size of a sample string, measured in onMeasure, so every label box has the same size
     * whatever value it shows.
     */
    public Rect labelRect;
    public Rect textBounds;
    public int arrowSize = SizeUtils.dp2px(5);  //小三角大小
    public int cornerRadius = SizeUtils.dp2px(3);
    /**
     * Cleared while setPoint builds a new point and set again when it finishes. drawHistory skips
     * the whole trail while it is false.
     */
    public boolean hasData = true;
    public int color = Color.WHITE;
    /**
     * Both padding values are in dp and converted with dp2px at each use. Each label box gets
     * twice each value in total, split between its two sides.
     */
    public int horizontalPadding = 7;
    public int verticalPadding = 8;

    public DashScrollView(Context context) {
        this(context, null);
    }

    public DashScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 0 白色  1 偏差过大 红  2 偏差正常 绿
     **/
    private void setType(int type) {
        // Only the fill and axis paints follow the type, because dot colours are chosen per point
        // in drawHistory. An unknown type keeps the previous colour.
        switch (type) {
            case 0:
                color = Color.WHITE;
                break;
            case 1:
                color = getResources().getColor(R.color.color_dd4c2c);
                break;
            case 2:
                color = getResources().getColor(R.color.color_00CB61);
                break;
            default:
                break;
        }
        fillPaint.setColor(color);
        axisPaint.setColor(color);
    }


    /**
     * 初始化画笔
     */
    public final void initPaints() {
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(color);
        dotPaint.setStrokeWidth(SizeUtils.dp2px(1));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(color);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(color);
        axisPaint.setStrokeWidth(SizeUtils.dp2px(1));

        labelRect = new Rect();
        textBounds = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The label is painted before the trail, so dots drawn in this frame lie on top of it.
        drawAxis(canvas);
        drawIndicator(canvas);
        drawHistory(canvas);
    }

    public final void drawAxis(Canvas canvas) {
        // The axis sits 1dp to the right of the horizontal center, which comes from integer
        // halving of the width.
        canvas.drawLine(getWidth() / 2 + SizeUtils.dp2px(1), 0, getWidth() / 2 + SizeUtils.dp2px(1), getHeight(), axisPaint);
    }

    public final void drawHistory(Canvas canvas) {
        if (history != null && history.size() > 0 && hasData) {
            boolean canRemove = false;//是否需要删除第一个点
            for (PointBean bean : history) {
                // Each dot is coloured by its own stored deviation against the same threshold of
                // 10 that setPoint uses, so a dot keeps the colour of the moment it was recorded.
                if (Math.abs(bean.deviation) > 10) {
                    dotPaint.setColor(getResources().getColor(R.color.color_dd4c2c));
                } else {
                    dotPaint.setColor(getResources().getColor(R.color.color_00CB61));
                }
                canvas.drawCircle(bean.point.x, bean.point.y, SizeUtils.dp2px(1), dotPaint);
                // Points are moved in place by one pixel per drawn frame, which scrolls the trail,
                // so its speed follows the frame rate.
                bean.point.y += 1;
                if (bean.point.y > getHeight()) {//超出屏幕
                    canRemove = true;
                }
            }
            // Every point past the bottom goes, oldest first, since setPoint can add more than one
            // per frame.
            while (canRemove && !history.isEmpty() && history.get(0).point.y > getHeight()) {
                history.remove(0);
            }
            // While an anchor exists, a copy of it is appended on every frame, which makes a
            // continuous column of dots under the marker. A new Point is created so that moving
            // the copy does not move the anchor.
            if (anchorPoint != null) {
                history.add(new PointBean(new Point(anchorPoint.x, anchorPoint.y), currentBean.deviation));
            }
        }
        // Called even when nothing was drawn, which keeps draw running frame after frame.
        postInvalidate();
    }

    public final void drawIndicator(Canvas canvas) {
        if (anchorPoint == null) {
            return;
        }
        // Within arrowSize plus cornerRadius of an edge, the label is placed beside the marker and
        // points inward. For example, with a 5dp arrow and a 3dp radius, an x below 8dp in pixels
        // picks the right-side label.
        if (anchorPoint.x < (arrowSize + cornerRadius)) {//左边贴边
            drawRightLabel(canvas);
        } else if (anchorPoint.x > getWidth() - (arrowSize + cornerRadius)) {//右边贴边
            drawLeftLabel(canvas);
        } else {
            drawTopLabel(canvas);
        }
    }

    public final void drawTopLabel(Canvas canvas) {
        Path trianglePath = new Path();

        trianglePath.moveTo(anchorPoint.x, anchorPoint.y);//底部顶点
        trianglePath.lineTo(anchorPoint.x - arrowSize, anchorPoint.y - arrowSize); //左上顶点
        trianglePath.lineTo(anchorPoint.x + arrowSize, anchorPoint.y - arrowSize);//右上顶点

        trianglePath.close();
        canvas.drawPath(trianglePath, fillPaint);

        // The box is labelRect wide plus twice horizontalPadding in dp, and it is kept inside the
        // view. If it would pass the right edge, it shifts left. Its bottom meets the flat top of
        // the triangle.
        Rect rect = new Rect();
        rect.left = anchorPoint.x - labelRect.width() / 2 - SizeUtils.dp2px(horizontalPadding);
        if (rect.left < 0) {
            rect.left = 0;
        }
        rect.top = anchorPoint.y - labelRect.height() - SizeUtils.dp2px(verticalPadding * 2) - arrowSize;
        rect.right = rect.left + labelRect.width() + SizeUtils.dp2px(horizontalPadding * 2);
        if (rect.right > getWidth()) {//超出右边
            rect.right = getWidth();
            rect.left = rect.right - labelRect.width() - SizeUtils.dp2px(horizontalPadding * 2);
        }
        rect.bottom = anchorPoint.y - arrowSize;

        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint);
        textPaint.getTextBounds(currentBean.deviationString, 0, currentBean.deviationString.length(), this.textBounds);

        // The text is centered horizontally in the shifted box, with its baseline half the text
        // height plus 2dp above the arrow.
        canvas.drawText(currentBean.deviationString, rect.left + rect.width() / 2 - textBounds.width() / 2, anchorPoint.y - textBounds.height() / 2 - arrowSize - SizeUtils.dp2px(2), textPaint);

    }

    public final void drawLeftLabel(Canvas canvas) {
        Path trianglePath = new Path();

        trianglePath.moveTo(anchorPoint.x, anchorPoint.y);//右顶点
        trianglePath.lineTo(anchorPoint.x - arrowSize, anchorPoint.y - arrowSize); //左上顶点
        trianglePath.lineTo(anchorPoint.x - arrowSize, anchorPoint.y + arrowSize);//左下顶点

        trianglePath.close();
        canvas.drawPath(trianglePath, fillPaint);

        Rect rect = new Rect();
        // The box ends at the flat side of the triangle, extends leftward by the label width plus
        // padding, and is vertically centered on the anchor.
        rect.left = anchorPoint.x - arrowSize - labelRect.width() - SizeUtils.dp2px(horizontalPadding * 2);
        rect.top = anchorPoint.y - labelRect.height() / 2 - SizeUtils.dp2px(verticalPadding);
        rect.right = anchorPoint.x - arrowSize;
        rect.bottom = anchorPoint.y + labelRect.height() / 2 + SizeUtils.dp2px(verticalPadding);

        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint);
        textPaint.getTextBounds(currentBean.deviationString, 0, currentBean.deviationString.length(), this.textBounds);

        canvas.drawText(currentBean.deviationString, rect.left + rect.width() / 2 - textBounds.width() / 2, anchorPoint.y + textBounds.height() / 2 - SizeUtils.dp2px(1), textPaint);
    }

    public final void drawRightLabel(Canvas canvas) {
        Path trianglePath = new Path();

        trianglePath.moveTo(anchorPoint.x, anchorPoint.y);//左顶点
        trianglePath.lineTo(anchorPoint.x + arrowSize, anchorPoint.y - arrowSize); //右上顶点
        trianglePath.lineTo(anchorPoint.x + arrowSize, anchorPoint.y + arrowSize);//右下顶点

        trianglePath.close();
        canvas.drawPath(trianglePath, fillPaint);

        Rect rect = new Rect();
        // This mirrors drawLeftLabel: the box starts at the flat side of the triangle and extends
        // rightward.
        rect.left = anchorPoint.x + arrowSize;
        rect.top = anchorPoint.y - labelRect.height() / 2 - SizeUtils.dp2px(verticalPadding);
        rect.right = anchorPoint.x + arrowSize + labelRect.width() + SizeUtils.dp2px(horizontalPadding * 2);
        rect.bottom = anchorPoint.y + labelRect.height() / 2 + SizeUtils.dp2px(verticalPadding);

        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint);
        textPaint.getTextBounds(currentBean.deviationString, 0, currentBean.deviationString.length(), this.textBounds);
        canvas.drawText(currentBean.deviationString, rect.left + rect.width() / 2 - textBounds.width() / 2, anchorPoint.y + textBounds.height() / 2 - SizeUtils.dp2px(1), textPaint);
    }

    public void clear() {
        // Nulling both fields stops the label and new trail dots. Dots already in history keep
        // scrolling until they leave the view. setType(0) returns the axis and fill colours to
        // white.
        anchorPoint = null;
        currentBean = null;
        setType(0);
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width takes whatever the parent offers, which is 0 when unspecified. Height prefers
        // 200dp.
        int width = View.resolveSize(0, widthMeasureSpec);
        int height = View.resolveSize(SizeUtils.dp2px(200), heightMeasureSpec);
        // unitWidth is one twentieth of the content width. For example, 800px with no padding
        // gives 40.
        unitWidth = (width - getPaddingLeft() - getPaddingRight()) / 20f;
        int h = (int) (height / unitWidth * unitWidth);
        setMeasuredDimension(width, h);
        // Text size is set here, so label sizes and text bounds used while drawing are only valid
        // after a measure pass.
        textPaint.setTextSize(SizeUtils.dp2px(16));
        textPaint.getTextBounds("+43.5", 0, 5, labelRect);
    }

    public void setPoint(double deviation) {
        //设置文字颜色和线条颜色
        if (Math.abs(deviation) > 10) {
            // A magnitude strictly above 10 selects type 1, so exactly 10 or -10 still gives type
            // 2.
            setType(1);
        } else {
            setType(2);
        }
        //实际偏离率  10控制临界点
        double rate = deviation / 10;

        // x maps deviation/10 linearly from the center to the edge and saturates beyond ±100.
        // Deviation 500 gives rate 50 and puts x at three quarters of the width; above 1000, x is
        // the right edge. y is fixed at 3/8 of the height, e.g. 225 for 600.
        int x;
        // Negative example with width 800: deviation -300 gives rate -30, so x = 400 - 0.3 * 800 /
        // 2 = 280. A rate of exactly -100 lands on 0, and exactly 100 lands on the full width.
        // While hasData is false, a draw in between skips the trail.
        hasData = false;
        //用户的实际偏移率 除以 100 ，乘以屏幕一半宽 ，在加上右边半边屏幕的宽。
        if (rate > 0) {
            //往右
            if (rate / 100 > 1) {
                x = getWidth();
            } else {
                x = (int) (getWidth() / 2 + rate / 100 * getWidth() / 2);
            }
        } else if (rate / 100 < -1) {
            //往左自动设置为0。这里的x是最终计算好并且要设置给View 的
            x = 0;
        } else {
            /*
            1.屏幕一半宽
            2.除以 100 比例
            3.乘以 实际偏离率
             */
            x = (int) (getWidth() / 2 - Math.abs(rate) / 100 * getWidth() / 2);
        }
        //y 固定在高度的 3/8 处
        Point point = new Point(x, getHeight() / 8 * 3);
        // The label shows rate, not deviation, to one decimal: 500 becomes "+50.0". Only positive
        // values get "+"; zero shows "0.0".
        DecimalFormat format = new DecimalFormat("0.0");
        currentBean = new PointBean();
        // The sign comes from deviation. A negative rate already gets its own minus from the
        // formatter, e.g. "-30.0".
        if (deviation > 0) {
            currentBean.deviationString = "+" + format.format(rate);
        } else {
            currentBean.deviationString = format.format(rate);
        }
        // The anchor is a separate copy of point. The history entry shares point and is shifted
        // down by drawHistory, while the anchor has to stay in place.
        anchorPoint = new Point(point.x, point.y);
        currentBean.point = anchorPoint;

        currentBean.deviation = deviation;
        // This entry and the per-frame copies made in drawHistory together make up the trail.
        history.add(new PointBean(point, deviation));
        hasData = true;
        postInvalidate();
    }


}
