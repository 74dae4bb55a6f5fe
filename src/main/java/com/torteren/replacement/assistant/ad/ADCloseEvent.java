/*
 * Marker event that AdActivity.adClose and AdFragment.adClose receive through EventBus.
 */
package com.torteren.replacement.assistant.ad;

public class ADCloseEvent {
}
