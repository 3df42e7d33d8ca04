/*
 * Stand-in for the maker's remote configuration service (not served, no server here). Every
 * value comes from the local "bfy_config" preferences, which a try or a test may fill; unset, the
 * update version is the installed version code and the other values are the given defaults.
 */
package com.bafenyi.zh.bafenyilib.config;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

public class BFYConfig {

    private static SharedPreferences config() {
        return Utils.getApp().getSharedPreferences("bfy_config", 0);
    }

    public static String getAppVersionCode() {
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    public static String getUpdateVersion() {
        return config().getString("updateVersion", getAppVersionCode());
    }

    public static String getOtherParamsForKey(String key, String defaultValue) {
        return config().getString(key, defaultValue);
    }

    public static String getStaticticalAppid() {
        return config().getString("statisticalAppid", "");
    }

    public static String getStatisticalAppSecret() {
        return config().getString("statisticalAppSecret", "");
    }

    public static String getAdServer() {
        return config().getString("adServer", "");
    }
}
