/*
 * Stand-in for the maker's ad library (not served, no ad network here): the full-screen video
 * callback. See BFYAdMethod.
 */
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void error(boolean falg, String str, int id);

    void OnClose();

    void onRewardSuccessShow();
}
