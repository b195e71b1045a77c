/*
 * Shows an error screen whose text can be replaced by a message passed in the launching intent.
 * The action bar is hidden, and a button handler sends the user back to SplashActivity.
 */
package com.jalnelin.princess.messenger.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalnelin.princess.messenger.R;

public class ErrorMessageActivity extends Activity {

    TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_message);

        textView = (TextView)findViewById(R.id.textViewErrorPage);
    }
    @Override
    protected void onStart() {
        super.onStart();
        final ActionBar actionBar = getActionBar();
        // Hide the action bar
        actionBar.hide();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // LoginActivity sets this extra only for push registration failures. Any other caller
        // sends no extra, so the layout's default text stays.
        String message =  getIntent().getStringExtra("failedGcmRegistrationMessage");
        if(!TextUtils.isEmpty(message)){
            textView.setText(message);
        }
    }

    public void backToLogin(View view){
        // Returning to SplashActivity runs the network check and saved-session login again from
        // the start. This screen is not finished here.
        Intent intent = new Intent(this,SplashActivity.class);
        startActivity(intent);
    }
}
