package tuner.app.lib.main.tuning;

import java.io.Serializable;

/**
 * A note in scientific pitch notation (A4 is 440 Hz), tuned in equal temperament.
 */
public class Note implements Serializable {
    private final NoteName name;
    private final int octave;

    public Note(NoteName name, int octave) {
        this.name = name;
        this.octave = octave;
    }

    public NoteName getName() {
        return name;
    }

    public int getOctave() {
        return octave;
    }

    /**
     * Twelve semitones an octave from A4 = 440 Hz: A2 is 110 Hz, E2 82.41 Hz.
     */
    public double getFrequency() {
        int semitonesFromA4 = (octave - 4) * 12 + name.ordinal() - NoteName.A.ordinal();
        return 440 * Math.pow(2, semitonesFromA4 / 12.0);
    }

    /**
     * The note that NotePlayer sounds for this string.
     */
    public Note getPlayableNote() {
        return this;
    }
}
