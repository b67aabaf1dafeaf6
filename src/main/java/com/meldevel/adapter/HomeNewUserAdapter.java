/*
 * Binds a HomeNewUserBean's title and content into item_home_user_guid; TitleContentAdapter does
 * the inflating, collapsing and arrow icon.
 */
package com.meldevel.adapter;

import android.content.Context;

import com.meldevel.R;
import com.meldevel.entity.HomeNewUserBean;

import java.util.List;

/**
 * 新手指引：标题加可展开的内容
 */
public class HomeNewUserAdapter extends TitleContentAdapter<HomeNewUserBean> {

	public HomeNewUserAdapter(Context context, List<HomeNewUserBean> list) {
		super(context, list, R.layout.item_home_user_guid, R.id.ahugi_tv_title, R.id.ahugi_tv_content);
	}

	@Override
	protected String getTitle(HomeNewUserBean item) {
		return item.getTitle();
	}

	@Override
	protected String getContent(HomeNewUserBean item) {
		return item.getContent();
	}
}
