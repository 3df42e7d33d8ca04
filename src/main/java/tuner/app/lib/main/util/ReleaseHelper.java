package tuner.app.lib.main.util;

import app.tuner.core.common.util.NotePlayer;

/**
 * Frees the audio that outlives a screen when the main screen closes.
 */
public class ReleaseHelper {
    private static final ReleaseHelper INSTANCE = new ReleaseHelper();

    public static ReleaseHelper getInstance() {
        return INSTANCE;
    }

    public void release() {
        NotePlayer.getInstance().release();
    }
}
