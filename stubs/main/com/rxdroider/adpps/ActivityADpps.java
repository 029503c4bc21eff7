/*
 * Stand-in for the ad library com.rxdroider.adpps, which no registry serves: the base activity of
 * the app's screens. It shows no ads; setBanner only lets the caller run.
 */
package com.rxdroider.adpps;

import android.app.Activity;

public class ActivityADpps extends Activity {
    /**
     * The ad library would put a banner in the view with this id; the stand-in leaves it empty.
     */
    public void setBanner(int id) {
    }
}
