/*
 * Maps a GCM registration to SUCCESS when it carries a registration id and to FAILURE when the id
 * is null; a null registration throws NullPointerException.
 */
package com.jalnelin.princess.messenger.businessvalidations;

import com.jalnelin.princess.messenger.models.GcmRegistration;
import com.jalnelin.princess.messenger.utils.Constants;

/**
 * This is the Business validations class
 *
 */
public class GCMValidations {

    public Constants.GCMResponseEnum validateGCMResponse(GcmRegistration gcmRegistration) {
        // The DATANULL start value is always replaced by one of the two branches below.
        Constants.GCMResponseEnum gcmResponseEnum = Constants.GCMResponseEnum.DATANULL;

        if (gcmRegistration.getRegistrationId() != null) {
            gcmResponseEnum = Constants.GCMResponseEnum.SUCCESS;
        } else {
            gcmResponseEnum = Constants.GCMResponseEnum.FAILURE;
        }
        return gcmResponseEnum;
    }
}
