/*
 * Checks LaunchUtils.launchMZG, which parses an intent URI, starts the result only when it
 * resolves to an exported activity, and returns whether it did.
 */
package com.ixvevio.cyq.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchUtilsTest {
	private static final String WB_ACTION = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startsAnIntentThatResolvesToExportedActivities() {
		// launchFlags 0x41: FLAG_GRANT_READ_URI_PERMISSION | FLAG_GRANT_PERSISTABLE_URI_PERMISSION
		String uri = "intent:#Intent;action=" + WB_ACTION + ";launchFlags=0x41;SEL;action=other.action;end";
		// The started intent keeps its action, but its flags are exactly FLAG_ACTIVITY_NEW_TASK,
		// which is needed to start from an Application context, and the selector is dropped.
		assertTrue(LaunchUtils.launchMZG(app, uri, Intent.URI_INTENT_SCHEME));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WB_ACTION, started.getAction());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		assertNull(started.getSelector());
	}

	@Test
	public void refusesUnresolvedNotExportedOrMalformedUris() {
		// A URI with no matching activity, a non-exported UserLogin component, or a URI missing
		// its end marker each returns false, and nothing is started.
		assertFalse(LaunchUtils.launchMZG(app, "intent:#Intent;action=no.such.action;end", Intent.URI_INTENT_SCHEME));
		assertFalse(LaunchUtils.launchMZG(app, "intent:#Intent;component=com.ixvevio.cyq/.UserLogin;end",
				Intent.URI_INTENT_SCHEME));
		assertFalse(LaunchUtils.launchMZG(app, "intent:#Intent;action=" + WB_ACTION, Intent.URI_INTENT_SCHEME));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
