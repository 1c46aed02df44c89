/*
 * Shows a network picture in an ImageView. displayImage sets the default resource at once. A new
 * thread per call then reads and decodes the address and stretches the bitmap to exactly width by
 * height. It posts the result through a main-looper Handler, because views may only be changed on
 * the main thread.
 */
package com.ixvevio.cyq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

// 网络图片载入：先显示默认图，后台读取后按尺寸缩放显示
public class ImageManager2 {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ImageManager2 from(Context context) {
		return new ImageManager2();
	}

	public void displayImage(final ImageView imageView, final String url, int defaultRes,
			final int width, final int height, int round, int cache) {
		imageView.setImageResource(defaultRes);
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream returns null for data it can't decode, and returning here keeps
					// the default picture.
					if (bitmap == null) {
						return;
					}
					// The aspect ratio is not kept: the adapter's 100 by 100 turns any source into
					// a square.
					final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(scaled);
						}
					});
				} catch (Exception e) {
					// 读取失败时保留默认图
				}
			}
		}).start();
	}
}
