/*
 * Stand-in for the Bugly crash-report and upgrade SDK. The served SDK reports to its vendor's servers on init,
 * which no run here may reach, so this plain stand-in keeps the call and reports nothing.
 */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
