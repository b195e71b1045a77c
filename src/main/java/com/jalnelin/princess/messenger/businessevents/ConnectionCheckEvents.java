/*
 * Checks network connectivity through PCDataSource and reports it as a NetworkResponseEnum.
 * connectedToNetwork stores the caller's handler, then starts the check with this object as the
 * callback. onResponseHandler turns the Boolean result into SUCCESS or FAILURE and passes it to
 * that handler, so the handler must be stored before the check starts.
 */
package com.jalnelin.princess.messenger.businessevents;

import android.content.Context;

import com.jalnelin.princess.messenger.businessvalidations.NetworkValidations;
import com.jalnelin.princess.messenger.networkutils.SessionManager;
import com.jalnelin.princess.messenger.responsehandlers.NetworkResponseEnumHandler;
import com.jalnelin.princess.messenger.responsehandlers.PostExecuteHandler;
import com.jalnelin.princess.messenger.services.PCDataSource;
import com.jalnelin.princess.messenger.utils.Constants;

/**
 * This is the Business event controller class
 * This class controls the network connection business event calls
 */
public class ConnectionCheckEvents implements PostExecuteHandler {

    /**
     * Starts as FAILURE and keeps its last value whenever a response can't be validated.
     */
    Constants.NetworkResponseEnum networkResponseEnum = Constants.NetworkResponseEnum.FAILURE;
    NetworkResponseEnumHandler networkResponseEnumHandler;
    PCDataSource dataSource = new PCDataSource();
    NetworkValidations networkValidations = new NetworkValidations();

    public ConnectionCheckEvents() {}

    public Constants.NetworkResponseEnum connectedToNetwork(NetworkResponseEnumHandler networkResponseEnumHandler, Context context, SessionManager sessionManager) {
        this.networkResponseEnumHandler = networkResponseEnumHandler;
        dataSource.checkNetworkConnection(this, context, sessionManager);
        // Returns whatever the field holds once checkNetworkConnection returns; the validated
        // result reaches the caller through the handler call in onResponseHandler.
        return networkResponseEnum;
    }

    @Override
    public void onResponseHandler(Object response) {
        //Business logic for network connectivity response
        try {
            // A null or non-Boolean response throws here; it is caught and the previous value is
            // passed on.
            networkResponseEnum = networkValidations.validateNetworkResponse((Boolean) response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        networkResponseEnumHandler.enumResponse(networkResponseEnum);
    }
}
