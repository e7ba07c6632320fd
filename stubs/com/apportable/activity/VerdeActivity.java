// Stand-in for Apportable's host activity, which runs the native game; here it is a plain activity.
package com.apportable.activity;

import android.app.Activity;

public class VerdeActivity extends Activity {
}
