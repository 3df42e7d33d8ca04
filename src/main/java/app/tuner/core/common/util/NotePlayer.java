package app.tuner.core.common.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import tuner.app.lib.main.tuning.Note;

/**
 * Sounds a note: one second of a fading sine at the note's frequency, written to an AudioTrack as
 * 16-bit PCM bytes. A new note stops the one still playing.
 */
public class NotePlayer {
    private static final int SAMPLE_RATE = 44100;
    private static final NotePlayer INSTANCE = new NotePlayer();

    private AudioTrack track;

    public static NotePlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(Context context, Note note) {
        release();
        byte[] pcm = new byte[SAMPLE_RATE * 2];
        double step = 2 * Math.PI * note.getFrequency() / SAMPLE_RATE;
        for (int i = 0; i < SAMPLE_RATE; i++) {
            double fade = 1 - (double) i / SAMPLE_RATE;
            short sample = (short) (Math.sin(i * step) * fade * Short.MAX_VALUE * 0.8);
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
        track.write(pcm, 0, pcm.length);
        track.play();
    }

    public synchronized void release() {
        if (track != null) {
            track.release();
            track = null;
        }
    }
}
