package com.jalnelin.princess.messenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalnelin.princess.messenger.BuildConfig;
import com.jalnelin.princess.messenger.businessevents.GcmEvents;
import com.jalnelin.princess.messenger.networkutils.SessionManager;
import com.jalnelin.princess.messenger.responsehandlers.GCMResponseEnumHandler;
import com.jalnelin.princess.messenger.services.PCDataSource;
import com.jalnelin.princess.messenger.utils.Constants;
import com.jalnelin.princess.messenger.utils.PersistentData;
import com.jalnelin.princess.messenger.utils.SharedInstance;

/**
 * The parent of the app's screens: the portal's address, the user session, the back key,
 * and the device's GCM registration when none is stored for this app version.
 */
public class BaseActivity extends Activity implements GCMResponseEnumHandler {

    private static final String TAG = "BaseActivity";
    protected String pasUrl = PCDataSource.portalUrl();
    protected SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());

        String regId = PersistentData.getInstance(this).getRegistrationId(BuildConfig.VERSION_CODE);
        if (regId == null) {
            new GcmEvents().googleCloudMessagingRegistration(this, getApplicationContext());
        } else {
            SharedInstance.getInstance().setRegId(regId);
        }
    }

    /**
     * Leaves the app to the home screen and closes this screen.
     */
    public void processBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }

    @Override
    public void enumResponse(Constants.GCMResponseEnum gcmResponseEnum) {
        Log.d(TAG, "GCM registration: " + gcmResponseEnum);
    }
}
