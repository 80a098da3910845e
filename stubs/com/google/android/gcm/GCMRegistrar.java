/*
 * Stand-in for GCMRegistrar of Google's GCM client library, which no registry serves and whose
 * push service no longer runs. It holds only the members that the app calls, written from those
 * calls: the registration id is kept in this library's own preferences, as the library does.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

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

    /** Asks the push service for a registration id for the given senders. */
    public static void register(Context context, String... senderIds) {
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
