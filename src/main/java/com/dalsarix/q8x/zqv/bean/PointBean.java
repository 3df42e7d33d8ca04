/*
 * Pairs a screen point with its deviation value; deviationString is set by neither constructor and
 * stays null until assigned.
 */
package com.dalsarix.q8x.zqv.bean;

import android.graphics.Point;

public class PointBean {
    public PointBean(Point point, double deviation) {
        this.point = point;
        this.deviation = deviation;
    }

    public PointBean() {
    }

    public Point point;
    public double deviation;

    public String deviationString;
}
