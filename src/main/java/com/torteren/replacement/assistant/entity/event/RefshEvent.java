package com.torteren.replacement.assistant.entity.event;

/**
 * Tells the private album pages what to do: 0 to 2 selection, 3 to 6 sort orders, 7 the picker.
 */
public class RefshEvent {
    private final int type;

    public RefshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
