/*
 * Draws a ukulele tuning panel with a string-line image, keys for the tuning notes and coloured
 * string lines that lineView draws over the image. setTuning has to come first: it reallocates the
 * key and line lists and posts the sizing and building, which happens once ivLine has a measured
 * size. While the panel builds keys, layoutKey chooses each key's side and margin and adds that
 * note's line, and a note stored by an earlier setHighSingle is replayed. Later,
 * setPitchDifference drives key states and line colours, and the reset methods whiten every line
 * and push the full list to lineView.
 */
package com.dalsarix.q8x.zqv.widget.bottomView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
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

/**
 * Uses the same flow as the guitar panel, with four string cases and the ukulele line image. keys
 * and lineBeans stay null until setTuning runs.
 */
public class DashBoardBottomUkulele extends LinearLayout implements InstrumentPanel {

    public View rootView;

    /**
     * The key list and lineBeans run in parallel, with one entry per tuning note in the order the
     * notes are built.
     */
    public List<DashBoardBottomKey> keys;
    public List<RatioLineBean> lineBeans;
    /**
     * Computed once, at construction. It is the same height ivLine receives in setTuning, so key
     * margins line up with the scaled image.
     */
    public float baseHeight = ScreenUtils.getScreenHeight() * 0.4587F;
    public float scale;


    @BindView(R.id.iv_line)
    public ImageView ivLine;
    @BindView(R.id.rl_key)
    public RelativeLayout rlKey;
    @BindView(R.id.lineView)
    public DashBoardBottomLineView lineView;

    public DashBoardBottomUkulele(Context context) {
        this(context, null);
    }

    public DashBoardBottomUkulele(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardBottomUkulele(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // The layout attaches to this view as root. Binding must follow the inflate so the three
        // ids can be found.
        rootView = inflate(getContext(), R.layout.view_dashboard_bottom, this);
        ButterKnife.bind(this);
        ivLine.setImageResource(R.mipmap.icon_ukulele_line);


    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Keeps a note requested before any keys exist, so the posted build can replay it.
     */
    public Note highNote;

    //高亮选中
    @Override
    public void setHighSingle(Note note) {
        this.highNote = note;
        // Before the first setTuning, the note is only stored.
        if (keys != null && lineBeans != null) {
            for (RatioLineBean lineBean : lineBeans)
                lineBean.color = Color.WHITE;
            lineView.setLinePoints(lineBeans);
            // Built keys take the note now, so a later tuning does not replay it.
            if (!keys.isEmpty())
                highNote = null;
            // The match uses name and octave, and only the first matching key gets
            // sendSingleKeyClick.
            for (DashBoardBottomKey key : keys) {
                if (key.getNote().getName().equals(note.getName()) &&
                        key.getNote().getOctave() == note.getOctave()) {
                    key.sendSingleKeyClick();
                    break;
                }
            }
        }
    }

    //状态更新
    @Override
    public void setPitchDifference(PitchDifference diff) {
        // A null difference releases all keys and whitens all lines.
        if (diff == null) {
            reset();
        } else {
            highlightKey(diff.note, diff);
            colorLines(diff);
        }
    }

    @Override
    public void setTuning(Tuning tuning) {
        rlKey.removeAllViews();
        // The lists are replaced right away, so a runnable from an earlier call sees a different
        // list and does nothing.
        keys = new ArrayList<>();
        lineBeans = new ArrayList<>();
        final List<DashBoardBottomKey> tuningKeys = keys;
        ivLine.post(new Runnable() {
            @Override
            public void run() {
                // A later setTuning replaced the lists, and its own runnable builds them.
                if (keys != tuningKeys)
                    return;
                // Example: a 2000 px screen and a 600 px measured height give a target of 917.4
                // and a scale of about 1.529. The image's width grows by that factor.
                scale = (ScreenUtils.getScreenHeight() * 0.4587F) / ivLine.getMeasuredHeight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivLine.getLayoutParams();
                lp.width = (int) (ivLine.getMeasuredWidth() * scale);
                lp.height = (int) (ScreenUtils.getScreenHeight() * 0.4587F);
                ivLine.setLayoutParams(lp);

                // The key area width is 100 dp plus 153 dp times scale. At density 3 and scale
                // 1.529, this gives 300 + 701 = 1001 px.
                rlKey.getLayoutParams().width = SizeUtils.dp2px(100.0F) + ((int) (SizeUtils.dp2px(153.0F) * scale));
                rlKey.setLayoutParams(rlKey.getLayoutParams());


                for (int i = 0; i < tuning.getNotes().length; i++) {
                    Note note = tuning.getNotes()[i];
                    // Logs each note name at the error level as the key for it is created.
                    Log.e("asf1as3af", note.getName() + "");
                    DashBoardBottomKey key = new DashBoardBottomKey(getContext());
                    key.setNote(note);
                    key.setAnimateCallBack(DashBoardBottomUkulele.this);
                    keys.add(key);
                    rlKey.addView(key, layoutKey(key, note));
                    key.showNormal();
                }

                // Replays a note that arrived through setHighSingle before keys existed. The push
                // after this runs either way.
                if (highNote != null) {
                    setHighSingle(highNote);
                    highNote = null;
                }
                lineView.setLinePoints(lineBeans);
            }
        });
    }

    /**
     * Releases every key and resets every line to white.
     */
    public final void reset() {
        if (keys == null || lineBeans == null)
            return;
        for (DashBoardBottomKey key : keys) {
            key.release();
        }
        for (RatioLineBean lineBean : lineBeans) {
            lineBean.color = Color.WHITE;
        }
        lineView.setLinePoints(lineBeans);
    }

    /**
     * The matching key's state comes from the deviation, and every other key is released. A null
     * diff leaves the matching key untouched.
     */
    public final void highlightKey(Note note, @Nullable PitchDifference diff) {
        if (keys == null)
            return;
        for (DashBoardBottomKey key : keys) {
            if (key.getNote().getName().equals(note.getName()) && key.getNote().getOctave() == note.getOctave()) {
                // Example: a deviation of 15 gives state 1, and a deviation of -8 gives state 2,
                // since its absolute value is not above 10.
                if (diff != null)
                    if (Math.abs(diff.deviation) > 10)
                        key.setVisualState(1);
                    else
                        key.setVisualState(2);
            } else {
                key.release();
            }
        }
    }

    public final void colorLines(PitchDifference diff) {
        // Lines match on name symbol and octave.
        if (lineBeans == null)
            return;
        for (RatioLineBean line : lineBeans) {
            if (line.name.equals(diff.note.getName().getSymbol())
                    && line.octave == diff.note.getOctave()) {
                // More than 10 gets color_dd4c2c and up to 10 gets color_00CB61. All other lines
                // return to white.
                if (Math.abs(diff.deviation) > 10) {
                    line.color = getResources().getColor(R.color.color_dd4c2c);
                } else {
                    line.color = getResources().getColor(R.color.color_00CB61);
                }
            } else {
                line.color = Color.WHITE;
            }
        }
        // All lines are redrawn together after the loop.
        lineView.setLinePoints(lineBeans);
    }

    // Positions the key for the note and records its string line as ratios of the line image
    public final RelativeLayout.LayoutParams layoutKey(DashBoardBottomKey key, Note note) {
        // Each case gives three line points, a side and a top margin. An unlisted symbol leaves
        // the key in the top-left corner and still adds a line with no points.
        List<RatioBean> data = new ArrayList<>();
        RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (note.getName().getSymbol()) {
            case "C":
                data.add(new RatioBean(0.48128343f, 1.0f));
                data.add(new RatioBean(0.48128343f, 0.80456024f));
                data.add(new RatioBean(0.3600713f, 0.33876222f));
                key.setIsLeft(true);
                // With baseHeight 917.4, 917.4 × 0.27450982 ≈ 251.8, which truncates to 251 px.
                keyParams.setMargins(0, (int) (baseHeight * 0.27450982f), 0, 0);
                break;
            case "A":
                data.add(new RatioBean(0.5775401f, 1.0f));
                data.add(new RatioBean(0.5775401f, 0.80456024f));
                data.add(new RatioBean(0.6488414f, 0.5765472f));
                key.setIsLeft(false);
                // Right-hand keys get ALIGN_PARENT_RIGHT, and left-hand keys keep the default left
                // alignment.
                keyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                keyParams.setMargins(0, (int) (baseHeight * 0.50980395f), 0, 0);
                break;


            // The case depends only on the symbol, so two notes with the same name but different
            // octaves land in the same spot.
            case "E":
                data.add(new RatioBean(0.5294118f, 1.0f));
                data.add(new RatioBean(0.5294118f, 0.80456024f));
                data.add(new RatioBean(0.6488414f, 0.33876222f));
                key.setIsLeft(false);
                keyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                keyParams.setMargins(0, (int) (baseHeight * 0.27450982f), 0, 0);
                break;


            case "G":
                data.add(new RatioBean(0.43137255f, 1.0f));
                data.add(new RatioBean(0.43137255f, 0.80456024f));
                data.add(new RatioBean(0.3600713f, 0.5765472f));
                key.setIsLeft(true);
                keyParams.setMargins(0, (int) (baseHeight * 0.50980395f), 0, 0);
                break;

        }
        // This runs for every note, which keeps lineBeans the same length as keys.
        addLine(data, note.getName().getSymbol(), note.getOctave());
        return keyParams;
    }


    /**
     * Only reached from layoutKey inside the posted build, after lineBeans has been allocated.
     */
    public final void addLine(List<RatioBean> line, String name, int octave) {
        RatioLineBean lineBean = new RatioLineBean();
        lineBean.points = line;
        // Lines start white, the color every reset path writes.
        lineBean.color = Color.WHITE;
        lineBean.name = name;
        lineBean.octave = octave;
        // Logs the line's name at the error level each time a line is added.
        Log.e("asfc1", name);
        lineBeans.add(lineBean);
    }


    @Override
    public void onNoteSelected(Note note) {
        // Releases every key except the selected one, which keeps its state, then whitens the
        // lines.
        highlightKey(note, null);
        if (lineBeans == null)
            return;
        for (RatioLineBean lineBean : lineBeans) {
            lineBean.color = Color.WHITE;
        }
        lineView.setLinePoints(lineBeans);
    }

    @Override
    public void resetHeldKeys() {
        if (keys == null || lineBeans == null)
            return;
        for (DashBoardBottomKey key : keys) {
            // Only held keys are set to state 3, and all lines go back to white.
            if(key.isHeld()){
                key.setVisualState(3);
            }
        }
        for (RatioLineBean lineBean : lineBeans) {
            lineBean.color = Color.WHITE;
        }
        lineView.setLinePoints(lineBeans);
    }
}
