/*
 * Tells the GCM library's broadcast receiver which intent service handles incoming messages by
 * returning that class's fully qualified name.
 */
package com.jalreria.ezpacking;

import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver{
     protected String getGCMIntentServiceClassName(Context context) {
		
         return "com.jalreria.ezpacking.GCMIntentService";
     }
}
