/*
 * Blurs a bitmap with a repeated box blur. Each blur pass averages along rows and writes its
 * result transposed, so the second call, with width and height swapped, averages the original
 * columns and transposes back.
 */
package com.bm.dainitiyan.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片处理
 */
public class BMapUtil {

	/**
	 * Each average covers 2 * 10 + 1 = 21 pixels.
	 */
	private static final int RADIUS = 10;
	private static final int ITERATIONS = 3;

	/**
	 * 均值模糊 (盒式模糊), 返回模糊后的图片; bmp 为 null 时返回 null
	 */
	public static Drawable BoxBlurFilter(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] inPixels = new int[width * height];
		int[] outPixels = new int[width * height];
		bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			blur(inPixels, outPixels, width, height, RADIUS);
			// After each pair of calls the result is back in inPixels in row order, which is why
			// inPixels is written out below.
			blur(outPixels, inPixels, height, width, RADIUS);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(inPixels, 0, width, 0, 0, width, height);
		return new BitmapDrawable(bitmap);
	}

	/**
	 * 对每一行取 2*radius+1 个像素的平均值 (边缘取端点像素), 结果转置写入 out, 再调用一次即模糊各列
	 */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		int size = 2 * radius + 1;
		int last = width - 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				// Indices are clamped to the row, so at x = 0 with radius 10 the first pixel is
				// counted eleven times.
				int rgb = in[row + Math.min(Math.max(i, 0), last)];
				a += rgb >>> 24;
				r += (rgb >> 16) & 0xff;
				g += (rgb >> 8) & 0xff;
				b += rgb & 0xff;
			}
			int outIndex = y;
			// Running sum: after x is written, pixel x + radius + 1 comes in and pixel x - radius
			// goes out, so each pixel costs the same whatever the radius.
			for (int x = 0; x < width; x++) {
				out[outIndex] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				// Stepping by height puts pixel (x, y) at x * height + y, its transposed position.
				outIndex += height;
				int rgbIn = in[row + Math.min(x + radius + 1, last)];
				int rgbOut = in[row + Math.max(x - radius, 0)];
				a += (rgbIn >>> 24) - (rgbOut >>> 24);
				r += ((rgbIn >> 16) & 0xff) - ((rgbOut >> 16) & 0xff);
				g += ((rgbIn >> 8) & 0xff) - ((rgbOut >> 8) & 0xff);
				b += (rgbIn & 0xff) - (rgbOut & 0xff);
			}
		}
	}
}
