/*
 * Stand-in for the status-bar helper the app was built with (not served): colours the status
 * bar black.
 */
package h.g.a;

import android.graphics.Color;
import android.view.Window;

public class h_2 {

    public static void b(Window window) {
        window.setStatusBarColor(Color.BLACK);
    }
}
