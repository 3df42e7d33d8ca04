/*
 * Hosts one instrument tuning panel at a time. setTuning picks a panel class from the tuning's
 * position, hands it the tuning and adds its view as the only child. The other methods forward
 * pitch, highlight and reset calls to that panel. setTuning must run first, since bottomView is
 * null until then.
 */
package com.dalsarix.q8x.zqv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalsarix.q8x.zqv.bean.TuningBean;
import com.dalsarix.q8x.zqv.tuner.PitchDifference;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomBass4;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomBass5;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomGuitar;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomUkulele;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomViolin;

import tuner.app.lib.main.tuning.Note;
import app.tuner.core.common.view.panel.InstrumentPanel;

public class DashBoardBottomLayout extends LinearLayout {

    public InstrumentPanel bottomView;

    public DashBoardBottomLayout(Context context) {
        this(context, null);
    }

    public DashBoardBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Throws if setTuning has not run yet, unlike setPitchDifference.
     */
    public void reset() {
        bottomView.reset();
    }

    /**
     * Exceptions from the panel, including one from an unset panel, are printed and swallowed, so
     * a pitch update never reaches the caller as a failure.
     */
    public void setPitchDifference(PitchDifference pitchDifference) {
        try {
            bottomView.setPitchDifference(pitchDifference);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setHighlightNote(Note note) {
        bottomView.setHighSingle(note);
    }


    public void setTuning(TuningBean tuning) {
        // Clearing first keeps a single panel view; the old panel is replaced, not reused.
        removeAllViews();
        // Positions 1 to 4 choose the Ukulele, Bass4, Bass5 and Violin panels; any other value, 0
        // included, falls to Guitar.
        switch (tuning.position) {
            case 1:
                bottomView = new DashBoardBottomUkulele(getContext());
                break;
            case 2:
                bottomView = new DashBoardBottomBass4(getContext());
                break;
            case 3:
                bottomView = new DashBoardBottomBass5(getContext());
                break;
            case 4:
                bottomView = new DashBoardBottomViolin(getContext());
                break;
            default:
                bottomView = new DashBoardBottomGuitar(getContext());
                break;
        }
        bottomView.setTuning(tuning.tuning);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(bottomView.getView(), layoutParams);
    }
}
