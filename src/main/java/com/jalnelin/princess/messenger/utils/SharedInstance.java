/*
 * Process-wide holder, created when the class loads, for the login answer, the portal's
 * registration answer and the GCM id. BaseActivity.onCreate sets regId from the stored id when one
 * exists for the current app version. Values are plain fields with no persistence, so they last
 * only while the process runs.
 */
package com.jalnelin.princess.messenger.utils;

import com.jalnelin.princess.messenger.models.GcmRegistrationResponse;
import com.jalnelin.princess.messenger.models.LoginDetailsResponse;

/**
 * The one instance that holds what the screens share while the app runs.
 */
public class SharedInstance {

    private static final SharedInstance instance = new SharedInstance();

    /**
     * Null until a caller sets it; every getter here returns null before the first set.
     */
    private LoginDetailsResponse loginDetailsResponse;
    private GcmRegistrationResponse gcmRegistrationResponse;
    private String regId;

    public static SharedInstance getInstance() {
        return instance;
    }

    public LoginDetailsResponse getLoginDetailsResponse() {
        return loginDetailsResponse;
    }

    public void setLoginDetailsResponse(LoginDetailsResponse loginDetailsResponse) {
        this.loginDetailsResponse = loginDetailsResponse;
    }

    public void setGcmRegistrationResponse(GcmRegistrationResponse gcmRegistrationResponse) {
        this.gcmRegistrationResponse = gcmRegistrationResponse;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
