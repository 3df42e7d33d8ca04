/*
 * Stand-in for the dialog-layer library the app was built with (not served): the two listener
 * types that the app's dialogs take. See g_2.
 */
package o.a.a;

import android.view.View;

public class i_2 {

    /** Fills the dialog's views once its content exists. */
    public interface n_2 {
        void a(g_2 layer);
    }

    /** A click on one of the dialog's views. */
    public interface o_2 {
        void a(g_2 layer, View view);
    }
}
