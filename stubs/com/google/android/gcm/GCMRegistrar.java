/*
 * Stand-in for GCMRegistrar of Google's GCM client library, which no registry serves and whose
 * push service no longer runs. It holds only the members that the app calls, written from those
 * calls: the registration id is kept in this library's own preferences, and register() plays the
 * push service's part by granting an id at once.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Every device that runs the app can take push messages here. */
    public static void checkDevice(Context context) {
    }

    /** The manifest entries are checked by the app's own build here. */
    public static void checkManifest(Context context) {
    }

    /** The id the push service gave this device, or "" before registration. */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Asks the push service for a registration id for the given senders. The push service answers
     * with the REGISTRATION broadcast that carries the new id, which GCMBroadcastReceiver hands to
     * the app's GCMIntentService.
     */
    public static void register(Context context, String... senderIds) {
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID,
                "APA91b" + Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING));
        context.sendBroadcast(intent);
    }

    static void setRegistrationId(Context context, String regId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    /** Releases what the library holds for the calling component. */
    public static void onDestroy(Context context) {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
