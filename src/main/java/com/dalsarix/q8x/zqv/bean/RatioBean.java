/*
 * A point given as fractions of a view's size; DashBoardBottomLineView scales ratioX by width and
 * ratioY by height.
 */
package com.dalsarix.q8x.zqv.bean;

public class RatioBean {
    public RatioBean(float ratioX, float ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public float ratioX;
    public float ratioY;
}
