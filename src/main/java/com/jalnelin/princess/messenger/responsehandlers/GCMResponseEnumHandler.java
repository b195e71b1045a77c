/*
 * Callback for the outcome of a GCM registration; BaseActivity implements it by only logging the
 * value.
 */
package com.jalnelin.princess.messenger.responsehandlers;

import com.jalnelin.princess.messenger.utils.Constants;

public interface GCMResponseEnumHandler {
    void enumResponse(Constants.GCMResponseEnum gcmResponseEnum);
}
