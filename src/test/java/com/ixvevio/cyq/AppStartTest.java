/*
 * Checks app start-up under Robolectric. The launcher intent must open FindView with every entry
 * visible under the default flag string. The Weibo share callback action must resolve to an
 * exported WBShareActivity that stays open after setup.
 */
package com.ixvevio.cyq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensFindViewWithEveryEntryShown() {
		pubapplication app = (pubapplication) RuntimeEnvironment.getApplication();
		// Proves that pubapplication.onCreate ran and set instance.
		assertSame(app, pubapplication.getInstance());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(FindView.class.getName(), launch.getComponent().getClassName());
		FindView view = Robolectric.buildActivity(FindView.class, launch).setup().get();
		// These ten entries stay visible because pubapplication's default c_cur_dhcd_flag lists
		// every token; FindViewTest shows what hides them.
		int[] entries = { R.id.lay_findview_spdz, R.id.lay_findview_dztp, R.id.lay_findview_qcsy,
				R.id.lay_findview_gxdz, R.id.lay_findview_qwtp, R.id.lay_findview_wzspxy, R.id.lay_findview_wz,
				R.id.lay_findview_wzsp, R.id.lay_findview_wsxy, R.id.layall_findview_hb };
		for (int id : entries) {
			assertEquals(View.VISIBLE, view.findViewById(id).getVisibility());
		}
	}

	@Test
	public void weiboShareCallbackIsDeclaredAndOpens() {
		Intent callback = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0).activityInfo;
		assertEquals(WBShareActivity.class.getName(), info.name);
		// exported lets another app's intent reach the screen.
		assertTrue(info.exported);
		WBShareActivity screen = Robolectric.buildActivity(WBShareActivity.class, callback).setup().get();
		// setup runs create, start and resume, so a screen that finished itself during them would
		// fail here.
		assertFalse(screen.isFinishing());
	}
}
