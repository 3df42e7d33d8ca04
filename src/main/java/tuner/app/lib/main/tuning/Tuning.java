package tuner.app.lib.main.tuning;

import java.io.Serializable;

/**
 * The notes an instrument is tuned to, one a string.
 */
public interface Tuning extends Serializable {
    Note[] getNotes();

    /**
     * The first note whose NoteName.name() is the given one, or null.
     */
    default Note findNote(String name) {
        for (Note note : getNotes()) {
            if (note.getName().name().equals(name)) {
                return note;
            }
        }
        return null;
    }
}
