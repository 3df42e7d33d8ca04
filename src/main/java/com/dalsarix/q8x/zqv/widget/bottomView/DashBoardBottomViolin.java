/*
 * Draws a violin panel: it inflates a shared bottom layout, shows the violin string image, and for
 * each tuning builds one key view and one line per note. setTuning only clears and replaces the
 * keys and ratioLines lists; the keys and lines are built later, in a runnable posted to ivLine.
 * Until that runs, other calls see null or empty lists and return or loop over nothing. Pitch
 * updates go from setPitchDifference to updateKeyStates and updateLineColors, which match a key or
 * line by note name and octave and mark it by whether the deviation exceeds 10.
 */
package com.dalsarix.q8x.zqv.widget.bottomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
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

public class DashBoardBottomViolin extends LinearLayout implements InstrumentPanel {
    public View rootView;
    @BindView(R.id.iv_line)
    public ImageView ivLine;
    @BindView(R.id.rl_key)
    public RelativeLayout rlKey;
    /**
     * Computed once from the screen height when the view is created. buildKeyLayoutParams scales
     * it for each key's top margin: on a 2000 px tall screen it is 917.4, so the G key's margin is
     * (int)(0.30392158 × 917.4) = 278.
     */
    public float baseHeight = 0.4587f * ScreenUtils.getScreenHeight();
    public float scale;

    public List<RatioLineBean> ratioLines;
    public List<DashBoardBottomKey> keys;

    /**
     * Holds a requested note until keys exist; setTuning's posted build replays it and then clears
     * it.
     */
    public Note highlightNote;
    @BindView(R.id.lineView)
    public DashBoardBottomLineView lineView;

    public DashBoardBottomViolin(Context context) {
        this(context, null);
    }

    public DashBoardBottomViolin(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DashBoardBottomViolin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Before any tuning has been set, the note is only stored here, so the later build can
        // apply it.
        if (keys == null || ratioLines == null) return;
        for (RatioLineBean line : ratioLines) {
            line.color = Color.WHITE;
        }
        lineView.setLinePoints(ratioLines);
        // Built keys take the note now, so a later tuning does not replay it.
        if (!keys.isEmpty()) highlightNote = null;
        for (DashBoardBottomKey key : keys) {
            // Only the first key with the same name and octave is clicked; with no match, nothing
            // is clicked, but the lines have already been reset to white.
            if (key.getNote().getName().equals(note.getName()) && key.getNote().getOctave() == note.getOctave()) {
                key.sendSingleKeyClick();
                break;
            }
        }
    }

    @Override
    public void setPitchDifference(PitchDifference pitchDifference) {
        // A null difference means there is no pitch to show, so every key is released and every
        // line turns white again.
        if (pitchDifference == null) {
            reset();
        } else {
            updateKeyStates(pitchDifference.note, pitchDifference);
            updateLineColors(pitchDifference);
        }
    }

    @Override
    public void onNoteSelected(Note note) {
        updateKeyStates(note, null);
        if (ratioLines == null) return;
        for (RatioLineBean line : ratioLines) {
            line.color = Color.WHITE;
        }
        lineView.setLinePoints(ratioLines);
    }

    @Override
    public void resetHeldKeys() {
        if (keys == null || ratioLines == null) return;

        for (DashBoardBottomKey key : keys) {
            if (key.isHeld()) {
                // Only keys reporting isHeld are set to state 3; all other keys keep their current
                // state.
                key.setVisualState(3);
            }
        }

        for (RatioLineBean line : ratioLines) {
            line.color = Color.WHITE;
        }
        lineView.setLinePoints(ratioLines);
    }

    @Override
    public void setTuning(Tuning tuning) {
        rlKey.removeAllViews();
        keys = new ArrayList<>();
        ratioLines = new ArrayList<>();
        final List<DashBoardBottomKey> tuningKeys = keys;
        // The build is posted rather than run here, because the scale needs ivLine's measured
        // size. A call that runs before ivLine is measured reads a zero height.
        ivLine.post(new Runnable() {
            @Override
            public void run() {
                // A later setTuning replaced the lists, and its own runnable builds them.
                if (keys != tuningKeys) return;
                // 按屏幕高度缩放琴弦图,并据此调整弦钮区域宽度
                scale = 0.4587f * ScreenUtils.getScreenHeight() / ivLine.getMeasuredHeight();
                // Example: on a 2000 px tall screen with ivLine measured at 300 × 500 px, scale =
                // 917.4 / 500 = 1.8348, so the image becomes 550 × 917 px.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivLine.getLayoutParams();
                layoutParams.width = (int) (ivLine.getMeasuredWidth() * scale);
                layoutParams.height = (int) (0.4587f * ScreenUtils.getScreenHeight());
                ivLine.setLayoutParams(layoutParams);
                // The key area gets a fixed 100 dp plus 128 dp times the same scale, so its width
                // grows with the image.
                rlKey.getLayoutParams().width = SizeUtils.dp2px(100.0f) + (int) (SizeUtils.dp2px(128.0f) * scale);
                rlKey.setLayoutParams(rlKey.getLayoutParams());
                // buildKeyLayoutParams appends each note's line to ratioLines, so the keys and
                // lines end up in the same order as the tuning's notes.
                for (Note note : tuning.getNotes()) {
                    DashBoardBottomKey key = new DashBoardBottomKey(getContext());
                    key.setNote(note);
                    key.setAnimateCallBack(DashBoardBottomViolin.this);
                    keys.add(key);
                    rlKey.addView(key, buildKeyLayoutParams(key, note));
                    key.showNormal();
                }
                if (highlightNote != null) {
                    setHighSingle(highlightNote);
                    highlightNote = null;
                }
                lineView.setLinePoints(ratioLines);
            }
        });
    }

    /**
     * 恢复初始状态
     */
    public final void reset() {
        if (keys == null || ratioLines == null) return;

        for (DashBoardBottomKey key : keys) {
            key.release();
        }

        for (RatioLineBean line : ratioLines) {
            line.color = Color.WHITE;
        }
        lineView.setLinePoints(ratioLines);
    }

    public final void initView() {
        // Inflates into this panel itself, so rootView is the panel. ButterKnife.bind has to come
        // after the inflate, because the required ids only exist once the layout is inflated.
        rootView = inflate(getContext(), R.layout.view_dashboard_bottom, this);
        ButterKnife.bind(this);
        ivLine.setImageResource(R.mipmap.icon_violin_line);
    }

    // 按弦名确定弦钮位置,并登记该弦的连线
    public final RelativeLayout.LayoutParams buildKeyLayoutParams(DashBoardBottomKey keyView, Note note) {
        List<RatioBean> points = new ArrayList<>();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only G, D, A and E get points, a side and a margin. Any other note gets wrap-content
        // params, no margin and an empty point list, but still adds a line below.
        switch (note.getName().getSymbol()) {
            case "G":
                points.add(new RatioBean(0.4402852f, 1.0f));
                points.add(new RatioBean(0.4456328f, 0.5906623f));
                keyView.setIsLeft(true);
                layoutParams.setMargins(0, (int) (0.30392158f * baseHeight), 0, 0);
                break;
            case "D":
                points.add(new RatioBean(0.4848485f, 1.0f));
                points.add(new RatioBean(0.48841354f, 0.35287732f));
                keyView.setIsLeft(true);
                layoutParams.setMargins(0, (int) (baseHeight * 0.5424837f), 0, 0);
                break;
            case "A":
                points.add(new RatioBean(0.52762926f, 1.0f));
                points.add(new RatioBean(0.5240642f, 0.28773072f));
                keyView.setIsLeft(false);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, (int) (baseHeight * 0.23856209f), 0, 0);
                break;
            case "E":
                points.add(new RatioBean(0.57575756f, 1.0f));
                points.add(new RatioBean(0.55258465f, 0.52443f));
                keyView.setIsLeft(false);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, (int) (baseHeight * 0.47712418f), 0, 0);
                break;
            default:
                break;
        }
        addRatioLine(points, note.getName().getSymbol(), note.getOctave());
        return layoutParams;
    }

    public final void addRatioLine(List<RatioBean> points, String noteName, int octave) {
        RatioLineBean ratioLine = new RatioLineBean();
        ratioLine.points = points;
        ratioLine.color = Color.WHITE;
        ratioLine.name = noteName;
        ratioLine.octave = octave;
        // ratioLines must not be null here, which holds when this runs from setTuning's build,
        // since setTuning allocates the list first.
        this.ratioLines.add(ratioLine);
    }

    public final void updateKeyStates(Note goalNote, PitchDifference pd) {
        if (keys == null) return;

        for (DashBoardBottomKey key : keys) {
            if (key.getNote().getName().equals(goalNote.getName()) && key.getNote().getOctave() == goalNote.getOctave()) {
                if (pd != null) {
                    // Example: a deviation of -12 gives abs 12 > 10 and state 1. A deviation of
                    // exactly 10 gives state 2, since the comparison is strict.
                    if (Math.abs(pd.deviation) > 10) {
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

    public final void updateLineColors(PitchDifference pd) {
        if (ratioLines == null) return;
        for (RatioLineBean line : ratioLines) {
            if (line.name.equals(pd.note.getName().getSymbol()) && line.octave == pd.note.getOctave()) {
                // Uses the same strict threshold of 10 as updateKeyStates, so a key's state and
                // its line's colour switch at the same deviation.
                if (Math.abs(pd.deviation) > 10) {
                    line.color = getResources().getColor(R.color.color_dd4c2c);
                } else {
                    line.color = getResources().getColor(R.color.color_00CB61);
                }
            } else {
                line.color = Color.WHITE;
            }
        }
        lineView.setLinePoints(ratioLines);
    }
}
