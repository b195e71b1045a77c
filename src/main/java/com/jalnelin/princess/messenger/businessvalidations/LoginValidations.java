package com.jalnelin.princess.messenger.businessvalidations;

import com.jalnelin.princess.messenger.models.LoginDetailsResponse;
import com.jalnelin.princess.messenger.utils.Constants;

/**
 * This is the Business validations class
 *
 */
public class LoginValidations {

    public Constants.LoginResponseEnum validateLoginResponse(LoginDetailsResponse loginDetailsResponse) {
        Constants.LoginResponseEnum lre = Constants.LoginResponseEnum.DATANULL;

        if (loginDetailsResponse.getUser().getStatus() == null) {
            lre = Constants.LoginResponseEnum.INVALID;
        } else if (loginDetailsResponse.getUser().getStatus().equals("1")) {
            lre = Constants.LoginResponseEnum.SUCCESS;
        } else if (loginDetailsResponse.getUser().getStatus().equals("2")) {
            lre = Constants.LoginResponseEnum.FAILURE;
        } else if (loginDetailsResponse.getUser().getStatus().equals("0")) {
            lre = Constants.LoginResponseEnum.INVALID;
        } else lre = Constants.LoginResponseEnum.UNABLETOCONNECT;
        return lre;
    }
}
