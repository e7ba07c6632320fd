// Stand-in for Facebook's login screen. There is no sign-in service here: whoever stands for the user answers it
// with a result, which carries the user's "id" and "name" when the login was granted.
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
