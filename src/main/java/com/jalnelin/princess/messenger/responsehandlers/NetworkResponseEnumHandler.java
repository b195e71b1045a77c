/*
 * Callback for the outcome of the network check, given as SUCCESS or FAILURE.
 */
package com.jalnelin.princess.messenger.responsehandlers;

import com.jalnelin.princess.messenger.utils.Constants;

public interface NetworkResponseEnumHandler {
    void enumResponse(Constants.NetworkResponseEnum networkResponseEnum);
}
