/*
 * Acts as a menu page. onClick closes it on the return id and opens one of four reward activities
 * for the other ids, passing no extras.
 */
package com.meldevel.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 奖励分成页面：红包、推荐、定期通与自媒体四种奖励的入口
 */
public class ShareRegardActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_regard);
	}

	@Override
	public void onClick(View v) {
		// Each reward page is started on top of this one, so leaving it comes back here. Ids not
		// listed are ignored.
		switch (v.getId()) {
		case R.id.asr_tv_return:
			finish();
			break;
		// 红包奖励
		case R.id.asr_tv_hongbao:
			startActivity(new Intent(this, RegardHongbaoActivity.class));
			break;
		// 推荐奖励
		case R.id.asr_tv_recommend:
			startActivity(new Intent(this, RegardRecommendActivity.class));
			break;
		// 定期通奖励
		case R.id.asr_tv_dingqitong:
			startActivity(new Intent(this, RegardDingqitongActivity.class));
			break;
		// 自媒体奖励
		case R.id.asr_tv_zimeiti:
			startActivity(new Intent(this, RegardZimeitiActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Reports page time to Umeng analytics. Each onResume call here must stay paired with the
		// one in onPause.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
