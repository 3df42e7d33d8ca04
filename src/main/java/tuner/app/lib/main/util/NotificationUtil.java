/*
 * Shares its list with the single instance of NotifyContentDataBean. Each send takes one item off
 * that list, and readConfig refills it when it runs dry. The tap's intent carries launchType 1 and
 * notifyUrl, the two extras that App.onActivityCreated looks for.
 */
package tuner.app.lib.main.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.dalsarix.q8x.zqv.MainActivity;
import com.dalsarix.q8x.zqv.R;
import com.dalsarix.q8x.zqv.bean.NotifyContentData;
import com.dalsarix.q8x.zqv.bean.NotifyContentDataBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the configured notification texts one at a time, in turn.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "tuner";
    /**
     * The id is fixed, so each new notification replaces the one still shown rather than stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Posts the next text; the list is read again from the notifyContent parameter, a JSON array
     * of {title, content, url}, once it is used up. Tapping it opens the app, which opens the url.
     */
    public static void send(Context context) {
        NotifyContentDataBean bean = NotifyContentDataBean.getInstance();
        if (bean == null || bean.getNotifyContentDataList().isEmpty()) {
            NotifyContentDataBean.setInstance(readConfig());
            bean = NotifyContentDataBean.getInstance();
        }
        // If the list is still empty after a refill, the parameter had no usable items and nothing
        // is posted.
        if (bean.getNotifyContentDataList().isEmpty()) {
            return;
        }
        // Removing the item is what advances the turn. With three texts, sends one to three post
        // them in order, and the fourth send reloads the list and starts over.
        NotifyContentData data = bean.getNotifyContentDataList().remove(0);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on, and creating one that already exists with the same
        // values changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK lets an activity start from a context that need not be an activity. CLEAR_TASK
        // makes MainActivity start afresh, so App.onActivityCreated sees these extras.
        Intent intent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("launchType", 1)
                .putExtra("notifyUrl", data.url);
        // With request code 0 and UPDATE_CURRENT, one PendingIntent is reused and its extras are
        // replaced by the latest url. FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(data.title)
                        .setContentText(data.content)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .build());
    }

    private static List<NotifyContentData> readConfig() {
        List<NotifyContentData> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(BFYConfig.getOtherParamsForKey("notifyContent", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing key does not throw, because optString fills it in, so an item without
                // a url still becomes a text.
                list.add(new NotifyContentData(item.optString("title"), item.optString("content"), item.optString("url")));
            }
        } catch (JSONException e) {
            // A parse error ends the loop but keeps the items read before it; text that is not a
            // JSON array at all yields an empty list.
            e.printStackTrace();
        }
        return list;
    }
}
