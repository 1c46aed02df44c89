package com.ixvevio.cyq;

import android.app.Activity;

// A screen of the larger program that FindView only starts.
public class ListmainDZSP extends Activity {

}
