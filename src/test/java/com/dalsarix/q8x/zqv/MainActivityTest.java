/*
 * Checks the default screen after launch: the guitar title, the auto/manual switch and the
 * settings icon are visible, and the bottom panel holds six string keys in the order E A D G B E.
 */
package com.dalsarix.q8x.zqv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalsarix.q8x.zqv.widget.DashBoardBottomKey;
import com.dalsarix.q8x.zqv.widget.bottomView.DashBoardBottomGuitar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends TunerTestBase {

    @Test
    public void showsTheGuitarScreen() {
        MainActivity activity = launch();

        assertEquals("吉他", activity.tvTitle.getText().toString());
        assertTrue(shown(activity.dashSwitch));
        assertTrue(shown(activity.imgSetting));
        List<String> keys = new ArrayList<>();
        for (DashBoardBottomKey key : ((DashBoardBottomGuitar) activity.blDashBoard.bottomView).keys) {
            keys.add(key.tvName.getText().toString());
            // Attached means each key was added to the live view tree, not merely created.
            assertTrue(key.isAttachedToWindow());
        }
        assertEquals(List.of("E", "A", "D", "G", "B", "E"), keys);
    }
}
