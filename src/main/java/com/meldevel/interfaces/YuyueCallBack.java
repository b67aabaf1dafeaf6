package com.meldevel.interfaces;

/**
 * Single callback carrying one flag, described below.
 */
public interface YuyueCallBack {
    /**
     * true是已抢到标 false表示需要重新抢标
     * @param isSuccessful
     */
	void YuyueCallback(boolean isSuccessful);
}
