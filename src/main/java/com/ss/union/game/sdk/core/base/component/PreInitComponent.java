package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.core.listener.EventListenerRegistry;
import com.ss.union.game.sdk.stub.AppLogService;

/**
 * Last of init's services: when init did not wait for app log, the device is registered now and
 * its id is announced as the "device_id" event, which ends init.
 */
public class PreInitComponent {

    public static void init() {
        // When init waited for app log, requestAppLog already registered the device, so it is not
        // registered a second time.
        if (!InitCallbackComponent.isAppLogRequired()) {
            EventListenerRegistry.getInstance().notifyEvent("device_id", AppLogService.register());
        }
    }
}
