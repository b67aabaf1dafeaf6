/*
 * Serializable wrapper around a single picture-address string for the Android client, set and read
 * through one getter/setter pair.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * 描述：获得金融界保顺财或者保顺盈图片的URL
 */
public class GetHqtPictureM implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hqt_pic_android;

	public String getHqt_pic_android() {
		return hqt_pic_android;
	}

	public void setHqt_pic_android(String hqt_pic_android) {
		this.hqt_pic_android = hqt_pic_android;
	}

}
