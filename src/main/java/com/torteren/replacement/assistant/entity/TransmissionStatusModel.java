/*
 * Pairs an int position and a TransmissionType with a progress value. There are no setters, so all
 * three are fixed once constructed, and the two-argument constructor leaves progress at 0.
 */
package com.torteren.replacement.assistant.entity;

import com.torteren.replacement.assistant.entity.event.TransmissionType;

/**
 * 传输状态类
 */
public class TransmissionStatusModel {
    private final int position;
    private int progress;
    private final TransmissionType type;

    public TransmissionStatusModel(int position, TransmissionType type) {
        this.position = position;
        this.type = type;
    }

    /**
     * Progress is stored as given; no range is checked here.
     */
    public TransmissionStatusModel(int position, TransmissionType type, int progress) {
        this.position = position;
        this.type = type;
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public TransmissionType getType() {
        return type;
    }

}
