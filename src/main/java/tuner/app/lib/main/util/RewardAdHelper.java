/*
 * Wraps the ad library's full-screen video call so that a caller hears only of a successful reward
 * display.
 */
package tuner.app.lib.main.util;

import android.app.Activity;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;

/**
 * Shows a reward video through the ad library and reports when it has been shown.
 */
public class RewardAdHelper {

    /**
     * Only activity, adJson and callback reach the ad call; callback must be non-null, because it
     * is invoked when the reward is shown.
     */
    public static void show(Activity activity, boolean isReward, String adJson, int type, RewardAdCallback callback) {
        // The ad server address comes from the library's global config, not from the caller.
        BFYAdMethod.showFullScreenVideoAd(activity, BFYConfig.getAdServer(), adJson, new FullScreenVideoAdCallback() {
            // Errors and closing are not passed on, so a caller hears nothing when the video fails
            // or is dismissed without a reward.
            @Override
            public void error(boolean falg, String str, int id) {
            }

            @Override
            public void OnClose() {
            }

            @Override
            public void onRewardSuccessShow() {
                callback.onRewardSuccessShow();
            }
        });
    }
}
