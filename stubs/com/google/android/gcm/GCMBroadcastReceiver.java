/*
 * Stand-in for GCMBroadcastReceiver of Google's GCM client library (see GCMRegistrar): the
 * receiver that the manifest declares for the push service's broadcasts. It hands each one to the
 * app's own GCMIntentService.
 */
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
        setResult(Activity.RESULT_OK, null, null);
    }
}
