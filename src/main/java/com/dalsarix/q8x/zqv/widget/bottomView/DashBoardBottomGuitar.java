/*
 * Draws a guitar tuning panel with a string-line image, one note key per tuning note placed beside
 * it, and coloured string lines that lineView draws over the image. setTuning must run first. It
 * clears and reallocates the key and line lists, then posts the layout work so the image's
 * measured size can be read. layoutKey builds each key and appends its line through addLine, and
 * any note passed earlier to setHighSingle is then replayed. Pitch updates go through
 * setPitchDifference to highlightKey and colorLines, while the reset-style methods repaint every
 * line white and push the whole list to lineView again.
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

/**
 * The tuner drives this view through the overridden InstrumentPanel methods. keys and lineBeans
 * stay null until the first setTuning call, and the update methods check for that and return
 * early.
 */
public class DashBoardBottomGuitar extends LinearLayout implements InstrumentPanel {

    public View rootView;

    /**
     * Holds one key per tuning note. lineBeans gets one line per key in the same order, because
     * layoutKey appends a line for every key it positions.
     */
    public List<DashBoardBottomKey> keys;
    public List<RatioLineBean> lineBeans;
    /**
     * Computed once, at construction, from the screen height. setTuning gives ivLine this same
     * height, so the margin fractions in layoutKey are fractions of the drawn image's height.
     */
    public float baseHeight = ScreenUtils.getScreenHeight() * 0.4587F;
    /**
     * Set in the posted runnable as the ratio of the target height to ivLine's measured height. It
     * widens both ivLine and rlKey by the same factor.
     */
    public float scale;

    @BindView(R.id.iv_line)
    public ImageView ivLine;
    @BindView(R.id.rl_key)
    public RelativeLayout rlKey;
    @BindView(R.id.lineView)
    public DashBoardBottomLineView lineView;


    public DashBoardBottomGuitar(Context context) {
        this(context, null);
    }

    public DashBoardBottomGuitar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashBoardBottomGuitar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // The layout is inflated with this view as root, so it is attached here. ButterKnife.bind
        // must come after the inflate because it looks up ids inside the inflated views.
        rootView = inflate(getContext(), R.layout.view_dashboard_bottom, this);
        ButterKnife.bind(this);

        ivLine.setImageResource(R.mipmap.icon_guitar_line);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Keeps a note requested while no keys exist yet, so the posted build in setTuning can replay
     * it.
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
            // A key matches only on both name and octave. With two E strings, only the one with
            // the same octave gets sendSingleKeyClick, and the break stops at the first match.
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
        // A null difference means there is no pitch to show, so every key is released and every
        // line turns white.
        if (diff == null) {
            reset();
        } else {
            highlightKey(diff.note, diff);
            colorLines(diff);
        }
    }

    @Override
    public void setTuning(Tuning tuning) {
        // The list fields are replaced at once, before the post runs. This means any runnable from
        // an earlier call sees a different list and skips its build.
        rlKey.removeAllViews();
        keys = new ArrayList<>();
        lineBeans = new ArrayList<>();
        final List<DashBoardBottomKey> tuningKeys = keys;
        ivLine.post(new Runnable() {
            @Override
            public void run() {
                // A later setTuning replaced the lists, and its own runnable builds them.
                if (keys != tuningKeys)
                    return;
                // Example: with a screen height of 2000 px, the target height is 917.4 and
                // lp.height is 917. If ivLine measured 600 high and 300 wide, scale is about 1.529
                // and the new width is 458.
                scale = (ScreenUtils.getScreenHeight() * 0.4587F) / ivLine.getMeasuredHeight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivLine.getLayoutParams();
                lp.width = (int) (ivLine.getMeasuredWidth() * scale);
                lp.height = (int) (ScreenUtils.getScreenHeight() * 0.4587F);
                ivLine.setLayoutParams(lp);

                // The key area is a fixed 100 dp plus a 153 dp part that grows with scale. At
                // density 3 with scale 1.529, that is 300 + (int) (459 × 1.529) = 300 + 701 = 1001
                // px.
                rlKey.getLayoutParams().width = SizeUtils.dp2px(100.0F) + ((int) (SizeUtils.dp2px(153.0F) * scale));
                rlKey.setLayoutParams(rlKey.getLayoutParams());

                // Each layoutKey call appends that note's line, so lineBeans fills in key order.
                for (Note note : tuning.getNotes()) {
                    DashBoardBottomKey key = new DashBoardBottomKey(getContext());
                    key.setNote(note);
                    key.setAnimateCallBack(DashBoardBottomGuitar.this);
                    keys.add(key);
                    rlKey.addView(key, layoutKey(key, note));
                    key.showNormal();
                }

                // setHighSingle pushes the lines itself when it replays a note. The final push
                // below still runs, so lines appear even when no note was waiting.
                if (highNote != null) {
                    setHighSingle(highNote);
                    highNote = null;
                }
                lineView.setLinePoints(lineBeans);
            }
        });
    }

    /**
     * Releases every key, not just a highlighted one, then whitens and redraws all lines.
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
     * Only the matching key can change state, and all other keys are released. With a null diff,
     * the matching key is left as it was.
     */
    public final void highlightKey(Note note, @Nullable PitchDifference diff) {
        if (keys == null)
            return;


        for (DashBoardBottomKey key : keys) {
            if (key.getNote().getName().equals(note.getName()) &&
                    key.getNote().getOctave() == note.getOctave()) {
                // The key's state depends on the absolute deviation. For example, -12 gives 12 >
                // 10 and state 1, while 10 or 3.5 gives state 2.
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
                // go back to white.
                if (Math.abs(diff.deviation) > 10) {
                    line.color = getResources().getColor(R.color.color_dd4c2c);
                } else {
                    line.color = getResources().getColor(R.color.color_00CB61);
                }
            } else {
                line.color = Color.WHITE;
            }
        }
        // A single push after the loop redraws all lines at once.
        lineView.setLinePoints(lineBeans);
    }

    // Positions the key for the note and records its string line as ratios of the line image
    public final RelativeLayout.LayoutParams layoutKey(DashBoardBottomKey key, Note note) {

        // Each case adds three points and places the key on the left or the right. A symbol with
        // no case leaves data empty and the key in the top-left corner, but addLine still records
        // a line with no points.
        List<RatioBean> data = new ArrayList<>();
        RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (note.getName().getSymbol()) {
            case "G":
                data.add(new RatioBean(0.5240642f, 1.0f));
                data.add(new RatioBean(0.5240642f, 0.80456024f));
                data.add(new RatioBean(0.6488414f, 0.3061889f));
                key.setIsLeft(false);
                keyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // The top margin is baseHeight times a fraction, truncated. With baseHeight 917.4,
                // 917.4 × 0.23529412 ≈ 215.9, which gives 215 px.
                keyParams.setMargins(0, (int) (baseHeight * 0.23529412f), 0, 0);
                break;
            case "D":
                data.add(new RatioBean(0.4848485f, 1.0f));
                data.add(new RatioBean(0.4848485f, 0.80456024f));
                data.add(new RatioBean(0.3600713f, 0.3061889f));
                key.setIsLeft(true);
                keyParams.setMargins(0, (int) (baseHeight * 0.23529412f), 0, 0);
                break;
            case "A":
                data.add(new RatioBean(0.4581105f, 1.0f));
                data.add(new RatioBean(0.4581105f, 0.80456024f));
                data.add(new RatioBean(0.3600713f, 0.4777416f));
                key.setIsLeft(true);
                keyParams.setMargins(0, (int) (baseHeight * 0.40849674f), 0, 0);
                break;
            case "E":
                // E can appear twice, so the octave picks the side: octave 4 goes right and any
                // other octave goes left.
                if (note.getOctave() == 4) {
                    data.add(new RatioBean(0.5775401f, 1.0f));
                    data.add(new RatioBean(0.5775401f, 0.80456024f));
                    data.add(new RatioBean(0.6488414f, 0.6373507f));
                    key.setIsLeft(false);
                    keyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    keyParams.setMargins(0, (int) (baseHeight * 0.57843137f), 0, 0);
                } else {
                    data.add(new RatioBean(0.43137255f, 1.0f));
                    data.add(new RatioBean(0.43137255f, 0.80456024f));
                    data.add(new RatioBean(0.3600713f, 0.6373507f));
                    key.setIsLeft(true);
                    keyParams.setMargins(0, (int) (baseHeight * 0.57843137f), 0, 0);
                }

                break;
            case "B":
                data.add(new RatioBean(0.5508021f, 1.0f));
                data.add(new RatioBean(0.5508021f, 0.80456024f));
                data.add(new RatioBean(0.6488414f, 0.4777416f));
                key.setIsLeft(false);
                keyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                keyParams.setMargins(0, (int) (baseHeight * 0.40849674f), 0, 0);
                break;
        }
        // This runs for every note, whatever the switch did, which keeps lineBeans the same length
        // as keys.
        addLine(data, note.getName().getSymbol(), note.getOctave());
        return keyParams;
    }

    /**
     * Needs lineBeans to be non-null. It is only reached from layoutKey inside setTuning's posted
     * build, after the list has been allocated.
     */
    public final void addLine(List<RatioBean> line, String name, int octave) {
        RatioLineBean lineBean = new RatioLineBean();
        lineBean.points = line;
        // New lines start white, the color every reset path writes.
        lineBean.color = Color.WHITE;
        lineBean.name = name;
        lineBean.octave = octave;
        lineBeans.add(lineBean);
    }

    @Override
    public void onNoteSelected(Note note) {
        // A null diff releases every key except the selected note's, and leaves that key's state
        // unchanged.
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
            // Only held keys are set to state 3. Other keys keep their state, and all lines go
            // back to white.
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
