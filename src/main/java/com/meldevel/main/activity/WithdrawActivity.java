/*
 * Lists the user's bank cards for withdrawal and lets a tapped card through only if the account
 * passes verification. On create it sends two requests. The card list comes back to this
 * activity's excuteCallback, which fills the pull-to-refresh list or shows the no-card panel. The
 * account info comes back to AuthInfoCallback and is kept in accountInfo. A card that passes is
 * stored in Constants.bankCardInfo and opens the withdrawal form, or, if the card is incomplete, a
 * prompt to finish it. Results from the verification and add-card screens trigger reloads in
 * onActivityResult.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.WithdrawAdapter;
import com.meldevel.chyc.activity.Chyc_AddBankCardActivity_New;
import com.meldevel.entity.BankCardListM;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetUserAccountInfo;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener, ICallBack, AdapterView.OnItemClickListener {

	
	//数据
	private Gson gson;
	/**
	 * Gson needs this token because a plain class literal can't carry the element type of
	 * List<BankCardListM>.
	 */
	private Type type;
	
	private List<BankCardListM> bankCardList;			//银行卡列表
	
	//视图
	private ListView listView;
	
	//适配器
	private WithdrawAdapter adapter;
	
	//图片加载
	private DisplayImageOptions options;
	
	//自定义控件
	private PullToRefreshListView prlv;
	private LinearLayout llNoCard;
	
	//弹出框
	private AlertDialog.Builder builder;
	/**
	 * Real-name prompt built once in init; checkAuthInfo sets its message and target intent before
	 * each show.
	 */
	private AlertDialog dialog;
	private String msg;
	private Intent intent;
	private AlertDialog adWarn;
	
	//数据
	private GetUserAccountInfo accountInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_with_draw);
		init();
		// The first load shows a progress dialog. Pull-to-refresh reloads pass false because the
		// pull header already shows progress.
		loadBankCard(true);
		loadAccountInfo();
	}

	private void init() {
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		llNoCard = (LinearLayout) findViewById(R.id.awd_ll_no_card);
		gson = GsonUtil.getInstance();
		type = new TypeToken<List<BankCardListM>>() {}.getType();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bank_card_default).showImageForEmptyUri(R.drawable.bank_card_default)
				.showImageOnFail(R.drawable.bank_card_default).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		prlv = (PullToRefreshListView) findViewById(R.id.awd_ptrl_card);
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadBankCard(false);
			}
		});
		listView = prlv.getRefreshableView();
		listView.setDividerHeight(30);
		
		builder = new AlertDialog.Builder(this);
		builder.setTitle("提示消息");
		// msg is still null here; checkAuthInfo later writes the real text onto the created
		// dialog.
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (intent != null) {
					// Request code 2 makes onActivityResult reload account info after
					// verification.
					startActivityForResult(intent, 2);
				}
			}
		});
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
	}

	private void loadAccountInfo() {
		baseCheckInternet(this, "GetUserAccountInfo", null, new AuthInfoCallback(), false);		
	}

	private void loadBankCard(boolean isShowDialg) {
		baseCheckInternet(this, "BankCardListNewM", null, this, isShowDialg);
	}
	
	private void addAdapter() {
		// An empty list shows the no-card panel. A non-empty list gets a fresh adapter each time,
		// so a refresh replaces the whole list.
		if(bankCardList == null || bankCardList.size() < 1) {
			llNoCard.setVisibility(View.VISIBLE);
		} else {
			llNoCard.setVisibility(View.GONE);
			adapter = new WithdrawAdapter(this, bankCardList, 
					options, imageLoader);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.awd_tv_return:
			finish();
			break;

		//无卡状态
		case R.id.awd_ll_no_card:
			// Request code 1; onActivityResult reloads the cards on a result code of 1, whichever
			// request returned it.
			startActivityForResult(new Intent(this, Chyc_AddBankCardActivity_New.class), 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if(baseBean != null && baseBean.isDoStatu()) {
			try {
				// A parse error is caught below and leaves the previous list on screen.
				bankCardList = gson.fromJson(baseBean.getDoObject(), type);
				if(bankCardList == null) {
					bankCardList = new ArrayList<BankCardListM>();
				}
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs on success and failure alike, so the pull header always stops spinning.
		prlv.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		if (checkAuthInfo()) {
			// Position is one ahead of the card index: the first card arrives as position 1 and
			// maps to index 0. The chosen card goes into shared static state for the next screen.
			Constants.bankCardInfo = bankCardList.get(position - 1);
			// Only the value "1" counts as complete; any other value opens the prompt to complete
			// the card.
			if (Constants.bankCardInfo.getIs_complete().equals("1")) {
				startActivity(new Intent(this, WithdrawNextActivity_New_Same_Card.class));
			} else {
				adWarn = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("为保证您的资金安全到账，请完善银行卡信息再提现")
						.setPositiveButton("立即完善", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent addCardIntent = new Intent(WithdrawActivity.this,
										Chyc_AddBankCardActivity_New.class);
								// Prefills the card form with this card's account and bank code.
								// Request code 5 comes back through onActivityResult, where a
								// result code of 1 reloads the list.
								addCardIntent.putExtra("cardNo", Constants.bankCardInfo.getAccount());
								addCardIntent.putExtra("bankCode", Constants.bankCardInfo.getBank_code());
								startActivityForResult(addCardIntent, 5);
							}
						}).setCancelable(true).create();
				adWarn.setCanceledOnTouchOutside(true);
				adWarn.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 实名认证返回后刷新账户信息
		if (requestCode == 2) { 
			loadAccountInfo();
		}
		// Checked apart from the request code, so both add-card launches (codes 1 and 5) reload
		// the list when the card screen returns 1.
		if(resultCode == 1) {				//添加了银行卡后
			loadBankCard(true);
		}
	}

	/**
	 * Checks in a fixed order and returns true only when every check passes. Missing account info
	 * shows a retry toast. A missing real-name value opens the prompt. A missing mobile phone
	 * shows a toast. accountInfo stays null until AuthInfoCallback receives a successful response.
	 */
	private boolean checkAuthInfo() {
		if (accountInfo != null) {
			if (DataUtil.checkStringIsNull(accountInfo.getReal_auth())) {
				msg = "您尚未实名认证，请实名认证后再进行提现";
				intent = new Intent(this, RealNameAuthActivity.class);
				dialog.setMessage(msg);
				dialog.show();
			} else if (DataUtil.checkStringIsNull(accountInfo.getMobile_phone())) {
				ToastUtil.showToastShort(this, "您尚未手机认证，请手机认证后再进行提现");
			} else {
				return true;
			}
		} else {
			ToastUtil.showToastShort(this, "请求数据失败，请重试");
		}
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics pairs the onResume and onPause calls to time page sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * A separate callback keeps the account response away from the card-list parser. On failure,
	 * accountInfo keeps its previous value.
	 */
	private class AuthInfoCallback implements  ICallBack {

		@Override
		public void excuteCallback(BaseBean baseBean) {
			if (baseBean != null && baseBean.isDoStatu()) {
				accountInfo = gson.fromJson(baseBean.getDoObject(), GetUserAccountInfo.class);
			}
		}
		
	}
}
