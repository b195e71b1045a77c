/*
 * Stand-in for Google Play services' GoogleCloudMessaging (play-services-gcm is not served).
 * Only the members that the app calls. register() hands back a registration id made from the
 * sender ids and this device's id, with no network.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return String.join(",", senderIds) + ":" + context.getPackageName() + ":" + device;
    }
}
