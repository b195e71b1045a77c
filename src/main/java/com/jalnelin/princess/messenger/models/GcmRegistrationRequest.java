/*
 * Mutable form for registering the device with the portal:
 * PCDataSource.sendRegistrationIdToPrincessServer posts its three fields as the registrationId,
 * type and uid parameters of api/device.
 */
package com.jalnelin.princess.messenger.models;

public class GcmRegistrationRequest {

    private String registrationId;
    private String type;
    private String uid;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
