// Stand-in for the maker's activity hooks (com.torridex.commonlib, which can't be had): they
// report to the maker's services, so here they do nothing.
package com.torridex.commonlib.ui;

import android.app.Activity;

public class ActivityHelper {
    public static void onActivityCreated(Activity activity) {
    }

    public static void onActivityResumed(Activity activity) {
    }
}
