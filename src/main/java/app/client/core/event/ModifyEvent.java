package app.client.core.event;

/**
 * Posted when learning progress changed (type 107), so the lesson lists reload.
 */
public class ModifyEvent {
    private final int type;

    public ModifyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
