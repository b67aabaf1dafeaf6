/*
 * Builds a list of tariff explanations from two string-array resources paired by index, shows them
 * in a ListView, and opens or closes a row's text when it is tapped. The tap handler works
 * directly on the tapped row's views and swaps the arrow icon beside the title to match. The
 * resume and pause hooks report the screen to MobclickAgent analytics.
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
import com.meldevel.adapter.TariffDescAdapter;
import com.meldevel.entity.TariffDescBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 费率说明
 */
public class TariffDescActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lvContent;
	private String[] title;
	private String[] content;
	private List<TariffDescBean> list;
	private TariffDescBean bean;
	private TariffDescAdapter adapter;
	private Drawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_tariff_desc);
		init();
	}

	private void init() {
		lvContent = (ListView) findViewById(R.id.atd_lv);

		// Titles and contents are paired by position, and the loop runs over the title count, so
		// the content array needs at least as many entries; for example, 3 titles need at least 3
		// contents.
		title = getResources().getStringArray(R.array.tariff_desc_title);
		content = getResources().getStringArray(R.array.tariff_desc_content);
		list = new ArrayList<TariffDescBean>();

		for (int i = 0; i < title.length; i++) {
			// A new bean is made on each pass, so each row has its own object; the field only
			// holds the latest one.
			bean = new TariffDescBean();
			bean.setContent(content[i]);
			bean.setTitle(title[i]);
			list.add(bean);
		}
		addAdapter();
	}

	private void addAdapter() {
		adapter = new TariffDescAdapter(this, list);
		lvContent.setAdapter(adapter);
		lvContent.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The return view ends the screen; every other id is ignored.
		switch (v.getId()) {
		case R.id.atd_tv_return:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// Both views are looked up inside the tapped row, so the adapter's row layout must contain
		// these ids; the open or closed state lives only in the row's views, not in the beans.
		TextView tvTitle = (TextView) view.findViewById(R.id.itd_tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.itd_tv_content);

		// A visible body is hidden and gets the down arrow; a hidden body is shown and gets the up
		// arrow.
		if (tvContent.getVisibility() == View.VISIBLE) {
			drawable = getResources().getDrawable(R.drawable.arrows_bottom);
			tvContent.setVisibility(View.GONE);
		} else {
			drawable = getResources().getDrawable(R.drawable.arrows_top);
			tvContent.setVisibility(View.VISIBLE);
		}

		// setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
		// to its natural size first; without them the arrow would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
		tvTitle.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		drawable = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent timing needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
