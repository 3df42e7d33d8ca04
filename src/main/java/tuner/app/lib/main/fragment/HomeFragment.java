package tuner.app.lib.main.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalsarix.q8x.zqv.MainActivity;
import com.dalsarix.q8x.zqv.tuner.PitchDifference;

import be.tarsos.dsp.pitch.Yin;
import tuner.app.lib.main.tuning.Note;

/**
 * Listens to the microphone while the screen is resumed and the permission is granted, and hands
 * each pitch heard, as the nearest note of the current tuning and its deviation in cents, to the
 * activity on the main thread.
 */
public class HomeFragment extends Fragment {
    private static final int SAMPLE_RATE = 44100;
    /**
     * About 93 ms of sound a reading: long enough for the 31 Hz B string of the five-string bass.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Readings reach the activity only while this is set.
     */
    public static boolean pitchEnabled = true;

    public interface PitchListener {
        void onPitchDifference(PitchDifference difference);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PitchListener listener;
    private AudioRecord record;
    private Thread listenThread;
    private volatile boolean listening;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PitchListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        start();
    }

    @Override
    public void onPause() {
        super.onPause();
        stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Starts listening again from scratch.
     */
    public void refresh() {
        stop();
        start();
    }

    /**
     * The VIP page opens: the readings start afresh.
     */
    public void onOpenVip() {
        refresh();
    }

    /**
     * The nearest note of the current tuning to a frequency, and how far off it is in cents.
     */
    public static PitchDifference toPitchDifference(float frequency) {
        Note nearest = null;
        double deviation = 0;
        for (Note note : MainActivity.currentTuner().getNotes()) {
            double cents = 1200 * Math.log(frequency / note.getFrequency()) / Math.log(2);
            if (nearest == null || Math.abs(cents) < Math.abs(deviation)) {
                nearest = note;
                deviation = cents;
            }
        }
        return new PitchDifference(nearest, deviation);
    }

    private void start() {
        if (listening || !isResumed() || ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int size = Math.max(BUFFER_SIZE * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            record = null;
            return;
        }
        record.startRecording();
        listening = true;
        listenThread = new Thread(this::listen, "pitch");
        listenThread.start();
    }

    private void listen() {
        // The time-domain YIN: the FFT one misses some exact periods, such as 150 Hz.
        Yin detector = new Yin(SAMPLE_RATE, BUFFER_SIZE);
        short[] samples = new short[BUFFER_SIZE];
        float[] buffer = new float[BUFFER_SIZE];
        while (listening) {
            int read = 0;
            while (listening && read < BUFFER_SIZE) {
                int count = record.read(samples, read, BUFFER_SIZE - read);
                if (count <= 0) {
                    // The recorder failed or was stopped.
                    return;
                }
                read += count;
            }
            for (int i = 0; i < BUFFER_SIZE; i++) {
                buffer[i] = samples[i] / 32768f;
            }
            float pitch = detector.getPitch(buffer).getPitch();
            if (pitch > 0 && pitchEnabled) {
                PitchDifference difference = toPitchDifference(MainActivity.applyReferencePitch(pitch));
                mainHandler.post(() -> {
                    if (listening && pitchEnabled && listener != null) {
                        listener.onPitchDifference(difference);
                    }
                });
            }
        }
    }

    private void stop() {
        if (!listening) {
            return;
        }
        listening = false;
        record.stop();
        try {
            listenThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.release();
        record = null;
    }
}
