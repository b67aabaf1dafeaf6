/*
 * Binds a LegalPolicyBean's title and content into item_legal_policy; inflating, collapsing and
 * arrow come from TitleContentAdapter.
 */
package com.meldevel.adapter;

import android.content.Context;

import com.meldevel.R;
import com.meldevel.entity.LegalPolicyBean;

import java.util.List;

/**
 * 法律条款：标题加可展开的内容
 */
public class LegalPolicyAdapter extends TitleContentAdapter<LegalPolicyBean> {

	public LegalPolicyAdapter(Context context, List<LegalPolicyBean> list) {
		super(context, list, R.layout.item_legal_policy, R.id.ilp_tv_title, R.id.ilp_tv_content);
	}

	@Override
	protected String getTitle(LegalPolicyBean item) {
		return item.getTitle();
	}

	@Override
	protected String getContent(LegalPolicyBean item) {
		return item.getContent();
	}
}
