/*
 * Tops up the account through one of two channels. onCreate loads account info through
 * AuthInfoCallback into accountInfo. A channel click then checks the real-name and phone data,
 * then the amount, and requests a trade number from "GetTradeNo" with this activity as callback.
 * excuteCallback branches on index: the LianLian path hands the amount, trade number and name to
 * LianLianWithCardActivity and finishes, while the Sina path builds a GoodsData order and passes
 * it to SinaRecharge, whose result comes back in onActivityResult under code 2003. init must run
 * before loadAccountInfo, because the callback uses gson.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetUserAccountInfo;
import com.meldevel.entity.GoodsData;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.recharge.SinaRecharge;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity implements View.OnClickListener,
		ICallBack
{
	private final float MIN_AMOUNT = 100;// 最小充值金额
	/**
	 * A leading 1 to 9, more digits, then an optional dot with one or two decimals: "100" and
	 * "100.25" match, while "0.5", "0100" and "100." do not.
	 */
	private final String REGEX_MONEY = "^([1-9]{1}\\d*)(\\.(\\d){1,2})?$";// 判断金额
	private final int INDEX_SINA = 0;// 新浪
	private final int INDEX_LIANLIAN = 1;// 连连
	/**
	 * Stays -1 until a channel is clicked; excuteCallback has no case for -1, so a trade-number
	 * reply before that does nothing.
	 */
	private int index = -1;// 充值方式

	private ProgressDialog sinaProgressDialog;
	private SinaRecharge sina;
	private EditText etAmount;
	private Map<String, String> map;
	private GetUserAccountInfo accountInfo;
	private String amount;
	private double recharege;
	private Gson gson;

	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private Intent intent;// 请求页面
	private String msg;
	private GoodsData good;// 新浪商品（订单）

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_recharge);
		init();
		loadAccountInfo();
	}

	private void init()
	{
		sinaProgressDialog = new ProgressDialog(this);
		sinaProgressDialog.setMessage("正在启动安全支付插件...");
		sina = new SinaRecharge(this, sinaProgressDialog);
		gson = GsonUtil.getInstance();
		etAmount = (EditText) findViewById(R.id.ar_et_amount);
		builder = new AlertDialog.Builder(this);
		builder.setTitle("提示消息");
		// msg is still null here; checkAuthInfo sets the real message on the dialog before showing
		// it.
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("立即认证", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (intent != null)
				{
					// Code 111 makes onActivityResult reload the account info after the
					// authentication screen returns.
					startActivityForResult(intent, 111);
				}
			}
		});
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
	}
	
	//获取用户账户信息
	private void loadAccountInfo()
	{
		baseCheckInternet(this, "GetUserAccountInfo", null, new AuthInfoCallback(), true);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.ar_tv_return:// 返回
			finish();
			break;
			
		case R.id.ar_tv_lianlian:// 点击连连充值
			if (checkAuthInfo())
			{
				index = INDEX_LIANLIAN;
				checkRecharageAmount();
			}
			break;
		case R.id.ar_tv_sina:// 点击新浪充值
			if (checkAuthInfo())
			{
				index = INDEX_SINA;
				checkRecharageAmount();
			}
			break;
		}
	}

	// 检查实名认证和手机认证，如果检查检查成功则返回true，否则返回false
	private boolean checkAuthInfo()
	{
		// accountInfo stays null until AuthInfoCallback gets a successful reply, so a click before
		// that, or after a failed load, only shows the retry toast.
		if (accountInfo != null)
		{
			// Real-name data is checked before the phone number, so a user missing both sees the
			// dialog, not the phone toast.
			if (DataUtil.checkStringIsNull(accountInfo.getReal_auth()))
			{
				msg = "您尚未实名认证，请实名认证后再进行充值";
				intent = new Intent(RechargeActivity.this,
						RealNameAuthActivity.class);
				dialog.setMessage(msg);
				dialog.show();
				return false;
			}
			else if (DataUtil.checkStringIsNull(accountInfo.getMobile_phone()))
			{
				ToastUtil
						.showToastShort(RechargeActivity.this, "您尚未手机认证，请手机认证后再进行充值");
				return false;
			}
			else
			{
				return true;
			}
		}
		else
		{
			ToastUtil.showToastShort(RechargeActivity.this, "请求数据失败，请重试");
			return false;
		}
	}

	// 检查充值金额
	private boolean checkRecharageAmount()
	{
		amount = etAmount.getText().toString().trim();
		if (DataUtil.checkStringIsNull(amount))
		{
			ToastUtil.showToastShort(this, "请输入充值金额");
			return false;
		}
		if (!amount.matches(REGEX_MONEY))
		{
			ToastUtil.showToastShort(this, "请输入正确的充值金额");
			return false;
		}
		recharege = Double.parseDouble(amount);
		// The regex already passed, so parsing cannot fail; "99.99" is then rejected here while
		// "100" goes on.
		if (recharege < MIN_AMOUNT)
		{
			ToastUtil.showToastShort(
					this,
					"充值金额不能低于"
							+ DataUtil.formatMoney(MIN_AMOUNT + "") + "元");
			return false;
		}
		// 执行充值
		loadRechargeNo();
		return true;
	}
	
	//取消提示对话框
	private void hiddenDialog()
	{
		if (sinaProgressDialog != null && sinaProgressDialog.isShowing())
		{
			// hide keeps the dialog object, which SinaRecharge was given in init, for later use.
			sinaProgressDialog.hide();
		}
	}
	
	//获取交易单号
	private void loadRechargeNo()
	{
		map = new HashMap<String, String>();
		// The trimmed text is sent as typed, and the LianLian extra is the same text.
		map.put("recharge", amount);// 充值金额
		baseCheckInternet(this, "GetTradeNo", map, RechargeActivity.this, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		hiddenDialog();
		if (requestCode == 2003)
		{// 新浪支付
			// good is the order built in the Sina branch of excuteCallback, so it is only set once
			// that branch has run.
			sina.payRes(resultCode, data, sina.getPublicKey(), good);
		}
		
		if (requestCode == 111)//认证界面返回，重新，获取认证信息，为了确保数据同步
		{
			loadAccountInfo();
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean)
	{
		if (baseBean != null && baseBean.isDoStatu())
		{
			// This local variable shadows the field that the auth dialog uses, so the dialog's
			// target is not changed here.
			Intent intent;
			try
			{
				switch (index)
				{
				case INDEX_LIANLIAN:// 连连
					intent = new Intent(this, LianLianWithCardActivity.class);
					intent.putExtra("amount", amount);
					intent.putExtra("tradeNo", baseBean.getDoObject());
					intent.putExtra("name", accountInfo.getReal_auth());
					startActivity(intent);
					// Only the LianLian path finishes; the Sina path stays open for the result
					// under code 2003.
					finish();
					break;
					
				case INDEX_SINA:// 新浪
					good = new GoodsData();
					good.setDescribe("示例金融手机端充值");
					good.setName("示例金融");
					good.setOrderNo(baseBean.getDoObject());
					good.setPrice(recharege);
					sina.checkAppIsInstalled(good);
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// Hides the progress dialog whenever the screen leaves the foreground.
		hiddenDialog();
	}
	
	//用户账户信息
	private class AuthInfoCallback implements ICallBack
	{
		@Override
		public void excuteCallback(BaseBean bean)
		{
			if (bean != null && bean.isDoStatu())
			{
				accountInfo = gson.fromJson(bean.getDoObject(), GetUserAccountInfo.class);
			}
		}
	}
}
