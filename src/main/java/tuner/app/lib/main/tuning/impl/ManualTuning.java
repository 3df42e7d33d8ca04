package tuner.app.lib.main.tuning.impl;

import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.Tuning;

/**
 * One note, chosen by a key in manual mode: every reading is measured against it.
 */
public class ManualTuning implements Tuning {
    private Note note;

    public ManualTuning(Note note) {
        this.note = note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    @Override
    public Note[] getNotes() {
        return new Note[]{note};
    }
}
