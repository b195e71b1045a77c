package com.jalnelin.princess.messenger.businessvalidations;

import com.jalnelin.princess.messenger.utils.Constants;

/**
 * This is the Business validations class
 *
 */
public class NetworkValidations {

    public Constants.NetworkResponseEnum validateNetworkResponse(boolean connected) {
        Constants.NetworkResponseEnum nre = Constants.NetworkResponseEnum.FAILURE;

        if(connected){
            nre = Constants.NetworkResponseEnum.SUCCESS;
        } else {
            nre = Constants.NetworkResponseEnum.FAILURE;
        }
        return nre;
    }
}
