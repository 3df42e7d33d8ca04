/*
 * Maps an instrument type number to its fixed tuning, returning a new object on each call.
 */
package tuner.app.lib.main.tuning;

import tuner.app.lib.main.tuning.impl.Bass4Tuning;
import tuner.app.lib.main.tuning.impl.Bass5Tuning;
import tuner.app.lib.main.tuning.impl.GuitarTuning;
import tuner.app.lib.main.tuning.impl.UkuleleTuning;
import tuner.app.lib.main.tuning.impl.ViolinTuning;

public class TuningFactory {

    /**
     * 1 guitar, 2 ukulele, 3 four-string bass, 4 five-string bass, 5 violin; anything else guitar.
     */
    public static Tuning create(int type) {
        // Type 1 has no case of its own. It reaches default along with every unknown number, such
        // as 0 or 6, and so gets the guitar.
        switch (type) {
            case 2:
                return new UkuleleTuning();
            case 3:
                return new Bass4Tuning();
            case 4:
                return new Bass5Tuning();
            case 5:
                return new ViolinTuning();
            default:
                return new GuitarTuning();
        }
    }
}
