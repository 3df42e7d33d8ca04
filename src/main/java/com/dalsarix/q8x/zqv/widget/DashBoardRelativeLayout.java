/*
 * A tuning dashboard that shows the detected note's name and octave, a centre triangle or a left
 * or right offset label, and a deviation marker in DashScrollView. setPitchDifference clears the
 * display for null and otherwise calls updateDisplay. updateDisplay chooses the indicator from the
 * deviation, logs analytics events keyed by the tuner name stored in preferences, and moves the
 * marker. The views come from the view_dashboard layout, bound in the constructor.
 */
package com.dalsarix.q8x.zqv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.dalsarix.q8x.zqv.R;
import com.dalsarix.q8x.zqv.tuner.PitchDifference;

import tuner.app.lib.main.util.CommonUtil;

public class DashBoardRelativeLayout extends RelativeLayout {

    @BindView(R.id.view_dash_scroll)
    public DashScrollView dashboardView;
    public PitchDifference pitchDifference;

    @BindView(R.id.iv_triangle)
    public ImageView iv_triangle;

    @BindView(R.id.tv_left_offset)
    public TextView tvLeftOffset;
    @BindView(R.id.tv_right_offset)
    public TextView tvRightOffset;

    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_octave)
    public TextView tvOctave;
    public Context context;

    public DashBoardRelativeLayout(Context context) {
        this(context, null);
    }

    public DashBoardRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // The context is kept for event logging; initView uses its parameter, so binding does not
        // depend on this field.
        this.context = context;
    }

    public final void initView(Context context) {
        //inflate布局文件
        inflate(context, R.layout.view_dashboard, this);
        ButterKnife.bind(this);
    }

    /**
     * Returns to the idle look: a cleared marker, the plain triangle and hidden offset labels.
     */
    public void resetViews() {
        dashboardView.clear();
        iv_triangle.setVisibility(VISIBLE);
        tvLeftOffset.setVisibility(INVISIBLE);
        tvRightOffset.setVisibility(GONE);
        iv_triangle.setImageResource(R.mipmap.ic_triangle);
    }

    public void setPitchDifference(PitchDifference pitchDifference) {
        this.pitchDifference = pitchDifference;
        // Null shows the idle state through setNameAndOctave instead of updating.
        if (pitchDifference == null) {
            setNameAndOctave("0", 0);
            return;
        }
        updateDisplay();
    }


    public void setNameAndOctave(String name, int octave) {
        // The pair "0" and 0 means no note and hides both labels, and any other pair shows them.
        // Both paths still reset the indicator views.
        if ("0".equals(name) && octave == 0) {
            tvOctave.setVisibility(INVISIBLE);
            tvName.setVisibility(INVISIBLE);
        } else {
            tvOctave.setVisibility(VISIBLE);
            tvName.setVisibility(VISIBLE);
        }
        tvName.setText(name);
        tvOctave.setText(octave + "");
        resetViews();
    }

    public final void logTuningEvent(String tunerName) {
        // Only the five tuner names listed log an event; any other name logs nothing.
        switch (tunerName) {
            case "吉他":
                CommonUtil.onEvent(context, "028_2.1.0_function4");
                break;
            case "4 弦贝斯":

                CommonUtil.onEvent(context, "029_2.1.0_function5");
                break;
            case "尤克里里":
                CommonUtil.onEvent(context, "030_2.1.0_function6");


                break;
            case "小提琴":
                CommonUtil.onEvent(context, "031_2.1.0_function7");
                break;
            case "5 弦贝斯":

                CommonUtil.onEvent(context, "032_2.1.0_function8");
                break;
        }
    }

    public final void updateDisplay() {
        if (pitchDifference == null) {
            return;
        }
        // Beyond 10 either way, the triangle hides and one offset label shows: a deviation of 12
        // shows the right label and -12 the left.
        if (Math.abs(pitchDifference.deviation) > 10) {
            iv_triangle.setVisibility(GONE);
            if (pitchDifference.deviation > 0) {
                tvLeftOffset.setVisibility(GONE);
                tvRightOffset.setVisibility(VISIBLE);
            } else {
                tvLeftOffset.setVisibility(VISIBLE);
                tvRightOffset.setVisibility(GONE);
            }
        } else {
            // Within 10, the green triangle is shown; an exact 0 skips the in-tune event.
            tvLeftOffset.setVisibility(GONE);
            tvRightOffset.setVisibility(GONE);
            iv_triangle.setVisibility(VISIBLE);
            iv_triangle.setImageResource(R.mipmap.ic_triangle_green);
            if (pitchDifference.deviation != 0) {
                logInTuneEvent(PreferenceUtil.getString("tunerName", ""));
            }

        }
        // The initTunerT flag is cleared before logging, so the tuning event fires once on the
        // first nonzero deviation after the flag has been set to true.
        if (pitchDifference.deviation != 0 && PreferenceUtil.getBoolean("initTunerT", false)) {
            PreferenceUtil.put("initTunerT", false);
            logTuningEvent(PreferenceUtil.getString("tunerName", ""));
        }
        tvName.setText(pitchDifference.note.getName().getDisplayName());
        tvOctave.setText(pitchDifference.note.getOctave() + "");
        tvName.setVisibility(VISIBLE);
        tvOctave.setVisibility(VISIBLE);
        // The marker gets the raw deviation, including values beyond 10.
        dashboardView.setPoint(pitchDifference.deviation);
    }

    /**
     * Uses the same tuner names as logTuningEvent, mapped to a separate set of event ids.
     */
    public final void logInTuneEvent(String tunerName) {
        switch (tunerName) {
            case "吉他":
                CommonUtil.onEvent(context, "036_2.1.0_function12");
                break;
            case "4 弦贝斯":

                CommonUtil.onEvent(context, "037_2.1.0_function13");
                break;
            case "尤克里里":
                CommonUtil.onEvent(context, "038_2.1.0_function14");


                break;
            case "小提琴":
                CommonUtil.onEvent(context, "039_2.1.0_function15");
                break;
            case "5 弦贝斯":

                CommonUtil.onEvent(context, "040_2.1.0_function16");
                break;
        }
    }
}
