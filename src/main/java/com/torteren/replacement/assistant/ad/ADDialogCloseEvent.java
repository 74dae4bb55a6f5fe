/*
 * Marker event that resets isShowDialog in AdActivity and AdFragment via EventBus.
 */
package com.torteren.replacement.assistant.ad;

public class ADDialogCloseEvent {
}
