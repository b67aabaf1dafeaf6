/*
 * Holds two public string constants, each naming a product.
 */
package com.meldevel.common;

public class ProductPreference {
	/** 定期通X,项目名称*/
	public static final String PRODUCT_NAME_OF_DQTX = "定期通X";
	/** 定期通V,项目名称*/
	public static final String PRODUCT_NAME_OF_DQTV = "定期通V";
}
