/*
 * Serializable holder for one city: its display name and its code.
 */
package com.meldevel.entity;

import java.io.Serializable;

/**
 * javaBean:城市（City 接口，按 province_code 查询）
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;
	private String city;// 城市名称
	/**
	 * The code, not the name, identifies the city; the name lives in the field called city.
	 */
	private String city_code;// 城市代码

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
}
