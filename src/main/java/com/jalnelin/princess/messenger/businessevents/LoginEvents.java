/*
 * Sends a login request through PCDataSource and reports the server's answer as a
 * LoginResponseEnum. doLogin stores the caller's handler and starts the request with this object
 * as the callback. onResponseHandler validates the LoginDetailsResponse, keeps any non-null
 * response in SharedInstance and then passes the enum to the handler.
 */
package com.jalnelin.princess.messenger.businessevents;

import android.util.Log;

import com.jalnelin.princess.messenger.businessvalidations.LoginValidations;
import com.jalnelin.princess.messenger.models.LoginDetailsResponse;
import com.jalnelin.princess.messenger.models.LoginRequest;
import com.jalnelin.princess.messenger.responsehandlers.LoginResponseEnumHandler;
import com.jalnelin.princess.messenger.responsehandlers.PostExecuteHandler;
import com.jalnelin.princess.messenger.services.PCDataSource;
import com.jalnelin.princess.messenger.utils.Constants;
import com.jalnelin.princess.messenger.utils.SharedInstance;

/**
 * This is the Business event controller class
 * This class controls the login business event calls
 */
public class LoginEvents implements PostExecuteHandler {

    Constants.LoginResponseEnum loginResponseEnum = Constants.LoginResponseEnum.DATANULL;
    LoginResponseEnumHandler responseEnumHandler;
    PCDataSource dataSource = new PCDataSource();
    LoginValidations loginValidations = new LoginValidations();
    private static final String TAG = "LoginEvents";

    public LoginEvents() {
    }

    public Constants.LoginResponseEnum doLogin(LoginResponseEnumHandler responseEnumHandler, LoginRequest loginRequest) {
        this.responseEnumHandler = responseEnumHandler;
        dataSource.doLogin(this, loginRequest);
        // Returns the field's value at the moment doLogin returns; the validated result arrives
        // through the handler.
        return loginResponseEnum;
    }

    @Override
    public void onResponseHandler(Object response) {
        //Business logic for server login response
        try {
            // A null response, or one without a user, throws here; the exception is caught and the
            // enum keeps its previous value.
            loginResponseEnum = loginValidations.validateLoginResponse((LoginDetailsResponse) response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response is stored whenever it is non-null, whatever status the validation gave.
        if (response != null) {
            SharedInstance.getInstance().setLoginDetailsResponse((LoginDetailsResponse) response);
        } else {
            Log.d(TAG, "data null");
        }
        responseEnumHandler.enumResponse(loginResponseEnum);
    }
}
