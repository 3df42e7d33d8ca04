/*
 * Pairs a note with a deviation, and makes the pair sortable and parcelable so it can pass between
 * Android components. Only the note's name and the deviation are written, and reading rebuilds the
 * note from that name.
 */
package com.dalsarix.q8x.zqv.tuner;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsarix.q8x.zqv.MainActivity;

import tuner.app.lib.main.tuning.Note;

public class PitchDifference implements Parcelable, Comparable<PitchDifference> {
    public static final Parcelable.Creator<PitchDifference> CREATOR = new Parcelable.Creator<PitchDifference>() {
        public PitchDifference createFromParcel(Parcel in) {
            return new PitchDifference(in);
        }
        public PitchDifference[] newArray(int size) {
            return new PitchDifference[size];
        }
    };

    public final Note note;
    public final double deviation;

    public PitchDifference(Note note, double deviation) {
        this.note = note;
        this.deviation = deviation;
    }

    /**
     * Orders by note frequency, then by deviation.
     */
    public int compareTo( PitchDifference other) {
        // Notes at equal frequency fall through to deviation, so deviations -3 and 2 on one note
        // give a negative result.
        int noteDifference = Double.compare(note.getFrequency(), other.note.getFrequency());
        if (noteDifference == 0) {
            return Double.compare(deviation, other.deviation);
        } else {
            return noteDifference;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The note is stored as the constant name of its name enum, and the Parcel constructor
        // must read the fields in this same order.
        dest.writeString(note.getName().name());
        dest.writeDouble(deviation);
    }

    public PitchDifference(Parcel in) {
        // The note is found by name through MainActivity.currentTuner() at the time the parcel is
        // read, not when it was written.
        this.note = MainActivity.currentTuner().findNote(in.readString());
        this.deviation = in.readDouble();
    }
}
