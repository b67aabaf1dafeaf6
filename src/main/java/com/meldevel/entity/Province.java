/*
 * Pairs a province's display name with its code. Neither value is checked or trimmed, and a getter
 * returns null until its setter has been called.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:省（Province 接口）
 */
public class Province implements Serializable {

	private static final long serialVersionUID = 1L;
	private String province;// 省名称
	private String province_code;// 省代码

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}
}
