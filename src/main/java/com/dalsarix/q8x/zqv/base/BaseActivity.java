/*
 * Holds what every screen shares. Receivers added through registerActions are unregistered
 * together in onDestroy. App-wide events from App reach one MessageListener, and isFastClick
 * filters double taps against one time stamp per screen.
 */
package com.dalsarix.q8x.zqv.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import me.imid.swipebacklayout.lib.SwipeBackLayout;

import java.util.ArrayList;
import java.util.List;

import tuner.app.lib.main.util.CommonUtil;
import tuner.app.lib.main.util.event.MessageEvent;

/**
 * A screen: sets getLayoutId(), binds its views, runs initData, then initAnylayerShow once the
 * window is up.
 */
public abstract class BaseActivity extends FragmentActivity {
    private static final long FAST_CLICK_INTERVAL = 500;

    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private MessageListener messageListener;
    /**
     * Starts 500 ms in the past, so the first click is always accepted: elapsedRealtime is at
     * least 0, and 0 − (−500) = 500 is not below the interval.
     */
    private long lastClickTime = -FAST_CLICK_INTERVAL;

    public interface MessageListener {
        void onMessageEvent(MessageEvent event);
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public void initAnylayerShow() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it. initData
        // runs after the bind so it can use the bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData(savedInstanceState);
        // Posted to the decor view, initAnylayerShow runs on a later main-thread pass, once the
        // view is attached to the window.
        getWindow().getDecorView().post(this::initAnylayerShow);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * Hands each broadcast of these actions to onReceive until the screen is destroyed.
     */
    public void registerActions(String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BaseActivity.this.onReceive(context, intent);
            }
        };
        receivers.add(receiver);
        // From Android 13 on, RECEIVER_NOT_EXPORTED is passed, so the receiver gets only
        // broadcasts sent from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public void onReceive(Context context, Intent intent) {
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void onMessageEvent(MessageEvent event) {
        // App.post calls this on every open screen; a screen without a listener ignores the event.
        if (messageListener != null) {
            messageListener.onMessageEvent(event);
        }
    }

    public void reportEvent(String eventId) {
        CommonUtil.onEvent(this, eventId);
    }

    public void setOnClickListeners(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * True for a click that follows the last accepted one within half a second.
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected click leaves lastClickTime alone, so the window counts from the last accepted
        // click. Clicks at 1000, 1300 and 1600 ms give false, true and false.
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every receiver that registerActions added is unregistered here. The list is then cleared
        // so that none is unregistered twice.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
    }
}
