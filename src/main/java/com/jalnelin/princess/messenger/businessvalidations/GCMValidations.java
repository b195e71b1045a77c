package com.jalnelin.princess.messenger.businessvalidations;

import com.jalnelin.princess.messenger.models.GcmRegistration;
import com.jalnelin.princess.messenger.utils.Constants;

/**
 * This is the Business validations class
 *
 */
public class GCMValidations {

    public Constants.GCMResponseEnum validateGCMResponse(GcmRegistration gcmRegistration) {
        Constants.GCMResponseEnum gcmre = Constants.GCMResponseEnum.DATANULL;

        if (gcmRegistration.getRegistrationId() != null) {
            gcmre = Constants.GCMResponseEnum.SUCCESS;
        } else {
            gcmre = Constants.GCMResponseEnum.FAILURE;
        }
        return gcmre;
    }
}
