/*
 * Runs a recharge screen. It loads the user's account, checks real-name and phone verification,
 * lists bank cards, validates the entered amount and starts a payment through one of the recharge
 * helpers. Requests go through baseCheckInternet. Account and pay-channel responses use inner
 * callbacks, while card-list and trade-number responses both return to excuteCallback, which tells
 * them apart by the MODE field. A recharge runs in order: amount check, pay-channel lookup for the
 * selected bank, trade-number request, then payment by the channel held in index. Results from
 * authentication, card adding and the Sina flow come back through onActivityResult and reload the
 * affected data.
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
import com.meldevel.AppConfig;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.LianLianBankCardAdapter;
import com.meldevel.chyc.activity.Chyc_AddBankCardActivity_New;
import com.meldevel.entity.BankCardListM;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetUserAccountInfo;
import com.meldevel.entity.GoodsData;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.LianLianNoCardActivity;
import com.meldevel.main.activity.RealNameAuthActivity;
import com.meldevel.recharge.LianLianRecharge;
import com.meldevel.recharge.SinaRecharge;
import com.meldevel.recharge.YiLianRecharge;
import com.meldevel.recharge.lianlian.PayOrder;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.LogUtils;
import com.meldevel.utils.ToastUtil;
import com.meldevel.web.HttpConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity3rd extends BaseActivity implements View.OnClickListener, ICallBack, AdapterView.OnItemClickListener {
	
	private DisplayImageOptions options;
	
	private final float UAT_AMOUNT = 0;//测试环境最小充值金额
	
	private final float PRODUCT_AMOUNT = 100;//最小充值金额
	
	/**
	 * With AppConfig.configType 0 the minimum is 100, so an input of 99.99 passes the format check
	 * but is refused. Any other config type allows any amount the format accepts.
	 */
	private final float MIN_AMOUNT =(AppConfig.configType == 0) ? PRODUCT_AMOUNT : UAT_AMOUNT;
	
	//准收的充值金额格式
	private final String REGEX_MONEY = "^([1-9]{1}\\d*)(\\.(\\d){1,2})?$";
	
	private final int INDEX_SINA = 0; //新浪渠道
	
	private final int INDEX_LIANLIAN = 1; //连连渠道
	
	private final int INDEX_YILIAN = 2; //易联渠道
	
	/**
	 * Chosen again by loadRechargeNo on each trade-number request; excuteCallback switches on it
	 * to pick the payment helper.
	 */
	private int index = INDEX_LIANLIAN;
	
	private View footerView;
	
	private PullToRefreshListView prlv;
	
	/**
	 * Decides which branch of excuteCallback handles a response: MODE_TRADE for trade numbers,
	 * MODE_CARD for the card list. -1 and 0 match neither branch.
	 */
	private int MODE = 0;//加载数据模式
	
	private LianLianBankCardAdapter adapter;
	
	private Button btnRecharge;
	
	private ListView listView;
	
	private List<BankCardListM> bankCardList;
	
	private GetUserAccountInfo accountInfo;
	
	private EditText etAmount;
	
	private String amount;
	
	private String msg;
	
	private Gson gson;
	
	private Type type;
	
	private Intent intent;
	
	private AlertDialog.Builder builder;
	
	private AlertDialog dialog;
	
	private ProgressDialog sinaProgressDialog;
	
	private SinaRecharge sina;
	
	private View vAddCard;
	
	private double recharege;
	
	private Map<String, String> map;
	
	private final int MODE_TRADE = 1; 
	
	private final int MODE_CARD = 2; 
	
	private String mTradeNo = "";
	
	private String mName = "";
	
	/**
	 * Read in excuteCallback: O_ADD_CARD hands the trade number to LianLianNoCardActivity, and any
	 * other value pays with the selected card.
	 */
	private int option = -1;//操作模式
	
	private final int O_ADD_CARD = 1;//添加银行卡
	
	private final int O_RECHARGE = 2;//充值
	
	private final String PAY_TYPE_LIANLIAN = "5";
	
	private final String PAY_TYPE_YILIAN = "6";
	
	/**
	 * "1" routes a recharge through the pay-channel lookup; "0" would request a Lianlian trade
	 * number directly. No shown code changes it from "1".
	 */
	private String payType = "1";
	
	private GoodsData good;
	
	private LianLianRecharge recharge;
	
	private YiLianRecharge ylRecharge;
	
	private PayOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_recharge_3rd);
		init();
		loadAccountInfo();
	}
	
	
	private void init(){
		//新浪
		sinaProgressDialog = new ProgressDialog(this);
		sinaProgressDialog.setMessage("正在启动安全支付插件...");
		sina = new SinaRecharge(this, sinaProgressDialog);
		
		gson = GsonUtil.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The TypeToken keeps the generic List<BankCardListM> type, so the Gson call in
		// excuteCallback can build a typed list from the card JSON.
		type = new TypeToken<List<BankCardListM>>(){
		}.getType();// 加载银行卡使用
		
		etAmount = (EditText) findViewById(R.id.ar_et_amount);
		
		builder = new AlertDialog.Builder(this);
		builder.setTitle("提示消息");
		// msg is still null here; checkAuthInfo sets the real text on the dialog before showing
		// it.
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (intent != null) {
					// Request code 111 makes onActivityResult reload the account info.
					startActivityForResult(intent, 111);// 实名认证返回后刷新账户信息
				}
			}
		});
		
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bank_card_default)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bank_card_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bank_card_default)// 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
				.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();

		prlv = (PullToRefreshListView) findViewById(R.id.abci_ptrl_card_3rd);
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-to-refresh reloads the cards without a progress dialog.
				loadBankCard(false);
			}

		});
		
		footerView = LayoutInflater.from(this).inflate(R.layout.view_add_bank_card, null);
		footerView.findViewById(R.id.add_more_card).setOnClickListener(this);
		btnRecharge = (Button) footerView.findViewById(R.id.btn_recharge);
		vAddCard = footerView.findViewById(R.id.add_more_card);
		
		btnRecharge.setOnClickListener(this);
		vAddCard.setOnClickListener(this);
		
		listView = prlv.getRefreshableView();
		// The footer, holding the recharge button and the add-card view, sits below the cards.
		listView.addFooterView(footerView);
		listView.setDividerHeight(20);
		
		recharge = new LianLianRecharge(this);
		
		
		ylRecharge = new YiLianRecharge(this);
		// The Payeco receiver registered here is unregistered in onDestroy.
		ylRecharge.initPayecoPayBroadcastReceiver();
		ylRecharge.registerPayecoPayBroadcastReceiver();
		
	}
	
	/**加载账户信息用于实名校验**/
	private void loadAccountInfo(){
		// -1 keeps excuteCallback from acting if a response reaches it; the account result goes to
		// AuthInfoCallback.
		MODE = -1;
		baseCheckInternet(this, "GetUserAccountInfo",null,new AuthInfoCallback(),true);
	}
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.ar_tv_return://返回
	        finish();
	        break;
	    case R.id.add_more_card:
	        option = O_ADD_CARD;
	        // A size above 1 means two or more cards, so the add screen opens only for zero or one
	        // card.
	        if (bankCardList != null && bankCardList.size() > 1) {// 只能添加两张银行卡
	            ToastUtil.showToastLong(this, "对不起，您手动添加的银行卡已经满2张，不能再添加");
	            return;
	        }
	        startActivityForResult(new Intent(this,Chyc_AddBankCardActivity_New.class), 1);
	        break;
	    case R.id.btn_recharge://充值
	        option = O_RECHARGE;
	        checkRecharageAmount();
	        break;
	    }
	}
	
	/**加载银行卡信息**/
	private void loadBankCard(boolean isShowDialog){
		MODE = MODE_CARD;
		baseCheckInternet(this, HttpConfig.METHOD_BANK_CARD_LISTNEW,null,this,isShowDialog);
	}
	
	/**实名校验**/
	private boolean checkAuthInfo(){
		// Returns true only when the account loaded and both real_auth and mobile_phone are
		// non-empty. Missing real-name auth opens the dialog, and the other failures show a toast.
		boolean ret = false;
		if(accountInfo != null){
			 if(DataUtil.checkStringIsNull(accountInfo.getReal_auth())){
				msg = "您尚未实名认证，请实名认证后再进行充值";
				intent = new Intent(this,RealNameAuthActivity.class);
				dialog.setMessage(msg);
				dialog.show();
			}else{
				if(DataUtil.checkStringIsNull(accountInfo.getMobile_phone())){
					ToastUtil.showToastShort(this, "您尚未手机认证，请手机认证后再进行充值");
				}else{
					ret = true;
				}
			}
		}else{
			ToastUtil.showToastShort(this, "请求数据失败，请重试");
		}
		return ret;
	}
	
	/**校验充值金额，通过后获取支付渠道或交易单号**/
	private boolean checkRecharageAmount(){
		// REGEX_MONEY needs a first digit of 1-9 and at most two decimals: "100.25" passes, while
		// "0.5", "0100" and "100.255" fail.
		amount = etAmount.getText().toString().trim();

		if(DataUtil.checkStringIsNull(amount)){
			ToastUtil.showToastShort(this, "请输入充值金额");
		}else if(!amount.matches(REGEX_MONEY)){
			ToastUtil.showToastShort(this, "请输入正确的充值金额");
		}else{
			recharege = Double.parseDouble(amount);
			if(recharege < MIN_AMOUNT){
				ToastUtil.showToastShort(this, "充值金额不能低于"+DataUtil.formatMoney(MIN_AMOUNT+"")+"元");
			}else{
			    // The method returns true once the amount is valid, even though the payment
			    // request is still pending.
			    if(payType.equals("0")){
	                loadRechargeNo("");
	            }else if(payType.equals("1")){
	                loadPayType();
	            }
			    return true;
			}
		}
		return false;
	}
	
	/**隐藏对话框**/
	private void hiddenDialog(){
		if(sinaProgressDialog!=null&&sinaProgressDialog.isShowing()){
			sinaProgressDialog.hide();
		}
	}
	
	/**获取支付渠道**/
	private void loadPayType(){
	    HashMap<String, String> map = new HashMap<String, String>();
	    // Needs adapter and bankCardList set. The recharge button is visible only when addAdapter
	    // found cards.
	    map.put("bankName", bankCardList.get(adapter.getSelectedItem()).getBank_name());
	    baseCheckInternet(this, "GetPayChannelM", map, new GetPayTypeCallback(), true);
	}
	
	/**加载充值订单号**/
	private void loadRechargeNo(String type){
	    MODE = MODE_TRADE;
	    String method = "GetTradeNo";
	    index = INDEX_LIANLIAN;
	    // A channel answer of "6" selects Yilian and GetTradeNoYLM. "5" or any other value keeps
	    // Lianlian and GetTradeNo.
	    if(payType.equals("1") && PAY_TYPE_YILIAN.equals(type)){
	        index = INDEX_YILIAN;
	        method = "GetTradeNoYLM";
	    }
	    HashMap<String, String> map = new HashMap<String, String>();
	    map.put("recharge", amount);
	    map.put("bankAccount", bankCardList.get(adapter.getSelectedItem()).getAccount());
	    baseCheckInternet(this, method, map, this, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    hiddenDialog();
	    // 2003 is the Sina result; good holds the order that excuteCallback built before the Sina
	    // payment.
	    if (requestCode == 2003) {// 新浪支付返回
	        sina.payRes(resultCode, data, sina.getPublicKey(), good);
	    }
	    if (requestCode == 111) {
	        loadAccountInfo();// 需要刷新账户信息
	    }
	    // resultCode 1 reloads the cards whatever the request code, so a card-add screen that
	    // returns 1 refreshes the list.
	    if (resultCode == 1) {// 添加银行卡成功返回
	        loadBankCard(true);
	    }
	    LogUtils.e("requestCode==", requestCode);
	    LogUtils.e("resultCode==", resultCode);
	}
	
	
	/**添加适配器**/
	private void addAdapter(){
		// Without cards the recharge button is hidden, so loadPayType is never reached with an
		// empty list.
		if(bankCardList == null || bankCardList.size() == 0){
			btnRecharge.setVisibility(View.GONE);
		}else{
			btnRecharge.setVisibility(View.VISIBLE);
		}
		// A new adapter is built on each load, so the selected card goes back to the adapter's
		// default.
		adapter = new LianLianBankCardAdapter(this,bankCardList, options, imageLoader);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**用其他卡**/
	private void userOtherCard(){
		Intent intent = new Intent(this,LianLianNoCardActivity.class);
		intent.putExtra("amount", amount);
		intent.putExtra("tradeNo", mTradeNo);
		// The real_auth value of the account is passed as the name.
		intent.putExtra("name", accountInfo.getReal_auth());
		startActivity(intent);
		// This screen closes, and the payment goes on in LianLianNoCardActivity.
		finish();
	}
	
	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Failures in this branch do nothing visible; MODE stays MODE_TRADE until the next request
		// sets it.
		if(MODE == MODE_TRADE){
			if (baseBean != null && baseBean.isDoStatu()) {
			    try {
			        switch (index) {
                    case INDEX_SINA:
                        good = new GoodsData();
                        good.setDescribe("示例金融手机端充值");
                        good.setName("示例金融");
                        // The trade number returned by the server becomes the Sina order number,
                        // with the parsed amount as price.
                        good.setOrderNo(baseBean.getDoObject());
                        good.setPrice(recharege);
                        sina.checkAppIsInstalled(good);
                        break;
                    case INDEX_YILIAN:
                        ylRecharge.pay(new YiLianRecharge.PayOrder(baseBean.getDoObject(), amount));
                        break;
                    case INDEX_LIANLIAN:
                        mTradeNo = baseBean.getDoObject();
                        mName = accountInfo.getReal_auth();
                        if(option == O_ADD_CARD){//用其他卡
                            userOtherCard();
                        }else{//去充值
                            // The order uses the card picked in the list, and its account number
                            // is sent with the trade request.
                            int position = adapter.getSelectedItem();
                            order = recharge.getPayOrder(mTradeNo, mName , amount, bankCardList.get(position).getAccount());
                            // A card with an agreement number is paid with pay type "2" and that
                            // number. Otherwise the order stays as getPayOrder built it.
                            if(!DataUtil.checkStringIsNull(bankCardList.get(position).getNo_agree())){
                                order.setPay_type("2");
                                order.setNo_agree(bankCardList.get(position).getNo_agree());
                            }
                            recharge.pay(order);//去充值
                        }
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		}else if(MODE == MODE_CARD){//银行卡信息
			if (baseBean != null && baseBean.isDoStatu()) {
			    try {
			        // The card list is replaced only on success, so a failed refresh keeps the
			        // cards already shown.
			        bankCardList = gson.fromJson(baseBean.getDoObject(), type);
                    addAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
			// Runs on success and failure alike, so the pull-to-refresh spinner always stops; MODE
			// is then cleared.
			prlv.onRefreshComplete();
			MODE = 0;
		}
	}
	
	/**账户实名认证接口**/
	private class AuthInfoCallback implements ICallBack{

		@Override
		public void excuteCallback(BaseBean baseBean) {
			// On a failed response nothing is shown and the cards are not loaded.
			if (baseBean != null && baseBean.isDoStatu()) {
				accountInfo = gson.fromJson(baseBean.getDoObject(),GetUserAccountInfo.class);
				// Cards load only after both checks pass, so the recharge path always has
				// accountInfo set.
				if(checkAuthInfo()){
					loadBankCard(true);//加载银行卡
				}
			}
		}
		
	}
	
	/**获取充值方式**/
	private class GetPayTypeCallback implements ICallBack {
        @Override
        public void excuteCallback(BaseBean baseBean) {
            if (baseBean != null && baseBean.isDoStatu()) {
                // The returned channel code goes straight to loadRechargeNo as its type.
                loadRechargeNo(baseBean.getDoObject());
            } else {
                ToastUtil.showToastShort(RechargeActivity3rd.this, "请求数据失败，请重试");
            }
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
		// Hides the Sina progress dialog so it does not stay up over another screen.
		hiddenDialog();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init.
		ylRecharge.unRegisterPayecoPayBroadcastReceiver();
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one higher than card indexes, so position 1 selects card 0. Positions
		// past the last card, such as the footer, are ignored.
		if (position - 1 >= 0 && bankCardList != null && position - 1 < bankCardList.size()) {
			adapter.setSelectedItem(position -1);
		}
	}
}
