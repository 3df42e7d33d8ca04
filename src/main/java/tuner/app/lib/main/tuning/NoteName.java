package tuner.app.lib.main.tuning;

/**
 * The twelve note names of an octave, from C. The symbol is what the panels match their strings
 * by, the display name what the screen shows.
 */
public enum NoteName {
    C("C"), C_SHARP("C#"), D("D"), D_SHARP("D#"), E("E"), F("F"),
    F_SHARP("F#"), G("G"), G_SHARP("G#"), A("A"), A_SHARP("A#"), B("B");

    private final String symbol;

    NoteName(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getDisplayName() {
        return symbol.replace("#", "♯");
    }
}
