/*
 * Maps the server's success code in a GCM registration response to a RegisterResponseEnum: 1 gives
 * SUCCESS, 0 FAILURE and -1 GCMNULL.
 */
package com.jalnelin.princess.messenger.businessvalidations;

import com.jalnelin.princess.messenger.models.GcmRegistrationResponse;
import com.jalnelin.princess.messenger.utils.Constants;

/**
 * This is the Business validations class
 *
 */
public class RegisterValidations {

    public Constants.RegisterResponseEnum validateRegisterResponse(GcmRegistrationResponse gcmRegistrationResponse) {
        // Any other code keeps this DATANULL value; for example, a success code of 2 returns
        // DATANULL. A null response throws NullPointerException.
        Constants.RegisterResponseEnum registerResponseEnum = Constants.RegisterResponseEnum.DATANULL;

        if(gcmRegistrationResponse.getSuccess() == 1){
            registerResponseEnum = Constants.RegisterResponseEnum.SUCCESS;
        } else if(gcmRegistrationResponse.getSuccess() == 0){
            registerResponseEnum =Constants.RegisterResponseEnum.FAILURE;
        } else if(gcmRegistrationResponse.getSuccess() == -1){
            registerResponseEnum = Constants.RegisterResponseEnum.GCMNULL;
        }

        return registerResponseEnum;
    }
}
