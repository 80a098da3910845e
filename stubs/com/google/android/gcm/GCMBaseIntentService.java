/*
 * Stand-in for GCMBaseIntentService of Google's GCM client library (see GCMRegistrar): the base of
 * the app's GCMIntentService. It keeps a new registration id and passes it, or a pushed message,
 * to the app.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    /** The push service gave this device a registration id. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** A message was pushed to this device; its data are the intent's extras. */
    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            GCMRegistrar.setRegistrationId(context, registrationId);
            onRegistered(context, registrationId);
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(context, intent);
        }
    }
}
