/*
 * The transfer states an event can report. SendFileEvent's int-only constructor defaults to
 * SENDING.
 */
package com.torteren.replacement.assistant.entity.event;

public enum TransmissionType {
    SENDING,PROGRESS,SUCCESS,FAIL
}
