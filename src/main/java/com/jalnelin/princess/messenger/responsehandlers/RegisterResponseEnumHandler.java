/*
 * Callback for the outcome of registering the device with the portal, as a RegisterResponseEnum.
 */
package com.jalnelin.princess.messenger.responsehandlers;

import com.jalnelin.princess.messenger.utils.Constants;

public interface RegisterResponseEnumHandler {
    void enumResponse(Constants.RegisterResponseEnum registerResponseEnum);
}
