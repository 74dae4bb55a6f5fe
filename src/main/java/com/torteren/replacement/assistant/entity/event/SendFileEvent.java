/*
 * An event that pairs a list position with a TransmissionType. Both are fixed at construction, and
 * nothing changes them afterwards.
 */
package com.torteren.replacement.assistant.entity.event;

public class SendFileEvent {
    /**
     * The type-only constructor never assigns this field, so an event built that way reports -1.
     */
    private int position = -1;
    private final TransmissionType type;

    /**
     * Sets the type to SENDING.
     */
    public SendFileEvent(int position) {
        type=TransmissionType.SENDING;
        this.position = position;
    }

    public SendFileEvent(int position, TransmissionType type) {
        this.type = type;
        this.position = position;
    }

    /**
     * Carries a type without a position, so getPosition returns the default -1.
     */
    public SendFileEvent( TransmissionType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }
}
