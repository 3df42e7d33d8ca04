/*
 * Robolectric tests of automatic tuning on the dashboard: played sine tones are read as the
 * nearest guitar string against the stored reference pitch. The checks cover note, octave, the
 * left or right offset and the coloured markers. Readings are checked after launchWatched(),
 * because without a watched video the first reading opens a dialog and is dropped.
 */
package com.dalsarix.q8x.zqv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.blankj.utilcode.util.SPUtils;
import com.dalsarix.q8x.zqv.bean.RatioLineBean;
import com.dalsarix.q8x.zqv.tuner.PitchDifference;
import com.dalsarix.q8x.zqv.widget.DashBoardBottomKey;
import com.dalsarix.q8x.zqv.widget.DashBoardRelativeLayout;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomGuitar;

import org.junit.Test;

import tuner.app.lib.main.fragment.HomeFragment;
import tuner.app.lib.main.tuning.NoteName;

public class AutoTuningTest extends TunerTestBase {

    /**
     * Expected ARGB colours of a string's ratio line: red when off pitch, green when in tune.
     */
    private static final int RED = 0xFFDD4C2C;
    private static final int GREEN = 0xFF00CB61;

    /**
     * Resource id of the key's current image, used to tell its plain, green and red states apart.
     */
    private static int keyImage(DashBoardBottomKey key) {
        return shadowOf(key.ivKey.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tunesTheNearestGuitarString() {
        MainActivity activity = launchWatched();
        DashBoardRelativeLayout dash = activity.rlDashBoard;
        DashBoardBottomGuitar panel = (DashBoardBottomGuitar) activity.blDashBoard.bottomView;
        // Index 1 is the A string in the guitar order E A D G B E.
        DashBoardBottomKey keyA = panel.keys.get(1);
        RatioLineBean lineA = panel.lineBeans.get(1);

        // 110 Hz is A2 at the default A4 = 440, so the triangle, the A key and its line all turn
        // green.
        play(110);
        assertEquals("A", dash.tvName.getText().toString());
        assertEquals("2", dash.tvOctave.getText().toString());
        assertTrue(shown(dash.iv_triangle));
        assertEquals(R.mipmap.ic_triangle_green, shadowOf(dash.iv_triangle.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_key_left_green, keyImage(keyA));
        assertEquals(GREEN, lineA.color);

        // 116.5 Hz is about 99 cents above A2 (1200 × log2(116.5 / 110)), yet A2 is still the
        // nearest string, so the name stays A, the right offset shows and the markers turn red.
        play(116.5);
        assertEquals("A", dash.tvName.getText().toString());
        assertTrue(shown(dash.tvRightOffset));
        assertFalse(shown(dash.tvLeftOffset));
        assertEquals(R.mipmap.ic_key_left_red, keyImage(keyA));
        assertEquals(RED, lineA.color);

        // 103.8 Hz is about 100 cents below A2 and still nearest to it (E2 is 82.4 and D3 146.8),
        // so the left offset shows.
        play(103.8);
        assertEquals("A", dash.tvName.getText().toString());
        assertTrue(shown(dash.tvLeftOffset));
        assertFalse(shown(dash.tvRightOffset));

        // After silence and 5.1 s of clock, the offsets clear and the triangle, key and line
        // return to their plain state.
        play(0);
        idle(5100);
        assertFalse(shown(dash.tvLeftOffset));
        assertEquals(R.mipmap.ic_triangle, shadowOf(dash.iv_triangle.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_key_left, keyImage(keyA));
        assertEquals(Color.WHITE, lineA.color);

        // The auto-tuning tip is not up yet; it shows only after a further 55 s without a reading.
        assertFalse(shown(activity.tvToast));
        idle(55000);
        assertTrue(shown(activity.tvToast));
        assertEquals(activity.getString(R.string.toast_auto_tun_tip), activity.tvToast.getText().toString());
    }

    @Test
    public void measuresAgainstTheSavedReferencePitch() {
        // Reference 442 puts A2 at 442 / 4 = 110.5 Hz, so that tone reads as A2 with about zero
        // deviation.
        SPUtils.getInstance("prefs_file").put("reference_pitch", 442);
        MainActivity activity = launchWatched();

        play(110.5);
        PitchDifference reading = activity.rlDashBoard.pitchDifference;
        assertEquals(NoteName.A, reading.note.getName());
        assertEquals(2, reading.note.getOctave());
        assertEquals(0, reading.deviation, 2);
    }

    @Test
    public void firstReadingAsksForTheVideoUntilOneIsWatched() {
        // Without IS_VIDEO, the first reading opens the video dialog, switches pitch reading off,
        // hides the note name and stores no pitch difference.
        returningUser();
        MainActivity activity = launch();

        play(110);
        assertNotNull(shownDialog());
        assertFalse(HomeFragment.pitchEnabled);
        assertFalse(shown(activity.rlDashBoard.tvName));
        assertNull(activity.rlDashBoard.pitchDifference);
    }
}
