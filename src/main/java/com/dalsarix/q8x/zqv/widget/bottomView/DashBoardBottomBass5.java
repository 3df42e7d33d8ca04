/*
 * Draws a five-string tuning panel: the string image, one key per tuning note and one colored line
 * per note, updated through the InstrumentPanel calls. setTuning empties the key container and
 * replaces the shared keys and lines lists, then posts the build to ivLine so it runs once the
 * image is measured. The build computes scale, resizes the image and key area, and adds each key
 * with a position from computeKeyParams, which also records that note's line. Pitch, selection and
 * reset calls recolor those keys and lines, and a note highlighted too early waits in
 * highlightNote until the build replays it.
 */
package com.dalsarix.q8x.zqv.widget.bottomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsarix.q8x.zqv.R;
import com.dalsarix.q8x.zqv.bean.RatioBean;
import com.dalsarix.q8x.zqv.bean.RatioLineBean;
import com.dalsarix.q8x.zqv.tuner.PitchDifference;
import com.dalsarix.q8x.zqv.widget.DashBoardBottomKey;
import com.dalsarix.q8x.zqv.widget.DashBoardBottomLineView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.Tuning;
import app.tuner.core.common.view.panel.InstrumentPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * 面板（bass5）
 */
public class DashBoardBottomBass5 extends LinearLayout implements InstrumentPanel {

    @BindView(R.id.iv_line)
    public ImageView ivLine;
    @BindView(R.id.rl_key)
    public RelativeLayout rlKey;
    @BindView(R.id.lineView)
    public DashBoardBottomLineView lineView;
    public View rootView;
    /**
     * Taken once when the panel is created, so a later change in screen height does not move the
     * keys. Top margins are fractions of it. Example: a screen height of 1000 gives 458.7.
     */
    public float baseHeight = ScreenUtils.getScreenHeight() * 0.4587f;

    /**
     * Pending highlight kept while no keys exist. The build replays it, and setHighSingle clears
     * it once keys are present.
     */
    public Note highlightNote;
    /**
     * Null before the first setTuning and empty until that call's posted build fills it. Every
     * update method checks it before use.
     */
    public List<DashBoardBottomKey> keys;
    /**
     * One entry per key, in the same order, matched to pitch data by note symbol and octave. The
     * same list goes to lineView after every recolor.
     */
    public List<RatioLineBean> lines;
    /**
     * Ratio of ScreenUtils.getScreenHeight() * 0.4587f to the image's measured height. It scales left margins and the
     * key area width. Example: 458.7 / 300 gives about 1.529.
     */
    public float scale;

    public DashBoardBottomBass5(Context context) {
        this(context, null);
    }

    public DashBoardBottomBass5(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardBottomBass5(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setHighSingle(Note note) {
        this.highlightNote = note;
        if (keys == null || lines == null) {
            return;
        }
        for (RatioLineBean ratioLineBean : lines) {
            ratioLineBean.color = Color.WHITE;
        }
        lineView.setLinePoints(lines);
        // Built keys take the note now, so a later tuning does not replay it.
        if (!keys.isEmpty()) {
            highlightNote = null;
        }
        for (DashBoardBottomKey dashBoardBottomKey : keys) {
            if (dashBoardBottomKey.getNote().getName().equals(note.getName())
                    && dashBoardBottomKey.getNote().getOctave() == note.getOctave()) {
                dashBoardBottomKey.sendSingleKeyClick();
                return;
            }
        }
    }

    @Override
    public void setPitchDifference(PitchDifference difference) {
        if (difference == null) {
            reset();
        } else {
            updateKeys(difference.note, difference);
            updateLines(difference);
        }
    }

    /**
     * Releases all keys and turns all lines white, and is a no-op before any tuning has been set.
     */
    public final void reset() {
        if (keys == null || lines == null) {
            return;
        }
        for (DashBoardBottomKey key : keys) {
            key.release();
        }
        for (RatioLineBean ratioLineBean : lines) {
            ratioLineBean.color = Color.WHITE;
        }
        lineView.setLinePoints(lines);
    }

    @Override
    public void setTuning(Tuning tuning) {
        // The lists are replaced right away so calls made during the wait find empty, non-null
        // lists. Building waits for ivLine.post because it needs the measured image size.
        rlKey.removeAllViews();
        keys = new ArrayList<>();
        lines = new ArrayList<>();
        final List<DashBoardBottomKey> tuningKeys = keys;
        ivLine.post(new Runnable() {
            @Override
            public void run() {
                // A later setTuning replaced the lists, and its own runnable builds them.
                if (keys != tuningKeys) {
                    return;
                }
                scale = ScreenUtils.getScreenHeight() * 0.4587f / ivLine.getMeasuredHeight();//比例
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLine.getLayoutParams();
                // Scales the width by the height's factor to keep the image's aspect ratio.
                // Example: 200 by 300 measured, scale 1.529 and screen height 1000 give 305 by
                // 458.
                layoutParams.width = (int) (ivLine.getMeasuredWidth() * scale);
                layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.4587f);
                ivLine.setLayoutParams(layoutParams);
                // A fixed dp2px(100) plus a scaled dp2px(153). Example at density 3, scale 1.529:
                // 300 + 701 = 1001 px. The right-aligned keys depend on this width being set
                // before they are added.
                rlKey.getLayoutParams().width = SizeUtils.dp2px(100f) + (int) (SizeUtils.dp2px(153f) * scale);
                rlKey.setLayoutParams(rlKey.getLayoutParams());
                // Keys are added to keys in tuning order, and computeKeyParams appends the
                // matching line each time, keeping both lists aligned. scale must be set before
                // this loop.
                for (Note note : tuning.getNotes()) {
                    DashBoardBottomKey key = new DashBoardBottomKey(getContext());
                    key.setNote(note);
                    key.setAnimateCallBack(DashBoardBottomBass5.this);
                    keys.add(key);
                    rlKey.addView(key, computeKeyParams(key, note));
                    key.showNormal();
                }
                // Replays a note stored during the wait. The explicit clear matters when the
                // tuning has no notes, since setHighSingle then keeps the note.
                if (highlightNote != null) {
                    setHighSingle(highlightNote);
                    highlightNote = null;
                }
                lineView.setLinePoints(lines);
            }
        });
    }


    @Override
    public void onNoteSelected(Note note) {
        updateKeys(note, null);
        if (lines == null) {
            return;
        }
        for (RatioLineBean ratioLineBean : lines) {
            ratioLineBean.color = Color.WHITE;
        }
        lineView.setLinePoints(lines);
    }

    @Override
    public void resetHeldKeys() {
        if (keys == null || lines == null) {
            return;
        }
        for (DashBoardBottomKey key : keys) {
            if (key.isHeld()) {
                key.setVisualState(3);
            }
        }
        for (RatioLineBean ratioLineBean : lines) {
            ratioLineBean.color = Color.WHITE;
        }
        lineView.setLinePoints(lines);
    }

    public final void initView() {
        // Inflating into this panel returns the panel itself, so rootView is this view.
        // ButterKnife.bind runs after it so ivLine exists when the image is set.
        rootView = LinearLayout.inflate(getContext(), R.layout.view_dashboard_bottom, this);
        ButterKnife.bind(this);
        ivLine.setImageResource(R.mipmap.icon_base_5_line);
    }

    /**
     * G and D align to the parent's right edge with setIsLeft(false): G sits flush right, while D
     * gets an unscaled right margin of dp2px(19). A, E and B sit on the left; A and E take scaled
     * left margins, and B takes none. Example: A with baseHeight 458.7 gives top (int)77.95 = 77,
     * and at density 3 with scale 1.529, left is (int)(90 * 1.529) = 137. Any other symbol gets
     * zero margins and an empty point list.
     */
    public final RelativeLayout.LayoutParams computeKeyParams(DashBoardBottomKey key, Note note) {
        List<RatioBean> ratioBeans = new ArrayList<>();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (note.getName().getSymbol()) {
            case "G":
                ratioBeans.add(new RatioBean(0.6167558f, 1f));
                ratioBeans.add(new RatioBean(0.63279855f, 0.5504886f));
                key.setIsLeft(false);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, (int) (baseHeight * 0.48039216f), 0, 0);
                break;
            case "D":
                ratioBeans.add(new RatioBean(0.56327987f, 1f));
                ratioBeans.add(new RatioBean(0.5686275f, 0.34961998f));
                key.setIsLeft(false);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, (int) (baseHeight * 0.28431374f), SizeUtils.dp2px(19), 0);
                break;
            case "A":
                ratioBeans.add(new RatioBean(0.5187166f, 1f));
                ratioBeans.add(new RatioBean(0.5187166f, 0.25081432f));
                key.setIsLeft(true);
                layoutParams.setMargins((int) (SizeUtils.dp2px(30f) * scale), (int) (baseHeight * 0.16993465f), 0, 0);
                break;
            case "E":
                ratioBeans.add(new RatioBean(0.46167558f, 1f));
                ratioBeans.add(new RatioBean(0.46167558f, 0.41802388f));
                key.setIsLeft(true);
                layoutParams.setMargins((int) (SizeUtils.dp2px(13) * scale), (int) (baseHeight * 0.34313726f), 0, 0);
                break;
            case "B":
                ratioBeans.add(new RatioBean(0.40819964f, 1f));
                ratioBeans.add(new RatioBean(0.40819964f, 0.6145494f));
                key.setIsLeft(true);
                layoutParams.setMargins(0, (int) (baseHeight * 0.54575163f), 0, 0);
                break;
        }
        // Called for every note, listed or not, so each key has one line at the same index.
        addLine(ratioBeans, note.getName().getSymbol(), note.getOctave());
        return layoutParams;
    }

    /**
     * Each new line starts white and carries the symbol and octave that updateLines compares
     * against. It relies on lines having been created by setTuning.
     */
    public final void addLine(List<RatioBean> ratioBeans, String name, int octave) {
        RatioLineBean ratioLineBean = new RatioLineBean();
        ratioLineBean.points = ratioBeans;
        ratioLineBean.color = Color.WHITE;
        ratioLineBean.name = name;
        ratioLineBean.octave = octave;
        lines.add(ratioLineBean);
    }

    /**
     * A matching key gets state 1 when the absolute deviation is over 10 and state 2 otherwise, so
     * exactly 10 gives 2. With a null difference, the match stays as it is. Every non-matching key
     * is released. Example: 15 gives 1, and -3 gives 2.
     */
    public final void updateKeys(Note note, PitchDifference pitchDifference) {
        if (keys == null) {
            return;
        }
        for (DashBoardBottomKey key : keys) {
            if (key.getNote().getName().equals(note.getName()) && key.getNote().getOctave() == note.getOctave()) {
                if (pitchDifference != null) {
                    if (Math.abs(pitchDifference.deviation) > 10) {
                        key.setVisualState(1);
                    } else {
                        key.setVisualState(2);
                    }
                }
            } else {
                key.release();
            }
        }
    }

    /**
     * The matching line becomes color_dd4c2c when the absolute deviation is over 10 and
     * color_00CB61 otherwise, and every other line becomes white. It requires a non-null
     * difference, which setPitchDifference ensures.
     */
    public final void updateLines(PitchDifference pitchDifference) {
        if (lines == null) {
            return;
        }
        for (RatioLineBean ratioLineBean : lines) {
            if (ratioLineBean.name.equals(pitchDifference.note.getName().getSymbol()) && ratioLineBean.octave == pitchDifference.note.getOctave()) {
                if (Math.abs(pitchDifference.deviation) > 10) {
                    ratioLineBean.color = getResources().getColor(R.color.color_dd4c2c);
                } else {
                    ratioLineBean.color = getResources().getColor(R.color.color_00CB61);
                }
            } else {
                ratioLineBean.color = Color.WHITE;
            }
        }
        lineView.setLinePoints(lines);
    }
}
