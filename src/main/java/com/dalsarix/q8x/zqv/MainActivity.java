/*
 * MainActivity is the tuner's main screen. It builds a fixed list of five instrument tunings shown
 * in a drop-down popup, receives pitch differences from a headless HomeFragment through
 * PitchListener, and forwards them to the two dashboard views. A Switch toggles between automatic
 * detection and a single manual note. The static fields autoMode, currentPosition, manualTuning
 * and referencePitch are shared state, read through the static helpers currentTuner and
 * applyReferencePitch. initData fixes the startup order: broadcasts, tuning list, reference pitch,
 * then the microphone permission flow, which ends in init() attaching the fragment. In automatic
 * mode, pitch display is gated by a rewarded-video flag ("IS_VIDEO") and
 * HomeFragment.pitchEnabled.
 */
package com.dalsarix.q8x.zqv;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.dalsarix.q8x.zqv.app.App;
import com.dalsarix.q8x.zqv.base.BaseActivity;
import com.dalsarix.q8x.zqv.bean.TuningBean;
import com.dalsarix.q8x.zqv.tuner.PitchDifference;
import com.dalsarix.q8x.zqv.widget.DashBoardBottomLayout;
import com.dalsarix.q8x.zqv.widget.DashBoardRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import o.a.a.g_2;
import o.a.a.i_2;

import tuner.app.lib.main.adapter.TuningAdapter;
import tuner.app.lib.main.fragment.HomeFragment;
import tuner.app.lib.main.tuning.Note;
import tuner.app.lib.main.tuning.ReferencePitch;
import tuner.app.lib.main.tuning.Tuning;
import tuner.app.lib.main.tuning.TuningFactory;
import tuner.app.lib.main.tuning.impl.Bass4Tuning;
import tuner.app.lib.main.tuning.impl.Bass5Tuning;
import tuner.app.lib.main.tuning.impl.GuitarTuning;
import tuner.app.lib.main.tuning.impl.ManualTuning;
import tuner.app.lib.main.tuning.impl.UkuleleTuning;
import tuner.app.lib.main.tuning.impl.ViolinTuning;
import tuner.app.lib.main.util.AudioPermissionUtil;
import tuner.app.lib.main.util.CommonUtil;
import tuner.app.lib.main.util.DialogUtil;
import tuner.app.lib.main.util.NotificationUtil;
import tuner.app.lib.main.util.PermissionDialogCallback;
import tuner.app.lib.main.util.ReleaseHelper;
import tuner.app.lib.main.util.RewardAdCallback;
import tuner.app.lib.main.util.RewardAdHelper;
import tuner.app.lib.main.util.SystemUtil;
import tuner.app.lib.main.util.VipHelper;
import tuner.app.lib.main.util.event.MessageEvent;
import tuner.vip.upgrade.util.VipUpgradeUtil;

/**
 * Receives readings through onPitchDifference, and serves as the i_2.o_2 callback through a(g_2,
 * View) below.
 */
public class MainActivity extends BaseActivity implements HomeFragment.PitchListener, i_2.o_2 {

    //需要申请的权限
    public String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * The view fields below are annotated for ButterKnife with ids from the layout returned by
     * getLayoutId.
     */
    @BindView(R.id.navigationView)
    public RelativeLayout navigationView;//导航栏
    @BindView(R.id.img_setting)
    public ImageView imgSetting;
    @BindView(R.id.bl_dash_board)
    public DashBoardBottomLayout blDashBoard;//底部布局
    @BindView(R.id.switch_dash)
    public Switch dashSwitch;
    @BindView(R.id.tv_title)
    public TextView tvTitle;//标题栏
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;//NEW
    @BindView(R.id.iv_policy_tips)
    public ImageView iv_policy_tips;//政策提示
    @BindView(R.id.tv_vip)
    public TextView tv_vip;//vip按钮
    @BindView(R.id.tv_pro_date)
    public TextView tv_pro_date;//vip有效期
    @BindView(R.id.rl_dash_board)
    public DashBoardRelativeLayout rlDashBoard;//仪表盘
    @BindView(R.id.tv_toast)
    public TextView tvToast;//弹提示
    /**
     * tuningView, popupMask and tuningListView are inflated once in initTuningList, and
     * tuningPopup is built lazily by the first showTuningPopup call.
     */
    public View tuningView;
    public ListView tuningListView;
    public View popupMask;
    public PopupWindow tuningPopup;
    public TuningAdapter tuningAdapter;

    /**
     * Starts true and is assigned only by the switch listener. It is static so that the static
     * currentTuner can read it.
     */
    public static boolean autoMode = true;
    /**
     * Created by the first applyManualTuning call and then reused with setNote; currentTuner
     * returns it only while autoMode is false.
     */
    public static ManualTuning manualTuning;

    /**
     * Index into tuningList, kept in 0..4 by the five beans. It is persisted as "current_tuning"
     * in "prefs_file", and currentTuner turns it into the 1-based factory id.
     */
    public static int currentPosition;


    public HomeFragment homeFragment;

    public List<TuningBean> tuningList;

    /**
     * Null until loadReferencePitch runs; until then applyReferencePitch passes frequencies
     * through unchanged.
     */
    public static ReferencePitch referencePitch;

    /**
     * 1s内退出app
     */
    public long lastBackPressTime;


    /**
     * Reached only once recording permission is granted: from the first-launch dialog, the
     * later-launch check, onResume recovery, or onRequestPermissionsResult. Repeated calls are
     * harmless because attachHomeFragment reuses the tagged fragment.
     */
    public final void init() {
        attachHomeFragment();
    }

    @Override
    public void initAnylayerShow() {
        // Defers the notification check by 300 ms; notifyChecked turns any later call on this
        // instance into a no-op.
        new Handler().postDelayed(this::requestNotifyPermission, 300);
    }


    public static int getCurrentPosition() {
        return currentPosition;
    }

    public static boolean isAutoMode() {
        return autoMode;
    }

    /**
     * 弹窗显示时不分发触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The popup has its own window, so returning false only blocks the activity views
        // underneath it while the tuning list is open.
        if (tuningPopup != null && tuningPopup.isShowing()) {//ppop显示 不继续传递事件
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Undoes hideTitleBarControls, then selects the bean if one is given. The popup's dismiss
     * listener and the mask pass null so that only the title bar is restored.
     */
    public final void applyTuning(TuningBean tuningBean) {
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_down, 0);
        imgSetting.setVisibility(View.VISIBLE);
        dashSwitch.setVisibility(View.VISIBLE);
        // Non-VIP users see tv_vip. A VIP who has not paid ("isVip" false) but holds the seven-day
        // pass sees both tv_vip and the expiry date. Other VIPs keep them as hideTitleBarControls
        // left them, which is INVISIBLE.
        if (!App.getInstance().isVip()) {
            tv_vip.setVisibility(View.VISIBLE);
        } else {
            //显示vip到期界面
            if (!SPUtils.getInstance().getBoolean("isVip")) {//付费
                if (PreferenceUtil.getBoolean("isSevenPro", false)) {//七日会员
                    tv_pro_date.setVisibility(View.VISIBLE);
                    tv_vip.setVisibility(View.VISIBLE);
                }
            }
        }

        // Stops the popup colour animation first; otherwise it would keep overwriting the
        // background colour reset on the next line.
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        navigationView.setBackgroundColor(getResources().getColor(R.color.background_color));
        // A null bean returns here, after only the title bar and VIP controls have been restored.
        if (tuningBean == null) {
            return;
        }
        currentPosition = tuningBean.position;
        // Persisted so that initTuningList reselects the same instrument on the next launch.
        SPUtils.getInstance("prefs_file").put("current_tuning", currentPosition);
        tuningAdapter.setSelectedPosition(currentPosition);
        tuningAdapter.notifyDataSetChanged();
        // Clears the previous instrument's reading from the dial before the new tuning is shown.
        rlDashBoard.setPitchDifference(null);
        blDashBoard.setTuning(tuningBean);
        tvTitle.setText(tuningBean.name);
        // "initTunerT" is raised only when the stored "tunerName" differs from the new name, so
        // choosing the same instrument again leaves it untouched.
        if (!PreferenceUtil.getString("tunerName", "").equals(tuningBean.name)) {
            PreferenceUtil.put("tunerName", tuningBean.name);
            PreferenceUtil.put("initTunerT", true);
        }

        // In manual mode, the first note of the new tuning (index 0) becomes the highlighted
        // target.
        if (!autoMode) {
            Note note = tuningList.get(currentPosition).tuning.getNotes()[0];
            blDashBoard.setHighlightNote(note);
        }
        // Dismissing fires the dismiss listener, which calls applyTuning(null) and repeats only
        // the title-bar restore.
        if (tuningPopup != null) {
            tuningPopup.dismiss();
        }
        // Reminds the user on every selection while microphone permission is denied.
        if (permissionDenied) {
            Toast.makeText(this, "调音功能无法使用，需开启录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The fragment is added with a tag and no container. Looking it up by tag first reuses an
     * instance restored after recreation instead of adding a second one.
     */
    public final void attachHomeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home_fragment");
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            fragmentManager.beginTransaction().add(homeFragment, "home_fragment").commit();
        }
    }

    /**
     * toastHandler and showTipTask show the automatic-mode hint; restartToastTimer reschedules the
     * hint and the switch listener cancels it.
     */
    public Handler toastHandler = new Handler();
    public Runnable showTipTask = new Runnable() {
        @Override
        public void run() {
            tvToast.setText(getString(R.string.toast_auto_tun_tip));
            tvToast.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Called for each displayed reading in automatic mode, so the hint appears only after 60000 ms
     * (60 s) without any reading. Removing the callback first keeps a single pending task.
     */
    public final void restartToastTimer() {
        tvToast.setVisibility(View.GONE);
        toastHandler.removeCallbacks(showTipTask);
        toastHandler.postDelayed(showTipTask, 60000);
    }

    /**
     * Holds the most recent title-bar colour animation so that applyTuning can cancel it.
     */
    public ValueAnimator backgroundAnimator;


    /**
     * The first call only builds the popup and never shows it; initTuningList uses that call to
     * prebuild it at startup. Later calls animate and show it. The height leaves 121 dp free: on a
     * 2340 px screen at density 3 it is 2340 - 363 = 1977 px.
     */
    public final void showTuningPopup() {
        if (tuningPopup == null) {
            tuningPopup = new PopupWindow(tuningView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() - SizeUtils.dp2px(121.0f));
            tuningPopup.setBackgroundDrawable(new BitmapDrawable());
            tuningPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    applyTuning(null);
                }
            });
            tuningPopup.setOutsideTouchable(true);
            tuningPopup.setTouchable(true);
            tuningPopup.setFocusable(true);
        } else {
            // ofInt on a colour would interpolate the packed ARGB int as a plain number, so
            // ArgbEvaluator blends each channel over the 1000 ms fade.
            backgroundAnimator = ObjectAnimator.ofInt(navigationView, "backgroundColor",
                    getResources().getColor(R.color.background_color), getResources().getColor(R.color.color_ff29333A));
            backgroundAnimator.setDuration(1000);
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
            backgroundAnimator.start();

            // The mask animator is local and is not cancelled elsewhere; it runs its full 1000 ms.
            ValueAnimator animator = ObjectAnimator.ofInt(popupMask, "backgroundColor",
                    getResources().getColor(R.color.bg_30000), getResources().getColor(R.color.color_dd000000));
            animator.setDuration(1000);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
            tuningPopup.showAsDropDown(navigationView);
        }
        // This also runs on the build-only first call, so initTuningList must call applyTuning
        // afterwards to bring the controls back.
        hideTitleBarControls();
    }

    /**
     * tv_vip and tv_pro_date become INVISIBLE rather than GONE, so they keep their layout space;
     * the settings icon and the switch collapse.
     */
    public final void hideTitleBarControls() {
        //打卡popup，按钮隐藏
        imgSetting.setVisibility(View.GONE);
        tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_title_arrow_up, 0);
        dashSwitch.setVisibility(View.GONE);
        tv_vip.setVisibility(View.INVISIBLE);
        tv_pro_date.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads "reference_pitch" from "prefs_file", defaulting to 440. The local int shadows the
     * static field, so the assignment goes through this.
     */
    public final void loadReferencePitch() {
        SharedPreferences prefs = getSharedPreferences("prefs_file", MODE_PRIVATE);
        int referencePitch = prefs.getInt("reference_pitch", 440);
        this.referencePitch = new ReferencePitch(referencePitch);
    }

    /**
     * 是否显示七日会员有效期
     */
    public boolean showProDate;

    /**
     * Startup order matters here. initTuningList must build tuningList and tuningAdapter before
     * anything indexes them, and the permission flow decides whether init() runs now or later.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        h.g.a.h_2.b(getWindow());
        getSwipeBackLayout().setEnableGesture(false);

        //注册广播
        // Each action registered here and below must have a branch in onReceive.
        registerActions(new String[]{"master_mixer_vip_update"});


        // Both config strings are parsed as ints, so a non-numeric value throws
        // NumberFormatException. For example, update "12" against code "11" sets hasNewVersion to
        // true; equal values set it to false.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            App.hasNewVersion = true;
        } else {
            App.hasNewVersion = false;
        }

        if (App.hasNewVersion) {
            showNewUpdateTip();
        }
        Log.e("2313123", "onResume:11 " + App.hasNewVersion);

        String oldVersion = SPUtils.getInstance().getString("app_version", "");
        if (!TextUtils.isEmpty(oldVersion)) {
            if (!oldVersion.equals(AppUtils.getAppVersionName())) {

            }
        }

        // Registers the upgrade callback that later feeds refreshVipState through the broadcast.
        upgradeToVip();


        setupDashSwitch();
        initTuningList();
        loadReferencePitch();
        //仪表盘大小
        blDashBoard.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight() * 0.4587f);
        blDashBoard.setLayoutParams(blDashBoard.getLayoutParams());
        //注册快捷调音广播
        registerActions(new String[]{"master_single_key_click"});

        setupClickListeners();

        // The same seven-day-pass rule as in applyTuning applies here. In addition, showProDate
        // makes tv_vip clicks inert, and the "ProOverDate" text is filled in.
        tv_pro_date.setVisibility(View.INVISIBLE);
        //调音器vip日期
        if (App.getInstance().isVip()) {
            tv_vip.setVisibility(View.INVISIBLE);
            if (!SPUtils.getInstance().getBoolean("isVip")) {//付费
                if (PreferenceUtil.getBoolean("isSevenPro", false)) {//七日会员
                    tv_pro_date.setVisibility(View.VISIBLE);
                    tv_vip.setVisibility(View.VISIBLE);
                    showProDate = true;
                    tv_pro_date.setText("有效期至：" + PreferenceUtil.getString("ProOverDate", ""));
                }
            }
        }

        // "asfasf1a" is set before the dialog appears, so the dialog shows only on the first
        // launch even if the user leaves without answering. Later launches never ask the system
        // again; they only check the grant and report a denial.
        if (!PreferenceUtil.getBoolean("asfasf1a", false)) {
            PreferenceUtil.put("asfasf1a", true);
            DialogUtil.showPermissionDialog(this, new PermissionDialogCallback() {
                @Override
                public void onAgree() {
                    permissionDenied = false;
                    DialogUtil.dismiss();
                    //权限检测
                    if (!checkPermissions()) {
                        // Request code 1; the answer arrives in onRequestPermissionsResult, which
                        // calls init or showPermissionDenied.
                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
                    } else {
                        init();
                    }
                }

                @Override
                public void onRefuse() {
                    DialogUtil.dismiss();
                    showPermissionDenied();
                }
            });
        } else if (!checkPermissions()) {
            //权限检测
            Log.e("sasdaad", "1");
            showPermissionDenied();
        } else {
            init();
        }

        // Runs after the permission flow, whatever its outcome, and consumes App.launchType.
        handleLaunchIntent();

        //消息监听
        registerMessageListener();
    }

    /**
     * The callback shows a toast, stores "isVip" true and broadcasts "master_mixer_vip_update";
     * onReceive routes that broadcast to refreshVipState. The price comes from the "money" config
     * parameter, defaulting to "6".
     */
    public final void upgradeToVip() {
        VipUpgradeUtil.upgrade(App.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(),
                "master_mixer_vip", "调音器大师_VIP",
                BFYConfig.getOtherParamsForKey("money", "6"), true, () -> {
                    ToastUtils.showShort(getString(R.string.toast_upgrade_vip));
                    //升级vip
                    SPUtils.getInstance().put("isVip", true);
                    //公共vip
                    Intent intent = new Intent();
                    intent.setAction("master_mixer_vip_update");
                    sendBroadcast(intent);
                });
    }

    /**
     * 启动时弹出全屏视频广告
     */
    public final void showLaunchAd() {
        // Shown only to users who are not ad-free; all three callbacks are empty, so the ad's
        // outcome changes nothing here.
        if (!App.getInstance().isAdFree()) {
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(),
                    BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                        @Override
                        public void error(boolean falg, String str, int id) {

                        }

                        @Override
                        public void OnClose() {

                        }

                        @Override
                        public void onRewardSuccessShow() {

                        }
                    });
        }
    }

    /**
     * 点击返回键提醒退出
     */
    @Override
    public void onBackPressed() {
        // A second press within 1000 ms exits. For example, presses at 5000 and 5600 ms give a gap
        // of 600, so the app exits. A press at 6200 ms instead gives 1200, which only re-arms the
        // timer and shows the toast.
        if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }


    /**
     * Event "009" is reported in automatic mode and "008" in manual mode. A successful reward
     * re-enables pitch delivery and persists "IS_VIDEO" = 1, which opens every video gate in this
     * class.
     */
    public void startVideoReward() {
        if (!SystemUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "当前网络不可用，请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (autoMode) {
            reportEvent("009");
        } else {
            reportEvent("008");
        }
        RewardAdHelper.show(this, true, BFYConfig.getOtherParamsForKey("adJson", ""), 1, new RewardAdCallback() {
            @Override
            public void onRewardSuccessShow() {
                // The reward callback may arrive after the activity has started finishing, and the
                // UI is not touched then.
                if (isFinishing()) {
                    return;
                }
                if (videoDialog != null && videoDialog.b()) {
                    videoDialog.a();
                }
                //显示以后存储
                setHomeFlag(true);
                // Persisted, so the gate stays open across launches; onPitchDifference,
                // showVideoDialog and the switch listener all read this key.
                SPUtils.getInstance().put("IS_VIDEO", 1);
            }
        });
    }


    //激励视频弹窗
    public g_2 videoDialog;
    /**
     * Set to true by the tuning-dialog callback in a(g_2, View).
     */
    public boolean rewardShown;

    /**
     * When "IS_VIDEO" is 0 and the user is not ad-free, pitch delivery is switched off and a new
     * dialog is built. Otherwise delivery is switched on and no dialog appears. The early return
     * skips rebuilding when the existing videoDialog's b() is true.
     */
    public void showVideoDialog() {
        //判断用不用弹窗
        if (videoDialog != null && videoDialog.b()) {
            return;
        }

        int isVideo = SPUtils.getInstance().getInt("IS_VIDEO", 0);
        if (isVideo == 0 && !App.getInstance().isAdFree()) {
            setHomeFlag(false);
        } else {
            setHomeFlag(true);
            return;
        }
        videoDialog = g_2.a(this);
        videoDialog.b(R.layout.dialog_video);
        videoDialog.b(false);
        videoDialog.a(false);
        videoDialog.a(new i_2.n_2() {
            @Override
            public void a(g_2 layer) {
                //弹窗事件统计
                CommonUtil.onEvent(MainActivity.this, "023_2.1.0_ad15");

                ImageView ivDialogHead = (ImageView) layer.c(R.id.ivHead);
                // Shows the current instrument's head image; the size check prevents indexing an
                // empty or unbuilt list.
                if (tuningList != null && tuningList.size() > 0) {
                    ivDialogHead.setImageResource(tuningList.get(getCurrentPosition()).resHead);
                }
            }
        });
        videoDialog.a(R.id.ivDismiss, new int[0]);
        videoDialog.a(ContextCompat.getColor(this, R.color.color_4d000000));
        // tvOK starts the rewarded video. tvRefuse opens the VIP page with source 0 in automatic
        // mode or 1 in manual mode.
        videoDialog.a((layer, view) -> {
            startVideoReward();
        }, R.id.tvOK);
        videoDialog.a((layer, view) -> {
            if (autoMode) {
                VipHelper.getInstance().openVip(this, 0);
            } else {
                VipHelper.getInstance().openVip(this, 1);
            }
        }, R.id.tvRefuse);

        videoDialog.c();
    }


    /**
     * The i_2.o_2 callback calls a() on the given dialog, then opens DialogUtil's tuning dialog
     * for the current instrument; that dialog's own callback records rewardShown.
     */
    @Override
    public void a(g_2 dialog, View view) {
        dialog.a();
        DialogUtil.showTuningDialog(this, tuningList.get(currentPosition), new i_2.o_2() {
            @Override
            public void a(g_2 dialog, View view) {
                rewardShown = true;
                dialog.a();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Cleared only while onReceive sets the switch programmatically; see the comment there.
     */
    public boolean switchEnabled = true;
    public Handler dashHandler = new Handler();
    /**
     * Resets both dashboards. It is rescheduled 5000 ms after every non-null reading, so the dial
     * clears after 5 s of silence.
     */
    public Runnable resetDashTask = new Runnable() {
        @Override
        public void run() {
            rlDashBoard.resetViews();
            blDashBoard.reset();
        }
    };

    /**
     * Null readings are ignored. The reset timer restarts even when the gate below drops the
     * reading.
     */
    @Override
    public void onPitchDifference(PitchDifference difference) {
        if (difference != null) {
            dashHandler.removeCallbacks(resetDashTask);
            dashHandler.postDelayed(resetDashTask, 5000);
            if (autoMode) {
                Log.e("asfsa1f", "2");
                //获取本地视频是否观看
                int isVideo = SPUtils.getInstance().getInt("IS_VIDEO", 0);
                // In automatic mode without the reward and without ad-free status, the reading is
                // discarded and the video dialog appears instead. Manual-mode readings always
                // reach the dashboards.
                if (isVideo == 0 && !App.getInstance().isAdFree()) {
                    setHomeFlag(false);
                    showVideoDialog();
                    return;
                } else {
                    restartToastTimer();
                }
            }
            Log.e("zxzvz", "a" + difference.deviation);
            rlDashBoard.setPitchDifference(difference);
            blDashBoard.setPitchDifference(difference);

        }
    }


    /**
     * Keeps a single ManualTuning and retargets it on later calls. With permission denied, it
     * shows a toast and stops before the video gate.
     */
    public final void applyManualTuning(Note note) {
        if (manualTuning == null) {
            manualTuning = new ManualTuning(note);
        } else {
            manualTuning.setNote(note);
        }
        if (!autoMode) {
            tvToast.setText(getString(R.string.toast_manual_tun_tip, note.getName()));
            tvToast.setVisibility(View.VISIBLE);
        }
        Log.e("asfsa1f", "1");
        if (permissionDenied) {
            Toast.makeText(this, "调音功能无法使用，需开启录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // The gate in showVideoDialog depends only on "IS_VIDEO" and ad-free status, not on the
        // current mode.
        showVideoDialog();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("master_mixer_vip_update".equals(intent.getAction())) {
            refreshVipState();
        } else if ("master_single_key_click".equals(intent.getAction())) {
            //关闭自动，展示快捷调音
            Note note = App.selectedNote;
            // Clearing switchEnabled makes the switch listener skip its reports, video gate and
            // manual tip while the switch is unchecked here. autoMode still becomes false because
            // the listener assigns it before the check. App.selectedNote must be set before this
            // broadcast arrives.
            switchEnabled = false;
            dashSwitch.setChecked(false);
            // The dial shows the chosen note's display name and octave before applyManualTuning
            // switches the target.
            rlDashBoard.setNameAndOctave(note.getName().getDisplayName(), note.getOctave());
            applyManualTuning(note);
            switchEnabled = true;
        }
    }

    /**
     * Does nothing for non-VIP users. For VIPs it re-enables pitch delivery and applies the same
     * seven-day-pass display as initData.
     */
    public final void refreshVipState() {
        if (App.getInstance().isVip()) {
            tv_vip.setVisibility(View.INVISIBLE);
            setHomeFlag(true);
            if (videoDialog != null && videoDialog.b()) {
                videoDialog.a();
            }
            //显示vip到期界面
            if (!SPUtils.getInstance().getBoolean("isVip")) {//付费
                if (PreferenceUtil.getBoolean("isSevenPro", false)) {//七日会员
                    tv_pro_date.setVisibility(View.VISIBLE);
                    tv_vip.setVisibility(View.VISIBLE);
                    showProDate = true;
                    tv_pro_date.setText("有效期至：" + PreferenceUtil.getString("ProOverDate", ""));
                }
            }
        }
    }

    /**
     * Every pitch gate in this class goes through this static flag on HomeFragment.
     */
    public final void setHomeFlag(boolean flag) {
        HomeFragment.pitchEnabled = flag;
    }

    /**
     * Positions 0 to 4 map to event codes "001" to "005"; for example, violin at position 4
     * reports "005". Any other position reports nothing.
     */
    public final void trackTuningSelection(int pos) {
        switch (pos) {
            case 0:
                reportEvent("001");
                break;
            case 1:
                reportEvent("002");
                break;
            case 2:
                reportEvent("003");
                break;
            case 3:
                reportEvent("004");
                break;
            case 4:
                reportEvent("005");
                break;
            default:
        }
    }

    /**
     * The update marker takes the place of the policy marker.
     */
    public final void showNewUpdateTip() {
        iv_policy_tips.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    /**
     * Clears pending work on all three handlers. notifyTask reposts itself, so without this
     * removal it would keep firing after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ReleaseHelper.getInstance().release();
        if (pingHandler != null) {
            pingHandler.removeCallbacks(notifyTask);
        }
        toastHandler.removeCallbacks(showTipTask);
        dashHandler.removeCallbacks(resetDashTask);
    }

    public Handler pingHandler = new Handler();
    /**
     * Sends one notification, then reposts itself every 1000 * 40 = 40000 ms until a type-2 or
     * type-3 message, or onDestroy, removes it.
     */
    public Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            Log.e("hhc", "发送通知");
            //发通知
            NotificationUtil.send(MainActivity.this);
            pingHandler.postDelayed(notifyTask, 1000 * 40);
        }
    };

    /**
     * Per-instance guard; the persistent once-only rule lives in "allowNotify".
     */
    public boolean notifyChecked = false;

    /**
     * "allowNotify" defaults to true and is cleared just before the system request, so the request
     * is made at most once across launches. If notifications are already enabled, the flag stays
     * true and the check repeats on the next launch.
     */
    public final void requestNotifyPermission() {
        if (notifyChecked) {
            return;
        }
        notifyChecked = true;
        //是否请求过
        if (!PreferenceUtil.getBoolean("allowNotify", true)) {
            return;
        }
        if (!CommonUtil.isNotifyEnabled()) {
            PreferenceUtil.put("allowNotify", false);
            SystemUtil.requestNotification(this);
        }
    }


    public void refreshHomeFragment() {
        if (homeFragment != null) {
            homeFragment.refresh();
        }
    }


    /**
     * Set by showPermissionDenied and cleared when permission is granted; applyTuning and
     * applyManualTuning show a toast while it is true.
     */
    public boolean permissionDenied = false;
    /**
     * False during the first onResume, so startup does not call init twice. Later resumes, such as
     * returning from system settings, recover by calling init once permission has been granted
     * after a denial.
     */
    public boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            App.hasNewVersion = true;
        } else {
            App.hasNewVersion = false;
        }
        Log.e("2313123", "onResume: " + App.hasNewVersion);

        // The policy marker shows when the remote "PrivacyPolicy" value differs from the stored
        // one. It is skipped when an update exists, because showNewUpdateTip has already taken its
        // place.
        if (!App.hasNewVersion) {//没有更新
            if (!BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", ""))) {
                iv_policy_tips.setVisibility(View.VISIBLE);
            } else {
                iv_policy_tips.setVisibility(View.GONE);
            }
        }
        if (resumed && checkPermissions() && permissionDenied) {
            permissionDenied = false;
            init();
        }
        resumed = true;
    }

    /**
     * ANDs the grant of every entry in permissions. From Android O on, that runtime grant decides
     * alone; below O, AudioPermissionUtil.isGranted has the final say.
     */
    public final boolean checkPermissions() {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        return AudioPermissionUtil.isGranted(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read, which matches the single-entry permissions array. An
        // empty result array leaves the state unchanged.
        if (grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionDenied = false;
                init();
            } else {
                showPermissionDenied();
            }
        }
    }

    /**
     * May be called off the UI thread, so the toast is posted through runOnUiThread. The flag is
     * set first, so onResume can recover later.
     */
    public void showPermissionDenied() {
        if (isFinishing()) {
            return;
        }
        permissionDenied = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "调音功能无法使用，需开启录音权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void setupDashSwitch() {
        dashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // autoMode is assigned before the switchEnabled check, so even programmatic
                // changes from onReceive update the mode.
                autoMode = isChecked;
                if (switchEnabled) {
                    rlDashBoard.setPitchDifference(null);
                    blDashBoard.setPitchDifference(null);
                    if (isAutoMode()) { //切到自动
                        //开启弹窗
                        reportEvent("006");
                        CommonUtil.onEvent(MainActivity.this, "034_2.1.0_function10");


                        int isVideo = SPUtils.getInstance().getInt("IS_VIDEO", 0);
                        // Switching to automatic mode applies the same video gate as
                        // onPitchDifference before restarting the hint timer.
                        if (isVideo == 0 && !App.getInstance().isAdFree()) {
                            setHomeFlag(false);
                            showVideoDialog();
                        }
                        restartToastTimer();
                    } else { //切到手动
                        reportEvent("007");
                        CommonUtil.onEvent(MainActivity.this, "035_2.1.0_function11");
                        showManualTip();
                    }
                }
                // Manual mode never shows the automatic-mode hint, so any pending one is
                // cancelled.
                if (!isAutoMode()) {
                    toastHandler.removeCallbacks(showTipTask);
                }
            }
        });
    }

    /**
     * A value of -1 means no tuning was saved yet, so the "POSITION" intent extra is used,
     * defaulting to 0. A value outside 0..4 would make tuningList.get throw.
     */
    public final void initTuningList() {
        currentPosition = SPUtils.getInstance("prefs_file").getInt("current_tuning", -1);
        if (currentPosition == -1) {
            currentPosition = getIntent().getIntExtra("POSITION", 0);
        }

        tuningView = View.inflate(this, R.layout.dialog_tuning, null);
        popupMask = tuningView.findViewById(R.id.view_popup);
        tuningListView = tuningView.findViewById(R.id.listView);
        tuningListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already-selected row does nothing and leaves the popup open.
                if (position == getCurrentPosition()) {
                    return;
                }
                trackTuningSelection(position);
                applyTuning(tuningList.get(position));
            }
        });

        // Tapping the dimmed mask closes the popup and restores the title-bar controls.
        popupMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tuningPopup.dismiss();
                applyTuning(null);
            }
        });


        //初始化调音配置数据
        tuningList = new ArrayList<>();
        // Each bean's position equals its list index; applyTuning and currentTuner rely on that to
        // use currentPosition as an index.
        TuningBean guitarBean = new TuningBean();
        guitarBean.resIcon = R.mipmap.icon_guitar;
        guitarBean.name = getString(R.string.guitar);
        guitarBean.resHead = R.mipmap.icon_head_guitar;
        guitarBean.tuning = new GuitarTuning();
        guitarBean.position = 0;

        TuningBean ukuleleBean = new TuningBean();
        ukuleleBean.resHead = R.mipmap.icon_head_ukulele;
        ukuleleBean.resIcon = R.mipmap.icon_ukulele;
        ukuleleBean.name = getString(R.string.ukulele);
        ukuleleBean.tuning = new UkuleleTuning();
        ukuleleBean.position = 1;

        TuningBean base4Bean = new TuningBean();
        base4Bean.resIcon = R.mipmap.icon_base_4;
        base4Bean.name = getString(R.string.base_4);
        base4Bean.resHead = R.mipmap.icon_head_base_4;
        base4Bean.tuning = new Bass4Tuning();
        base4Bean.position = 2;


        TuningBean base5Bean = new TuningBean();
        base5Bean.resIcon = R.mipmap.icon_base_5;
        base5Bean.name = getString(R.string.base_5);
        base5Bean.tuning = new Bass5Tuning();
        base5Bean.resHead = R.mipmap.icon_head_base_5;
        base5Bean.position = 3;

        TuningBean violinBean = new TuningBean();
        violinBean.resIcon = R.mipmap.icon_violin;
        violinBean.name = getString(R.string.violin);
        violinBean.tuning = new ViolinTuning();
        violinBean.resHead = R.mipmap.icon_head_violin;
        violinBean.position = 4;

        tuningList.add(guitarBean);
        tuningList.add(ukuleleBean);
        tuningList.add(base4Bean);
        tuningList.add(base5Bean);
        tuningList.add(violinBean);

        tuningAdapter = new TuningAdapter(this, tuningList);
        tuningListView.setAdapter(tuningAdapter);

        // Builds the popup without showing it, then applyTuning undoes the controls that the build
        // hid.
        showTuningPopup();
        applyTuning(tuningList.get(currentPosition));
    }

    /**
     * The manual tuning is returned only in manual mode once one exists. Otherwise the factory
     * gets the 1-based id: currentPosition 3 (five-string bass) gives create(4).
     */
    public static Tuning currentTuner() {
        if (!autoMode && manualTuning != null) {
            return manualTuning;
        }
        return TuningFactory.create(currentPosition + 1);
    }

    public final void registerMessageListener() {
        super.setMessageListener(new BaseActivity.MessageListener() {
            @Override
            public void onMessageEvent(MessageEvent baseEvent) {
                // Type 2 stops the notification loop. Type 3 removes any pending run first, so
                // only one chain exists, then restarts it after 5000 ms if notifications are
                // enabled.
                if (baseEvent.getType() == 2) {
                    if (pingHandler != null) {
                        pingHandler.removeCallbacks(notifyTask);
                    }
                } else if (baseEvent.getType() == 3) {
                    if (pingHandler != null) {
                        pingHandler.removeCallbacks(notifyTask);
                        if (CommonUtil.isNotifyEnabled()) {
                            pingHandler.postDelayed(notifyTask, 5000);
                        }
                    }
                }
            }
        });
    }

    /**
     * Type 0 shows the launch ad, and type 1 opens the stored "notifyUrl". Any other value does
     * nothing, and the type is always reset to 0 so the action is not repeated.
     */
    public final void handleLaunchIntent() {
        if (App.launchType == 0) {
            Log.e("hhc", "用户正常启动进入");
            //展示广告
            showLaunchAd();
        } else if (App.launchType == 1) {
            Log.e("hhc", "用户点击通知进入");
            openUrl(PreferenceUtil.getString("notifyUrl", ""));

        }
        App.launchType = 0;
    }

    /**
     * Highlights the first note of the current instrument, then shows the manual-mode tip only
     * once ever, marked by "manual" = "1".
     */
    public final void showManualTip() {
        if (tuningList != null && tuningList.size() > 0) {
            if (currentPosition >= 0) {
                blDashBoard.setHighlightNote(tuningList.get(currentPosition).tuning.getNotes()[0]);
            }
        }
        String isManual = SPUtils.getInstance().getString("manual", "");
        if (!TextUtils.isEmpty(isManual)) {
            return;
        }
        SPUtils.getInstance().put("manual", "1");
        ToastUtils.showShort(getString(R.string.toast_manual_tip));
    }

    /**
     * An empty url is ignored. A non-empty one is handed to UrlActivity through the "myUrl"
     * preference, not through an intent extra.
     */
    public final void openUrl(String url) {
        if (isFinishing()) {
            return;
        }
        if (!url.equals("")) {
            PreferenceUtil.put("myUrl", url);
            Intent urlActivity = new Intent(this, UrlActivity.class);
            startActivity(urlActivity);
        }
    }

    public static float applyReferencePitch(float frequency) {
        if (referencePitch != null) {
            return referencePitch.adjust(frequency);
        }
        return frequency;
    }

    /**
     * One listener serves three ids, and isFastClick drops rapid repeats. tv_vip is inert while
     * showProDate is set, and tv_title toggles the tuning popup.
     */
    public void setupClickListeners() {
        setOnClickListeners(new int[]{
                R.id.img_setting, R.id.tv_title, R.id.tv_vip
        }, view -> {
            if (isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_vip:
                    if (showProDate) {//pro用户到期时间弹窗点击事件
                        return;
                    }
                    if (homeFragment != null) {
                        homeFragment.onOpenVip();
                    }
                    VipHelper.getInstance().openVip(this, 3);
                    break;
                case R.id.tv_title:
                    if (tuningPopup != null && tuningPopup.isShowing()) {
                        applyTuning(null);
                        return;
                    }
                    showTuningPopup();
                    break;
                case R.id.img_setting:
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
            }
        });
    }


}
