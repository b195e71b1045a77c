/*
 * Immutable holder for the id that PCDataSource.deviceRegistrationWithGcm gets from
 * GoogleCloudMessaging.register.
 */
package com.jalnelin.princess.messenger.models;

public class GcmRegistration {

    private final String registrationId;

    public GcmRegistration(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
