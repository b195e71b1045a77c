/*
 * Shows a loading dialog, then on each resume asks ConnectionCheckEvents whether the network is
 * reachable. The reply comes back through enumResponse(NetworkResponseEnum). When connected and a
 * saved session exists, it logs in again with the credentials stored in PersistentData. If that
 * login succeeds, it opens the portal's messages page and finishes. Any other login reply clears
 * the session and moves to LoginActivity.
 */
package com.jalnelin.princess.messenger.activities;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.jalnelin.princess.messenger.R;
import com.jalnelin.princess.messenger.businessevents.ConnectionCheckEvents;
import com.jalnelin.princess.messenger.businessevents.LoginEvents;
import com.jalnelin.princess.messenger.models.LoginRequest;
import com.jalnelin.princess.messenger.networkutils.SessionManager;
import com.jalnelin.princess.messenger.responsehandlers.LoginResponseEnumHandler;
import com.jalnelin.princess.messenger.responsehandlers.NetworkResponseEnumHandler;
import com.jalnelin.princess.messenger.utils.Constants;
import com.jalnelin.princess.messenger.utils.PersistentData;

public class SplashActivity extends BaseActivity implements NetworkResponseEnumHandler,LoginResponseEnumHandler {

    private static final String TAG = "SplashActivity";
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    private LoginEvents loginEvents;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The dialog cannot be cancelled, so it stays up until a network or login reply dismisses
        // it.
        progressDialog = new ProgressDialog(this);

        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        final ActionBar actionBar = getActionBar();
        // Hide the action bar
        if(actionBar != null) {
            actionBar.hide();
        }

    }




    @Override
    protected void onResume() {
        super.onResume();

        // Each resume, including a return from the browser or the error screen, runs the
        // connectivity check and possible login again.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.loading));
        }
        progressDialog.show();
        ConnectionCheckEvents connectionCheckEvents = new ConnectionCheckEvents();
        // session is the inherited field and is passed as it stands. The reply arrives at
        // enumResponse(NetworkResponseEnum).
        connectionCheckEvents.connectedToNetwork(this,getApplicationContext(),session);
    }

    public void checkNetworkConnection(Constants.NetworkResponseEnum responseEnum){
        switch (responseEnum){
            case SUCCESS:
                progressEvent();
                break;

            case FAILURE:
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // The splash is not finished, so Back from the error screen resumes it and runs
                // the check again. No message extra is sent.
                Intent failureIntent = new Intent(this,ErrorMessageActivity.class);
                startActivity(failureIntent);
                break;

            default:
                // Other network replies are ignored, and the dialog stays showing.
                break;
        }
    }

    // Logs in again with the saved credentials if a session exists
    void progressEvent(){


                        /*
                         * Check if user is already logged in or not
                         * */
        sessionManager = new SessionManager(getApplicationContext());

        Log.d(TAG, getString(R.string.userLoginStatus) + sessionManager.isLoggedIn());

        // When checkLogin returns false, this method does nothing further and the dialog stays as
        // it is.
        boolean isLoggedIn = sessionManager.checkLogin();
        Log.d(TAG, isLoggedIn + "<----isLoggedIn");
        if (isLoggedIn) {

            setLoginData();
            if (progressDialog != null) {
                progressDialog.setMessage(getString(R.string.connecting_device));
            }

        }
    }
    public void setLoginData(){
        LoginRequest request =   new LoginRequest();

        // Uses the stored username and password, not typed input. These are the values
        // LoginActivity saved after a successful login.
        request.setUserName(PersistentData.getInstance(getApplicationContext()).getUserName());
        request.setPassword(PersistentData.getInstance(getApplicationContext()).getPassword());
        request.setTag("login");

        this.loginEvents = new LoginEvents();
        loginEvents.doLogin(this, request);
    }


    /**
     * SUCCESS waits 1000 ms, then dismisses the dialog, opens pasUrl plus "messages" in a browser,
     * and finishes the splash. Every other reply is handled alike: the session is cleared, so
     * stale credentials are not retried, and the user goes to the login form.
     */
    public void checkLoginResponse(Constants.LoginResponseEnum loginResponseEnum){
        sessionManager = new SessionManager(getApplicationContext());

        switch (loginResponseEnum){
            case SUCCESS:

                if(progressDialog != null){
                    progressDialog.setMessage(getString(R.string.redirecting));
                }
                final Handler h = new Handler();
                h.postDelayed(new Runnable(){
                    @Override
                    public void run() {

                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Intent pasBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pasUrl + "messages"));
                        startActivity(pasBrowserIntent);
                        finish();

                    }
                }, 1000);
                break;

            default:
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                sessionManager = new SessionManager(getApplicationContext());
                sessionManager.clearLoginSession();

                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        processBackPressed();
    }



    @Override
    public void enumResponse(Constants.LoginResponseEnum loginResponseEnum) {
        // Same-named overloads let this activity act as the handler for both network replies and
        // login replies.
        checkLoginResponse(loginResponseEnum);
    }

    @Override
    public void enumResponse(Constants.NetworkResponseEnum networkResponseEnum) {
        checkNetworkConnection(networkResponseEnum);
    }


}
