package com.zalnevel.ppshark.event;

/**
 * Profile change (type 108): text is the nickname, value the birthday "yyyy-MM-dd".
 */
public class ProfileChangeEvent {
    private final int type;
    private final String text;
    private final Object value;

    public ProfileChangeEvent(int type, String text, Object value) {
        this.type = type;
        this.text = text;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Object getValue() {
        return value;
    }
}
