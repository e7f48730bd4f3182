/*
 * Receives an SDK event as two strings, for example "device_id" and the device id.
 */
package com.ss.union.game.sdk.core.listener;

public interface StringEventListener {

    void onEvent(String first, String second);
}
