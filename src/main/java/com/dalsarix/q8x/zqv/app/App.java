/*
 * Application object holding the state other screens read: the new-version flag, the launch type
 * and the last tapped note. It tracks every created activity and counts the started ones, so each
 * open BaseActivity learns when the whole app goes to the background or returns. A notification
 * launch is caught as its first activity is created.
 */
package com.dalsarix.q8x.zqv.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dalsarix.q8x.zqv.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.util.event.MessageEvent;

public class App extends Application implements Application.ActivityLifecycleCallbacks {
    private static App instance;

    public static boolean hasNewVersion;
    /**
     * 0 started normally, 1 opened from a notification.
     */
    public static int launchType;
    /**
     * The note of the key tapped last.
     */
    public static Note selectedNote;

    private final List<Activity> activities = new ArrayList<>();
    /**
     * Counts activities between onStart and onStop. It goes from 0 to 1 when the app comes to the
     * front and from 1 to 0 when its last visible screen stops. A switch between two screens keeps
     * it above zero, because the new screen starts before the old one stops.
     */
    private int startedActivities;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    public boolean isVip() {
        // The user counts as VIP if either flag is set; both read as false when absent.
        return SPUtils.getInstance().getBoolean("isVip") || PreferenceUtil.getBoolean("isSevenPro", false);
    }

    public boolean isAdFree() {
        return isVip();
    }

    /**
     * Tells every open screen that the app went to the background (3) or came back (2).
     */
    private void post(MessageEvent event) {
        // Loops over a copy, so changes made to the list during the loop do not affect it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onMessageEvent(event);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // A notification's intent carries its launch type and the address to open.
        if (activity.getIntent().getIntExtra("launchType", 0) == 1) {
            launchType = 1;
            // The url is stored so that it outlasts the intent. A normal launch leaves launchType
            // and the last stored url as they were.
            PreferenceUtil.put("notifyUrl", activity.getIntent().getStringExtra("notifyUrl"));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            post(new MessageEvent(2));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            post(new MessageEvent(3));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
