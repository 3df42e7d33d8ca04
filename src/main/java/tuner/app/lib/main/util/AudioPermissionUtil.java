/*
 * Tests the microphone by actually starting a recording and reporting whether it runs.
 */
package tuner.app.lib.main.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Before Android O a refused microphone can still look granted: this tries to record.
 */
public class AudioPermissionUtil {

    public static boolean isGranted(Context context) {
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        try {
            record.startRecording();
            // A refused microphone either throws here or leaves a state other than recording; both
            // count as not granted.
            return record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (IllegalStateException e) {
            return false;
        } finally {
            // Runs on every return, so the recorder is freed whether the check passes or fails.
            record.release();
        }
    }
}
