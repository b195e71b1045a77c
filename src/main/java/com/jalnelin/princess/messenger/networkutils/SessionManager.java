package com.jalnelin.princess.messenger.networkutils;

import android.content.Context;
import android.content.Intent;

import com.jalnelin.princess.messenger.activities.LoginActivity;
import com.jalnelin.princess.messenger.utils.PersistentData;

/**
 * This is a class that manages user session.
 *
 */
public class SessionManager {
    Context mContext;

    /**
     * Constructor.
     */
    public SessionManager(Context _context) {
        mContext = _context;
    }

    /**
     * Create a login session.
     */
    public void createLoginSession(String loginName, String password, String emailId) {

        // Storing loginName, email and password in the persistent data.
        PersistentData.getInstance(mContext)
                .storeUserLoggedInData(loginName, password, emailId);
    }

    /**
     * Clear login application session.
     */
    public void clearLoginSession(){
        PersistentData.getInstance(mContext)
                .clearUserLoggedInData();
    }

    /**
     * Check if currently there is a user logged into the system.
     *
     * @return true, if a user logged in; othwise false.
     */
    public boolean checkLogin() {
        if (!isLoggedIn()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            // Closing all the Activities.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring login activity.
            mContext.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Get stored login status.
     */
    public boolean isLoggedIn() {

        return PersistentData.getInstance(mContext)
                .getLoginStatus();
    }
}
