/*
 * Ukulele in G C E A order. G4 comes first at 392 Hz, though it sounds above C4 at about 261.6 Hz,
 * so the array is not sorted by pitch.
 */
package tuner.app.lib.main.tuning.impl;

import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.NoteName;
import tuner.app.lib.main.tuning.Tuning;

public class UkuleleTuning implements Tuning {
    private static final Note[] NOTES = {
            new Note(NoteName.G, 4), new Note(NoteName.C, 4), new Note(NoteName.E, 4), new Note(NoteName.A, 4)
    };

    @Override
    public Note[] getNotes() {
        return NOTES;
    }
}
