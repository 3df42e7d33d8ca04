/*
 * A serializable tuning choice; DashBoardBottomLayout reads position to pick the instrument panel
 * and passes tuning to it.
 */
package com.dalsarix.q8x.zqv.bean;

import tuner.app.lib.main.tuning.Tuning;

import java.io.Serializable;

public class TuningBean implements Serializable {
    public String name;
    public Tuning tuning;
    public int resIcon;
    public int resHead;
    public int position;//位置
}
