/*
 * Stand-in for the ad library com.rxdroider.adpps, which no registry serves: going back from a
 * screen, with no ad shown on the way.
 */
package com.rxdroider.adpps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ADpps {
    /**
     * Starts the given activity, with extras when not null, and finishes the current one.
     */
    public static void onBackActivity(Activity activity, Class<?> destino, Bundle extras) {
        Intent intent = new Intent(activity, destino);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
