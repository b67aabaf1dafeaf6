/*
 * Lets the user edit auto-bid settings: an annual-rate range, a loan-term range, a minimum
 * balance, which loan types to bid on and which repayment methods to accept. Each range is picked
 * on a pair of wheels in a bottom dialog. Each end wheel offers only values at or after the start
 * wheel's choice. Existing settings arrive as intent extras and are mapped back onto the wheels
 * and checkboxes. On save, the input is checked, turned into comma-joined codes, percent numbers
 * and day counts, and sent as "SetAutoBidNewM", and a successful reply closes the screen with
 * result code 1.
 */
package com.meldevel.chyc.autobid;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.AutoBidDescActivity;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自动投设置
 */
public class Chyc_AutoBidSetActivity extends BaseActivity implements View.OnClickListener, ICallBack
{
	private TextView etMinRate;
	private EditText etMinBalance;
	private CheckBox cbYa, cbXin, cbZhuan, cbShi, cbCar, cbDebx, cbAyfx, cbDqbx;
	private View dialog_view, dialog_term_view;
	private TextView auto_bid_borrowing_period;
	private Dialog dialog, dialog_term;
	private Display display;
	private WheelView year_of_start, year_of_end, term_of_start, term_of_end;
	/**
	 * Full list of rate choices for the start wheel; its index is what year_of_start reports.
	 */
	private String[] year_of_rate =
	{ "8%", "9%", "10%", "11%", "12%", "13%", "14%", "15%", "16%", "17%", "18%", "19%", "20%" };
	/**
	 * Tail of year_of_rate from the start wheel's index, backing year_of_end, so an index into it
	 * is offset from year_of_rate by the start position.
	 */
	private String[] year_of_rate_end;
	private String[] term_of_loan =
	{ "1天", "7天", "14天", "1月", "3月", "6月", "12月", "18月", "24月", "30月", "36月" };
	private String[] term_of_loan_end;
	/**
	 * Scratch list reused by both start-wheel listeners while they rebuild an end array.
	 */
	private List<String> list;
	private String minBalance;
	/**
	 * Request parameters from the latest successful validation; onDestroy clears it.
	 */
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The dialogs are inflated before init_data runs, because init_data positions their
		// wheels.
		requestActivity(this);
		setContentView(R.layout.chyc_activity_auto_bid_set);
		WindowManager windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		init();
		initDialog();
		initDialog_term();
		init_data();
	}

	private void init_data()
	{
		// Settings are treated as preset only when a non-empty min_rate extra is present;
		// otherwise every wheel spans its full range and all eight boxes are checked.
		if (getIntent().getStringExtra("min_rate") != null && !"".equals(getIntent().getStringExtra("min_rate")))
		{
			String min_rate = getIntent().getStringExtra("min_rate");
			String max_rate = getIntent().getStringExtra("max_rate");
			String min_day = getIntent().getStringExtra("min_day");
			String max_day = getIntent().getStringExtra("max_day");
			String order_type = getIntent().getStringExtra("order_type");
			String repay_type = getIntent().getStringExtra("repay_type");
			String min_balance = getIntent().getStringExtra("min_balance");
			// Min lookups run before max lookups because the end wheels' arrays are built from the
			// start position.
			getmin_rate(min_rate);
			getmax_rate(max_rate);
			getmin_day(min_day);
			getmax_day(max_day);
			// Extras are shown as received, so the rate and term text stays in the server's format
			// instead of being rebuilt from the wheels.
			etMinRate.setText(min_rate + " - " + max_rate);
			etMinBalance.setText(min_balance);
			auto_bid_borrowing_period.setText(min_day + " - " + max_day);
			get_order_type(order_type);
			get_repay_type(repay_type);
		} else
		{
			// Relies on year_of_rate_end and term_of_loan_end having been filled by the
			// start-wheel listeners during dialog setup.
			year_of_start.setCurrentItem(0);
			year_of_end.setCurrentItem(year_of_rate_end.length - 1);
			term_of_start.setCurrentItem(0);
			term_of_end.setCurrentItem(term_of_loan_end.length - 1);
			etMinRate.setText("8% - 20%");
			etMinBalance.setText("0");
			auto_bid_borrowing_period.setText("1天 - 36月");
			cbYa.setChecked(true);
			cbXin.setChecked(true);
			cbZhuan.setChecked(true);
			cbShi.setChecked(true);
			cbCar.setChecked(true);
			cbDebx.setChecked(true);
			cbAyfx.setChecked(true);
			cbDqbx.setChecked(true);
		}
	}

	/**
	 * Linear search for an exact label such as "12%"; if nothing matches, the wheel keeps its
	 * current position.
	 */
	private void getmin_rate(String rate)
	{
		for (int i = 0; i < year_of_rate.length; i++)
		{
			if (year_of_rate[i].equals(rate))
			{
				year_of_start.setCurrentItem(i);
				break;
			}
		}
	}

	/**
	 * Searches the end array, not the full list, so the index matches what year_of_end currently
	 * shows.
	 */
	private void getmax_rate(String rate)
	{
		for (int i = 0; i < year_of_rate_end.length; i++)
		{
			if (year_of_rate_end[i].equals(rate))
			{
				year_of_end.setCurrentItem(i);
				break;
			}
		}
	}

	private void getmax_day(String day)
	{
		for (int i = 0; i < term_of_loan_end.length; i++)
		{
			if (term_of_loan_end[i].equals(day))
			{
				term_of_end.setCurrentItem(i);
				break;
			}
		}
	}

	private void getmin_day(String day)
	{
		for (int i = 0; i < term_of_loan.length; i++)
		{
			if (term_of_loan[i].equals(day))
			{
				term_of_start.setCurrentItem(i);
				break;
			}
		}
	}

	private void initDialog()
	{
		dialog_view = LayoutInflater.from(this).inflate(R.layout.chyc_dialog, null);
		TextView text_commit = (TextView) dialog_view.findViewById(R.id.wheel_text_commit);
		year_of_start = ((WheelView) dialog_view.findViewById(R.id.years_of_start));
		year_of_start.setVisibleItems(5);
		year_of_start.setCyclic(false);
		year_of_start.setAdapter(new ArrayWheelAdapter<String>(year_of_rate));
		year_of_end = (WheelView) dialog_view.findViewById(R.id.years_of_end);
		year_of_end.setVisibleItems(5);
		year_of_end.setCyclic(false);
		// Rebuilds the end wheel whenever the start moves: start index 2 ("10%") gives an 11-entry
		// end list "10%".."20%", with the end reset to its last entry "20%".
		year_of_start.addChangingListener(new OnWheelChangedListener()
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				list = new ArrayList<String>();
				for (int i = 0; i < year_of_rate.length; i++)
				{
					if (i >= newValue)
					{
						list.add(year_of_rate[i]);
					}
				}
				year_of_rate_end = new String[list.size()];
				for (int i = 0; i < list.size(); i++)
				{
					year_of_rate_end[i] = list.get(i);
				}
				year_of_end.setAdapter(new ArrayWheelAdapter<String>(year_of_rate_end));
				year_of_end.setCurrentItem(year_of_rate_end.length - 1);
			}
		});
		year_of_start.setCurrentItem(1);
		text_commit.setOnClickListener(this);
		TextView text_cancle = (TextView) dialog_view.findViewById(R.id.wheel_text_cancle);
		text_cancle.setOnClickListener(this);
	}

	private void initDialog_term()
	{
		// Same structure as initDialog, over the term labels.
		dialog_term_view = LayoutInflater.from(this).inflate(R.layout.chyc_dialog_term, null);
		TextView text_commit = (TextView) dialog_term_view.findViewById(R.id.wheel_term_text_commit);
		term_of_start = (WheelView) dialog_term_view.findViewById(R.id.term_of_start);
		term_of_start.setVisibleItems(5);
		term_of_start.setAdapter(new ArrayWheelAdapter<String>(term_of_loan));
		term_of_end = (WheelView) dialog_term_view.findViewById(R.id.term_of_end);
		term_of_end.setVisibleItems(5);
		// Start index 4 ("3月") leaves 7 end entries, "3月".."36月", with the end set to "36月".
		term_of_start.addChangingListener(new OnWheelChangedListener()
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				list = new ArrayList<String>();
				for (int i = 0; i < term_of_loan.length; i++)
				{
					if (i >= newValue)
					{
						list.add(term_of_loan[i]);
					}
				}
				term_of_loan_end = new String[list.size()];
				for (int i = 0; i < list.size(); i++)
				{
					term_of_loan_end[i] = list.get(i);
				}
				term_of_end.setAdapter(new ArrayWheelAdapter<String>(term_of_loan_end));
				term_of_end.setCurrentItem(term_of_loan_end.length - 1);
			}
		});
		term_of_start.setCurrentItem(1);
		text_commit.setOnClickListener(this);
		TextView text_cancle = (TextView) dialog_term_view.findViewById(R.id.wheel_term_text_cancle);
		text_cancle.setOnClickListener(this);
	}

	private void init()
	{
		etMinRate = (TextView) findViewById(R.id.chyc_aabs_et_min_rate);
		etMinRate.setOnClickListener(this);
		etMinBalance = (EditText) findViewById(R.id.chyc_aabs_et_min_balance);
		cbYa = (CheckBox) findViewById(R.id.chyc_aabs_cb_ya);
		cbXin = (CheckBox) findViewById(R.id.chyc_aabs_cb_xin);
		cbZhuan = (CheckBox) findViewById(R.id.chyc_aabs_cb_zhuan);
		cbShi = (CheckBox) findViewById(R.id.chyc_aabs_cb_shi);
		cbCar = (CheckBox) findViewById(R.id.chyc_aabs_cb_car);
		cbDebx = (CheckBox) findViewById(R.id.chyc_aabs_cb_debx);
		cbAyfx = (CheckBox) findViewById(R.id.chyc_aabs_cb_ayfx);
		cbDqbx = (CheckBox) findViewById(R.id.chyc_aabs_cb_dqbx);
		auto_bid_borrowing_period = (TextView) findViewById(R.id.chyc_auto_bid_borrowing_period);
		auto_bid_borrowing_period.setOnClickListener(this);
	}

	/**
	 * Validates in order and stops at the first failure with a toast; only a fully valid form
	 * builds the request.
	 */
	private void checkInfo()
	{
		minBalance = etMinBalance.getText().toString().trim();
		if (DataUtil.checkStringIsNull(minBalance))
		{
			ToastUtil.showToastShort(this, "请输入保底金额");
		} else if (!minBalance.matches("^([0-9]{1}\\d*)(\\.{1}(\\d){1,2})?$"))
		{
			ToastUtil.showToastShort(this, "请输入正确的保底金额");
		} else if (Double.parseDouble(minBalance) > 200000)
		{
			ToastUtil.showToastShort(this, "保底金额的范围为1-200000万");
		} else if (cbYa.isChecked() == false && cbXin.isChecked() == false && cbZhuan.isChecked() == false
				&& cbShi.isChecked() == false && cbCar.isChecked() == false)
		{
			ToastUtil.showToastShort(this, "请至少选择一种出借标种");
		} else if (!cbDebx.isChecked() && !cbAyfx.isChecked() && !cbDqbx.isChecked())
		{
			ToastUtil.showToastShort(this, "请至少选择一种还款方式");
		} else
		{
			// cjbz collects loan-type codes and hkfs collects repayment codes. For example, Ya and
			// Shi checked give "3,46," trimmed to "3,46".
			String cjbz = "";
			String hkfs = "";
			if (cbYa.isChecked())
			{
				cjbz += "3" + ",";
			}
			if (cbXin.isChecked())
			{
				cjbz += "4" + ",";
			}
			if (cbZhuan.isChecked())
			{
				cjbz += "47" + ",";
			}
			if (cbShi.isChecked())
			{
				cjbz += "46" + ",";
			}
			if (cbCar.isChecked())
			{
				cjbz += "49" + ",";
			}
			cjbz = cjbz.substring(0, cjbz.length() - 1);
			if (cbDebx.isChecked())
			{
				hkfs += "1" + ",";
			}
			if (cbAyfx.isChecked())
			{
				hkfs += "2" + ",";
			}
			if (cbDqbx.isChecked())
			{
				hkfs += "4" + ",";
			}
			hkfs = hkfs.substring(0, hkfs.length() - 1);
			map = new HashMap<String, String>();
			// tender_amount is always sent as "-1" from this screen.
			map.put("tender_amount", "-1");
			map.put("min_balance", minBalance);
			map.put("order_type", cjbz);
			map.put("repay_type", hkfs);
			// Wheel positions, not the displayed text, determine what is sent. The end value is
			// read from the end array, and the percent sign is stripped, so "12%" becomes "12".
			String min_rate = year_of_rate[year_of_start.getCurrentItem()];
			String max_rate = year_of_rate_end[year_of_end.getCurrentItem()];
			map.put("min_rate", min_rate.substring(0, min_rate.length() - 1));
			map.put("max_rate", max_rate.substring(0, max_rate.length() - 1));
			String minday = term_of_loan[term_of_start.getCurrentItem()];
			String maxday = term_of_loan_end[term_of_end.getCurrentItem()];
			String min_day = "";
			String max_day = "";
			// Month terms are sent to the server as days (30 per month)
			if (minday.contains("月"))
			{
				String mday = minday.substring(0, minday.length() - 1);
				min_day = String.valueOf(Integer.parseInt(mday) * 30);
			} else
			{
				min_day = minday.substring(0, minday.length() - 1);
			}
			if (maxday.contains("月"))
			{
				String mxday = maxday.substring(0, maxday.length() - 1);
				max_day = String.valueOf(Integer.parseInt(mxday) * 30);
			} else
			{
				max_day = maxday.substring(0, maxday.length() - 1);
			}
			map.put("min_day", min_day);
			map.put("max_day", max_day);
			// The server reply comes back through excuteCallback.
			baseCheckInternet(this, "SetAutoBidNewM", map, this, true);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.chyc_aabs_tv_return:
			finish();
			break;
		case R.id.chyc_aabs_tv_auto_bid_desc:
			startActivity(new Intent(this, AutoBidDescActivity.class));
			break;
		case R.id.chyc_aabs_et_min_rate:
			// Each bottom dialog is created on its first tap at the screen's width and reused
			// afterward, so the wheels keep their positions between openings.
			if (dialog == null)
			{
				dialog = Dialog_Bottom.getBottomDialog(this, dialog_view, display.getWidth());
			}
			dialog.show();
			break;
		case R.id.chyc_auto_bid_borrowing_period:
			if (dialog_term == null)
			{
				dialog_term = Dialog_Bottom.getBottomDialog(this, dialog_term_view, display.getWidth());
			}
			dialog_term.show();
			break;
		case R.id.chyc_aabs_tv_save:
			checkInfo();
			break;
		case R.id.wheel_text_cancle:
			dialog.cancel();
			break;
		case R.id.wheel_text_commit:
			// Commit copies the wheel choices into the display field. The saved request still
			// reads the wheels themselves.
			year_of_end.getCurrentItem();
			etMinRate.setText(year_of_rate[year_of_start.getCurrentItem()] + " ~ "
					+ year_of_rate_end[year_of_end.getCurrentItem()]);
			dialog.cancel();
			break;
		case R.id.wheel_term_text_commit:
			dialog_term.cancel();
			auto_bid_borrowing_period.setText(term_of_loan[term_of_start.getCurrentItem()] + " ~ "
					+ term_of_loan_end[term_of_end.getCurrentItem()]);
			break;
		case R.id.wheel_term_text_cancle:
			dialog_term.cancel();
			break;
		}
	}

	/**
	 * Only a non-null bean whose isDoStatu() returns true leads to a toast, result code 1 and
	 * finish; any other reply leaves the screen open with no message from here.
	 */
	@Override
	public void excuteCallback(BaseBean baseBean)
	{
		if (baseBean != null && baseBean.isDoStatu())
		{
			try
			{
				ToastUtil.showToastShort(this, "设置成功");
				setResult(1);
				finish();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Umeng analytics page tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Only checks boxes and never unchecks them. Codes other than 3, 4, 47, 46 and 49 are ignored,
	 * and duplicates are harmless.
	 */
	private void get_order_type(String orderType)
	{
		String[] types = orderType.split(",");
		for (int i = 0; i < types.length; i++)
		{
			if (types[i].equals("3"))
			{
				cbYa.setChecked(true);
			} else if (types[i].equals("4"))
			{
				cbXin.setChecked(true);
			} else if (types[i].equals("47"))
			{
				cbZhuan.setChecked(true);
			} else if (types[i].equals("46"))
			{
				cbShi.setChecked(true);
			} else if (types[i].equals("49"))
			{
				cbCar.setChecked(true);
			}
		}
	}

	/**
	 * Maps repayment codes 1, 2 and 4 back to their boxes the same way checkInfo builds hkfs, and
	 * ignores unknown codes.
	 */
	private void get_repay_type(String repayType)
	{
		String[] types = repayType.split(",");
		for (int i = 0; i < types.length; i++)
		{
			if (types[i].equals("1"))
			{
				cbDebx.setChecked(true);
			} else if (types[i].equals("2"))
			{
				cbAyfx.setChecked(true);
			} else if (types[i].equals("4"))
			{
				cbDqbx.setChecked(true);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismisses any dialog that was created so its window is not left attached after the
		// activity ends.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
		if (dialog_term != null)
		{
			dialog_term.dismiss();
			dialog_term = null;
		}
		if (map != null)
		{
			map.clear();
			map = null;
		}
		if (list != null)
		{
			list.clear();
			list = null;
		}
	}

}
