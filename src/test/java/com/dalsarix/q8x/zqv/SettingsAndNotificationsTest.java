/*
 * Robolectric tests of the settings screen and background reminders. A reference pitch typed in
 * settings takes effect when the main screen returns, and the privacy link opens in UrlActivity
 * and clears the policy dot. Configured notifications are posted while the app is in the
 * background, and a tap leads to their URL. Screens are moved through their lifecycle by hand with
 * controller(), as Android does when one screen covers another.
 */
package com.dalsarix.q8x.zqv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

public class SettingsAndNotificationsTest extends TunerTestBase {

    /**
     * Commits to bfy_config before launch, so the app reads the value at start.
     */
    private static void config(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("bfy_config", 0).edit().putString(key, value).commit();
    }

    /**
     * URL last loaded into UrlActivity's web view.
     */
    private static String shownUrl(UrlActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Takes the intent the given activity just started, requires it to target UrlActivity and
     * starts that screen with it.
     */
    private UrlActivity nextUrlActivity(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), next.getComponent().getClassName());
        return start(UrlActivity.class, next);
    }

    @Test
    public void referencePitchSetInSettingsAppliesOnReturn() {
        MainActivity activity = launchWatched();
        // The settings icon starts SettingActivity, and main is then paused and stopped as if
        // covered.
        activity.imgSetting.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        controller(activity).pause().stop();

        SettingActivity settings = start(SettingActivity.class, next);
        // Typing 432 and closing settings is enough: after main restarts and resumes, 108 Hz (432
        // / 4) reads as A2 with about zero deviation.
        settings.etReferencePitch.setText("432");
        controller(settings).pause().stop().destroy();
        controller(activity).restart().resume();
        play(108);
        assertEquals("A2", activity.rlDashBoard.tvName.getText().toString() + activity.rlDashBoard.tvOctave.getText());
        assertEquals(0, activity.rlDashBoard.pitchDifference.deviation, 2);

        // Opening and closing settings again without typing keeps 432 stored.
        SettingActivity again = start(SettingActivity.class);
        controller(again).pause().stop().destroy();
        assertEquals(432, SPUtils.getInstance("prefs_file").getInt("reference_pitch"));
        // An eleven-digit entry, beyond the int range, must still close without an exception.
        SettingActivity tooLong = start(SettingActivity.class);
        tooLong.etReferencePitch.setText("99999999999");
        controller(tooLong).pause().stop().destroy();
    }

    @Test
    public void privacyPolicyOpensInTheWebPageAndClearsTheDot() {
        // A configured privacy link shows the dot; opening it from settings loads that link, and
        // the dot is gone once main resumes.
        config("PrivacyPolicy", "https://example.com/privacy");
        MainActivity activity = launch();
        assertTrue(shown(activity.iv_policy_tips));

        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.tv_privacy).performClick();
        assertEquals("https://example.com/privacy", shownUrl(nextUrlActivity(settings)));

        controller(activity).pause().resume();
        assertFalse(shown(activity.iv_policy_tips));
    }

    @Test
    public void notifiesWhileInTheBackgroundAndATapOpensTheUrl() {
        // One notification entry with a title, content and URL.
        config("notifyContent", "[{\"title\":\"调音时间到\",\"content\":\"来调一下琴吧\",\"url\":\"https://example.com/tips\"}]");
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        MainActivity activity = launch();
        ActivityController<MainActivity> controller = controller(activity);

        // In the background there is none after 4.9 s and one by 5.1 s, carrying the configured
        // title.
        controller.pause().stop();
        idle(4900);
        assertEquals(0, notifications.size());
        idle(200);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("调音时间到", notification.extras.getString(Notification.EXTRA_TITLE));
        // After cancelling, another notification is posted within the next 40 s.
        manager.cancelAll();
        idle(40000);
        assertEquals(1, notifications.size());

        // Back in the foreground, nothing is posted over 90 s.
        manager.cancelAll();
        controller.start().resume();
        idle(90000);
        assertEquals(0, notifications.size());

        // The notification's tap intent starts MainActivity, which forwards to UrlActivity with
        // the entry's URL.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        controller.pause().stop().destroy();
        MainActivity opened = start(MainActivity.class, tap);
        assertEquals("https://example.com/tips", shownUrl(nextUrlActivity(opened)));
    }
}
