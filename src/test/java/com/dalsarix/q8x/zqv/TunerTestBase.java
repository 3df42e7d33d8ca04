package com.dalsarix.q8x.zqv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.dalsarix.q8x.zqv.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tuner.app.lib.main.fragment.HomeFragment;

/**
 * Launches the app's screens as Android would, with a microphone that plays a sine of
 * {@link #tone} Hz (0: silence) in real time, and closes them after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TunerTestBase {
    static volatile double tone;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetApp() throws ReflectiveOperationException {
        // SPUtils keeps each file it opened in a static map: drop the previous test's files.
        Field cache = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        MainActivity.autoMode = true;
        MainActivity.manualTuning = null;
        MainActivity.referencePitch = null;
        HomeFragment.pitchEnabled = true;
        App.selectedNote = null;
        App.launchType = 0;
        tone = 0;
        // Robolectric asks the provider for a source at every read: one source keeps the phase.
        ShadowAudioRecord.AudioRecordSource source = new ShadowAudioRecord.AudioRecordSource() {
            long position;

            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, position++) {
                    audioData[offset + i] = (short) (Math.sin(2 * Math.PI * tone * position / 44100) * 16000);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        };
        ShadowAudioRecord.setSourceProvider(record -> source);
    }

    /** A later start: the explanation dialog was seen and the microphone granted. */
    static void returningUser() {
        PreferenceUtil.put("asfasf1a", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    MainActivity launch() {
        return start(MainActivity.class);
    }

    /** A returning user who has watched the reward video. */
    MainActivity launchWatched() {
        returningUser();
        SPUtils.getInstance().put("IS_VIDEO", 1);
        return launch();
    }

    <T extends android.app.Activity> T start(Class<T> type) {
        return start(type, null);
    }

    <T extends android.app.Activity> T start(Class<T> type, android.content.Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle(400);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    <T extends android.app.Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                return (ActivityController<T>) controller;
            }
        }
        throw new IllegalArgumentException();
    }

    /** Plays a tone to the app and lets it listen for a while. */
    static void play(double hz) {
        tone = hz;
        for (int i = 0; i < 6; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(10);
        }
    }

    /** Runs the app's clock forward. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @After
    public void closeScreens() {
        tone = 0;
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
