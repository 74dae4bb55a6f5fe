/*
 * An empty marker event with no data, so subscribers tell it apart only by its class.
 */
package com.torteren.replacement.assistant.entity.event;

public class UserEvent {
}
