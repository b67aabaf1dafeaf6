/*
 * Shows the legal terms as a list of titles whose text can be expanded. init pairs each entry of
 * the legal_policy_title array with the content entry at the same index and hands the list to
 * LegalPolicyAdapter. A tap on a row opens or closes that row's content directly in its view and
 * swaps its arrow. The return button only finishes the activity.
 */
package com.meldevel.main.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.LegalPolicyAdapter;
import com.meldevel.entity.LegalPolicyBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律条款
 *
 */
public class LegalPolicyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private List<LegalPolicyBean> list;
	private LegalPolicyBean bean;
	private ListView lvContent;
	private LegalPolicyAdapter adapter;
	private Drawable drawable;
	private String[] title, content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_legal_policy);
		init();
	}
	
	private void init() {
		lvContent = (ListView) findViewById(R.id.alp_lv);
		title = getResources().getStringArray(R.array.legal_policy_title);
		content = getResources().getStringArray(R.array.legal_policy_content);
		list = new ArrayList<LegalPolicyBean>();
		// The loop runs over title.length, so legal_policy_content must have at least as many
		// entries as the titles or content[i] throws. Extra content entries are ignored.
		for (int i = 0; i < title.length; i++) {
			bean = new LegalPolicyBean();
			bean.setContent(content[i]);
			bean.setTitle(title[i]);
			list.add(bean);
		}
		addAdapter();
	}
	
	private void addAdapter() {
		adapter = new LegalPolicyAdapter(this, list);
		lvContent.setAdapter(adapter);
		lvContent.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alp_tv_return:// 返回键
				finish();
				break;
			
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// The open or closed state is read from the tapped row's own content view; it is not
		// stored in the bean.
		TextView tvTitle = (TextView) view.findViewById(R.id.ilp_tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.ilp_tv_content);
		if (tvContent.getVisibility() == View.VISIBLE) {
			drawable = getResources().getDrawable(R.drawable.arrows_bottom);
			tvContent.setVisibility(View.GONE);
		} else {
			drawable = getResources().getDrawable(R.drawable.arrows_top);
			tvContent.setVisibility(View.VISIBLE);
		}
		// setCompoundDrawables needs bounds, so they are set from the drawable's minimum size
		// before the arrow is attached.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvTitle.setCompoundDrawables(null, null, drawable, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
