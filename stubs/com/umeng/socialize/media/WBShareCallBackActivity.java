// Stand-in for Umeng's share SDK, which no registry serves: the Weibo share callback screen, a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

/**
 * Empty here, whereas Umeng's class takes the result that Weibo returns after a share.
 */
public class WBShareCallBackActivity extends Activity {

}
