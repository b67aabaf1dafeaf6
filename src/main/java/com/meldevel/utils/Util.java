/*
 * Encodes a bitmap as lossless PNG bytes and can recycle the source bitmap once it has been
 * compressed.
 */
package com.meldevel.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 分享用的图片工具
 */
public class Util {

	/**
	 * 图片转PNG字节（微信分享的缩略图）
	 * 
	 * @param needRecycle 转换后是否回收原图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// Recycling comes after compress has written the bytes, so with needRecycle true the
			// caller must not use bmp afterwards.
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
