/*
 * Four-string bass, from low to high E1 A1 D2 G2, which Note.getFrequency puts at about 41.2, 55,
 * 73.4 and 98 Hz.
 */
package tuner.app.lib.main.tuning.impl;

import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.NoteName;
import tuner.app.lib.main.tuning.Tuning;

public class Bass4Tuning implements Tuning {
    private static final Note[] NOTES = {
            new Note(NoteName.E, 1), new Note(NoteName.A, 1), new Note(NoteName.D, 2), new Note(NoteName.G, 2)
    };

    @Override
    public Note[] getNotes() {
        return NOTES;
    }
}
