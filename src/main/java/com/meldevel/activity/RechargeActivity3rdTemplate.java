/*
 * Runs a bank-card recharge screen. It first fetches the user's account info, and only when
 * real-name and phone data are present does it load the saved card list into a pull-to-refresh
 * list whose footer holds the add-card and recharge buttons. Tapping either button validates the
 * typed amount and requests a trade number. The reply then either opens the no-card screen or
 * builds a LianLian pay order for the selected card. Replies delivered to this activity's own
 * callback are routed by the MODE field, so MODE must hold the matching value before each request
 * is sent.
 */
package com.meldevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.LianLianBankCardAdapter;
import com.meldevel.entity.BankCardListM;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetUserAccountInfo;
import com.meldevel.entity.GoodsData;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.LianLianNoCardActivity;
import com.meldevel.main.activity.RealNameAuthActivity;
import com.meldevel.recharge.LianLianRecharge;
import com.meldevel.recharge.SinaRecharge;
import com.meldevel.recharge.lianlian.PayOrder;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity3rdTemplate extends BaseActivity implements
		View.OnClickListener, ICallBack, AdapterView.OnItemClickListener {

	private EditText etAmount;
	/**
	 * Minimum amount in yuan; checkRecharageAmount rejects anything below it, so 99.99 fails and
	 * 100 passes.
	 */
	private final float MIN_AMOUNT = 100f;

	private AlertDialog.Builder builder;

	/**
	 * Accepts a positive amount with no leading zero and at most two decimals: "100" and "100.5"
	 * match, while "0.5", "0100" and "100.555" do not.
	 */
	private final String REGEX_MONEY = "^([1-9]{1}\\d*)(\\.(\\d){1,2})?$";

	private SinaRecharge sina;
	private GoodsData good;
	private ProgressDialog sinaProgressDialog;
	private final int INDEX_SINA = 0, INDEX_LIANLIAN = 1;
	/**
	 * excuteCallback picks the payment path from index; it starts at INDEX_LIANLIAN, so the
	 * LianLian branch runs unless index is changed.
	 */
	private int index = INDEX_LIANLIAN;
    /**
     * Tells excuteCallback how to read the next reply: MODE_TRADE means a trade number and
     * MODE_CARD means the card list; it goes back to 0 after a card reply.
     */
    private int MODE = 0;
    final private int MODE_TRADE = 1;
    final private int MODE_CARD = 2;
    private String mTradeNo = "";	//支付订单号
    private String mName = "";	//真实姓名
    
    /**
     * Records which footer button started the amount check, so the trade-number reply knows
     * whether to open the no-card screen or pay with the selected card.
     */
    private int option = -1;
    final private int O_ADD_CARD = 1;	//添加银行卡
    final private int O_RECHARGE = 2;	//充值

	private LianLianRecharge recharge;
	private PayOrder order;
	private Map<String, String> map;

	private ListView listView;
	private PullToRefreshListView prlv;
	private View footerView;
	private Button btnRecharge;
	private View vAddCard;

	private LianLianBankCardAdapter adapter;
	private List<BankCardListM> bankCardList;
	/**
	 * Target type for Gson when the card list JSON is parsed in excuteCallback.
	 */
	private Type type;

	private Gson gson;
	private AlertDialog dialog;
	private Intent intent;

	private DisplayImageOptions options;

	private GetUserAccountInfo accountInfo;
	private String msg;
	private double recharege;
	private String amount;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_recharge_3rd);

		init();
		loadAccountInfo();
	}

	private void init() {
		sinaProgressDialog = new ProgressDialog(this);
		sinaProgressDialog.setMessage("正在启动安全支付插件...");
		sina = new SinaRecharge(this, sinaProgressDialog);
		
		gson = GsonUtil.getInstance();

		// The image loader is initialised here, before any adapter uses it to draw card images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		type = new TypeToken<List<BankCardListM>>() {
		}.getType();

		etAmount = (EditText) findViewById(R.id.ar_et_amount);

		// The dialog is built once. checkAuthInfo replaces its message and sets intent, and the
		// positive button starts that intent with request 111 so that onActivityResult reloads the
		// account info.
		builder = new AlertDialog.Builder(this);
		builder.setTitle("提示消息");
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (intent != null) {
							startActivityForResult(intent, 111);
						}
					}
				});

		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		// Card images show the default card drawable while loading, for an empty URI and on
		// failure; they are cached on disk only.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bank_card_default)
				.showImageForEmptyUri(R.drawable.bank_card_default)
				.showImageOnFail(R.drawable.bank_card_default)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		prlv = (PullToRefreshListView) findViewById(R.id.abci_ptrl_card_3rd);
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-to-refresh reloads the cards without a progress dialog.
				loadBankCard(false);
			}

		});

		// The add-card link and the recharge button live in a list footer, so they scroll below
		// the cards.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.view_add_bank_card, null);
		footerView.findViewById(R.id.add_more_card).setOnClickListener(this);
		
		btnRecharge = (Button) footerView.findViewById(R.id.btn_recharge);
		vAddCard = footerView.findViewById(R.id.add_more_card);

		btnRecharge.setOnClickListener(this);
		vAddCard.setOnClickListener(this);

		listView = prlv.getRefreshableView();
		listView.addFooterView(footerView);
		
		listView.setDividerHeight(20);
		
		recharge = new LianLianRecharge(this);
	}
	
	private void loadAccountInfo(){
		// The account reply goes to AuthInfoCallback, not excuteCallback. A value of -1 matches
		// neither branch of excuteCallback.
		MODE = -1;
		baseCheckInternet(this, "GetUserAccountInfo", null,
				new AuthInfoCallback(), true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ar_tv_return:
			finish();
			break;
		case R.id.add_more_card:
			option = O_ADD_CARD;
			checkRecharageAmount();
			break;
		case R.id.btn_recharge:
			option = O_RECHARGE;
			checkRecharageAmount();
			break;
		}
	}

	private void loadBankCard(boolean isShowDialg) {
		// 2 equals MODE_CARD, so the card-list reply is parsed in excuteCallback.
		MODE = 2;
		baseCheckInternet(this, "BankCard_llListM", null, this, isShowDialg);
	}

	/**
	 * Returns true only when account info is loaded and both real name and mobile are non-empty. A
	 * missing real name shows the dialog leading to RealNameAuthActivity; missing phone or missing
	 * info shows a toast.
	 */
	private boolean checkAuthInfo() {
		if (accountInfo != null) {
			if (DataUtil.checkStringIsNull(accountInfo.getReal_auth())) {
				msg = "您尚未实名认证，请实名认证后再进行充值";
				intent = new Intent(this, RealNameAuthActivity.class);

				dialog.setMessage(msg);
				dialog.show();
			} else if (DataUtil.checkStringIsNull(accountInfo
					.getMobile_phone())) {
				ToastUtil.showToastShort(this, "您尚未手机认证，请手机认证后再进行充值");
			} else {
				return true;
			}
		} else {
			ToastUtil.showToastShort(this, "请求数据失败，请重试");
		}
		
		return false;
	}

	private boolean checkRecharageAmount() {
		// The trimmed amount is kept in a field because the trade request, the pay order and the
		// no-card screen all reuse it. For example, "150.5" passes both checks and starts
		// loadRechargeNo, "abc" gets the format toast, and "50" gets the minimum toast.
		amount = etAmount.getText().toString().trim();

		if (DataUtil.checkStringIsNull(amount)) {
			ToastUtil.showToastShort(this, "请输入充值金额");
		} else if (!amount.matches(REGEX_MONEY)) {
			ToastUtil.showToastShort(this, "请输入正确的充值金额");
		} else {
			recharege = Double.parseDouble(amount);

			if (recharege < MIN_AMOUNT) {
				ToastUtil.showToastShort(
						this,
						"充值金额不能低于"
								+ DataUtil.formatMoney(MIN_AMOUNT + "") + "元");
			} else {
				loadRechargeNo();
				return true;
			}
		}
		
		return false;
	}
	
	private void hiddenDialog(){
		// Uses hide rather than dismiss, which leaves the dialog object held by SinaRecharge
		// usable for later shows.
		if (sinaProgressDialog != null && sinaProgressDialog.isShowing()) {
			sinaProgressDialog.hide();
		}
	}

	private void loadRechargeNo() {
		// 1 equals MODE_TRADE. The validated amount string is sent exactly as typed.
		MODE = 1;
		map = new HashMap<String, String>();
		map.put("recharge", amount);

		baseCheckInternet(this, "GetTradeNo", map, this, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		hiddenDialog();
		// 2003 carries the Sina payment result, checked against the stored good. 111 returns from
		// the real-name screen started by the dialog.
		if (requestCode == 2003) {
			sina.payRes(resultCode, data, sina.getPublicKey(), good);
		}

		if (requestCode == 111) {
			loadAccountInfo();
		}
	}

	private void addAdapter() {
		// The recharge button appears only when at least one card exists, because the recharge
		// branch indexes bankCardList by the adapter's selection.
		if (bankCardList == null || bankCardList.size() == 0) {
			btnRecharge.setVisibility(View.GONE);
		} else {
			btnRecharge.setVisibility(View.VISIBLE);
		}

		// A new adapter is created on each load and replaces any earlier one, along with its
		// selection.
		adapter = new LianLianBankCardAdapter(this, bankCardList, options,
				imageLoader);

		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
	}
	
	private void userOtherCard(){
		// Hands the amount, trade number and real name to the no-card payment screen, then closes
		// this one.
		Intent intent = new Intent(this, LianLianNoCardActivity.class);
		intent.putExtra("amount", amount);	//充值金额
		intent.putExtra("tradeNo", mTradeNo);
		intent.putExtra("name", accountInfo.getReal_auth());
		startActivity(intent);
		finish();
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (MODE == MODE_TRADE) {
			if (baseBean != null && baseBean.isDoStatu()) {
				// Any exception while building or sending the order is caught and only printed, so
				// the user sees no error.
				try {
					switch (index) {
					case INDEX_SINA:
						good = new GoodsData();
						good.setDescribe("合盘贷手机端充值");
						good.setName("合盘贷");
						good.setOrderNo(baseBean.getDoObject());
						good.setPrice(recharege);

						sina.checkAppIsInstalled(good);
						break;
					case INDEX_LIANLIAN:
						// The trade number from the reply and the real name from accountInfo both
						// go into the pay order.
						mTradeNo = baseBean.getDoObject();
						mName = accountInfo.getReal_auth();
						
						if (option == O_ADD_CARD){
							userOtherCard();
						}else {
							// The adapter's selected index maps straight into bankCardList;
							// onItemClick stores it already shifted past the header row.
							int position = adapter.getSelectedItem();
							order = recharge.getPayOrder(mTradeNo, mName, amount, bankCardList.get(position).getAccount());
							// A card that has a no_agree value is paid with pay type "2" and that
							// value attached.
							if (!DataUtil.checkStringIsNull(bankCardList.get(position).getNo_agree())){
								order.setPay_type("2");
								order.setNo_agree(bankCardList.get(position).getNo_agree());
							}
							recharge.pay(order);
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (MODE == MODE_CARD) {
			if (baseBean != null && baseBean.isDoStatu()) {
				try {
					bankCardList = gson.fromJson(baseBean.getDoObject(), type);
					addAdapter();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Stops the refresh indicator whether or not the reply succeeded, then clears MODE.
			prlv.onRefreshComplete();
			MODE = 0;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 统计页面
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		// Pausing also hides the payment progress dialog.
		hiddenDialog();
	}

	/**
	 * Handles only the GetUserAccountInfo reply. It parses the account and, when checkAuthInfo
	 * passes, chains into loading the cards. A failed reply leaves accountInfo unchanged and shows
	 * nothing.
	 */
	private class AuthInfoCallback implements ICallBack {

		@Override
		public void excuteCallback(BaseBean baseBean) {
			if (baseBean != null && baseBean.isDoStatu()) {
				accountInfo = gson.fromJson(baseBean.getDoObject(),
						GetUserAccountInfo.class);
				
				if (checkAuthInfo()) {
					loadBankCard(true);
				}
				
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter selection is stored one below the ListView position and later indexes
		// bankCardList; the header and footer rows select nothing.
		if (position - 1 >= 0 && bankCardList != null && position - 1 < bankCardList.size()) {
			adapter.setSelectedItem(position - 1);
		}
	}

}
