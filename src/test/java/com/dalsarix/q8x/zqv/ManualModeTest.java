/*
 * Robolectric tests of choosing a tuning and of manual mode. The title popup switches instruments
 * and stores the choice, and the bottom panel rebuilds its string keys. A tapped key plays its
 * note through AudioTrack and narrows the tuner to that string, and turning auto off selects the
 * first string. Helpers read key labels, count key views in a panel's tree and search the event
 * log.
 */
package com.dalsarix.q8x.zqv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.dalsarix.q8x.zqv.tuner.PitchDifference;
import com.dalsarix.q8x.zqv.widget.DashBoardBottomKey;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomGuitar;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomUkulele;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomViolin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.tuner.core.common.view.panel.InstrumentPanel;
import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.NoteName;
import tuner.app.lib.main.tuning.TuningFactory;

public class ManualModeTest extends TunerTestBase {

    /**
     * Labels of the keys, in the panel's order.
     */
    private static List<String> keyNames(List<DashBoardBottomKey> keys) {
        List<String> names = new ArrayList<>();
        for (DashBoardBottomKey key : keys) {
            names.add(key.tvName.getText().toString());
        }
        return names;
    }

    /**
     * Counts DashBoardBottomKey views in a tree: a key counts as one and is not searched further,
     * and a view that is not a group counts as zero.
     */
    private static int keyViews(View view) {
        if (view instanceof DashBoardBottomKey) {
            return 1;
        }
        int count = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += keyViews(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /**
     * True if a log line under the tag event has exactly this message.
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("event")) {
            if (item.msg.equals(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void choosesAnInstrumentFromTheTitle() {
        MainActivity activity = launch();
        activity.tvTitle.performClick();
        // Tapping the title opens the tuning popup; picking position 1 closes it, shows the
        // ukulele title and keys G C E A, stores 1 as current_tuning and logs event 002.
        assertTrue(activity.tuningPopup.isShowing());

        activity.tuningListView.performItemClick(null, 1, 1);
        idle(100);
        assertFalse(activity.tuningPopup.isShowing());
        assertEquals("尤克里里", activity.tvTitle.getText().toString());
        assertEquals(List.of("G", "C", "E", "A"), keyNames(((DashBoardBottomUkulele) activity.blDashBoard.bottomView).keys));
        assertEquals(1, SPUtils.getInstance("prefs_file").getInt("current_tuning"));
        assertTrue(logged("002"));

        idle(1000);
        // Picking the current tuning again leaves the popup open, and only the mask closes it.
        activity.tvTitle.performClick();
        activity.tuningListView.performItemClick(null, 1, 1);
        assertTrue(activity.tuningPopup.isShowing());
        activity.popupMask.performClick();
        assertFalse(activity.tuningPopup.isShowing());

        // A fresh launch after destroy restores the stored tuning.
        controller(activity).pause().stop().destroy();
        assertEquals("尤克里里", launch().tvTitle.getText().toString());
    }

    @Test
    public void aPanelShowsOnlyItsLatestTuning() {
        MainActivity activity = launch();
        // For each of the first five tunings, a panel given TuningFactory.create(2) afterwards
        // must hold exactly four keys, so keys from the earlier tuning are replaced rather than
        // added to.
        for (int position = 0; position < 5; position++) {
            activity.blDashBoard.setTuning(activity.tuningList.get(position));
            InstrumentPanel panel = activity.blDashBoard.bottomView;
            panel.setTuning(TuningFactory.create(2));
            idle(100);
            assertEquals(4, keyViews(panel.getView()));
        }
        // A violin panel never attached to a screen must accept a reading without throwing.
        new DashBoardBottomViolin(RuntimeEnvironment.getApplication()).setPitchDifference(new PitchDifference(new Note(NoteName.A, 4), 0));
    }

    @Test
    public void tappingAKeyPlaysItAndTunesThatStringByHand() {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Collects every PCM buffer written to any AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        MainActivity activity = launchWatched();
        DashBoardBottomKey d3 = ((DashBoardBottomGuitar) activity.blDashBoard.bottomView).keys.get(2);

        // Lifting a finger on the D key (index 2) plays its note.
        d3.ivKey.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(100);
        byte[] pcm = played.toByteArray();
        int crossings = 0;
        // Estimates pitch from sign changes between 16-bit little-endian samples, at two changes
        // per cycle over pcm.length / 2 samples at 44100 Hz; for example, 293.6 changes in one
        // second give 146.8 Hz, which is D3.
        for (int i = 2; i + 1 < pcm.length; i += 2) {
            short previous = (short) ((pcm[i - 2] & 0xFF) | (pcm[i - 1] << 8));
            short sample = (short) ((pcm[i] & 0xFF) | (pcm[i + 1] << 8));
            if ((previous < 0) != (sample < 0)) {
                crossings++;
            }
        }
        assertEquals(146.8, crossings / 2.0 / (pcm.length / 2 / 44100.0), 1.5);

        // The tap also switches to manual mode, leaves only D3 in the tuner and prompts the user
        // to pluck the D string.
        assertFalse(activity.dashSwitch.isChecked());
        Note note = MainActivity.currentTuner().getNotes()[0];
        assertEquals("D3", note.getName().getSymbol() + note.getOctave());
        assertEquals("请拨动 D 弦", activity.tvToast.getText().toString());

        // 150 Hz against D3 (146.8 Hz) is 1200 × log2(150 / 146.8) ≈ 37 cents sharp.
        play(150);
        PitchDifference reading = activity.rlDashBoard.pitchDifference;
        assertEquals("D", activity.rlDashBoard.tvName.getText().toString());
        assertEquals(37, reading.deviation, 1);
    }

    @Test
    public void switchingToManualSelectsTheFirstString() {
        // With tuning 4 stored before launch, turning auto off leaves its first string, G3, as the
        // only note and shows the manual tip.
        SPUtils.getInstance("prefs_file").put("current_tuning", 4);
        MainActivity activity = launch();

        activity.dashSwitch.setChecked(false);
        idle(100);
        Note[] notes = MainActivity.currentTuner().getNotes();
        assertEquals(1, notes.length);
        assertEquals("G3", notes[0].getName().getSymbol() + notes[0].getOctave());
        assertEquals(activity.getString(R.string.toast_manual_tip), lastToast());

        // Turning auto on and off again shows no toast, so the tip is not repeated.
        activity.dashSwitch.setChecked(true);
        ShadowToast.reset();
        activity.dashSwitch.setChecked(false);
        idle(100);
        assertEquals(null, ShadowToast.getLatestToast());
    }
}
