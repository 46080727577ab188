package app.shared.common.event;

/**
 * Result of a WeChat payment; code 0 is success.
 */
public class PayResultEvent {
    private final int code;

    public PayResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
