// Stand-in for an analytics SDK's page-tracking pair (not served; the app calls it by the obfuscated name
// com.a.a.b): a(Activity) on pause, b(Activity) on resume. Nothing is recorded.
package com.a.a;

import android.app.Activity;

public class b {

    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }
}
