package app.event;

/**
 * Player status passed between MusicService, MusicPlayerBinder and MusicActivity.
 * Codes: 100 prepared, 101 track completed, 102 progress (data: position in ms),
 * 103 play or pause (data: true to play), 104 previous, 105 next,
 * 106 single loop (data: true when on).
 */
public class MusicStatusEvent {
    public int code;
    public Object data;

    public MusicStatusEvent(int code) {
        this.code = code;
    }

    public MusicStatusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
