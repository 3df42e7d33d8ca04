package tuner.app.lib.main.util;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsarix.q8x.zqv.R;
import com.dalsarix.q8x.zqv.bean.TuningBean;

import o.a.a.g_2;
import o.a.a.i_2;

/**
 * The app's dialogs on the dialog layer; one shows at a time.
 */
public class DialogUtil {
    private static g_2 dialog;

    /**
     * Explains why the tuner needs the microphone, before the system asks for it.
     */
    public static void showPermissionDialog(Activity activity, PermissionDialogCallback callback) {
        dialog = g_2.a(activity)
                .b(R.layout.dialog_permission)
                .b(false)
                .a(false)
                .a((layer, view) -> callback.onAgree(), R.id.tv_agree)
                .a((layer, view) -> callback.onRefuse(), R.id.tv_refuse);
        dialog.c();
    }

    /**
     * Shows the chosen instrument; its button goes to the listener.
     */
    public static void showTuningDialog(Activity activity, TuningBean tuningBean, i_2.o_2 listener) {
        dialog = g_2.a(activity)
                .b(R.layout.dialog_tuning_tip)
                .a(layer -> {
                    ((ImageView) layer.c(R.id.iv_head)).setImageResource(tuningBean.resHead);
                    ((TextView) layer.c(R.id.tv_name)).setText(tuningBean.name);
                })
                .a(listener, R.id.tv_ok);
        dialog.c();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.a();
            dialog = null;
        }
    }
}
