/*
 * Binds HomeSafeBean title and content into item_home_safe; row handling, collapse and arrow come
 * from TitleContentAdapter.
 */
package com.meldevel.adapter;

import android.content.Context;

import com.meldevel.R;
import com.meldevel.entity.HomeSafeBean;

import java.util.List;

/**
 * 安全保障：标题加可展开的内容
 */
public class HomeSafeAdapter extends TitleContentAdapter<HomeSafeBean> {

	public HomeSafeAdapter(Context context, List<HomeSafeBean> list) {
		super(context, list, R.layout.item_home_safe, R.id.ahsi_tv_title, R.id.ahsi_tv_content);
	}

	@Override
	protected String getTitle(HomeSafeBean item) {
		return item.getTitle();
	}

	@Override
	protected String getContent(HomeSafeBean item) {
		return item.getContent();
	}
}
