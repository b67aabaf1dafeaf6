/*
 * Builds the "more" menu page, whose rows open other screens, and puts a badge on the notice row
 * when a broadcast reports a notice time that differs from the one saved in shared preferences.
 * onCreate inflates the layout once, registers the broadcast receiver, opens the preferences and
 * wires the rows through init. onCreateView only hands back that view, and onDestroy unregisters
 * the receiver. The receiver records the newest unseen time in guanggao_times. Tapping the notice
 * row hides the badge and saves that time encrypted, so a later broadcast with the same time shows
 * no badge.
 */
package com.meldevel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.LoginActivity;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.AboutUsActivity;
import com.meldevel.main.activity.HelpCenterActivity;
import com.meldevel.main.activity.MessageActivity;
import com.meldevel.main.activity.MoreSetActivity;
import com.meldevel.main.activity.HomeUserGuidActivity;
import com.meldevel.main.activity.NoticeActivity;
import com.meldevel.main.activity.ShareActivity;
import com.meldevel.main.activity.SuggestActivity;
import com.meldevel.update.UpdateManager;
import com.meldevel.utils.EncrypUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.BadgeView;

public class MoreFragmentNew extends Fragment implements View.OnClickListener {

	private View view;

	private LinearLayout llGuide; // 新手引导
	private LinearLayout llMessage; // 消息中心
	private LinearLayout llReport; // 信息披露
	private LinearLayout llHelpCenter; // 帮助中心

	private LinearLayout llShare; // 分享得现金
	private LinearLayout llSuggest; // 意见箱

	private LinearLayout llAbout; // 关于我们
	private LinearLayout llVersion; // 版本检测
	
	private LinearLayout llSet;//更多设置
	
	private TextView textview_guanggao; // 显示公告的新消息
	/**
	 * Created lazily by the receiver the first time a badge is needed; while it is null, tapping
	 * the notice row saves nothing.
	 */
	private BadgeView bad_view;
	private SharedPreferences share_prefrence;
	/**
	 * Time from the latest broadcast that raised the badge; it is written to preferences only when
	 * the notice row is tapped.
	 */
	private String guanggao_times;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated here rather than in onCreateView so init can look up the rows right away, and
		// so every onCreateView returns this same instance.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_more, null);
		/* 注册广播接收者，监听是否有新公告 */
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.chyc.newguanggao");

		// Registered on the host activity, so it must be unregistered on that activity in
		// onDestroy, as done below.
		getActivity().registerReceiver(myReceiver, intentfilter);
		share_prefrence = getActivity().getSharedPreferences(BaseActivity.SHARED_PREFERENCE_FILE,
				getActivity().MODE_PRIVATE);// 私有操作
		// Needs view to be set already, because every lookup in init goes through it.
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return view;
	}

	private void init() {
		llGuide = (LinearLayout) view.findViewById(R.id.fm_ll_guide);
		llMessage = (LinearLayout) view.findViewById(R.id.fm_ll_message);
		llReport = (LinearLayout) view.findViewById(R.id.fm_ll_report);
		llHelpCenter = (LinearLayout) view.findViewById(R.id.fm_ll_help_center);
		llShare = (LinearLayout) view.findViewById(R.id.fm_ll_share);
		llSuggest = (LinearLayout) view.findViewById(R.id.fm_ll_suggest);
		llAbout = (LinearLayout) view.findViewById(R.id.fm_ll_about);
		llVersion = (LinearLayout) view.findViewById(R.id.fm_ll_version);
		llSet = (LinearLayout) view.findViewById(R.id.fm_ll_set);

		llMessage.setOnClickListener(this);
		llReport.setOnClickListener(this);
		llHelpCenter.setOnClickListener(this);
		llShare.setOnClickListener(this);
		llSuggest.setOnClickListener(this);
		llAbout.setOnClickListener(this);
		llVersion.setOnClickListener(this);
		llSet.setOnClickListener(this);
		llGuide.setOnClickListener(this);
		// This text view is only the anchor the receiver attaches the badge to; it gets no click
		// listener.
		textview_guanggao = (TextView) view.findViewById(R.id.more_guanggao);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_ll_report:
			// Marking the notice as seen is only meaningful once a badge has been raised; the
			// notice screen opens in every case.
			if (bad_view != null) {
				bad_view.hide();
				// Saving the broadcast time makes the receiver's comparison match next time. For
				// example, after time "B" is saved, another "B" broadcast leaves the badge hidden.
				if (guanggao_times != null && !"".equals(guanggao_times)) {
					SharedPreferences.Editor editor = share_prefrence.edit();
					editor.putString(BaseActivity.SHARED_PREFERENCE_KEY_NEW_GUANGGAO,
							EncrypUtil.encryptShardPreferencesValue(guanggao_times));
					editor.commit();
				}
			}
			startActivity(new Intent(getActivity(), NoticeActivity.class));
			break;
		case R.id.fm_ll_guide:
			startActivity(new Intent(getActivity(), HomeUserGuidActivity.class));
			break;
		case R.id.fm_ll_message:
			// Message and share rows require a logged-in user; otherwise they show a toast and
			// open the login screen.
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), MessageActivity.class));
			}
			break;
		case R.id.fm_ll_help_center:
			startActivity(new Intent(getActivity(), HelpCenterActivity.class));
			break;
		case R.id.fm_ll_share:
			if (ExampleApplication.loginInfo == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				ToastUtil.showToastShort(getActivity(), "请先登录");
			} else {
				startActivity(new Intent(getActivity(), ShareActivity.class));
			}
			break;
		case R.id.fm_ll_suggest:
			startActivity(new Intent(getActivity(), SuggestActivity.class));
			break;
		case R.id.fm_ll_about:
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.fm_ll_version:
			// The action consists only of constructing an UpdateManager with the activity, false
			// and null; the reference is not used afterwards.
			UpdateManager manager = new UpdateManager(getActivity(), false, null);
			break;
		case R.id.fm_ll_set://更多设置
			startActivity(new Intent(getActivity(),MoreSetActivity.class));
			break;
		}
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.chyc.newguanggao")) {// 公告
				String guanggao_time = EncrypUtil.decryptShardPreferencesValue(
						share_prefrence.getString(BaseActivity.SHARED_PREFERENCE_KEY_NEW_GUANGGAO, ""));
				if (guanggao_time == null || "".equals(guanggao_time)) {
					if (bad_view == null) {
						bad_view = new BadgeView(context, textview_guanggao);
						bad_view.setText(" ");
						bad_view.setBadgePosition(BadgeView.POSITION_CENTER_RIGHT);
					}
					bad_view.show();
					guanggao_times = intent.getStringExtra("newgonggao_time");
				} else {
					String time = intent.getStringExtra("newgonggao_time");
					// Badge only on a changed time: saved "A" with broadcast "A" does nothing,
					// while broadcast "B" shows the badge and remembers "B".
					if (!time.equals(guanggao_time)) {
						if (bad_view == null) {
							bad_view = new BadgeView(context, textview_guanggao);
							bad_view.setText(" ");
							bad_view.setBadgePosition(BadgeView.POSITION_CENTER_RIGHT);
						}
						bad_view.show();
						guanggao_times = time;
					}
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(myReceiver);
	}
}
