/*
 * Shows a menu screen whose entries each open another activity, and in onCreate hides or shows
 * each entry by searching the application's c_cur_dhcd_flag string for pipe-wrapped tokens such as
 * "|wz|". Click handlers read login and membership state from the shared pubapplication object,
 * send users with an empty user name to UserLogin where they check it, and pass options to the
 * next screen in a Bundle. Web entries build a URL and go through callopenweb or callopenwebtwo,
 * which check the network and briefly show a loading overlay through closeloadshowpar. The back
 * key uses a Timer and two static flags so that a second press within two seconds exits the app,
 * and onDestroy cancels that Timer.
 */
package com.ixvevio.cyq;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvevio.cyq.tools.LanBaseActivity;
import com.ixvevio.cyq.tools.MMAlert;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class FindView extends LanBaseActivity {
	/**
	 * Static, so it is shared by every FindView instance; it is true only between a first back
	 * press and the timer task that clears it.
	 */
	private static boolean isExit = false;
	/**
	 * Becomes true once any exit task has run and is never set back to false, which tells
	 * onKeyDown that the current task object is spent.
	 */
	private static boolean hasTask = false;

	/**
	 * Full-screen loading layer inflated in onCreate; it starts hidden and is toggled only by
	 * closeloadshowpar.
	 */
	private View loadshowFramelayout = null;

	LinearLayout lay_findview_foot_fx;
	LinearLayout lay_findview_foot_mp;
	ImageView img_findview_card_hint;
	LinearLayout lay_findview_foot_my;
	LinearLayout lay_findview_foot_wz;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	final private int PERMISSION_WRITE_CODE_B = 2001;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, so this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findview);
		// Kept in a field because onResume shows it later.
		img_findview_card_hint = (ImageView) findViewById(R.id.img_findview_card_hint);
		/* 开启严格模式检测 */
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// Runs only on API level 11 and up; the thread policy logs disk and network access on
			// this thread, while the VM policy logs leaked SQLite objects and kills the process.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		/*显示当时loadshow帧组件*/
		loadshowFramelayout = super.getLayoutInflater().inflate(R.layout.loadshow, null);
		((RelativeLayout) findViewById(R.id.findview_RLayout)).addView(loadshowFramelayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added as the last child of the root RelativeLayout with match-parent size, so when made
		// visible it covers the whole screen on top of the menu.
		loadshowFramelayout.setVisibility(View.GONE);
		/*时事点赞*/
		LinearLayout lay_findview_spdz = (LinearLayout) findViewById(R.id.lay_findview_spdz);
		// The flag string is searched for feature tokens, and every entry below follows this
		// pattern; for a flag such as "|wz|dzsp|", indexOf("|dzsp|") returns 3, so this entry is
		// shown.
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|dzsp|") > 0) {
			lay_findview_spdz.setVisibility(View.VISIBLE);
		} else {
			lay_findview_spdz.setVisibility(View.GONE);
		}
		lay_findview_spdz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FindView.this, ListmainDZSP.class);
				startActivity(intent);
			}
		});
		/*电子图片*/
		LinearLayout lay_findview_wddztp = (LinearLayout) findViewById(R.id.lay_findview_dztp);
		// The picture entry is shown when any one of three tokens is present.
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|xsp|") >= 0 ||((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|dz|") >= 0 ||((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|qwt|") >= 0) {
			lay_findview_wddztp.setVisibility(View.VISIBLE);
		} else {
			lay_findview_wddztp.setVisibility(View.GONE);
		}
		/*水印短信*/
		LinearLayout lay_findview_qcsy = (LinearLayout) findViewById(R.id.lay_findview_qcsy);
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|qsy|") > 0) {
			lay_findview_qcsy.setVisibility(View.VISIBLE);
		} else {
			lay_findview_qcsy.setVisibility(View.GONE);
		}
		lay_findview_qcsy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				/*用户已登录*/
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0 ) {
				// Without storage write permission the chooser is not opened; the user is asked
				// first, and after granting must tap the entry again, since the permission result
				// handler only shows a message.
				if (ContextCompat.checkSelfPermission(FindView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					Dialog dialog = new AlertDialog.Builder(FindView.this)
					.setTitle(getResources().getString(R.string.app_name) + getResources().getString(R.string.qx_write_title)).setMessage(getResources().getString(R.string.qx_write_message))
					.setPositiveButton(getResources().getString(R.string.qx_btn_queren), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Both read and write are requested, but the result handler looks only
							// at the first grant result, which belongs to the write permission.
							ActivityCompat.requestPermissions(FindView.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
									PERMISSION_WRITE_CODE_B);
						}
					}).setNegativeButton(getResources().getString(R.string.qx_btn_quxiao), new DialogInterface.OnClickListener() {
						// Cancel only closes the dialog; nothing is requested.
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create();
					dialog.show();
					// Stops a touch outside the dialog from dismissing it, so the user has to
					// choose one of the two buttons.
					dialog.setCanceledOnTouchOutside(false);
				} else {
		            // The chooser lists the items of the select_sylb_item array; whichButton is
		            // the chosen index, where 0 leads to a text watermark and 1 to a picture
		            // watermark.
		            MMAlert.showAlert(FindView.this, "水印类型",
		            		getResources().getStringArray(R.array.select_sylb_item),
		            		null,
		            		new MMAlert.OnAlertSelectId() {
		              public void onClick(int whichButton) {
		            	  if (whichButton== 0 ) {
		            		//生成文字水印
		            		  Intent intent = new Intent(FindView.this, ClipSYSP.class);  
		            		  Bundle bundle =new Bundle();    
		            		  bundle.putString("c_go_url", "");
		            		  // Text watermark: c_go_lb 1 with an empty URL; c_go_fs is 2 in both
		            		  // ClipSYSP branches.
		            		  bundle.putInt("c_go_lb", 1);
		              	      bundle.putInt("c_go_fs", 2);
		            	      intent.putExtras(bundle);
		            	      startActivity(intent);    
					      	} else if (whichButton == 1) {
					      		 // The picture watermark opens only for the membership codes 1, 2,
					      		 // 5 and 6; any other code goes to UserAdDZ to buy a membership
					      		 // instead.
					      		 if (((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") ||
					      				 ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") ||
					      				 ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") ||
					      				 ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")			      						 
					      				 ) {
					      			//生成图片水印
						            Intent intent = new Intent(FindView.this, ClipSYSP.class);  
						            Bundle bundle =new Bundle();    
						            bundle.putString("c_go_url", "");
						            bundle.putInt("c_go_lb", 2);
						            bundle.putInt("c_go_fs", 2);
						            intent.putExtras(bundle);
						            startActivity(intent);    
					      		} else {
						    		 Intent intent = new Intent();
						             intent.setClass(FindView.this, UserAdDZ.class);
						             Bundle bundle =new Bundle(); 
						             // When c_cur_jf_isktsy is "1" the offer is type 9 at the
						             // c_cur_hyfy_pthy price; any other value gives type 8 at the
						             // c_cur_hyfy_grhy price.
						             if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")) {
						            	 bundle.putInt("c_go_lb", 9);
						            	 bundle.putString("c_go_price", ((pubapplication) getApplication()).c_cur_hyfy_pthy);
						             } else { 
						            	 bundle.putInt("c_go_lb", 8);
						            	 bundle.putString("c_go_price", ((pubapplication) getApplication()).c_cur_hyfy_grhy);
						             }
						            bundle.putString("c_go_grade", "1"); 
						            bundle.putString("c_go_title", ""); 
						            bundle.putString("c_go_text", ""); 
						            intent.putExtras(bundle);
						    	    startActivity(intent); 
					      		} 
					      	}
		              }
					});
				}
				} else {
					// With no logged-in user the login screen opens instead of any permission or
					// watermark step.
					Intent intent = new Intent();
					intent.setClass(FindView.this, UserLogin.class);
					startActivity(intent);
				}

			}
		});
		/*公信点赞*/
		LinearLayout lay_findview_gxdz = (LinearLayout) findViewById(R.id.lay_findview_gxdz);
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|dz|") > 0) {
			lay_findview_gxdz.setVisibility(View.VISIBLE);
		} else {
			lay_findview_gxdz.setVisibility(View.GONE);
		}
		lay_findview_gxdz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FindView.this, ListmainDZ.class);
				startActivity(intent);
			}
		});
		/*情文图片*/
		LinearLayout lay_findview_qwtp = (LinearLayout) findViewById(R.id.lay_findview_qwtp);
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|qwt|") > 0) {
			lay_findview_qwtp.setVisibility(View.VISIBLE);
		} else {
			lay_findview_qwtp.setVisibility(View.GONE);
		}
		lay_findview_qwtp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() > 0) {
					String v_url = "";
					String v_web = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
					// An empty per-user site base falls back to the global domain, so the URL
					// becomes base + c_wyx_mpmob_qwtp + "?c_app=a" + the name_lm string + "&user="
					// + the user name.
					if (v_web.length() == 0) {
						v_url = ((pubapplication) getApplication()).c_pub_webdomain_m + ((pubapplication) getApplication()).c_wyx_mpmob_qwtp + "?c_app=a";
					} else {
						v_url = v_web   + ((pubapplication) getApplication()).c_wyx_mpmob_qwtp + "?c_app=a";
					}
					String v_user = "";
					v_user = v_user + getResources().getString(R.string.name_lm);
					v_user = v_user +  "&user=" + ((pubapplication) getApplication()).c_pub_cur_user;
					v_url = v_url + v_user;
					// The last argument "0".indexOf("0") evaluates to 0; zoom and share are also 0
					// and the three share strings are empty.
					callopenweb(v_url, 0 , 0, "", "", "","0".indexOf("0"));
				} else {
					Intent intent = new Intent();
					intent.setClass(FindView.this, UserLogin.class);
					startActivity(intent);
				}
			}
		});
		
		/*文字、闻讯协议*/
		LinearLayout lay_findview_wzspxy =  (LinearLayout) findViewById(R.id.lay_findview_wzspxy);
		// This group container appears if any of its three entries' tokens is present; each entry
		// below still decides its own visibility.
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|wzsp|") >= 0 ||((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|xy|") >= 0||((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|wz|") >= 0) {
			lay_findview_wzspxy.setVisibility(View.VISIBLE);
		} else {
			lay_findview_wzspxy.setVisibility(View.GONE);
		}
		
		/*闻讯*/
		LinearLayout lay_findview_wz = (LinearLayout) findViewById(R.id.lay_findview_wz);
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|wz|") > 0) {
			lay_findview_wz.setVisibility(View.VISIBLE);
		} else {
			lay_findview_wz.setVisibility(View.GONE);
		}
		lay_findview_wz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FindView.this, Listmain.class);
				Bundle bundle=new Bundle();    
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_value", "");
				bundle.putString("c_in_wzsort", "");
				intent.putExtras(bundle);   
				startActivity(intent);

			}
		});
		/*文字视频*/
		LinearLayout lay_findview_wzsp = (LinearLayout) findViewById(R.id.lay_findview_wzsp);
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|wzsp|") > 0) {
			lay_findview_wzsp.setVisibility(View.VISIBLE);
		} else {
			lay_findview_wzsp.setVisibility(View.GONE);
		}
		lay_findview_wzsp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(FindView.this, Listmain.class);
				Bundle bundle=new Bundle();    
				bundle.putString("c_in_type", "");
				bundle.putString("c_in_value", "");
				// Same target as the entry above; the only difference is c_in_wzsort "13" instead
				// of an empty sort.
				bundle.putString("c_in_wzsort", "13");
				intent.putExtras(bundle);   
				startActivity(intent);

			}
		});
		/*闻讯协议*/
		LinearLayout lay_findview_wsxy = (LinearLayout) findViewById(R.id.lay_findview_wsxy);
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|xy|") > 0) {
			lay_findview_wsxy.setVisibility(View.VISIBLE);
		} else {
			lay_findview_wsxy.setVisibility(View.GONE);
		}
		lay_findview_wsxy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Login comes first; then access is open when c_cur_jf_isktsy is "0" or the
				// membership code is 1, 2, 5 or 6, and everyone else gets the upgrade dialog.
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent intent = new Intent();
					intent.setClass(FindView.this, UserLogin.class);
					startActivity(intent);
				} else if (((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("0") ||  ((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("1") ||
						((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("2") ||
						((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("5") ||
						((pubapplication) getApplication()).c_pub_cur_uservip.equalsIgnoreCase("6")) {
						String v_url = "";
						String v_web = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
						if (v_web.length() == 0) {
							// The path ends with "&" so the user parameter appended next joins the
							// query, giving ".../wenzhang/list.asp?lb=11&show=0&user=" followed by
							// the user name.
							v_url = ((pubapplication) getApplication()).c_pub_webdomain_m + "/wenzhang/list.asp?lb=11&show=0&";
						} else {
							v_url = v_web  +   "/wenzhang/list.asp?lb=11&show=0&";
						}
						String v_user = "";
						v_user = v_user +  "user=" + ((pubapplication) getApplication()).c_pub_cur_user;
						v_url = v_url + v_user; 
						callopenwebtwo(v_url);
				} else {
					 // An isktsy value of "1" asks for an ordinary membership, any other value for
					 // a VIP upgrade; the positive button passes the same isktsy value to
					 // readjumpuservip.
					 String msg = ((pubapplication) getApplication()).c_cur_jf_isktsy.equalsIgnoreCase("1")
								? "对不起，必须开通普通会员才能查看！"
								: "对不起，必须升级成为VIP会员才能查看！";
						new AlertDialog.Builder(FindView.this)
						.setTitle(R.string.hint_title)
						.setMessage(msg)
						.setPositiveButton("去了解一下，查看", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								((pubapplication) getApplication()).readjumpuservip(FindView.this, ((pubapplication) getApplication()).c_cur_jf_isktsy);
							}
						})
						.setNegativeButton("以后再说，取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
				}
			}
		});
 		//朋友会等
		LinearLayout layall_findview_hb = (LinearLayout) findViewById(R.id.layall_findview_hb);
		// This container holds both entries below and is shown only for the "|hb|" token.
		if (((pubapplication) getApplication()).c_cur_dhcd_flag.indexOf("|hb|") > 0) {
			layall_findview_hb.setVisibility(View.VISIBLE);
		} else {
			layall_findview_hb.setVisibility(View.GONE);
		}
		/*朋友会*/
		((LinearLayout) findViewById(R.id.lay_findview_wmphb)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent intent = new Intent();
					intent.setClass(FindView.this, UserLogin.class);
					startActivity(intent);
				} else if (((pubapplication) getApplication()).c_pub_cur_ismp.equalsIgnoreCase("1")) {
					Intent intent = new Intent();
					intent.setClass(FindView.this, WxpyqAdd.class);
					Bundle bundle =new Bundle();    
					bundle.putInt("c_go_lb", 1);
					intent.putExtras(bundle); 
					startActivity(intent);
				} else {
    		       ((pubapplication) getApplication()).showpubToast("您还没有开通招商创业圈！先进入名片信息编辑。");
					Intent intent = new Intent();
					intent.setClass(FindView.this, UserCard.class);
					startActivity(intent);
				}
			}
		});
		/*创业会*/
		((LinearLayout) findViewById(R.id.lay_findview_pyqhb)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
					Intent intent = new Intent();
					intent.setClass(FindView.this, UserLogin.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(FindView.this, WxpyqAdd.class);
					Bundle bundle =new Bundle();    
					// Opens the same screen as the entry above with c_go_lb 3, and without the
					// ismp check.
					bundle.putInt("c_go_lb", 3);
					intent.putExtras(bundle); 
					startActivity(intent);
				}
			}
		});


		/**
		 * 底部信息按钮
		 */
		((LinearLayout) findViewById(R.id.lay_findview_foot_sj))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(FindView.this,
								Cyqmain.class);
						Bundle bundle = new Bundle();

						bundle.putString("c_in_type", "");
						bundle.putString("c_in_value", "");
						intent.putExtras(bundle);
						// REORDER_TO_FRONT brings an existing Cyqmain in this task to the front
						// instead of stacking a new copy; the other footer tabs use the same flag.
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);

					}
				});

		/**
		 * 底部栏目
		 */
		((LinearLayout) findViewById(R.id.lay_findview_foot_dl))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(FindView.this,
								ListmainDLTG.class);
						
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);

					}
				});

		/**
		 * 底部我的
		 */
		((LinearLayout) findViewById(R.id.lay_findview_foot_my))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The "my" tab needs a login; without one the login screen opens without
						// the reorder flag.
						if (((pubapplication) getApplication()).c_pub_cur_user
								.length() == 0) {
							Intent intent = new Intent();
							intent.setClass(FindView.this, UserLogin.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(FindView.this,
								UserMain.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);

						}
					}
				});

	}

	
	/**
	 * 调用跳转程序
	 */
	private void callopenwebtwo(String url) {
		// When offline only a toast appears; the overlay is not shown and no activity starts.
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			// The overlay is shown before the web screen starts and hidden one second later by the
			// closing call below.
			closeloadshowpar(true);
			// 普通浏览器
		    Intent intent = new Intent();
		    intent.setClass(FindView.this, coopwebmain.class);
		    Bundle bundle =new Bundle();    
		    // Only the URL carries data; every user field is blank and sharing is switched off.
		    bundle.putString("c_cur_url", url);
		    bundle.putString("c_cur_user", "");
		    bundle.putString("c_cur_username", "" );
		    bundle.putString("c_cur_userpic", "" );
		    bundle.putString("c_cur_usersex", "" );
		    bundle.putString("c_cur_area", "" );
		    bundle.putString("c_cur_areaname", "" );
		    bundle.putString("c_cur_wzgrade", "0" );
		    bundle.putInt("c_share", 0);
		    bundle.putString("c_share_pic", "");
		    bundle.putInt("c_share_sort", 0);
		    bundle.putInt("c_share_ms", 0);
		    intent.putExtras(bundle);
		    FindView.this.startActivity(intent); 
		    closeloadshowpar(false);
		} else {
	       ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	
	private void callopenweb(String url, int av_frameset, int av_sysspen, String av_share_url, String av_share_name, String av_share_text, int av_share_ms) {
		if (((pubapplication) getApplication()).isNetworkAvailable()) {
			closeloadshowpar(true);
			// 普通浏览器
		    Intent intent = new Intent();
		    // Same flow as callopenwebtwo but opens webmain, mapping av_frameset to c_zoom and
		    // av_sysspen to c_share.
		    intent.setClass(FindView.this, webmain.class);
		    Bundle bundle =new Bundle();    
		    bundle.putInt("c_zoom", av_frameset);
		    bundle.putInt("c_share", av_sysspen);
		    bundle.putString("c_cur_url", url);
		    bundle.putString("c_share_url", av_share_url);
		    bundle.putString("c_share_name", av_share_name);
		    bundle.putString("c_share_text", av_share_text);
		    intent.putExtras(bundle);
		    FindView.this.startActivity(intent); 
		    closeloadshowpar(false);
		} else {
	       ((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.net_message));
		}
	}
	/**
	 * 开关加载层
	 */
	private void closeloadshowpar(boolean av_yk) {
		// true shows the overlay at once; false hides it after a delay.
		if (av_yk) {
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			// A Handler created without a Looper binds to the calling thread's Looper, here the
			// main thread, so the view is changed on the UI thread 1000 ms later.
			Handler handler=new Handler(); 
	        Runnable runnable=new Runnable(){ 
	              @Override 
	              public void run() { 
	            	    loadshowFramelayout.setVisibility(View.GONE);
	              }      
	        }; 
	        handler.postDelayed(runnable, 1000);
		}
		
	}
	/**
	 * 权限申请结果
	 */
	@Override  
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {  
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);  
	    // Only the storage request made from the watermark entry is handled here.
	    if (requestCode == PERMISSION_WRITE_CODE_B){
	        // An empty grantResults array, as when the request is interrupted, is treated the same
	        // as a refusal.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){  
	           //同意了权限申请
	        	((pubapplication) getApplication()).showpubDialog(this, getResources().getString(R.string.hint_title), "权限授权成功，您可以重新下载试试。");
	        }else{  
	           //拒绝了权限申请
	        	((pubapplication) getApplication()).showpubDialog(this, getResources().getString(R.string.hint_title), "对不起，没有权限是无法执行该功能。");
	        }  
	    }
	}


	/*
	 * 红点显示参数c_pub_send_mp_flag为true时显示提示图标
	 */
	@Override
	protected void onResume() {
		// This class only ever makes the hint visible; nothing here hides it again.
		if (((pubapplication) getApplication()).c_pub_send_mp_flag) {
			img_findview_card_hint.setVisibility(View.VISIBLE);
		} 
		super.onResume();
		// Umeng analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		// After Timer.cancel the timer thread ends and the Timer accepts no new tasks, which is
		// acceptable because this instance is being destroyed.
		super.onDestroy();
		// 退出计时器随画面释放，未到时的退出状态一并恢复
		tExit.cancel();
		isExit = false;

	}

	/**
	 * 任务栏返回键执行
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a press at 0 s sets isExit and arms the 2000 ms task; a second press at 1.5 s
		// finds isExit true and exits, while a press at 3 s finds it cleared and starts the cycle
		// again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit == false) {
				isExit = true;
				//退出提示信息，可以在string中修改
				((pubapplication) getApplication()).showpubToast(getResources().getString(R.string.quit_message));
				if (hasTask) {
					// A TimerTask can be scheduled only once, and a second schedule throws
					// IllegalStateException. hasTask is set by a task's own run, so a spent task
					// is replaced by a new one before the timer is armed again.
					task = new TimerTask() {
						@Override
						public void run() {
							isExit = false;
							hasTask = true;
						}
					};
				}
				// The two-second window during which a second back press exits.
				tExit.schedule(task, 2000);
			} else {
				// Closes this screen and then asks the application to exit.
				finish();
				((pubapplication) getApplication()).exitmain();
			}
		}
		// Returns false for every key and never calls super.onKeyDown.
		return false;
	}

	/**
	 * 双击退出
	 * 
	 */
	Timer tExit = new Timer();
	// 退出计时器，在规定时间令其恢复初始赋值
	TimerTask task = new TimerTask() {
		// Runs on the Timer's background thread two seconds after scheduling; clearing isExit ends
		// the exit window and setting hasTask makes onKeyDown build a new task before the next
		// schedule.
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

}
