/*
 * Violin, from low to high G3 D4 A4 E5: about 196, 293.7, 440 and 659.3 Hz, each a fifth above the
 * last.
 */
package tuner.app.lib.main.tuning.impl;

import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.NoteName;
import tuner.app.lib.main.tuning.Tuning;

public class ViolinTuning implements Tuning {
    private static final Note[] NOTES = {
            new Note(NoteName.G, 3), new Note(NoteName.D, 4), new Note(NoteName.A, 4), new Note(NoteName.E, 5)
    };

    @Override
    public Note[] getNotes() {
        return NOTES;
    }
}
