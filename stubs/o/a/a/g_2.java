/*
 * Stand-in for the dialog-layer library the app was built with (not served): a working dialog on
 * android.app.Dialog with the members the app calls. It fills the window with the dim colour and
 * shows the content layout in it.
 */
package o.a.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

public class g_2 {
    private final Dialog dialog;
    private final Map<Integer, i_2.o_2> clickListeners = new LinkedHashMap<>();
    private int layoutId;
    private int dimColor = 0x99000000;
    private i_2.n_2 bindDataListener;

    private g_2(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** A dialog on the given activity. */
    public static g_2 a(Context context) {
        return new g_2(context);
    }

    /** The content layout. */
    public g_2 b(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Whether the back key closes it. */
    public g_2 b(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** Whether a touch outside the content closes it. */
    public g_2 a(boolean cancelableOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return this;
    }

    public g_2 a(i_2.n_2 bindDataListener) {
        this.bindDataListener = bindDataListener;
        return this;
    }

    /** The views whose click closes the dialog. */
    public g_2 a(int id, int... ids) {
        return a((layer, view) -> layer.a(), id, ids);
    }

    /** The colour behind the content. */
    public g_2 a(int dimColor) {
        this.dimColor = dimColor;
        return this;
    }

    public g_2 a(i_2.o_2 listener, int id, int... ids) {
        clickListeners.put(id, listener);
        for (int other : ids) {
            clickListeners.put(other, listener);
        }
        return this;
    }

    /** Shows it. */
    public void c() {
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(dimColor));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setDimAmount(0);
        for (Map.Entry<Integer, i_2.o_2> entry : clickListeners.entrySet()) {
            View view = c(entry.getKey());
            view.setOnClickListener(v -> entry.getValue().a(this, v));
        }
        if (bindDataListener != null) {
            bindDataListener.a(this);
        }
        dialog.show();
    }

    /** Whether it is showing. */
    public boolean b() {
        return dialog.isShowing();
    }

    /** Closes it. */
    public void a() {
        dialog.dismiss();
    }

    /** A view of the content. */
    public View c(int id) {
        return dialog.findViewById(id);
    }
}
