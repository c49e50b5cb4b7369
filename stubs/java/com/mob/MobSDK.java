// Stand-in for the MobTech SDK core (not served): no network, nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
