// Stand-in for the afinal image loader (FinalBitmap): fetches an image url off the main thread, decodes it and sets
// it on the ImageView on the main thread. No caching.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static final ExecutorService loader = Executors.newFixedThreadPool(3);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The url each view last asked for, so a recycled list item does not get an older image. */
	private final Map<View, String> wanted = new WeakHashMap<View, String>();

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final View imageView, final String url) {
		// Urls are often built as prefix + a path that may be null.
		if (TextUtils.isEmpty(url) || url.endsWith("null")) {
			return;
		}
		wanted.put(imageView, url);
		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Any view but an ImageView throws here; afinal sets other views'
						// background instead.
						if (url.equals(wanted.get(imageView))) {
							((ImageView) imageView).setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
