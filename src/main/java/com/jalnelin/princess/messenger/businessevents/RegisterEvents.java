/*
 * Sends the GCM registration id to the server through PCDataSource and reports the result as a
 * RegisterResponseEnum. gcmRegistrationToServer stores the caller's handler and starts the request
 * with this object as the callback. onResponseHandler validates the GcmRegistrationResponse,
 * stores it in SharedInstance only on SUCCESS, and always passes the enum to the handler.
 */
package com.jalnelin.princess.messenger.businessevents;

import com.jalnelin.princess.messenger.businessvalidations.RegisterValidations;
import com.jalnelin.princess.messenger.models.GcmRegistrationRequest;
import com.jalnelin.princess.messenger.models.GcmRegistrationResponse;
import com.jalnelin.princess.messenger.responsehandlers.PostExecuteHandler;
import com.jalnelin.princess.messenger.responsehandlers.RegisterResponseEnumHandler;
import com.jalnelin.princess.messenger.services.PCDataSource;
import com.jalnelin.princess.messenger.utils.Constants;
import com.jalnelin.princess.messenger.utils.SharedInstance;

/**
 * This is the Business event controller class
 * This class controls the Registration business event calls
 */
public class RegisterEvents implements PostExecuteHandler {

    Constants.RegisterResponseEnum registerResponseEnum = Constants.RegisterResponseEnum.DATANULL;
    RegisterResponseEnumHandler responseEnumHandler;
    PCDataSource dataSource = new PCDataSource();
    RegisterValidations registerValidations = new RegisterValidations();

    public RegisterEvents() {
    }

    public Constants.RegisterResponseEnum gcmRegistrationToServer(RegisterResponseEnumHandler responseEnumHandler, GcmRegistrationRequest gcmRegistrationRequest) {
        this.responseEnumHandler = responseEnumHandler;
        dataSource.sendRegistrationIdToPrincessServer(this, gcmRegistrationRequest);
        // Returns the field as it stands when the request call returns; the validated result is
        // delivered to the handler.
        return registerResponseEnum;
    }

    @Override
    public void onResponseHandler(Object response) {
        //Business logic for server gcm registration response
        try {
            // A null or wrongly typed response throws here and is caught, leaving the previous
            // enum value.
            registerResponseEnum = registerValidations.validateRegisterResponse((GcmRegistrationResponse) response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike LoginEvents, a response is kept only when validation succeeded; for example, a
        // success code of 0 leaves SharedInstance unchanged.
        if(registerResponseEnum == Constants.RegisterResponseEnum.SUCCESS) {
            SharedInstance.getInstance().setGcmRegistrationResponse((GcmRegistrationResponse) response);
        }
        responseEnumHandler.enumResponse(registerResponseEnum);
    }
}
