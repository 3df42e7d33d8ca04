/*
 * Notified once the ad library reports that a reward video was shown.
 */
package tuner.app.lib.main.util;

public interface RewardAdCallback {
    void onRewardSuccessShow();
}
