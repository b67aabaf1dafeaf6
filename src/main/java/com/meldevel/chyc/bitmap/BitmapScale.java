/*
 * Decodes a drawable resource at a power-of-two downscale that keeps the result at least as large
 * as the screen in both dimensions, and uses RGB_565 to halve memory per pixel. A bounds-only pass
 * comes first so the sample size is known before any pixels are allocated.
 */
package com.meldevel.chyc.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 按屏幕大小缩小载入图片（引导页大图），省内存
 */
public class BitmapScale {

	private Context context;

	public BitmapScale(Context context) {
		this.context = context;
	}

	/**
	 * 载入图片资源：比屏幕大时按2的倍数缩小，缩到不小于屏幕宽高为止
	 */
	public Bitmap getBitmap(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int sampleSize = 1;
		// With a zero screen dimension, the loop condition below would stay true and sampleSize
		// would keep doubling with no end, so scaling is skipped.
		if (dm.widthPixels > 0 && dm.heightPixels > 0) {
			// Example: a 2160x3840 image on a 1080x1920 screen doubles once, to 2, since halving
			// again gives 540 wide.
			while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
					&& options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
}
