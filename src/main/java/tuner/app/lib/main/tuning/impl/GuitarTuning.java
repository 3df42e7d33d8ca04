/*
 * Standard six-string guitar, from low to high E2 A2 D3 G3 B3 E4. Note.getFrequency gives 82.41 Hz
 * for the lowest string and about 329.6 Hz for the highest.
 */
package tuner.app.lib.main.tuning.impl;

import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.NoteName;
import tuner.app.lib.main.tuning.Tuning;

public class GuitarTuning implements Tuning {
    private static final Note[] NOTES = {
            new Note(NoteName.E, 2), new Note(NoteName.A, 2), new Note(NoteName.D, 3),
            new Note(NoteName.G, 3), new Note(NoteName.B, 3), new Note(NoteName.E, 4)
    };

    @Override
    public Note[] getNotes() {
        return NOTES;
    }
}
