/*
 * Maps the status string of a login response's user to a LoginResponseEnum: "1" gives SUCCESS, "2"
 * FAILURE, "0" or null INVALID, and anything else UNABLETOCONNECT.
 */
package com.jalnelin.princess.messenger.businessvalidations;

import com.jalnelin.princess.messenger.models.LoginDetailsResponse;
import com.jalnelin.princess.messenger.utils.Constants;

/**
 * This is the Business validations class
 *
 */
public class LoginValidations {

    public Constants.LoginResponseEnum validateLoginResponse(LoginDetailsResponse loginDetailsResponse) {
        Constants.LoginResponseEnum loginResponseEnum = Constants.LoginResponseEnum.DATANULL;

        // The null check must come first, because the equals calls below would throw on a null
        // status; a null response or user throws NullPointerException to the caller.
        if (loginDetailsResponse.getUser().getStatus() == null) {
            loginResponseEnum = Constants.LoginResponseEnum.INVALID;
        } else if (loginDetailsResponse.getUser().getStatus().equals("1")) {
            loginResponseEnum = Constants.LoginResponseEnum.SUCCESS;
        } else if (loginDetailsResponse.getUser().getStatus().equals("2")) {
            loginResponseEnum = Constants.LoginResponseEnum.FAILURE;
        } else if (loginDetailsResponse.getUser().getStatus().equals("0")) {
            loginResponseEnum = Constants.LoginResponseEnum.INVALID;
        } else loginResponseEnum = Constants.LoginResponseEnum.UNABLETOCONNECT;
        return loginResponseEnum;
    }
}
