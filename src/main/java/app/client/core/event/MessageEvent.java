package app.client.core.event;

/**
 * App-wide event: 108 carries the new nickname as value; 1000013 sends the user back to login.
 */
public class MessageEvent {
    private final int code;
    private final String value;

    public MessageEvent(int code) {
        this(code, null);
    }

    public MessageEvent(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
