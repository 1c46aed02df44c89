/*
 * Empty subclass whose share callback handling is inherited from WBShareCallBackActivity.
 */
package com.ixvevio.cyq;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
