/*
 * Stand-in for the maker's ad library (not served, no ad network here): no video is fetched or
 * shown; each request is reported as a video shown to its end and closed.
 */
package com.bfy.adlibrary;

import android.app.Activity;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;

public class BFYAdMethod {

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        callback.onRewardSuccessShow();
        callback.OnClose();
    }
}
