/*
 * Callback that receives the outcome of a login as a LoginResponseEnum.
 */
package com.jalnelin.princess.messenger.responsehandlers;

import com.jalnelin.princess.messenger.utils.Constants;

public interface LoginResponseEnumHandler {
    void enumResponse(Constants.LoginResponseEnum loginResponseEnum);
}
