/*
 * Stand-in for the maker's VIP upgrade service (billing; not served, no store here). It always
 * answers unpaid: the upgrade callback is never run, so nothing is unlocked here.
 */
package tuner.vip.upgrade.util;

import android.app.Activity;
import android.app.Application;

public class VipUpgradeUtil {

    public interface UpgradeCallback {
        void onUpgraded();
    }

    public static void upgrade(Application application, Activity activity, String appId, String appSecret,
                               String productId, String productName, String price, boolean isTuner,
                               UpgradeCallback callback) {
    }
}
