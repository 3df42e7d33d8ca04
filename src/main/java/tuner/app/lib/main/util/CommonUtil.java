package tuner.app.lib.main.util;

import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.Utils;

public class CommonUtil {

    /**
     * Records an analytics event; there is no analytics service, so it goes to the log.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i("event", eventId);
    }

    public static boolean isNotifyEnabled() {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }
}
