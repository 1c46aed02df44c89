/*
 * Drives FindView under Robolectric. Each test sets pubapplication fields, builds the screen and
 * taps entries. It then checks which screen starts with which extras, which dialog or toast
 * appears, and what the permission and back-key handlers do. Robolectric gives each test a new
 * application, so fields start at their declared defaults: nobody logged in, isktsy "1" and every
 * flag token.
 */
package com.ixvevio.cyq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FindViewTest {
	private pubapplication app;
	private FindView view;

	@Before
	public void setUp() {
		app = (pubapplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * FindView reads the flag while it is set up, so the flag must be in place before building.
	 */
	private FindView open(String flag) {
		app.c_cur_dhcd_flag = flag;
		view = Robolectric.buildActivity(FindView.class).setup().get();
		return view;
	}

	private void login(String vip, String isktsy) {
		app.c_pub_cur_user = "u1";
		app.c_pub_cur_uservip = vip;
		app.c_cur_jf_isktsy = isktsy;
	}

	/**
	 * Idling the main looper runs work the click posted. The result is null when nothing was
	 * started, which the tests use to prove that a click was stopped.
	 */
	private Intent click(int id) {
		view.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(view).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static void confirmLatestDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void entriesFollowTheFlagString() {
		// spdz stays hidden with "|dzsp|" but shows with "0|dzsp|", so the leading field counts as
		// well as the token. dztp follows "xsp", and layall hb follows "hb".
		open("|dzsp|wz|hb|");
		assertEquals(View.GONE, view.findViewById(R.id.lay_findview_spdz).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.lay_findview_wzspxy).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.lay_findview_wz).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.layall_findview_hb).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.lay_findview_dztp).getVisibility());
		open("|wz|xsp|");
		assertEquals(View.VISIBLE, view.findViewById(R.id.lay_findview_wzspxy).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.lay_findview_wz).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.lay_findview_wzsp).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.lay_findview_wsxy).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.lay_findview_dztp).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.layall_findview_hb).getVisibility());
		open("0|dzsp|");
		assertEquals(View.VISIBLE, view.findViewById(R.id.lay_findview_spdz).getVisibility());
	}

	@Test
	public void listEntriesAndFooterOpenTheirScreens() {
		open(app.c_cur_dhcd_flag);
		assertOpens(ListmainDZSP.class, click(R.id.lay_findview_spdz));
		assertOpens(ListmainDZ.class, click(R.id.lay_findview_gxdz));
		Intent wz = click(R.id.lay_findview_wz);
		assertOpens(Listmain.class, wz);
		// Listmain gets an empty c_in_wzsort from the wz entry and "13" from the wzsp entry.
		assertEquals("", wz.getStringExtra("c_in_wzsort"));
		assertEquals("13", click(R.id.lay_findview_wzsp).getStringExtra("c_in_wzsort"));
		Intent sj = click(R.id.lay_findview_foot_sj);
		assertOpens(Cyqmain.class, sj);
		// Comparing the whole flag word means REORDER_TO_FRONT must be the only flag, which brings
		// an open Cyqmain forward instead of stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, sj.getFlags());
		assertEquals("", sj.getStringExtra("c_in_type"));
		assertEquals("", sj.getStringExtra("c_in_value"));
		assertOpens(ListmainDLTG.class, click(R.id.lay_findview_foot_dl));
		// With c_pub_cur_user empty the "my" footer goes to UserLogin; once login sets "u1", it
		// opens UserMain.
		assertOpens(UserLogin.class, click(R.id.lay_findview_foot_my));
		login("", "1");
		assertOpens(UserMain.class, click(R.id.lay_findview_foot_my));
	}

	@Test
	public void entriesNeedingLoginOpenUserLogin() {
		open(app.c_cur_dhcd_flag);
		// With the default empty c_pub_cur_user, each of these entries asks for a login first.
		int[] ids = { R.id.lay_findview_qcsy, R.id.lay_findview_qwtp, R.id.lay_findview_wsxy,
				R.id.lay_findview_wmphb, R.id.lay_findview_pyqhb };
		for (int id : ids) {
			assertOpens(UserLogin.class, click(id));
		}
	}

	@Test
	public void watermarkAsksForStoragePermissionFirst() {
		login("1", "1");
		open(app.c_cur_dhcd_flag);
		// Logged in as VIP but without storage permission, the tap starts nothing and shows an
		// explanation dialog. Confirming that dialog requests both storage permissions under code
		// 2001.
		assertNull(click(R.id.lay_findview_qcsy));
		confirmLatestDialog();
		PermissionsRequest request = shadowOf(view).getLastRequestedPermission();
		assertEquals(2001, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE }, request.requestedPermissions);

		// Every result must be granted for the success message; a single denial gives the refusal
		// message.
		view.onRequestPermissionsResult(2001, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		assertEquals("权限授权成功，您可以重新下载试试。", latestDialogMessage());
		view.onRequestPermissionsResult(2001, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED });
		assertEquals("对不起，没有权限是无法执行该功能。", latestDialogMessage());
		// Resetting first makes the null check prove that a request code other than 2001 shows no
		// dialog at all.
		ShadowAlertDialog.reset();
		view.onRequestPermissionsResult(1, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private Intent chooseWatermark(int item) {
		// Granting only write storage is enough for the tap to skip the permission dialog and show
		// the chooser.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(R.id.lay_findview_qcsy);
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(view.getResources().getStringArray(R.array.select_sylb_item), chooser.getItems());
		chooser.clickOnItem(item);
		return shadowOf(view).getNextStartedActivity();
	}

	@Test
	public void watermarkChooserFollowsTheVipRule() {
		login("", "1");
		app.c_cur_hyfy_pthy = "30";
		app.c_cur_hyfy_grhy = "98";
		open(app.c_cur_dhcd_flag);
		// Item 0, the text watermark, opens ClipSYSP with c_go_lb 1 and c_go_fs 2, even for a
		// non-VIP user.
		Intent text = chooseWatermark(0);
		assertOpens(ClipSYSP.class, text);
		assertEquals(1, text.getIntExtra("c_go_lb", 0));
		assertEquals(2, text.getIntExtra("c_go_fs", 0));
		// For a non-VIP, item 1 goes through readjumpuservip: isktsy "1" gives c_go_lb 9 at the
		// pthy price "30", and "0" gives 8 at the grhy price "98".
		Intent member = chooseWatermark(1);
		assertOpens(UserAdDZ.class, member);
		assertEquals(9, member.getIntExtra("c_go_lb", 0));
		assertEquals("30", member.getStringExtra("c_go_price"));
		app.c_cur_jf_isktsy = "0";
		member = chooseWatermark(1);
		assertEquals(8, member.getIntExtra("c_go_lb", 0));
		assertEquals("98", member.getStringExtra("c_go_price"));
		app.c_pub_cur_uservip = "6";
		// With uservip "6", item 1 opens ClipSYSP directly with c_go_lb 2.
		Intent picture = chooseWatermark(1);
		assertOpens(ClipSYSP.class, picture);
		assertEquals(2, picture.getIntExtra("c_go_lb", 0));
	}

	@Test
	public void qwtpOpensWebmainWithTheBuiltAddress() {
		login("", "1");
		open(app.c_cur_dhcd_flag);
		ViewGroup root = view.findViewById(R.id.findview_RLayout);
		// The overlay is the root's last child. It shows on the tap and is gone once 1000 ms of
		// main-looper time pass.
		View overlay = root.getChildAt(root.getChildCount() - 1);
		Intent web = click(R.id.lay_findview_qwtp);
		assertOpens(webmain.class, web);
		// The address is c_pub_webdomain_m, then c_wyx_mpmob_qwtp, then the query with the current
		// user number.
		assertEquals(app.c_pub_webdomain_m + app.c_wyx_mpmob_qwtp + "?c_app=acyq&user=u1", web.getStringExtra("c_cur_url"));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.GONE, overlay.getVisibility());

		// A non-empty c_pub_cur_webmain_m replaces the domain part.
		app.c_pub_cur_webmain_m = "http://site.test";
		assertEquals("http://site.test" + app.c_wyx_mpmob_qwtp + "?c_app=acyq&user=u1",
				click(R.id.lay_findview_qwtp).getStringExtra("c_cur_url"));

		// With no active network the tap starts nothing and only shows the net_message toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(click(R.id.lay_findview_qwtp));
		assertEquals(app.getString(R.string.net_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wsxyOpensCoopwebmainOrTheMembershipDialog() {
		login("2", "1");
		open(app.c_cur_dhcd_flag);
		// Vip "2" opens the article list in coopwebmain, and so does a non-VIP whose isktsy is
		// "0".
		Intent web = click(R.id.lay_findview_wsxy);
		assertOpens(coopwebmain.class, web);
		assertEquals(app.c_pub_webdomain_m + "/wenzhang/list.asp?lb=11&show=0&user=u1", web.getStringExtra("c_cur_url"));
		login("", "0");
		assertOpens(coopwebmain.class, click(R.id.lay_findview_wsxy));

		// A non-VIP with isktsy "2" only gets the VIP dialog. With "1" the dialog asks for a
		// normal membership, and confirming it opens UserAdDZ with c_go_lb 9.
		login("", "2");
		assertNull(click(R.id.lay_findview_wsxy));
		assertEquals("对不起，必须升级成为VIP会员才能查看！", latestDialogMessage());
		login("", "1");
		click(R.id.lay_findview_wsxy);
		assertEquals("对不起，必须开通普通会员才能查看！", latestDialogMessage());
		confirmLatestDialog();
		Intent member = shadowOf(view).getNextStartedActivity();
		assertOpens(UserAdDZ.class, member);
		assertEquals(9, member.getIntExtra("c_go_lb", 0));
	}

	@Test
	public void friendEntriesOpenWxpyqAddOrTheCard() {
		login("", "1");
		open(app.c_cur_dhcd_flag);
		// Until c_pub_cur_ismp is "1", the card entry opens UserCard with a toast; after that it
		// opens WxpyqAdd with c_go_lb 1.
		assertOpens(UserCard.class, click(R.id.lay_findview_wmphb));
		assertEquals("您还没有开通招商创业圈！先进入名片信息编辑。", ShadowToast.getTextOfLatestToast());
		app.c_pub_cur_ismp = "1";
		Intent mp = click(R.id.lay_findview_wmphb);
		assertOpens(WxpyqAdd.class, mp);
		assertEquals(1, mp.getIntExtra("c_go_lb", 0));
		app.c_pub_cur_ismp = "0";
		// The pyqhb entry opens WxpyqAdd with c_go_lb 3 even while ismp is "0".
		Intent cy = click(R.id.lay_findview_pyqhb);
		assertOpens(WxpyqAdd.class, cy);
		assertEquals(3, cy.getIntExtra("c_go_lb", 0));
	}

	@Test
	public void resumeShowsTheCardHint() {
		// Set before open so that the hint is already shown when the screen reaches resume.
		app.c_pub_send_mp_flag = true;
		open(app.c_cur_dhcd_flag);
		assertEquals(View.VISIBLE, view.findViewById(R.id.img_findview_card_hint).getVisibility());
	}

	@Test
	public void secondBackPressFinishesAndExits() {
		Activity other = Robolectric.buildActivity(UserLogin.class).setup().get();
		// Registering another screen lets the second press prove that exitmain finishes every
		// registered screen, not just FindView.
		app.addActivity(other);
		open(app.c_cur_dhcd_flag);
		// The first press returns false, shows quit_message and keeps the screen; the second
		// press, sent right after, finishes it.
		assertFalse(view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(app.getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
		assertFalse(view.isFinishing());
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(view.isFinishing());
		assertTrue(other.isFinishing());
	}
}
