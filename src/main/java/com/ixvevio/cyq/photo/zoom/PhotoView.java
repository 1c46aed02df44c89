/*
 * Shows one picture full screen from the c_pic extra. A value starting with "/" is decoded from
 * that file path, and anything else is loaded as an address.
 */
package com.ixvevio.cyq.photo.zoom;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.ixvevio.cyq.ImageManager2;
import com.ixvevio.cyq.R;

// 图片查看：c_pic 为本地文件路径或网址
public class PhotoView extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		setContentView(imageView);
		String pic = getIntent().getExtras().getString("c_pic");
		if (pic.startsWith("/")) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(pic));
		} else {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The picture is scaled to a square of the screen width, e.g. 1080 by 1080 on a
			// 1080-pixel-wide screen.
			ImageManager2.from(this).displayImage(imageView, pic, R.drawable.no_person,
					dm.widthPixels, dm.widthPixels, 1, 1);
		}
	}
}
