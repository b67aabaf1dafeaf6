/*
 * Binds TariffDescBean title and content into item_tariff_desc; TitleContentAdapter handles rows,
 * collapsing and the arrow.
 */
package com.meldevel.adapter;

import android.content.Context;

import com.meldevel.R;
import com.meldevel.entity.TariffDescBean;

import java.util.List;

/**
 * 费率说明：标题加可展开的内容
 */
public class TariffDescAdapter extends TitleContentAdapter<TariffDescBean> {

	public TariffDescAdapter(Context context, List<TariffDescBean> list) {
		super(context, list, R.layout.item_tariff_desc, R.id.itd_tv_title, R.id.itd_tv_content);
	}

	@Override
	protected String getTitle(TariffDescBean item) {
		return item.getTitle();
	}

	@Override
	protected String getContent(TariffDescBean item) {
		return item.getContent();
	}
}
