package tuner.app.lib.main.util.event;

/**
 * A message to the open activities: 2 the app came back to the foreground, 3 it went to the
 * background.
 */
public class MessageEvent {
    private final int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
