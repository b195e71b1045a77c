/*
 * Collects a username and password, checks that neither is blank, and sends a login request
 * through LoginEvents with this activity as the response handler. The outcome comes back through
 * enumResponse to checkLoginResponse. On success the credentials are saved with SessionManager and
 * a push registration request is sent through RegisterEvents, and its outcome returns to
 * checkRegistrationResponse. One non-cancelable ProgressDialog covers both network steps, with its
 * message changing at each stage. Success ends by opening the portal's messages page in a browser.
 * Failures clear the saved session and show either a toast or ErrorMessageActivity.
 */
package com.jalnelin.princess.messenger.activities;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnelin.princess.messenger.R;
import com.jalnelin.princess.messenger.businessevents.LoginEvents;
import com.jalnelin.princess.messenger.businessevents.RegisterEvents;
import com.jalnelin.princess.messenger.models.GcmRegistrationRequest;
import com.jalnelin.princess.messenger.models.LoginRequest;
import com.jalnelin.princess.messenger.networkutils.SessionManager;
import com.jalnelin.princess.messenger.responsehandlers.LoginResponseEnumHandler;
import com.jalnelin.princess.messenger.responsehandlers.RegisterResponseEnumHandler;
import com.jalnelin.princess.messenger.utils.Constants;
import com.jalnelin.princess.messenger.utils.SharedInstance;

public class LoginActivity extends BaseActivity implements View.OnClickListener,LoginResponseEnumHandler,RegisterResponseEnumHandler{

    EditText edtUsernameField,edtPasswordField;
    private LoginEvents loginEvents;
    ProgressDialog progressDialog;
    SessionManager sessionManager;

    /**
     * Static, so other classes can read it without holding this activity. It is null until onStart
     * has run at least once.
     */
    public static String androidId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtUsernameField = (EditText)findViewById(R.id.edtUsername);
        edtPasswordField = (EditText)findViewById(R.id.edtPassword);

        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tvNeedAccount).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

    }

    @Override
    protected void onStart() {
        super.onStart();
        final ActionBar actionBar = getActionBar();
        // Hide the action bar
        if(actionBar != null) {
            actionBar.hide();
        }
        // Read again on every start, so the value is always in place before the user can tap
        // Login.
        androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnLogin:
                // The keyboard is hidden first so it does not cover the toast or progress dialog
                // that validation shows.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                validateLoginCredential();
                break;
            case R.id.tvNeedAccount:
                try {
                    // pasUrl is inherited from BaseActivity. The register page opens in an
                    // external browser, and this activity finishes, so Back does not return to the
                    // login form. The finish is skipped if no app can handle the intent.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pasUrl+"passenger/register"));
                    startActivity(myIntent);
                    finish();
                }catch (ActivityNotFoundException e){
                   Toast.makeText(getApplicationContext(),"No application can handle this request. Please install a web browser",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Called only after validation passes, so both trimmed fields are non-empty. Passing this
     * activity as the handler means the result arrives at enumResponse(LoginResponseEnum).
     */
    public void setLoginData(){
        LoginRequest request =   new LoginRequest();

        request.setUserName(edtUsernameField.getText().toString().trim());
        request.setPassword(edtPasswordField.getText().toString().trim());
        request.setTag("login");

        this.loginEvents = new LoginEvents();
        loginEvents.doLogin(this, request);
    }


    /**
     * Surrounding spaces are trimmed, so a field holding only spaces counts as empty. At most one
     * message is shown. If both fields are empty, or only the username is, the user sees the
     * enter-email text. If only the password is empty, the user sees the enter-password text.
     */
    public void validateLoginCredential(){
        Boolean validLoginCredential = true;
        StringBuilder message = new StringBuilder();
        if (TextUtils.isEmpty(edtUsernameField.getText().toString().trim()) && TextUtils.isEmpty(edtPasswordField.getText().toString().trim())) {
            message.append(getString(R.string.enterEmail)).append(System.getProperty("line.separator"));
            validLoginCredential = false;
        } else if (TextUtils.isEmpty(edtUsernameField.getText().toString().trim())) {
            message.append(getString(R.string.enterEmail)).append(System.getProperty("line.separator"));
            validLoginCredential = false;
        } else if (TextUtils.isEmpty(edtPasswordField.getText().toString().trim())) {
            message.append(getString(R.string.enterPassword));
            validLoginCredential = false;
        }
        if (!validLoginCredential) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {

                // The message is reset only when the dialog is not already showing. The dialog is
                // shown in every case before the request is sent.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setMessage(getString(R.string.loading));
                }
                progressDialog.show();
                setLoginData();

        }
    }




    /**
     * Runs once per login reply. Every branch except SUCCESS ends the flow by dismissing the
     * dialog.
     */
    public void checkLoginResponse(Constants.LoginResponseEnum loginResponseEnum) {
        sessionManager = new SessionManager(getApplicationContext());
        switch (loginResponseEnum){
            case SUCCESS:


                // Stores the trimmed typed credentials with the mail address from the login reply
                // held in SharedInstance. SplashActivity later logs in again with these stored
                // credentials.
                sessionManager.createLoginSession(edtUsernameField.getText().toString().trim(), edtPasswordField.getText().toString().trim(), SharedInstance.getInstance().getLoginDetailsResponse().getUser().getMail());

                /*
                  Gcm registration should be initiated only after a successful login call to the server.
                  Only after the registration is completed you should go to the messagePage.
                */

                if (progressDialog != null) {
                    // The dialog is left open on purpose: only its text changes while the device
                    // registration request runs.
                    progressDialog.setMessage(getString(R.string.connecting_device));
                }
                // The registration request pairs the push registration ID held in SharedInstance
                // with the user id from the login reply, tagged with type "android".
                GcmRegistrationRequest gcmRegistrationRequest = new GcmRegistrationRequest();
                gcmRegistrationRequest.setRegistrationId(SharedInstance.getInstance().getRegId());
                gcmRegistrationRequest.setType("android");
                gcmRegistrationRequest.setUid(SharedInstance.getInstance().getLoginDetailsResponse().getUser().getUid());

                RegisterEvents registerEvents = new RegisterEvents();
                registerEvents.gcmRegistrationToServer(this, gcmRegistrationRequest);

                break;

            case FAILURE:
                sessionManager.clearLoginSession();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // No message extra is added, so ErrorMessageActivity shows its default text.
                Intent i = new Intent(getApplicationContext(), ErrorMessageActivity.class);
                startActivity(i);
                finish();

                break;

            // Unlike the other failures, this case leaves the saved session in place and shows
            // nothing beyond dismissing the dialog.
            case DATANULL:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case INVALID:
                sessionManager.clearLoginSession();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.invalidLogin), Toast.LENGTH_LONG).show();
                break;
            case UNABLETOCONNECT:
                sessionManager.clearLoginSession();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The suffix is fixed text: no status detail is appended after it.
                Toast.makeText(getApplicationContext(), getString(R.string.messagingNotAvailable)+" - STATUS MESSAGE:", Toast.LENGTH_LONG).show();
                break;


            default:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
        }

    }

    /**
     * Runs once per registration reply, after a successful login. Every non-success case clears
     * the session that checkLoginResponse just saved.
     */
    public void checkRegistrationResponse(Constants.RegisterResponseEnum responseEnum){
        switch (responseEnum) {
            case SUCCESS:
                if (progressDialog != null) {
                    progressDialog.setMessage(getString(R.string.redirecting));
                }

                // After 1000 ms the dialog is dismissed and the messages page opens in a browser.
                // This activity is not finished, so Back returns to the login form.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Intent pasBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pasUrl+"messages"));
                        startActivity(pasBrowserIntent);
                    }
                }, 1000);
                break;

            case FAILURE:
                // session is inherited from BaseActivity and is replaced with a new SessionManager
                // before it is cleared.
                session = new SessionManager(getApplicationContext());
                session.clearLoginSession();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent failureIntent = new Intent(this,ErrorMessageActivity.class);
                // The extra key must match the one ErrorMessageActivity reads for the text to
                // appear.
                failureIntent.putExtra("failedGcmRegistrationMessage",getString(R.string.failedServerRegistration));
                startActivity(failureIntent);
                finish();

                break;
            case GCMNULL:
                session = new SessionManager(getApplicationContext());
                session.clearLoginSession();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Intent gcmFailureIntent = new Intent(this,ErrorMessageActivity.class);
                // Same key as the server failure case, but with the text for a failed registration
                // ID.
                gcmFailureIntent.putExtra("failedGcmRegistrationMessage",getString(R.string.failedGcmRegistration));
                startActivity(gcmFailureIntent);
                finish();
                break;


            default:
                session = new SessionManager(getApplicationContext());
                session.clearLoginSession();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Sends no extra, so the error screen shows its default text.
                Intent intent = new Intent(this,ErrorMessageActivity.class);
                startActivity(intent);
                finish();

                break;

        }
    }


    @Override
    public void onBackPressed() {
        // Back is routed to the shared handling in BaseActivity instead of the default behaviour.
        processBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without doing anything.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Overloads with the same name let one activity act as the handler for both login replies and
     * registration replies.
     */
    @Override
    public void enumResponse(Constants.LoginResponseEnum loginResponseEnum) {
        checkLoginResponse(loginResponseEnum);
    }

    @Override
    public void enumResponse(Constants.RegisterResponseEnum registerResponseEnum) {

        checkRegistrationResponse(registerResponseEnum);

    }
}
