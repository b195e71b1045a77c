/*
 * Keeps the integer read from the success field of the api/device answer.
 */
package com.jalnelin.princess.messenger.models;

public class GcmRegistrationResponse {

    private final int success;

    public GcmRegistrationResponse(int success) {
        this.success = success;
    }

    public int getSuccess() {
        return success;
    }
}
