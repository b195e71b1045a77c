/*
 * Maps a connectivity flag to NetworkResponseEnum, with true giving SUCCESS and false giving
 * FAILURE.
 */
package com.jalnelin.princess.messenger.businessvalidations;

import com.jalnelin.princess.messenger.utils.Constants;

/**
 * This is the Business validations class
 *
 */
public class NetworkValidations {

    /**
     * Takes a primitive boolean, so a caller passing a Boolean unboxes it first, and a null
     * Boolean throws before this method runs.
     */
    public Constants.NetworkResponseEnum validateNetworkResponse(boolean connected) {
        Constants.NetworkResponseEnum networkResponseEnum = Constants.NetworkResponseEnum.FAILURE;

        if(connected){
            networkResponseEnum = Constants.NetworkResponseEnum.SUCCESS;
        } else {
            networkResponseEnum = Constants.NetworkResponseEnum.FAILURE;
        }
        return networkResponseEnum;
    }
}
