/*
 * Shows the new-user guide as an expandable list. The titles and contents come from two parallel
 * string-array resources and are paired by index into HomeNewUserBean items for
 * HomeNewUserAdapter. Tapping a row toggles its content text and switches the arrow shown at the
 * right of its title.
 */
package com.meldevel.main.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.HomeNewUserAdapter;
import com.meldevel.entity.HomeNewUserBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeUserGuidActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	private ListView lv;

	private HomeNewUserAdapter adapter;
	private List<HomeNewUserBean> list;
	private HomeNewUserBean bean;
	private String[] title;
	private String[] content;
	private Drawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_home_user_guid);
		init();
	}

	private void init() {
		lv = (ListView) findViewById(R.id.ahug_lv);

		title = this.getResources().getStringArray(R.array.home_guid_title);
		content = this.getResources().getStringArray(R.array.home_guid_content);
		list = new ArrayList<HomeNewUserBean>();

		// The title array sets the count; a shorter content array would throw on content[i].
		for (int i = 0; i < title.length; i++) {
			bean = new HomeNewUserBean();
			bean.setTitle(title[i]);
			bean.setContent(content[i]);

			list.add(bean);
		}

		adapter = new HomeNewUserAdapter(this, list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The ids here belong to the row layout, not the activity layout, so they are looked up on
		// the tapped row.
		TextView tvTitle = (TextView) view.findViewById(R.id.ahugi_tv_title);
		TextView tvContent = (TextView) view.findViewById(R.id.ahugi_tv_content);

		// The new visibility is the opposite of the current one, and the arrow matches it: up when
		// the content is open, down when it is closed.
		if (tvContent.getVisibility() == View.VISIBLE) {
			drawable = getResources().getDrawable(R.drawable.arrows_bottom);
			tvContent.setVisibility(View.GONE);
		} else {
			drawable = getResources().getDrawable(R.drawable.arrows_top);
			tvContent.setVisibility(View.VISIBLE);
		}

		// Without explicit bounds, setCompoundDrawables would not show the icon.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tvTitle.setCompoundDrawables(null, null, drawable, null);
	}

	@Override
	public void onClick(View v) {
		// The return button finishes the screen; any other id is ignored.
		switch (v.getId()) {
		case R.id.ahug_tv_return:
			finish();
			break;
		default:
			break;
		}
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
