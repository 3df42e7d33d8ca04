package tuner.app.lib.main.tuning;

/**
 * The frequency the player tunes A4 to; readings are mapped onto A4 = 440 Hz.
 */
public class ReferencePitch {
    private final int frequency;

    public ReferencePitch(int frequency) {
        this.frequency = frequency;
    }

    public float adjust(float measured) {
        return measured * 440f / frequency;
    }
}
