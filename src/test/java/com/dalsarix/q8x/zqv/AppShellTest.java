/*
 * Robolectric tests of the main screen's shell around the tuner: the microphone explanation on
 * first start, the reward-video gate in front of readings, VIP state, title-bar dots, leaving with
 * Back and the one-time notification prompt. Each test launches MainActivity through TunerTestBase
 * and drives it with taps, played tones and clock idling. It then checks dialogs, toasts, stored
 * preferences and view visibility. Configuration is written before launch() so that the new screen
 * sees it.
 */
package com.dalsarix.q8x.zqv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.dalsarix.q8x.zqv.app.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tuner.app.lib.main.fragment.HomeFragment;
import tuner.app.lib.main.util.DialogUtil;

public class AppShellTest extends TunerTestBase {

    /**
     * The Robolectric application context, shared by every activity a test starts.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a string into the bfy_config preferences; commit() is used rather than apply() so the
     * value is stored synchronously before the next launch reads it.
     */
    private static void config(String key, String value) {
        app().getSharedPreferences("bfy_config", 0).edit().putString(key, value).commit();
    }

    @Test
    public void firstStartExplainsTheMicrophoneBeforeAsking() {
        // A fresh install has no seen-flag and no granted microphone, so launch shows the
        // explanation dialog first.
        MainActivity activity = launch();
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        // Agreeing closes the dialog, and only then is the runtime request for RECORD_AUDIO made.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertNull(shownDialog());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Grant in the shadow first, then deliver the result with request code 1 as Android would;
        // the 100 ms idle lets the home fragment reach resumed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(1, activity.permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertTrue(activity.homeFragment.isResumed());

        // Closing and relaunching checks that the seen-flag persisted: the second start shows no
        // dialog.
        controller(activity).pause().stop().destroy();
        ShadowToast.reset();
        launch();
        assertNull(shownDialog());
    }

    @Test
    public void refusingTheExplanationLeavesTheTunerOff() {
        MainActivity activity = launch();
        // Refusing shows the tuner-unavailable toast, sets permissionDenied and never creates the
        // home fragment.
        shownDialog().findViewById(R.id.tv_refuse).performClick();
        idle(100);

        assertEquals("调音功能无法使用，需开启录音权限", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.permissionDenied);
        assertNull(activity.homeFragment);
    }

    @Test
    public void watchingTheVideoNeedsANetworkAndLetsReadingsThrough() {
        // A returning user who has not watched the video, so IS_VIDEO is still unset.
        returningUser();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keep the real network info so that it can be restored before the second tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        MainActivity activity = launch();
        // The first reading of 110 Hz opens the video dialog, headed by the guitar image.
        play(110);
        Dialog dialog = shownDialog();
        assertEquals(R.mipmap.icon_head_guitar,
                shadowOf(((ImageView) dialog.findViewById(R.id.ivHead)).getDrawable()).getCreatedFromResId());

        // With no active network, OK shows the no-network toast, leaves IS_VIDEO at 0 and keeps
        // the dialog open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.tvOK).performClick();
        assertEquals("当前网络不可用，请连接网络", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SPUtils.getInstance().getInt("IS_VIDEO", 0));
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, OK stores IS_VIDEO as 1 and closes the dialog, after which the
        // same tone reads as A.
        dialog.findViewById(R.id.tvOK).performClick();
        assertEquals(1, SPUtils.getInstance().getInt("IS_VIDEO", 0));
        assertFalse(dialog.isShowing());
        play(110);
        assertEquals("A", activity.rlDashBoard.tvName.getText().toString());

        // Once watched, asking again opens nothing and keeps the readings on.
        activity.showVideoDialog();
        assertNull(shownDialog());
        assertTrue(HomeFragment.pitchEnabled);
    }

    @Test
    public void vipIsUnpaidUntilTheFlagIsSet() {
        MainActivity activity = launch();
        idle(1000);
        // An unpaid tap on the VIP button only toasts: App.isVip() stays false and the button
        // stays visible.
        activity.tv_vip.performClick();
        assertEquals("支付未完成，未开通 VIP", lastToast());
        assertFalse(App.getInstance().isVip());
        assertTrue(shown(activity.tv_vip));

        // Setting the pro flag and expiry, then sending the VIP update broadcast, makes the screen
        // show the expiry date line.
        PreferenceUtil.put("isSevenPro", true);
        PreferenceUtil.put("ProOverDate", "2027-01-01");
        activity.sendBroadcast(new Intent("master_mixer_vip_update"));
        idle(100);
        assertEquals("有效期至：2027-01-01", activity.tv_pro_date.getText().toString());
        assertTrue(shown(activity.tv_pro_date));
    }

    @Test
    public void aVipReadsWithoutTheVideo() {
        returningUser();
        // The isVip flag in default SPUtils storage hides the VIP button and lets a reading
        // through with no video dialog.
        SPUtils.getInstance().put("isVip", true);
        MainActivity activity = launch();
        assertFalse(shown(activity.tv_vip));

        play(110);
        assertNull(shownDialog());
        assertEquals("A", activity.rlDashBoard.tvName.getText().toString());
    }

    @Test
    public void titleBarMarksUpdatesAndANewPolicy() {
        // A configured privacy link shows the policy dot, and with no update config the update dot
        // stays hidden.
        config("PrivacyPolicy", "https://example.com/privacy");
        MainActivity activity = launch();
        assertTrue(shown(activity.iv_policy_tips));
        assertFalse(shown(activity.iv_new_update));

        // An updateVersion written before the next launch sets App.hasNewVersion and shows the
        // update dot on that new screen.
        config("updateVersion", "2");
        MainActivity updated = launch();
        assertTrue(App.hasNewVersion);
        assertTrue(shown(updated.iv_new_update));
    }

    @Test
    public void backTwiceWithinASecondLeaves() {
        MainActivity activity = launch();
        // The first Back only shows the exit toast; a second one straight after finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.toast_exist_app), lastToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationPermissionIsAskedOnce() {
        // With notifications disabled, launch starts the app notification settings screen.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity activity = launch();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second launch, with notifications still off, starts nothing, so the prompt is made
        // once.
        MainActivity again = launch();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void tuningDialogShowsTheInstrument() {
        MainActivity activity = launch();
        // The dialog for the first tuning names the guitar; its OK opens a second dialog, and that
        // dialog's OK sets rewardShown.
        DialogUtil.showTuningDialog(activity, activity.tuningList.get(0), activity);
        Dialog first = shownDialog();
        assertEquals("吉他", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());

        first.findViewById(R.id.tv_ok).performClick();
        assertFalse(first.isShowing());
        Dialog second = shownDialog();
        second.findViewById(R.id.tv_ok).performClick();
        assertFalse(second.isShowing());
        assertTrue(activity.rewardShown);
    }
}
