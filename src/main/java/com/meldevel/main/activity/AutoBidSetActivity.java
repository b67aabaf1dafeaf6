/*
 * Collects auto-bid settings from a form and submits them to the server. init binds the views and
 * fills four spinners from fixed day and month option arrays. Tapping the save view runs
 * checkInfo. checkInfo checks the text fields and checkboxes in a fixed order and stops at the
 * first failure with a short toast. Only when every check passes does it build a string map and
 * send it as "SetAutoBid" through baseCheckInternet, with this activity as callback.
 * excuteCallback then toasts and closes the screen on a successful result.
 */
package com.meldevel.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动投标设置
 */
public class AutoBidSetActivity extends BaseActivity implements
		View.OnClickListener, ICallBack {

	private EditText etAmount, etMinRate, etMinBalance;
	private CheckBox cbDayFlag, cbMonthFlag;
	private Spinner spDayMin, spDayMax;
	private Spinner spMonthMin, spMonthMax;
	private ArrayAdapter<String> dayMinAdapter, dayMaxAdapter;
	private ArrayAdapter<String> monthMinAdapter, monthMaxAdapter;
	private CheckBox cbYa, cbXin, cbZhuan, cbShi, cbCar;
	private CheckBox cbDebx, cbAyfx, cbDqbx;
	/**
	 * Rebuilt from scratch on each submission that passes every check.
	 */
	private Map<String, String> map;
	private String amount, minRate, minBalance;
	/**
	 * Spinner positions index these arrays directly, so the value sent is the string at the
	 * selected position; position 2 of arrayDay sends "14".
	 */
	private String[] arrayDay = { "1", "7", "14", "30", "60", "90" };
	private String[] arrayMonth = { "1", "3", "6", "12", "18", "24", "30", "36" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_auto_bid_set);
		init();
	}

	private void init() {
		etAmount = (EditText) findViewById(R.id.aabs_et_amount);
		etMinRate = (EditText) findViewById(R.id.aabs_et_min_rate);
		etMinBalance = (EditText) findViewById(R.id.aabs_et_min_balance);

		cbDayFlag = (CheckBox) findViewById(R.id.aabs_cb_day_flag);
		cbMonthFlag = (CheckBox) findViewById(R.id.aabs_cb_month_flag);

		cbYa = (CheckBox) findViewById(R.id.aabs_cb_ya);
		cbXin = (CheckBox) findViewById(R.id.aabs_cb_xin);
		cbZhuan = (CheckBox) findViewById(R.id.aabs_cb_zhuan);
		cbShi = (CheckBox) findViewById(R.id.aabs_cb_shi);
		cbCar = (CheckBox) findViewById(R.id.aabs_cb_car);

		cbDebx = (CheckBox) findViewById(R.id.aabs_cb_debx);
		cbAyfx = (CheckBox) findViewById(R.id.aabs_cb_ayfx);
		cbDqbx = (CheckBox) findViewById(R.id.aabs_cb_dqbx);

		spDayMin = (Spinner) findViewById(R.id.aabs_spinner_day_min);
		spDayMax = (Spinner) findViewById(R.id.aabs_spinner_day_max);
		// Each spinner gets its own adapter over the shared option array.
		dayMinAdapter = new ArrayAdapter<String>(this,
				R.layout.item_spinner_item, arrayDay);
		dayMaxAdapter = new ArrayAdapter<String>(this,
				R.layout.item_spinner_item, arrayDay);
		spDayMin.setAdapter(dayMinAdapter);
		spDayMax.setAdapter(dayMaxAdapter);
		// The max spinners start on the last entry, so the initial range runs from 1 to 90 days
		// and from 1 to 36 months.
		spDayMax.setSelection(arrayDay.length - 1);

		spMonthMin = (Spinner) findViewById(R.id.aabs_spinner_month_min);
		spMonthMax = (Spinner) findViewById(R.id.aabs_spinner_month_max);
		monthMinAdapter = new ArrayAdapter<String>(this,
				R.layout.item_spinner_item, arrayMonth);
		monthMaxAdapter = new ArrayAdapter<String>(this,
				R.layout.item_spinner_item, arrayMonth);
		spMonthMin.setAdapter(monthMinAdapter);
		spMonthMax.setAdapter(monthMaxAdapter);
		spMonthMax.setSelection(arrayMonth.length - 1);
	}

	/**
	 * Stops at the first rule that fails and toasts its message, so only one problem is reported
	 * per tap.
	 */
	private void checkInfo() {
		amount = etAmount.getText().toString().trim();
		minRate = etMinRate.getText().toString().trim();
		minBalance = etMinBalance.getText().toString().trim();

		// Missing fields are reported before format checks, in the order amount, rate, balance.
		if (DataUtil.checkStringIsNull(amount)) {
			ToastUtil.showToastShort(this, "请输入自动投标金额");
		} else if (DataUtil.checkStringIsNull(minRate)) {
			ToastUtil.showToastShort(this, "请输入最低年利率");
		} else if (DataUtil.checkStringIsNull(minBalance)) {
			ToastUtil.showToastShort(this, "请输入保底金额");
		} else if (!amount.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastShort(this, "请输入正确的自动投标金额");
		} else if (!minRate.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastShort(this, "年利率在8~25之间");
		} else if (!minBalance.matches("^([0-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastShort(this, "请输入正确的保底金额");
		} else {
			// The patterns above leave only digits with an optional decimal part, which
			// Float.parseFloat accepts.
			float flAmount = Float.parseFloat(amount);
			float flMinRate = Float.parseFloat(minRate);
			// Bounds are inclusive: an amount of 200000 passes and 200000.01 fails; a rate of 25
			// passes and 25.01 fails.
			if (flAmount < 1) {
				ToastUtil.showToastShort(this, "自动投标金额不能少于1元");
			} else if (flAmount > 200000) {
				ToastUtil.showToastShort(this, "自动投标金额不能大于200000元");
			} else if (flMinRate < 8 || flMinRate > 25) {
				ToastUtil.showToastShort(this, "年利率在8~25之间");
			} else if (!cbDayFlag.isChecked() && !cbMonthFlag.isChecked()) {
				ToastUtil.showToastShort(this, "请至少选择一种借入方式");
			} else if (!cbYa.isChecked() && !cbXin.isChecked()
					&& !cbZhuan.isChecked() && !cbShi.isChecked()
					&& !cbCar.isChecked()) {
				ToastUtil.showToastShort(this, "请至少选择一种出借标种");
			} else if (!cbDebx.isChecked() && !cbAyfx.isChecked()
					&& !cbDqbx.isChecked()) {
				ToastUtil.showToastShort(this, "请至少选择一种还款方式");
			} else {
				// Appends one code per checked loan type in fixed order; checking ya and car gives
				// "3,49,".
				String cjbz = "", hkfs = "";
				if (cbYa.isChecked()) {
					cjbz += "3,";
				}
				if (cbXin.isChecked()) {
					cjbz += "4,";
				}
				if (cbZhuan.isChecked()) {
					cjbz += "47,";
				}
				if (cbShi.isChecked()) {
					cjbz += "46,";
				}
				if (cbCar.isChecked()) {
					cjbz += "49,";
				}
				// Drops the trailing comma, giving "3,49". The earlier check guarantees a box is
				// checked, so the string is never empty here.
				cjbz = cjbz.substring(0, cjbz.length() - 1);

				// Repayment codes are built the same way, so all three checked gives "1,2,4".
				if (cbDebx.isChecked()) {
					hkfs += "1,";
				}
				if (cbAyfx.isChecked()) {
					hkfs += "2,";
				}
				if (cbDqbx.isChecked()) {
					hkfs += "4,";
				}
				hkfs = hkfs.substring(0, hkfs.length() - 1);

				map = new HashMap<String, String>();
				map.put("tender_amount", amount);
				map.put("min_rate", minRate);
				// Both flags are sent as "1" or "0".
				map.put("month_Flag", (cbMonthFlag.isChecked() ? 1 : 0) + "");
				System.out.println("month_Flag:"
						+ (cbMonthFlag.isChecked() ? 1 : 0));
				map.put("day_Flag", (cbDayFlag.isChecked() ? 1 : 0) + "");
				// Each bound comes from its own spinner position; positions 0 and 5 of arrayDay
				// send min_day "1" and max_day "90".
				map.put("min_day", arrayDay[spDayMin.getSelectedItemPosition()]);
				map.put("max_day",
						arrayDay[spDayMax.getSelectedItemPosition()]);
				map.put("min_month",
						arrayMonth[spMonthMin.getSelectedItemPosition()]);
				map.put("max_month",
						arrayMonth[spMonthMax.getSelectedItemPosition()]);
				map.put("min_balance", minBalance);
				map.put("order_type", cjbz);
				map.put("repay_type", hkfs);

				// The true argument is the dialog flag that loadNotice in AutoqueueActivity passes
				// as isShowDialog. The reply arrives in excuteCallback.
				baseCheckInternet(this, "SetAutoBid", map, this, true);
			}
		}
	}

	/**
	 * Dispatches by view id; the save view is the only path to checkInfo.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aabs_tv_return:
			finish();
			break;
		case R.id.aabs_tv_auto_bid_desc:
			startActivity(new Intent(this, AutoBidDescActivity.class));
			break;
		case R.id.aabs_tv_save:
			checkInfo();
			break;
		}
	}

	/**
	 * Only a non-null result whose isDoStatu is true is acted on. Any other result leaves the form
	 * open with no message from this method.
	 */
	@Override
	public void excuteCallback(BaseBean result) {
		if (result != null && result.isDoStatu()) {
				try {
						ToastUtil.showToastShort(this, "设置成功");
						finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Pairs with onPause to report the screen session to MobclickAgent.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
