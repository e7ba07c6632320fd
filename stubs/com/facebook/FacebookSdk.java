// Stand-in for Facebook's SDK: nothing needs setting up here, its sign-in and app events being stood in for
// by the other classes of this package.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
