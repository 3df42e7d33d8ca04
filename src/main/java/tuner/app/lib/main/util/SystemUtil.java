/*
 * Static Android helpers: one checks whether a connected network exists, and the other sends the
 * user to the system screen where this app's notifications are turned on.
 */
package tuner.app.lib.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class SystemUtil {

    /**
     * Returns false both when no network is active (null info, which the tests simulate by
     * clearing the active network) and when one exists but is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the app's notification settings (its details page before Android O), where the user
     * turns notifications on.
     */
    public static void requestNotification(Activity activity) {
        // ACTION_APP_NOTIFICATION_SETTINGS exists only from Android O, so older releases get the
        // general app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
        } else {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
