/*
 * Checks the tuner's pitch rules against fixed numbers: equal-tempered note frequencies, the stock
 * tunings the factory returns, how a detected frequency becomes a nearest note with a cents
 * deviation, reference-pitch scaling, the dashboard's offset labels, pruning of the scroll trail
 * and a parcel round trip. Some tests write static MainActivity fields (current position, auto
 * mode, manual tuning) that the code under test reads, so those values carry over between tests
 * unless a test puts them back.
 */
package com.dalsarix.q8x.zqv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;

import com.dalsarix.q8x.zqv.tuner.PitchDifference;
import com.dalsarix.q8x.zqv.widget.DashBoardRelativeLayout;
import com.dalsarix.q8x.zqv.widget.DashScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tuner.app.lib.main.fragment.HomeFragment;
import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.NoteName;
import tuner.app.lib.main.tuning.ReferencePitch;
import tuner.app.lib.main.tuning.Tuning;
import tuner.app.lib.main.tuning.TuningFactory;
import tuner.app.lib.main.tuning.impl.ManualTuning;

public class TuningRulesTest extends TunerTestBase {

    /**
     * Builds a comparable string of symbol plus octave per note, space-separated; the trim drops
     * the trailing space, so standard tuning gives "E2 A2 D3 G3 B3 E4".
     */
    private static String names(Tuning tuning) {
        StringBuilder names = new StringBuilder();
        for (Note note : tuning.getNotes()) {
            names.append(note.getName().getSymbol()).append(note.getOctave()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void notesAreEqualTemperedFromA4() {
        assertEquals(440, new Note(NoteName.A, 4).getFrequency(), 1e-9);
        // Each value is 440·2^(n/12) for n semitones from A4: C4 is n = −9 giving 261.63, E2 is
        // −29 giving 82.41, B0 is −46 giving 30.87.
        assertEquals(261.63, new Note(NoteName.C, 4).getFrequency(), 0.01);
        assertEquals(82.41, new Note(NoteName.E, 2).getFrequency(), 0.01);
        assertEquals(30.87, new Note(NoteName.B, 0).getFrequency(), 0.01);
    }

    @Test
    public void factoryIsKeyedOneAboveTheListPosition() {
        assertEquals("E2 A2 D3 G3 B3 E4", names(TuningFactory.create(1)));
        assertEquals("G4 C4 E4 A4", names(TuningFactory.create(2)));
        assertEquals("E1 A1 D2 G2", names(TuningFactory.create(3)));
        assertEquals("B0 E1 A1 D2 G2", names(TuningFactory.create(4)));
        assertEquals("G3 D4 A4 E5", names(TuningFactory.create(5)));
        // Position 4 yields the tuning of create(5), so currentTuner looks up one past the list
        // position; it is set back to 0 afterwards.
        MainActivity.currentPosition = 4;
        assertEquals("G3 D4 A4 E5", names(MainActivity.currentTuner()));
        MainActivity.currentPosition = 0;
    }

    @Test
    public void readingIsTheNearestStringInCents() {
        PitchDifference reading = HomeFragment.toPitchDifference(150);
        assertEquals("D3", reading.note.getName().getSymbol() + reading.note.getOctave());
        // 150 Hz against D3 at 146.83 Hz is 1200·log2(150/146.83) ≈ 37 cents.
        assertEquals(37.0, reading.deviation, 0.1);
        // 95 Hz is 246 cents above E2 and 254 below A2.
        assertEquals(NoteName.E, HomeFragment.toPitchDifference(95).note.getName());

        MainActivity.autoMode = false;
        MainActivity.manualTuning = new ManualTuning(new Note(NoteName.E, 4));
        reading = HomeFragment.toPitchDifference(150);
        assertEquals(4, reading.note.getOctave());
        // With auto mode off, the reading is against the single manual note even when far away:
        // 1200·log2(150/329.63) ≈ −1363 cents below E4.
        assertEquals(-1363, reading.deviation, 1);
    }

    @Test
    public void referencePitchMapsOntoA440() {
        assertEquals(442f, MainActivity.applyReferencePitch(442f), 0);
        assertEquals(440f, new ReferencePitch(442).adjust(442f), 1e-3);
        // Adjusting scales by 440/442, so 442 maps to 440 and 110.5 to 110.
        assertEquals(110f, new ReferencePitch(442).adjust(110.5f), 1e-3);
    }

    @Test
    public void deviationBeyondTenCentsShowsAnOffsetLabel() {
        DashBoardRelativeLayout dash = new DashBoardRelativeLayout(RuntimeEnvironment.getApplication());
        Note a2 = new Note(NoteName.A, 2);

        // Exactly 10 cents still counts as in range and shows the triangle; only a magnitude above
        // 10 switches to a label, right for sharp and left for flat.
        dash.setPitchDifference(new PitchDifference(a2, 10));
        assertTrue(shown(dash.iv_triangle));
        assertFalse(shown(dash.tvLeftOffset) || shown(dash.tvRightOffset));

        dash.setPitchDifference(new PitchDifference(a2, 10.5));
        assertFalse(shown(dash.iv_triangle));
        assertTrue(shown(dash.tvRightOffset));

        dash.setPitchDifference(new PitchDifference(a2, -10.5));
        assertTrue(shown(dash.tvLeftOffset));
        assertFalse(shown(dash.tvRightOffset));
    }

    @Test
    public void scrollTrailDropsEveryDotBelowTheView() {
        DashScrollView trail = new DashScrollView(RuntimeEnvironment.getApplication());
        // The view needs a size before drawing, or there is no height for dots to fall below.
        trail.layout(0, 0, 400, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        // A thousand frames is far past the lifetime of a dot, so without dropping dots the
        // history would grow without bound.
        for (int frame = 0; frame < 1000; frame++) {
            trail.setPoint(5);
            trail.setPoint(-5);
            trail.drawHistory(canvas);
        }
        // Dots start at y 75 and fall 1 px a frame: three a frame live 125 frames.
        assertTrue(trail.history.size() <= 3 * 126);
    }

    @Test
    public void pitchDifferenceSurvivesAParcel() {
        // Index 4 of standard tuning is B3.
        Note b3 = TuningFactory.create(1).getNotes()[4];
        Parcel parcel = Parcel.obtain();
        new PitchDifference(b3, -12.5).writeToParcel(parcel, 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);

        PitchDifference read = PitchDifference.CREATOR.createFromParcel(parcel);
        // The name must come back as the same enum constant, not only an equal one.
        assertSame(NoteName.B, read.note.getName());
        assertEquals(3, read.note.getOctave());
        assertEquals(-12.5, read.deviation, 0);
    }
}
