/*
 * Reports free bytes on external and internal storage by running StatFs on the storage root. An
 * unmounted card, a null path or a StatFs failure each yields 0.
 */
package com.meldevel.update;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储空间查询（下载安装包前检查剩余空间）
 */
public class MemoryManager {

	/**
	 * SD卡剩余空间（字节），没有SD卡时为0
	 */
	public static long getSDCardRemainSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		return getRemainSize(Environment.getExternalStorageDirectory());
	}

	/**
	 * 手机内部存储剩余空间（字节）
	 */
	public static long getInsideRemainSize() {
		return getRemainSize(Environment.getDataDirectory());
	}

	@SuppressWarnings("deprecation")
	private static long getRemainSize(File path) {
		if (path == null) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(path.getPath());
			// The long getters arrived in API 18. Before that, the int results are widened to long
			// before multiplying, so large volumes cannot overflow int.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
			}
			return (long) stat.getAvailableBlocks() * stat.getBlockSize();
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}
}
