/*
 * Registers the device with GCM through PCDataSource and reports the outcome as a GCMResponseEnum.
 * googleCloudMessagingRegistration saves the context and the handler, then starts registration
 * with this object as the callback. onResponseHandler validates the GcmRegistration. On SUCCESS it
 * stores the registration id, with the app version code, in PersistentData and also in
 * SharedInstance. In every case it then passes the enum to the handler.
 */
package com.jalnelin.princess.messenger.businessevents;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalnelin.princess.messenger.businessvalidations.GCMValidations;
import com.jalnelin.princess.messenger.models.GcmRegistration;
import com.jalnelin.princess.messenger.responsehandlers.GCMResponseEnumHandler;
import com.jalnelin.princess.messenger.responsehandlers.PostExecuteHandler;
import com.jalnelin.princess.messenger.services.PCDataSource;
import com.jalnelin.princess.messenger.utils.Constants;
import com.jalnelin.princess.messenger.utils.PersistentData;
import com.jalnelin.princess.messenger.utils.SharedInstance;

/**
 * This is the Business event controller class
 * This class controls the GCM business event calls
 */
public class GcmEvents implements PostExecuteHandler {

    Constants.GCMResponseEnum gcmResponseEnum = Constants.GCMResponseEnum.DATANULL;
    GCMResponseEnumHandler gcmResponseEnumHandler;
    PCDataSource dataSource = new PCDataSource();
    /**
     * Kept for onResponseHandler, which needs it to reach PersistentData and the package manager.
     */
    Context mContext;
    GCMValidations gcmValidations = new GCMValidations();
    private static final String TAG = "GcmEvents";

    public GcmEvents() {
    }

    public Constants.GCMResponseEnum googleCloudMessagingRegistration(GCMResponseEnumHandler gcmResponseEnumHandler, Context context) {
        mContext = context;
        this.gcmResponseEnumHandler = gcmResponseEnumHandler;
        dataSource.deviceRegistrationWithGcm(this, context);
        return gcmResponseEnum;
    }

    @Override
    public void onResponseHandler(Object response) {
        Log.d(TAG, String.valueOf(response));
        //Business logic for GCM response
        try {
            // A null response, or one that isn't a GcmRegistration, throws here; it is caught and
            // the enum keeps its previous value.
            gcmResponseEnum = gcmValidations.validateGCMResponse((GcmRegistration) response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gcmResponseEnum == Constants.GCMResponseEnum.SUCCESS) {
            // Stores the id together with the current version code read by getAppVersion.
            PersistentData.getInstance(mContext)
                    .storeRegistrationId(((GcmRegistration) response).getRegistrationId(), getAppVersion(mContext));
            SharedInstance.getInstance().setRegId(((GcmRegistration) response).getRegistrationId());
        } else {
            Log.d(TAG, "data null");
        }
        gcmResponseEnumHandler.enumResponse(gcmResponseEnum);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // Flag 0 asks for no extra package details, since only versionCode is read; a missing
        // package is rethrown as an unchecked exception.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
