package com.ixvevio.cyq.tools;

import android.app.Activity;

// Base of the app's screens.
public class LanBaseActivity extends Activity {

}
