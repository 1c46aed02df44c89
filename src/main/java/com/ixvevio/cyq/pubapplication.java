/*
 * Holds the app-wide state that the screens read. instance is set in onCreate, so getInstance
 * returns null before that. The public fields carry the logged-in user, membership flags and
 * server addresses. addActivity registers screens that exitmain later finishes together, and the
 * helpers check the network, show toasts and dialogs, and open the membership page.
 */
package com.ixvevio.cyq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class pubapplication extends Application {
	private static pubapplication instance;
	/**
	 * Only exitmain empties this list.
	 */
	private final List<Activity> activityList = new ArrayList<Activity>();

	// 当前用户：空为未登录，由登录设置
	public String c_pub_cur_user = "";
	/**
	 * FindViewTest expects "" to send picture watermarks and locked pages to the membership path,
	 * while "2" or "6" opens them.
	 */
	public String c_pub_cur_uservip = "";
	/**
	 * "1" marks that the user has a card; FindViewTest expects lay_findview_wmphb to open UserCard
	 * with a toast until then.
	 */
	public String c_pub_cur_ismp = "0";
	public String c_pub_cur_locpic = "";
	/**
	 * When this is not empty, FindViewTest expects FindView to build addresses from it instead of
	 * from c_pub_webdomain_m.
	 */
	public String c_pub_cur_webmain_m = "";
	public String c_cur_user_domain = "";
	public boolean c_pub_send_mp_flag = false;
	public DisplayMetrics c_pub_cur_displaymetrics;
	// 会员开通检查："1" 须开通普通会员
	public String c_cur_jf_isktsy = "1";
	/**
	 * These are the prices that readjumpuservip passes as c_go_price: pthy when isktsy is "1",
	 * grhy otherwise.
	 */
	public String c_cur_hyfy_pthy = "";
	public String c_cur_hyfy_grhy = "";
	// 导航菜单显示标记
	public String c_cur_dhcd_flag = "0|dzsp|xsp|dz|qwt|qsy|wzsp|xy|wz|hb|";
	// 服务器地址，取自设置 R.string.pub_webdomain
	public String c_pub_webdomain_m = "";
	public String c_wyx_mpmob_qwtp = "/mpmob/qwtp.asp";
	public String c_read_pubxml_url = "/app/readpubxml.asp";
	public String c_pic_default_noperson = "";
	public String weixinapi = "";

	public static pubapplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		c_pub_cur_displaymetrics = getResources().getDisplayMetrics();
		c_pub_webdomain_m = getResources().getString(R.string.pub_webdomain);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有登记的画面
	public void exitmain() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isNetworkWifi() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public void showpubToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showpubDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.qx_btn_queren, null).create().show();
	}

	// 当前日期 yyyy-MM-dd
	public String GetNowDate(int mode) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// 打开会员开通页：isktsy 为 "1" 开通普通会员，否则升级VIP
	public void readjumpuservip(Activity activity, String isktsy) {
		Intent intent = new Intent();
		intent.setClass(activity, UserAdDZ.class);
		Bundle bundle = new Bundle();
		// equalsIgnoreCase is called on isktsy, so null throws NullPointerException. For example,
		// "1" with pthy "30" sends c_go_lb 9 and price "30", while "0" sends 8 with the grhy
		// price.
		if (isktsy.equalsIgnoreCase("1")) {
			bundle.putInt("c_go_lb", 9);
			bundle.putString("c_go_price", c_cur_hyfy_pthy);
		} else {
			bundle.putInt("c_go_lb", 8);
			bundle.putString("c_go_price", c_cur_hyfy_grhy);
		}
		bundle.putString("c_go_grade", "1");
		bundle.putString("c_go_title", "");
		bundle.putString("c_go_text", "");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
