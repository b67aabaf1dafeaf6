/*
 * Builds a rate badge: a red-packet bitmap with "+rate%" drawn over it in orange, returned as a
 * Drawable. The base bitmap is decoded once into a static field and reused. The text size comes
 * from the rate string's length, scaled by BaseActivity.widthScale.
 */
package com.meldevel.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meldevel.BaseActivity;
import com.meldevel.R;

public class BonusUtil {

	public static Bitmap bonus, accountBonus;

	/**
	 * 将一个红包图标和数字合成为一个新的图片，利益用于在标的详情页面显示利率
	 * 
	 * @param activity
	 *            Item 所处的activity
	 * @param rate
	 *            利率
	 * @return 返回一张合并后的图片
	 */
	public static Drawable createDrawableForInvestItem(Activity activity,
			String rate) {
		// Decoded only on the first call; later calls draw the cached bitmap onto a fresh copy, so
		// the cache itself is not painted on.
		if (bonus == null)
			bonus = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.icon_bonus_h);
		int picwidth = bonus.getWidth();
		int picheight = bonus.getHeight();
		// create a bitmap for canvas to draw
		Bitmap bmp;
		int textSize;
		// Longer strings get smaller text; for example, "12.5" has length 4, giving size 10, or 15
		// at widthScale 1.5. An empty rate gets size 17 and is shown as 0.
		if (rate.length() >= 5) {
			textSize = 9;
		} else if (rate.length() == 4) {
			textSize = 10;
		} else if (rate.length() == 3) {
			textSize = 13;
		} else if (rate.length() == 2) {
			textSize = 14;
		} else if (rate.length() == 1) {
			textSize = 17;
		}else{
			textSize = 17;
			rate = "0";
		}
		textSize = (int) (textSize * BaseActivity.widthScale);
		bmp = Bitmap.createBitmap(picwidth, picheight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint bitPaint = new Paint();
		bitPaint.setDither(true);
		bitPaint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, picwidth, picheight);
		Rect dst = new Rect(0, 0, picwidth, picheight);
		canvas.drawBitmap(bonus, src, dst, bitPaint);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		p.setTextSize(textSize);
		p.setTypeface(Typeface.DEFAULT);
		p.setColor(Color.parseColor("#FF5500"));
		String text = String.valueOf("+" + rate + "%");
		// Text starts 7 pixels left of centre with its baseline half a text size below the middle;
		// a 60x40 badge at size 15 puts it at (23, 27).
		canvas.drawText(text, picwidth / 2 - 7, picheight / 2 + textSize / 2, p);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return new BitmapDrawable(activity.getResources(), bmp);
	}
}
