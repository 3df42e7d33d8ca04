/*
 * One polyline for DashBoardBottomLineView, drawn in color through its points in list order.
 */
package com.dalsarix.q8x.zqv.bean;

import java.util.List;

public class RatioLineBean {
    public int octave;
    public int color;
    public String name;
    public List<RatioBean> points;

}
