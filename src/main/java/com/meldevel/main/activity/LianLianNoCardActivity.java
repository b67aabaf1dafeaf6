/*
 * Lets the user pay a recharge with a bank card number typed in by hand. init reads the amount,
 * trade number and holder name from the intent. The save button checks the card number, then
 * loadRechargeNo asks the server for a fresh trade number. The reply comes back in excuteCallback,
 * which builds a PayOrder from the fields kept on the activity, so cardNo must already be set when
 * that request goes out.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.chyc.login.Chyc_SelectPicPopupWindow;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.recharge.LianLianRecharge;
import com.meldevel.recharge.lianlian.PayOrder;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 连连支付 - 使用新卡充值
 */
public class LianLianNoCardActivity extends BaseActivity implements View.OnClickListener, ICallBack {

	// 提示框
	private TextView tvWarn;
	
	// 银行卡号
	private EditText etCardNo;

	// 交易号
	private String tradeNo;
	
	// 用户名
	private String name;
	
	// 金额
	private String amount;
	
	// 银行卡
	private String cardNo;
	
	// 连连充值对象
	private LianLianRecharge recharge;
	
	/**
	 * Order built in excuteCallback from tradeNo, name, amount and cardNo.
	 */
	private PayOrder order;
	
	// 注意事项弹窗
	private Chyc_SelectPicPopupWindow popwindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_lianlian_no_card);
		init();
	}

	private void init() {
		amount = getIntent().getStringExtra("amount");
		tradeNo = getIntent().getStringExtra("tradeNo");
		name = getIntent().getStringExtra("name");
		etCardNo = (EditText) findViewById(R.id.alnc_et_bank_card);
		tvWarn = (TextView) findViewById(R.id.alnc_tv_warn);
		// Expects the name extra to contain "(" and shows only the text before it, so "ABC(123)"
		// gives "ABC".
		tvWarn.setText("只能使用开户人为" + name.substring(0, name.indexOf("(")) + "的银行卡");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alnc_tv_return:
			finish();
			break;
		case R.id.lianlian_warnning:
			// The warning icon toggles the popup: a tap closes the open one, otherwise a new popup
			// is created and shown 20 px below the icon.
			if (popwindow != null && popwindow.isShowing()) {
				popwindow.dismiss();
			} else {
				popwindow = new Chyc_SelectPicPopupWindow(LianLianNoCardActivity.this, LianLianNoCardActivity.this);
				ImageView tv = (ImageView) findViewById(R.id.lianlian_warnning);
				popwindow.showAsDropDown(tv, 0, 20);
			}
			break;
		case R.id.alnc_tv_save:
			cardNo = etCardNo.getText().toString().trim();
			// After trimming, the number must be 12 to 20 digits only. "6222 0000 0000" fails
			// because of its spaces and is never sent.
			if (!cardNo.matches("^[0-9]{12,20}$")) {
				ToastUtil.showToastShort(this, "请输入正确的银行卡号");
			} else {
				loadRechargeNo();
			}
			break;
		}
	}

	/**
	 * 获取充值编号
	 */
	private void loadRechargeNo() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("recharge", amount);
		map.put("type", "5");
		// This activity is passed as the callback, so the reply is handled in excuteCallback.
		baseCheckInternet(LianLianNoCardActivity.this, "GetTradeNo",map, LianLianNoCardActivity.this, true);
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭弹窗
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.isDoStatu()) {
				try {
						// The server's trade number replaces the one received in the intent. An
						// empty value stops here and no payment starts.
						tradeNo = baseBean.getDoObject();
						if (!DataUtil.checkStringIsNull(tradeNo)) {
							// 进行充值
							recharge = new LianLianRecharge(LianLianNoCardActivity.this);
							order = recharge.getPayOrder(tradeNo, name, amount, cardNo);
							recharge.pay(order);
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
