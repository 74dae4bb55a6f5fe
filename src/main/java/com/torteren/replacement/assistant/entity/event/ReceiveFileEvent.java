/*
 * An immutable event carrying a single string, fixed at construction and read back through
 * getInfo.
 */
package com.torteren.replacement.assistant.entity.event;

public class ReceiveFileEvent {
    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
