package app.tuner.core.common.view.panel;

import android.view.View;

import com.dalsarix.q8x.zqv.tuner.PitchDifference;
import com.dalsarix.q8x.zqv.widget.DashBoardBottomKey;

import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.Tuning;

/**
 * One instrument's bottom panel: a key a string beside the string image. Each panel is its keys'
 * callback, so a chosen key reaches it through onNoteSelected.
 */
public interface InstrumentPanel extends DashBoardBottomKey.AnimateCallBack {
    View getView();

    void setTuning(Tuning tuning);

    void setPitchDifference(PitchDifference pitchDifference);

    void setHighSingle(Note note);

    void reset();

    void resetHeldKeys();
}
