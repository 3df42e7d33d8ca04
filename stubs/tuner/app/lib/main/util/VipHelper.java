/*
 * Stand-in for the VIP purchase page (billing; no store here). It always answers unpaid with a
 * toast and unlocks nothing.
 */
package tuner.app.lib.main.util;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;

public class VipHelper {
    private static final VipHelper INSTANCE = new VipHelper();

    public static VipHelper getInstance() {
        return INSTANCE;
    }

    public void openVip(Activity activity, int from) {
        ToastUtils.showShort("支付未完成，未开通 VIP");
    }
}
