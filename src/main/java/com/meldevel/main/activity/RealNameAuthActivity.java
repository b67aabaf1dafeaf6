/*
 * Collects a real name and an ID card number and checks them in order: both present, the name
 * pattern, then the card check by IDCardValidateUtil. Only then does it send them as real_name and
 * idcard in a "NameArgument" request. The first failed check shows a toast and stops. On a
 * successful reply every path sets result 1 and finishes, either at once or after a dialog whose
 * buttons both do so.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.IDCardValidateUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RealNameAuthActivity extends BaseActivity implements
		View.OnClickListener, ICallBack
{
	private EditText etName;
	private EditText etCard;
	private IDCardValidateUtil validator;
	private String name;
	private String card;
	private Map<String, String> map;
	private String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_real_name_auth);
		init();
	}

	private void init()
	{
		etName = (EditText) findViewById(R.id.arna_et_name);
		etCard = (EditText) findViewById(R.id.arna_et_card);
		validator = new IDCardValidateUtil();
	}

	// 检查数据,提交数据
	private void checkData()
	{
		name = etName.getText().toString().trim();
		card = etCard.getText().toString().trim();
		// 检查数据
		if (DataUtil.checkStringIsNull(name))
		{
			ToastUtil.showToastShort(this, "真实姓名不能为空");
			return;
		}
		if (DataUtil.checkStringIsNull(card))
		{
			ToastUtil.showToastShort(this, "身份证号不能为空");
			return;
		}
		// Accepts 2 to 25 characters, each either the middle dot or a character from 一 to 龥, so
		// "张三" passes while "Zhang" or a single character fails.
		if (!name.matches("^[·一-龥]{2,25}$"))
		{
			ToastUtil.showToastShort(this, "请输入有效的中文姓名");
			return;
		}
		if (!validator.verify(card))
		{
			ToastUtil.showToastShort(this, "请填写正确的身份证号码");
			return;
		}
		// 提交数据 真实姓名：real_name，身份证号码：idcard
		map = new HashMap<String, String>();
		map.put("real_name", name);
		map.put("idcard", card);
		baseCheckInternet(this, "NameArgument", map, this, true);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.arna_tv_return:// 返回
			finish();
			break;

		case R.id.arna_tv_next:// 点击下一步
			checkData();
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean)
	{
		if (baseBean != null && baseBean.isDoStatu())
		{
			try
			{
				// The payload decides the path: an empty one means plain success, while any text
				// is shown as the dialog's message.
				msg = baseBean.getDoObject();
				if (DataUtil.checkStringIsNull(msg))
				{
					ToastUtil.showToastLong(this, "恭喜您，认证成功");
					// RechargeActivity opens this screen with request code 111 and reloads account
					// data on return, whatever the result code is.
					setResult(1);
					finish();
				}
				else
				{
					new AlertDialog.Builder(this)
							.setTitle("提示信息")
							.setMessage(msg)
							.setPositiveButton("查看红包",
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											// The next screen is started before finish, so it
											// opens as this one closes.
											startActivity(new Intent(
													RealNameAuthActivity.this,
													RegardHongbaoActivity.class));
											setResult(1);
											finish();
										}
									})
							.setNegativeButton("取消", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									setResult(1);
									finish();
								}
							}).setCancelable(false).create().show();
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
	}

}
