/*
 * Shows one user's list of followed users. It reads the user's number, name, logo and title from
 * the starting intent and fills the header views. The logo comes from a local file when that user
 * is the signed-in user with a stored local picture; otherwise it is loaded from a remote address
 * after a short delay. The list is fetched on a background thread, and the XML reply is parsed on
 * the UI thread into rows appended to the grid's adapter. Tapping the logo opens a picture viewer,
 * and tapping a row opens that user's site in the in-app web page; the shared loading overlay
 * covers each launch.
 */
package com.ixvevio.cyq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.cyq.photo.zoom.PhotoView;
import com.ixvevio.cyq.tools.MD5;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserFriend extends Activity {
	// c_afferent 以  c_开头的为传入值变量名
	String c_afferent_userno = ""; // 传入的关注用户编号
	String c_afferent_username = ""; // 传入的关注用户名
	String c_afferent_userlogo = ""; // 传入的关注用户头像
	String c_afferent_title = ""; // 传入的关注标题
	int c_afferent_model = 1; // 传入的内容显示模式
	String c_cur_tg_url = "";
	TextView txt_user;
	TextView txt_title;
	TextView txt_m_listuseryj_title;
	ImageView img_userlogo;
	ImageView img_xc_pic;
	/**
	 * Holds only a bitmap decoded from the local file, so onDestroy recycles only pictures this
	 * activity created itself.
	 */
	Bitmap mBitmap = null;
    GridView mGridview;
	ListMasterAdapter adapter;
	/**
	 * Inflated in onCreate and stretched over the whole root layout. It is also handed to the
	 * adapter, and closeloadshowpar shows and hides it.
	 */
	private View loadshowFramelayout = null;// 调用载入画面变量
	private RelativeLayout xcmastergz_RLayout = null;
	private IWXAPI weixin_api; // 微信分享

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xcmastergz);
		pubapplication.getInstance().addActivity(this);
        // On API levels above 10, network or disk access on the main thread is only logged. A
        // leaked SQLite object, however, kills the process because of penaltyDeath.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                    .build());
        }
		// The starting intent must carry extras under these exact key spellings. A missing string
		// key leaves the field null, and the user number and logo are dereferenced below.
		Bundle bundle = this.getIntent().getExtras();
		c_afferent_userno = bundle.getString("c_m_userno");
		c_afferent_username = bundle.getString("c_m_uesrname");
		c_afferent_userlogo = bundle.getString("c_m_uesrpic");
		c_afferent_title = bundle.getString("c_m_title");
		// getInt returns 0 when the key is absent, which replaces the default of 1.
		c_afferent_model = bundle.getInt("c_m_model");
		TextView txt_m_gz_title = (TextView) findViewById(R.id.txt_m_gz_title);
		txt_m_gz_title.setText(c_afferent_title);
		txt_m_listuseryj_title = (TextView) findViewById(R.id.txt_m_listuseryj_title);
		txt_m_listuseryj_title.setText(c_afferent_title);

		txt_user = (TextView) findViewById(R.id.txt_m_xcgz_user);
		// The user label shows the user number, while the title label shows the user name.
		txt_user.setText(c_afferent_userno);
		txt_title = (TextView) findViewById(R.id.txt_m_xcgz_title);
		txt_title.setText(c_afferent_username);

        // 微信分享
		weixin_api = WXAPIFactory.createWXAPI(this, ((pubapplication) getApplication()).weixinapi);

		// The overlay is inflated without a parent, added at MATCH_PARENT so it covers the layout,
		// and then hidden until it is needed.
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		xcmastergz_RLayout = (RelativeLayout) findViewById(R.id.xcmastergz_RLayout);
		xcmastergz_RLayout.addView(loadshowFramelayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		loadshowFramelayout.setVisibility(View.GONE);

		ImageView img_m_xcgz_return = (ImageView) findViewById(R.id.img_m_xcgz_return);
		img_m_xcgz_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                finish();
			}
		});
		ImageView btn_m_xcgz_share = (ImageView) findViewById(R.id.btn_m_xcgz_share);
		btn_m_xcgz_share.setVisibility(View.INVISIBLE);
		btn_m_xcgz_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
        img_userlogo = (ImageView) findViewById(R.id.img_m_xcgz_userlogo);
        img_userlogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeloadshowpar(true);
                Intent mainIntent = new Intent();
                mainIntent.setClass(UserFriend.this, PhotoView.class);
                Bundle bundle = new Bundle();
                // The picture uses the same rule as the initial logo display: the signed-in user's
                // local picture if its path is longer than one character, otherwise the passed
                // logo. The viewer's other keys are sent empty.
                if (c_afferent_userno.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
                    if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
                        bundle.putString("c_pic", ((pubapplication) getApplication()).c_pub_cur_locpic);
                    } else {
                        bundle.putString("c_pic", c_afferent_userlogo);
                    }
                } else {
                    bundle.putString("c_pic", c_afferent_userlogo);
                }
                bundle.putString("c_lb", "");
                bundle.putString("c_xcmid", "");
                bundle.putString("c_date", "");
                bundle.putString("c_id", "");
                bundle.putString("c_userpic", "");
                bundle.putString("c_text", "");
                mainIntent.putExtras(bundle);
                startActivity(mainIntent);
                closeloadshowpar(false);
            }
        });
        // This becomes true when the logo must be fetched remotely: the user is not the signed-in
        // user, or no local picture path is stored.
        boolean tmp_remotepic = false;
        if (c_afferent_userno.equalsIgnoreCase(((pubapplication) getApplication()).c_pub_cur_user)) {
            if (((pubapplication) getApplication()).c_pub_cur_locpic.length() > 1) {
                // decodeFile yields null for an unreadable path, and setImageBitmap(null) then
                // leaves the view without an image.
                mBitmap = BitmapFactory.decodeFile(((pubapplication) getApplication()).c_pub_cur_locpic, null);
                img_userlogo.setImageBitmap(mBitmap);
            } else {
                tmp_remotepic = true;
            }
        } else {
            tmp_remotepic = true;
        }
        if (tmp_remotepic) {
            if (c_afferent_userlogo.length() > 1) {
                // The Handler posts to the main thread after 500 ms. onDestroy nulls img_userlogo,
                // so a load that is still pending after the screen closes returns early.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // 延迟设置！画面已关闭时不再设置
                        if (img_userlogo == null) return;
                        img_userlogo.setBackgroundResource(R.drawable.loading);
                        ImageManager2.from(UserFriend.this).displayImage(img_userlogo,
                                c_afferent_userlogo, R.drawable.no_person, 100, 100, 1, 1);
                    }
                }, 500);
            }
        }
        mGridview = (GridView) findViewById(R.id.gview_m_xcgz);
        // The adapter starts with no rows. Rows are appended later by addGZListView from the
        // server reply.
        adapter = new ListMasterAdapter(null, this
                , null, mGridview, loadshowFramelayout
                , ((pubapplication) getApplication()).c_pub_cur_user
                ,((pubapplication) getApplication()).c_pub_cur_displaymetrics
                ,((pubapplication) getApplication()));
        mGridview.setAdapter(adapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ListViewModel model = (ListViewModel) adapter.getItem(position);
                // Rows whose user number is empty ignore taps.
                if (model.list_model_user.length() != 0) {
                    closeloadshowpar(true);
                    String tmp_weburl = ((pubapplication) getApplication()).c_cur_user_domain;
                    if (tmp_weburl.length() == 0) {
                        tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
                    }
                    // The user's own domain is preferred and the app-wide mobile domain is the
                    // fallback. For example, domain D and user number u give D/bk/u.
                    String tmp_url = tmp_weburl + "/bk/" + model.list_model_user;
                    String tmp_s_name = model.list_model_username + "的微网站";
                    String tmp_s_text = "记录了" + model.list_model_username + "的个人微网站，" + "看看Ta最近发布了什么活动，撰写了什么精彩文章、照片...。";
                    // Zoom is off and sharing is on, and the shared URL is the same as the page
                    // URL.
                    callopenweb(tmp_url, 0, 1, tmp_url, tmp_s_name, tmp_s_text, 0);
                    closeloadshowpar(false);
                }
            }
        });

		// With no network nothing is requested and the grid stays empty. A non-Wi-Fi connection
		// only shows a warning.
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			if (!((pubapplication) getApplication()).isNetworkWifi()) {
				((pubapplication) getApplication()).showpubToast("当前网络不是在WIFI状态下！");
			}
			// This catch covers only starting the thread. Read and parse failures are caught
			// inside the UI-thread runnable.
			try {
				readwebwdhydataxml("6", c_afferent_userno, "1");
			} catch (Exception ex) {
				((pubapplication) getApplication()).showpubToast("对不起，数据读取失败！");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Nulling the view here is what stops the delayed logo load from touching a destroyed
		// screen.
		img_userlogo.setBackgroundDrawable(null);
		img_userlogo = null;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
		super.onDestroy();
	}

	// --------------------------数据读取处理开始--------------------------------
	// --------------------------读取服务器端函数--------------------------------
	private void readwebwdhydataxml(final String tmp_lb, final String tmp_user,
			final String tmp_mode) throws Exception {
		// 在后台线程读取服务器数据，读取结果回到界面线程显示
		new Thread(new Runnable() {
			public void run() {
				// The access token is the MD5 of a fixed prefix plus GetNowDate(1). The same date
				// is also sent as c_acdate, so both sides build it from the same value.
				String c_ac = MD5.lowMD5("ixvevio_pubdata_"
						+ ((pubapplication) getApplication()).GetNowDate(1));
				// Falls back to the app-wide mobile domain when the current main URL is empty.
				String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length() == 0) {
					tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				}
				if (tmp_weburl.length() == 0) {
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				// This network read runs off the main thread, because detectNetwork in the thread
				// policy flags main-thread network access.
				final String xml = pubfunc.getContent(tmp_weburl
						+ ((pubapplication) getApplication()).c_read_pubxml_url + "?c_lb="
						+ tmp_lb + "&c_uid=" + tmp_user + "&c_mode=" + tmp_mode
						+ "&c_ac=" + c_ac + "&c_acdate="
						+ ((pubapplication) getApplication()).GetNowDate(1), "utf-8", 10);
				// The views and the adapter are only touched on the UI thread, which is why
				// parsing and display are posted here.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							// Only this exact reply is treated as a load error. Any other non-XML
							// reply fails in parse and reaches the catch below.
							if (xml.equalsIgnoreCase("http_error_400")) {
								((pubapplication) getApplication()).showpubToast(getResources()
										.getString(R.string.net_loaderror));
								return;
							}

							// 记录成功
							DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
							DocumentBuilder builder = dbf.newDocumentBuilder();
							InputStream xmlss = new ByteArrayInputStream(xml.getBytes());
							Document dom = builder.parse(xmlss);
							Element root = dom.getDocumentElement();
							// A missing t_count or date_count element, or an empty one, throws
							// inside this try and produces the read-failure toast.
							String total_count = root.getElementsByTagName("t_count").item(0)
									.getFirstChild().getNodeValue();
							// For example, a title "Follows" and a count of 12 display as
							// "Follows(12)".
							txt_m_listuseryj_title.setText(c_afferent_title + "(" + total_count
									+ ")");
							String n_count = root.getElementsByTagName("date_count").item(0)
									.getFirstChild().getNodeValue();
							// A date_count of "0" skips row building entirely, even though the
							// total is still shown.
							if (!n_count.equalsIgnoreCase("0")) {
								NodeList friends = root.getElementsByTagName("lists");
								if (friends.getLength() > 0) {
									for (int i = 0; i < friends.getLength(); i++) {
										Element friend = (Element) friends.item(i);
										// 微网户ID
										String c_userno = friend.getElementsByTagName("f_userno")
												.item(0).getFirstChild().getNodeValue();
										// 微网户标题
										String c_username = friend.getElementsByTagName("f_name")
												.item(0).getFirstChild().getNodeValue();
										// 微网户pic
										String c_userpic = friend.getElementsByTagName("f_userpic")
												.item(0).getFirstChild().getNodeValue();
										// A name or picture value of zero or one character counts
										// as empty. An empty picture falls back to the app's
										// default no-person picture.
										if (c_username.length() <= 1) c_username = "";
										if (c_userpic.length() <= 1) c_userpic = ((pubapplication) getApplication()).c_pic_default_noperson;

										adapter.addGZListView(20, "1", c_userno, c_userpic, c_username);
									}
								}
							}
						} catch (Exception ex) {
							((pubapplication) getApplication()).showpubToast("对不起，数据读取失败！");
						}
					}
				});
			}
		}).start();
	}

	// ---打开网页
	private void callopenweb(String c_url, int tmp_z, int tmp_s,
			String tmp_s_url, String tmp_s_name, String tmp_s_text, int tmp_fh) {
		// Without a network only a toast is shown and no page is opened.
		if (!((pubapplication) getApplication()).isNetworkAvailable()) {
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_message));
			return;
		} else {
			// startActivity returns at once, so the overlay stays visible only until the delayed
			// hide in closeloadshowpar fires.
			closeloadshowpar(true);
			Intent intent = new Intent();
			intent.setClass(UserFriend.this, webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", tmp_z);
			bundle.putInt("c_share", tmp_s);
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", tmp_s_url);
			bundle.putString("c_share_name", tmp_s_name);
			bundle.putString("c_share_text", tmp_s_text);
			intent.putExtras(bundle);
			startActivity(intent);
			closeloadshowpar(false);
		}
	}

	// ---------------------关闭载入画面处理函数-----------------------------
	private void closeloadshowpar(boolean b_falg) {
		// true shows the overlay immediately. false hides it 1000 ms later on the main thread, so
		// it still covers the screen while the next activity appears.
		if (b_falg) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					// 延迟设置！
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000);
		}
	}

}
