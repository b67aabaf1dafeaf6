/*
 * Shows the logged-in user's account summary and links to the account-related screens. Data is
 * requested with BaseActivity.baseCheckInternet("GetMyhepanM") and comes back through
 * excuteCallback, which parses a GetMyHepan into the shared cache Constants.getMyHepan and calls
 * addData to fill the views. onResume clears that cache before calling addData, so every resume
 * starts a fresh request, and pull-to-refresh does the same. Sign-out and login-timeout clear the
 * global login state and the cache, then notify the SignoutListener, which must first be supplied
 * through signoutListener. A lottery banner is shown or hidden by checkLingDangIsShow, using the
 * count held by the application.
 */
package com.meldevel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.activity.CapticalRecordActivity;
import com.meldevel.activity.MyAdditionalCardActivity;
import com.meldevel.activity.MyInvestActivity_All;
import com.meldevel.activity.MyRedEnvelopActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.bean.LocalAccount;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.SignoutListener;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.DueInTotalAmountActivity;
import com.meldevel.main.activity.ShareActivity;
import com.meldevel.main.activity.ShareRegardActivity;
import com.meldevel.main.activity.WithdrawActivity;
import com.meldevel.manager.LocalAccountManager;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.DialogUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.SystemUtil;

public class MyAccountFragment extends Fragment implements View.OnClickListener, ICallBack {

	private View view;
	private TextView tvAccountTotal; // 总资产
	private TextView tvAvailableTotal; // 可用余额
	private TextView tvLabelReward; // 已赚收益标签
	private TextView tvReward; // 已赚收益
	private TextView tvLabelEnvelop; // 可用红包标签
	private TextView tvEnvelop; // 可用红包
	private TextView tvLabelNextIncome; // 下期回款标签
	private TextView tvNextIncome; // 下期回款
	private TextView tvLabelWaitingIncome; // 现金奖励标签
	private TextView tvCashBonus; // 现金奖励
	private TextView tvMyInvest; // 我的投资
	private TextView tvTransNotes; // 交易记录
	private TextView tvForwardFrid; // 推荐好友
	private TextView tvAutoInvest; // 我的卡券

	private ImageView ivMyInvest;
	private ImageView ivTransNotes;
	private ImageView ivForwardFrid;
	private ImageView ivAutoInvest;

	private Button btnInvest;
	private Button btnRecharge;

	private PullToRefreshScrollView prsv; // 下拉刷新
	private TextView tvSignOut; // 退出登录

	/* 灵档 */
	private LinearLayout llLingdang; // 包裹灵档的布局
	private TextView tvLingdang; // 灵档
	private ImageView ivLingdang; // 灵档图标

	private SignoutListener listener;
	/**
	 * Last summary loaded; the summary dialog is built from it, and it stays null until a load
	 * succeeds.
	 */
	private GetMyHepan hepan;
	private Gson gson;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * Copied from the application in checkLingDangIsShow and read by getLingdangStyle, so the
	 * banner text matches the count checked.
	 */
	private int choujiangCount = 0;

	private AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson = GsonUtil.getInstance();
		sp = BaseActivity.getSharedPreference(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_account, null);

		prsv = (PullToRefreshScrollView) view.findViewById(R.id.fh_ptrsv_content);

		tvSignOut = (TextView) view.findViewById(R.id.faic_tv_sign_out);
		tvSignOut.setOnClickListener(this);
		// 防止点击穿透
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true marks every touch on the root as consumed.
				return true;
			}
		});

		/* MyAccountSummary */
		tvAccountTotal = (TextView) view.findViewById(R.id.tv_account_total); // 总资产
		tvAvailableTotal = (TextView) view.findViewById(R.id.tv_available_account_total); // 可用余额
		view.findViewById(R.id.myaccount_summary).setOnClickListener(this);
		/* MyAccountTwoColumn - first one */
		View vWaitingIncome = view.findViewById(R.id.myaccount_cash_reward);
		// The two-column blocks reuse the same child ids, so each lookup is scoped to its block
		// view instead of the root; the single-option rows below follow the same pattern.
		tvLabelWaitingIncome = (TextView) vWaitingIncome.findViewById(R.id.tv_myaccount_detail_label);
		tvLabelWaitingIncome.setText("现金奖励");
		tvCashBonus = (TextView) vWaitingIncome.findViewById(R.id.tv_myaccount_detail);
		vWaitingIncome.setOnClickListener(this);
		/* MyAccountTwoColumn - second one */
		View vNextIncome = view.findViewById(R.id.myaccount_next_income);
		tvLabelNextIncome = (TextView) vNextIncome.findViewById(R.id.tv_myaccount_detail_label);
		tvLabelNextIncome.setText("下期回款");
		tvNextIncome = (TextView) vNextIncome.findViewById(R.id.tv_myaccount_detail);
		vNextIncome.setOnClickListener(this);
		/* MyAccountTwoColumn - third one */
		View vEnvelop = view.findViewById(R.id.myaccount_envelop);
		tvLabelEnvelop = (TextView) vEnvelop.findViewById(R.id.tv_myaccount_detail_label);
		tvLabelEnvelop.setText("可用红包");
		tvEnvelop = (TextView) vEnvelop.findViewById(R.id.tv_myaccount_detail);
		vEnvelop.setOnClickListener(this);
		/* MyAccountTwoColumn - fourth one */
		View vReView = view.findViewById(R.id.myaccount_reward);
		tvLabelReward = (TextView) vReView.findViewById(R.id.tv_myaccount_detail_label);
		tvLabelReward.setText("已赚收益");
		tvReward = (TextView) vReView.findViewById(R.id.tv_myaccount_detail);
		vReView.setOnClickListener(this);
		/* MyAccountSingle - first one */
		View vMyInvest = view.findViewById(R.id.myaccount_invest);
		tvMyInvest = (TextView) vMyInvest.findViewById(R.id.tv_myaccount_option);
		ivMyInvest = (ImageView) vMyInvest.findViewById(R.id.iv_myaccount_option);
		tvMyInvest.setText("我的投资");
		ivMyInvest.setImageResource(R.drawable.myaccount_invest);
		vMyInvest.setOnClickListener(this);
		/* MyAccountSingle - second one */
		View vTransNotes = view.findViewById(R.id.myaccount_trans_notes);
		tvTransNotes = (TextView) vTransNotes.findViewById(R.id.tv_myaccount_option);
		ivTransNotes = (ImageView) vTransNotes.findViewById(R.id.iv_myaccount_option);
		tvTransNotes.setText("交易记录");
		ivTransNotes.setImageResource(R.drawable.myaccount_record);
		vTransNotes.setOnClickListener(this);
		/* MyAccountSingle - third one */
		View vForwardFrid = view.findViewById(R.id.myaccount_forward_friend);
		tvForwardFrid = (TextView) vForwardFrid.findViewById(R.id.tv_myaccount_option);
		ivForwardFrid = (ImageView) vForwardFrid.findViewById(R.id.iv_myaccount_option);
		tvForwardFrid.setText("推荐好友");
		ivForwardFrid.setImageResource(R.drawable.myaccount_frient);
		vForwardFrid.setOnClickListener(this);
		/* MyAccountSingle - fourth one */
		View vAutoInvest = view.findViewById(R.id.myaccount_my_card);
		tvAutoInvest = (TextView) vAutoInvest.findViewById(R.id.tv_myaccount_option);
		ivAutoInvest = (ImageView) vAutoInvest.findViewById(R.id.iv_myaccount_option);
		tvAutoInvest.setText("我的卡券");
		ivAutoInvest.setImageResource(R.drawable.myaccount_mycard);
		vAutoInvest.setOnClickListener(this);
		/* combined button */
		btnInvest = (Button) view.findViewById(R.id.myaccount_btn_invest);
		btnInvest.setOnClickListener(this);
		btnRecharge = (Button) view.findViewById(R.id.myaccount_btn_recharge);
		btnRecharge.setOnClickListener(this);

		/* 灵档 */
		llLingdang = (LinearLayout) view.findViewById(R.id.faic_ll_lingdang);
		tvLingdang = (TextView) view.findViewById(R.id.faic_tv_lingdang);
		ivLingdang = (ImageView) view.findViewById(R.id.faic_iv_lingdang);
		tvLingdang.setOnClickListener(this);
		ivLingdang.setOnClickListener(this);

		prsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The refresh indicator is stopped later in excuteCallback, once the response
				// arrives.
				loadData(true);
			}
		});

		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.faic_tv_lingdang:
			// The prompt text is hidden before the lottery page opens with the login flag and the
			// URL supplied by the application, under request code 22.
			tvLingdang.setVisibility(View.GONE);
			Intent intentChoujiang = new Intent(getActivity(), AdsDetailActivity.class);
			intentChoujiang.putExtra("isLogin", true);
			intentChoujiang.putExtra("url", ExampleApplication.getInstance().getChouJiangURL());
			startActivityForResult(intentChoujiang, 22);
			break;
		case R.id.faic_iv_lingdang:
			// The icon only toggles the prompt text; the lottery page opens from the text itself.
			if (tvLingdang.getVisibility() == View.VISIBLE) {
				tvLingdang.setVisibility(View.GONE);
			} else {
				tvLingdang.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.faic_tv_sign_out:
			doSignOut();
			break;
		case R.id.myaccount_summary:
			dialog=DialogUtil.getMyAccountDialog(getActivity(), hepan);
			dialog.show();
			break;
		case R.id.myaccount_next_income: // 下期回款
			startActivity(new Intent(getActivity(), DueInTotalAmountActivity.class));
			break;
		case R.id.myaccount_cash_reward: // 现金奖励
			startActivity(new Intent(getActivity(), ShareRegardActivity.class));
			break;
		case R.id.myaccount_envelop: // 我的红包
			startActivity(new Intent(getActivity(), MyRedEnvelopActivity.class));
			break;
		case R.id.myaccount_invest: // 我的投资
			startActivity(new Intent(getActivity(), MyInvestActivity_All.class));
			break;
		case R.id.myaccount_trans_notes: // 交易记录
			startActivity(new Intent(getActivity(), CapticalRecordActivity.class));
			break;
		case R.id.myaccount_forward_friend: // 推荐好友
			startActivity(new Intent(getActivity(), ShareActivity.class));
			break;
		case R.id.myaccount_my_card: // 我的卡券
			startActivity(new Intent(getActivity(), MyAdditionalCardActivity.class));
			break;
		case R.id.myaccount_btn_invest: // 提现
			startActivity(new Intent(getActivity(), WithdrawActivity.class));
			break;
		case R.id.myaccount_btn_recharge: // 充值
			// Recharge opens for a result under request code 111, unlike the other rows, which
			// start plainly.
			startActivityForResult(new Intent(getActivity(), RechargeActivity3rd.class), 111);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否有抽奖并处理抽奖相关逻辑<br>
	 * 1.是否登录，是否有抽奖<br>
	 * 2.有，显示
	 */
	public void checkLingDangIsShow() {
		choujiangCount = ExampleApplication.getInstance().getChoujiangCount();
		// The banner needs both a positive count and a logged-in user. Its text is prepared but
		// kept hidden until the icon is tapped.
		if (choujiangCount > 0 && ExampleApplication.loginInfo != null) {
			llLingdang.setVisibility(View.VISIBLE);
			tvLingdang.setText(getLingdangStyle());
			tvLingdang.setVisibility(View.GONE);
		} else {
			llLingdang.setVisibility(View.GONE);
		}
	}

	private SpannableStringBuilder getLingdangStyle() {
		String count = "您还有" + choujiangCount + "次抽奖机会   立即抽奖";
		int start = 3; // 次数开始的位置,由于count前面永远是“您还有”，所以次数位于count下标为3的位置
		// indexOf finds the first "次", which directly follows the digits. For a count of 12, the
		// text "您还有12次..." gives start 3 and end 5, so "12" is colored.
		int end = count.indexOf("次"); // 次数结束的位置
		SpannableStringBuilder style = new SpannableStringBuilder(count);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5502")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colors the last four characters, the trailing "立即抽奖", with the same color as the count.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5502")), count.length() - 4, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	public void signoutListener(SignoutListener listener) {
		this.listener = listener;
	}

	/**
	 * 加载数据，获取个人账户信息
	 */
	public void loadData(boolean isShow) {
		// Nothing is requested without a login; isShow is passed through to baseCheckInternet
		// unchanged.
		if (ExampleApplication.loginInfo != null) {
			BaseActivity.baseCheckInternet(getActivity(), "GetMyhepanM", null, this, isShow);
		}
	}

	/**
	 * 登录超时执行的方法
	 */
	private void loginTimeout() {
		// Clears the same global state as a confirmed sign-out, then relies on listener having
		// been set through signoutListener.
		ExampleApplication.loginInfo = null;
		Constants.getMyHepan = null;
		listener.doSignOut();
	}

	/**
	 * 设置数据
	 */
	private void addData() {
		// An empty cache starts a request instead of filling views; the callback then fills the
		// cache and calls back into this method, which takes the other branch.
		if (Constants.getMyHepan == null) {
			loadData(true);
		} else {
			hepan = Constants.getMyHepan;
			tvAccountTotal.setText(hepan.getPersonal_assets());
			tvAvailableTotal.setText(hepan.getBalance());
			// 现金奖励
			tvCashBonus.setText(hepan.getCashBonus());
			// 下期回款
			tvNextIncome.setText(hepan.getNext_priint());
			// 可用红包
			tvEnvelop.setText(hepan.getLeftredBag());
			// 已赚收益
			tvReward.setText(hepan.getHasearned_int());
			// 下期回款标签
			String nextPriint = "下期回款";
			// When a date is present, the label becomes 下期回款 followed by the date in parentheses;
			// otherwise it stays the plain label.
			if (!DataUtil.checkStringIsNull(hepan.getNext_priint_date())) {
				nextPriint += "(" + hepan.getNext_priint_date() + ")";
			}
			tvLabelNextIncome.setText(nextPriint);
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				try {
					// The parsed bean is stored in the cache before addData runs, so addData
					// renders it rather than starting another request. A parse exception is
					// printed and leaves the views unchanged.
					hepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
					Constants.getMyHepan = hepan;
					if (hepan != null) {
						addData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs whether or not the load succeeded, so a pull-to-refresh never stays spinning after
		// a response.
		if (prsv.isRefreshing()) {
			prsv.onRefreshComplete();
		}
		// A doMsg of "100001" or "1000005" triggers loginTimeout, whatever doStatu reports.
		if (baseBean != null && baseBean.getDoMsg() != null && (baseBean.getDoMsg().equals("100001") || baseBean.getDoMsg().equals("1000005"))) {
			loginTimeout();
		}
	}

	private void doSignOut() {
		// Nothing is cleared until the user confirms; the negative button has no listener, so it
		// only dismisses the dialog.
		new android.app.AlertDialog.Builder(getActivity()).setTitle("提示信息").setMessage("是否退出?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SystemUtil.logout(getActivity(), false);
				LocalAccountManager accountManager = LocalAccountManager.getInstance(getActivity());
				// Only the most recent local account is logged out, as returned by
				// LocalAccountManager.
				LocalAccount account = accountManager.getLatestAccount();
				accountManager.logoutWithAccount(account);
				ExampleApplication.loginInfo = null;
				Constants.getMyHepan = null;
				listener.doSignOut();
			}
		}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the cache makes the next addData always request fresh data, so values from a
		// previous visit are never shown from the cache.
		Constants.getMyHepan = null;
		addData();
		checkLingDangIsShow();
	}

}
