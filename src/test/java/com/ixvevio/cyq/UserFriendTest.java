/*
 * Drives UserFriend, which shows one user's header and the users they follow, against a
 * StubWebServer serving stubs/data on a free port. setUp points c_pub_webdomain_m at that server,
 * so every request the screen makes goes there, and tearDown stops it. The list and pictures load
 * on background threads, so the wait helpers poll with short sleeps and main-looper idling until
 * the posted callbacks have run.
 */
package com.ixvevio.cyq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;

import webserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class UserFriendTest {
	private pubapplication app;
	private StubWebServer server;
	private ActivityController<UserFriend> controller;
	private UserFriend view;

	@Before
	public void setUp() throws Exception {
		app = (pubapplication) RuntimeEnvironment.getApplication();
		// Port 0 lets the system choose a free port, which is read back through port().
		server = new StubWebServer(0, Paths.get("stubs", "data"));
		app.c_pub_webdomain_m = "http://localhost:" + server.port();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void open(String userno, String pic) throws InterruptedException {
		start(userno, pic);
		waitForList();
	}

	private void start(String userno, String pic) {
		Intent intent = new Intent(app, UserFriend.class);
		intent.putExtra("c_m_userno", userno);
		intent.putExtra("c_m_uesrname", "名" + userno);
		intent.putExtra("c_m_uesrpic", pic);
		intent.putExtra("c_m_title", "关注");
		intent.putExtra("c_m_model", 1);
		// setup runs create, start and resume, which starts the list request. controller is kept
		// so that a test can destroy the screen later.
		controller = Robolectric.buildActivity(UserFriend.class, intent).setup();
		view = controller.get();
	}

	// Waits until the friend list's thread has answered: the count in the title or the error toast.
	private void waitForList() throws InterruptedException {
		// Polls for about 5 s at most (100 rounds of 50 ms). The title starts as the c_m_title
		// extra "关注" and gains the count once the answer arrives.
		for (int i = 0; i < 100 && text(R.id.txt_m_listuseryj_title).equals("关注")
				&& !app.getString(R.string.net_loaderror).equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String text(int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private GridView grid() {
		return view.findViewById(R.id.gview_m_xcgz);
	}

	// Waits until ImageManager2's thread has set the loaded picture, scaled to 100 wide, on the view.
	private static int loadedWidth(ImageView image) throws InterruptedException {
		// Also runs at most 100 rounds, each advancing the main-looper clock 500 ms so that posted
		// bitmaps get set. It stops after the last round either way and reads the current
		// drawable.
		for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 100); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void showsHeaderPictureAndFriendList() throws Exception {
		// The stub lists two users for u1, 李四 then 王五, so the title becomes "关注(2)"; the header
		// texts come straight from the extras.
		open("u1", app.c_pub_webdomain_m + "/pic/u1.png");
		assertEquals("关注", text(R.id.txt_m_gz_title));
		assertEquals("u1", text(R.id.txt_m_xcgz_user));
		assertEquals("名u1", text(R.id.txt_m_xcgz_title));
		assertEquals("关注(2)", text(R.id.txt_m_listuseryj_title));
		assertEquals(2, grid().getAdapter().getCount());
		assertEquals(100, loadedWidth((ImageView) view.findViewById(R.id.img_m_xcgz_userlogo)));
		assertEquals("李四", ((TextView) grid().getChildAt(0).findViewById(R.id.txt_listmaster_name)).getText().toString());
		assertEquals(100, loadedWidth((ImageView) grid().getChildAt(0).findViewById(R.id.img_listmaster_pic)));
		assertEquals("王五", ((ListViewModel) grid().getAdapter().getItem(1)).list_model_username);
	}

	@Test
	public void unknownUserOrStoppedServerGivesAnEmptyGrid() throws Exception {
		// An unknown user gives an empty list and "关注(0)", while a stopped server gives the
		// net_loaderror toast; either way the grid stays empty.
		open("nobody", "");
		assertEquals("关注(0)", text(R.id.txt_m_listuseryj_title));
		assertEquals(0, grid().getAdapter().getCount());
		server.stop();
		open("u1", "");
		assertEquals(app.getString(R.string.net_loaderror), ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid().getAdapter().getCount());
	}

	@Test
	public void slowServerDoesNotHoldTheScreen() throws Exception {
		// The socket accepts connections but never answers. start must therefore return with the
		// title unchanged and no error toast, which shows that the request runs off the main
		// thread.
		try (ServerSocket silent = new ServerSocket(0)) {
			app.c_pub_webdomain_m = "http://localhost:" + silent.getLocalPort();
			start("u1", "");
			assertEquals("关注", text(R.id.txt_m_listuseryj_title));
			assertNotEquals(app.getString(R.string.net_loaderror), ShadowToast.getTextOfLatestToast());
			// Closing the accepted connection without a reply makes the request fail, and
			// waitForList then sees the error toast.
			silent.accept().close();
		}
		waitForList();
		assertEquals(app.getString(R.string.net_loaderror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tapOnFriendOpensTheFriendsSite() throws Exception {
		open("u1", "");
		// Item 0 is 李四, user u2. The link is the domain plus "/bk/" plus the user number, and it
		// opens in webmain with share name, text and flag extras.
		grid().performItemClick(null, 0, 0);
		Intent web = shadowOf(view).getNextStartedActivity();
		assertEquals(webmain.class.getName(), web.getComponent().getClassName());
		assertEquals(app.c_pub_webdomain_m + "/bk/u2", web.getStringExtra("c_cur_url"));
		assertEquals("李四的微网站", web.getStringExtra("c_share_name"));
		assertTrue(web.getStringExtra("c_share_text").startsWith("记录了李四的个人微网站"));
		assertEquals(1, web.getIntExtra("c_share", 0));
		webmain page = Robolectric.buildActivity(webmain.class, web).setup().get();
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(app.c_pub_webdomain_m + "/bk/u2", shadowOf(webView).getLastLoadedUrl());
		// A non-empty c_cur_user_domain replaces c_pub_webdomain_m in the link, here for item 1,
		// user u3.
		app.c_cur_user_domain = "http://own.test";
		grid().performItemClick(null, 1, 1);
		assertEquals("http://own.test/bk/u3", shadowOf(view).getNextStartedActivity().getStringExtra("c_cur_url"));
	}

	@Test
	public void tapOnPictureOpensPhotoView() throws Exception {
		open("u2", "http://pic.test/u2.png");
		// For another user's header, c_pic is the picture address that was passed in. When
		// c_pub_cur_user is the shown user and c_pub_cur_locpic is set, the local file is sent
		// instead.
		view.findViewById(R.id.img_m_xcgz_userlogo).performClick();
		Intent photo = shadowOf(view).getNextStartedActivity();
		assertEquals("com.ixvevio.cyq.photo.zoom.PhotoView", photo.getComponent().getClassName());
		assertEquals("http://pic.test/u2.png", photo.getStringExtra("c_pic"));
		app.c_pub_cur_user = "u2";
		app.c_pub_cur_locpic = "/sdcard/me.png";
		open("u2", "http://pic.test/u2.png");
		view.findViewById(R.id.img_m_xcgz_userlogo).performClick();
		assertEquals("/sdcard/me.png", shadowOf(view).getNextStartedActivity().getStringExtra("c_pic"));
	}

	@Test
	public void closingBeforeTheRemotePictureIsSetIsSafe() throws Exception {
		open("u2", "http://pic.test/u2.png");
		// Destroys the screen while its picture thread may still be running, then runs a second of
		// posted work; the test passes if nothing throws.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void returnButtonClosesTheScreen() throws Exception {
		open("u1", "");
		view.findViewById(R.id.img_m_xcgz_return).performClick();
		assertTrue(view.isFinishing());
	}
}
