/*
 * Shows the user's bound bank cards and starts a payment with the one tapped. onCreate reads the
 * amount, trade number and name extras, then loadBankCard requests the card list. excuteCallback
 * decodes the reply into bankCardList and either fills the list or, when no card comes back,
 * forwards the same extras to LianLianNoCardActivity and closes. A row click builds a PayOrder
 * through the shared LianLianRecharge. A pull to refresh or an activity result of 1 reloads the
 * list.
 */
package com.meldevel.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.meldevel.interfaces.ICallBack;
import com.meldevel.recharge.LianLianRecharge;
import com.meldevel.recharge.lianlian.PayOrder;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 连连支付 - 使用已绑卡充值
 * 
 */
public class LianLianWithCardActivity extends BaseActivity implements View.OnClickListener, ICallBack, AdapterView.OnItemClickListener {

	// 展示充值银行卡
		private PullToRefreshListView prlv;
		
		/**
		 * Display options for card logos, built once in init.
		 */
		private DisplayImageOptions options;
		
		private Gson gson;
		/**
		 * Gson target type used to decode the reply as a list of BankCardListM.
		 */
		private Type type;
		
		// 银行卡
		private List<BankCardListM> bankCardList;


		private ListView listView;

	// 交易号
	private String tradeNo;
	
	// 用户名
	private String name;
	
	// 金额
	private String amount;
	
	// 连连充值对象
	private LianLianRecharge recharge;
	
	private PayOrder order;

	private LianLianBankCardAdapter adapter;
	/**
	 * Footer row placed after the cards. onItemClick treats a click on it as a request to use
	 * another card.
	 */
	private View footerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_bank_card_lianlian);
		init();
		loadBankCard(true);
	}

	private void init() {
		amount = getIntent().getStringExtra("amount");
		tradeNo = getIntent().getStringExtra("tradeNo");
		name = getIntent().getStringExtra("name");
		
		// Sets up the inherited image loader with default settings before any card logo is shown.
		imageLoader.init(ImageLoaderConfiguration.createDefault(LianLianWithCardActivity.this));
		gson = GsonUtil.getInstance();
		type = new TypeToken<List<BankCardListM>>() {
		}.getType();

		// While loading, for an empty URI and on failure, a logo falls back to the default card
		// drawable. Logos are cached on disk but not in memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bank_card_default)
				.showImageForEmptyUri(R.drawable.bank_card_default)
				.showImageOnFail(R.drawable.bank_card_default)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		prlv = (PullToRefreshListView) findViewById(R.id.abci_ptrl_card);
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull reloads the list without the progress dialog.
				loadBankCard(false);
			}
		});

		// 尾布局
		footerView = LayoutInflater.from(LianLianWithCardActivity.this).inflate(
				R.layout.view_add_bank_card, null);
		listView = prlv.getRefreshableView();

		listView.addFooterView(footerView);
		listView.setDividerHeight(20);
		// One recharge helper is reused for every row click.
		recharge = new LianLianRecharge(LianLianWithCardActivity.this);
		
	}

	private void loadBankCard(boolean isShowDialg) {
		// No parameters are sent. The reply arrives in excuteCallback because this activity is the
		// callback.
		baseCheckInternet(LianLianWithCardActivity.this, "BankCard_llListM", null, LianLianWithCardActivity.this, isShowDialg);
	}
	
	
	/**
	 * 添加适配器
	 */
	private void addAdapter() {
		// Each successful load creates a new adapter, replacing the previous one.
		adapter = new LianLianBankCardAdapter(LianLianWithCardActivity.this, bankCardList, options, imageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.abci_tv_return:
			finish();
			break;
		}
	}
	
	/**
	 * 使用其它卡充值
	 */
	private void userOtherCard() {
		Intent intent = new Intent(LianLianWithCardActivity.this, LianLianNoCardActivity.class);
		intent.putExtra("amount", amount);
		intent.putExtra("tradeNo", tradeNo);
		intent.putExtra("name", name);
		startActivity(intent);
		// finish removes this screen, so Back from the new-card page does not return to the empty
		// list.
		finish();
	}
	
	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				try {
						bankCardList = gson.fromJson(baseBean.getDoObject(), type);
						// A null or empty list means there is no bound card, so the user goes
						// straight to the new-card screen.
						if (bankCardList == null || bankCardList.size() < 1) {
							userOtherCard();
						} else {
							addAdapter();
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs for failed and empty replies too, so the pull indicator always stops.
		prlv.onRefreshComplete();
	}
	
	/**
	 * ListView的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are mapped with an offset of one. With 3 cards, positions 1 to 3 are cards and
		// position 4 is the footer.
		if (position == bankCardList.size() + 1) {
			userOtherCard();
		} else {
			order = recharge.getPayOrder(tradeNo, name, amount, bankCardList.get(position - 1).getAccount());
			// A card with an agreement number switches the order to pay type "2" and attaches that
			// number. Otherwise the order keeps whatever getPayOrder set.
			if (!DataUtil.checkStringIsNull(bankCardList.get(position - 1).getNo_agree())) {
				// 使用协议支付
				order.setPay_type("2");
				order.setNo_agree(bankCardList.get(position - 1).getNo_agree());
			}
			recharge.pay(order);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回结果为1时重新加载银行卡
		if (resultCode == 1) {
			loadBankCard(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume( this);//统计时长
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause( this);
	}
}
