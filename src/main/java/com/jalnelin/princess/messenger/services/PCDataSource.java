package com.jalnelin.princess.messenger.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.jalnelin.princess.messenger.BuildConfig;
import com.jalnelin.princess.messenger.models.GcmRegistration;
import com.jalnelin.princess.messenger.models.GcmRegistrationRequest;
import com.jalnelin.princess.messenger.models.GcmRegistrationResponse;
import com.jalnelin.princess.messenger.models.LoginDetailsResponse;
import com.jalnelin.princess.messenger.models.LoginRequest;
import com.jalnelin.princess.messenger.networkutils.NetworkCalls;
import com.jalnelin.princess.messenger.networkutils.SessionManager;
import com.jalnelin.princess.messenger.responsehandlers.PostExecuteHandler;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * This is the data source of the business events: the network check, the portal's login and
 * device registration, and the GCM registration. Each call runs off the main thread and hands
 * its result, or null when none could be had, to the handler on the main thread.
 */
public class PCDataSource {

    /** The system property that points the app at another portal than BuildConfig.webUrl. */
    public static final String PORTAL_URL_PROPERTY = "princess.portal.url";
    /** The portal's GCM sender id is not in the app's sources: its application id stands in. */
    private static final String SENDER_ID = BuildConfig.APPLICATION_ID;
    private static final String TAG = "PCDataSource";

    NetworkCalls networkCalls = new NetworkCalls();

    /**
     * @return the portal's base URL, ending in a slash.
     */
    public static String portalUrl() {
        return System.getProperty(PORTAL_URL_PROPERTY, BuildConfig.webUrl);
    }

    public void checkNetworkConnection(PostExecuteHandler handler, final Context context, SessionManager sessionManager) {
        execute(handler, () -> {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        });
    }

    public void doLogin(PostExecuteHandler handler, final LoginRequest loginRequest) {
        execute(handler, () -> {
            JSONObject user = new JSONObject(networkCalls.getResponseFromUrl(portalUrl() + "api/login", Arrays.asList(
                    new BasicNameValuePair("userName", loginRequest.getUserName()),
                    new BasicNameValuePair("password", loginRequest.getPassword()),
                    new BasicNameValuePair("tag", loginRequest.getTag())))).getJSONObject("user");
            return new LoginDetailsResponse(new LoginDetailsResponse.User(
                    user.optString("uid", null), user.optString("mail", null), user.optString("status", null)));
        });
    }

    public void sendRegistrationIdToPrincessServer(PostExecuteHandler handler, final GcmRegistrationRequest request) {
        execute(handler, () -> new GcmRegistrationResponse(new JSONObject(networkCalls.getResponseFromUrl(portalUrl() + "api/device", Arrays.asList(
                new BasicNameValuePair("registrationId", request.getRegistrationId()),
                new BasicNameValuePair("type", request.getType()),
                new BasicNameValuePair("uid", request.getUid())))).getInt("success")));
    }

    public void deviceRegistrationWithGcm(PostExecuteHandler handler, final Context context) {
        execute(handler, () -> new GcmRegistration(GoogleCloudMessaging.getInstance(context).register(SENDER_ID)));
    }

    private void execute(final PostExecuteHandler handler, final Callable<Object> call) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object response = null;
            try {
                response = call.call();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            final Object result = response;
            mainHandler.post(() -> handler.onResponseHandler(result));
        }).start();
    }
}
