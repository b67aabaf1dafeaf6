/*
 * Lets the user edit a saved bank card. On start it fetches the card with the "id" intent extra
 * and fills in bank, province, city and branch. Banks, provinces and cities are picked from a
 * popup, and each list is fetched once and then reused. When both a bank and a city are set,
 * branch names are loaded as autocomplete hints. A 60-second countdown locks the SMS code button,
 * and the form is checked before the change is sent. The index field records which request is in
 * flight. It is set before each baseCheckInternet call and read in excuteCallback to route the
 * reply, and the popup methods read it to know which list is shown.
 */
package com.meldevel.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BankBranch;
import com.meldevel.entity.BankCardQueryM;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.ChooseBank;
import com.meldevel.entity.City;
import com.meldevel.entity.Province;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.widget.BankOrLocationChoosePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改银行卡
 */
public class UpdateBankCardActivity extends BaseActivity implements
		View.OnClickListener, ICallBack {

	private TextView tvBank, tvProvince, tvCity, tvCaptical;
	private AutoCompleteTextView actvBankBranch;
	private EditText etBankCard, etCaptical;

	/**
	 * Request kinds stored in index, one per server call or chooser.
	 */
	private final int CHOOSE_BANK = 0;
	private final int CHOOSE_PROVINCE = 1;
	private final int CHOOSE_CITY = 2;
	private final int CHOOSE_BANK_BRANCH = 3;
	private final int ADD_BANK_CARD = 4;
	private final int GET_CAPTICAL = 5;
	private final int GET_BANK_CARD_DETAIL = 6;

	private ChooseBank bank;
	private Province province;
	private City city;
	private BankCardQueryM bankCardDetail;
	private BankBranch bankBranch;
	private List<ChooseBank> bankList;
	private List<Province> provinceList;
	private List<City> cityList;
	private List<BankBranch> bankBranchList;
	private String[] bankArray, provinceArray, cityArray, bankBranchArray;

	private Gson gson;
	private Type type;
	private BankOrLocationChoosePopupWindow popupWindow;

	/**
	 * Shared routing state: each request overwrites it, so a reply is handled as whatever kind was
	 * requested last.
	 */
	private int index = 0;
	/**
	 * id is sent as custbankcard_id both when loading the detail and when saving the change.
	 */
	private String method = "", id;
	private Map<String, String> map;

	// 验证码
	private int MAX_TIME = 60;
	private int indexTime = 0;
	private boolean isRunnable = true;
	/**
	 * Counts codes sent successfully and picks the next send channel.
	 */
	private int clickIndex = 0;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_update_bank_card);
		init();
		loadBankCardDetail();
	}

	private void init() {
		id = getIntent().getStringExtra("id");

		etBankCard = (EditText) findViewById(R.id.aubc_et_bank_card);
		etCaptical = (EditText) findViewById(R.id.aubc_et_captical);
		tvBank = (TextView) findViewById(R.id.aubc_tv_choose_bank);
		tvProvince = (TextView) findViewById(R.id.aubc_tv_choose_province);
		tvCity = (TextView) findViewById(R.id.aubc_tv_choose_city);
		actvBankBranch = (AutoCompleteTextView) findViewById(R.id.aubc_actv_bank_branch);
		tvCaptical = (TextView) findViewById(R.id.aubc_tv_get_captical);
		tvCaptical.setOnClickListener(this);

		gson = GsonUtil.getInstance();
	}

	/**
	 * Maps index to a server method and its parameters. The city request needs the chosen
	 * province's code, and the branch request needs the bank code and the city code.
	 */
	private void loadData() {
		switch (index) {
		case CHOOSE_BANK:
			method = "ChooseBank";
			map = null;
			break;
		case CHOOSE_PROVINCE:
			method = "Province";
			map = null;
			break;
		case CHOOSE_CITY:
			method = "City";
			map = new HashMap<String, String>();
			map.put("province_code", province.getProvince_code());
			break;
		case CHOOSE_BANK_BRANCH:
			method = "BankBranch";
			map = new HashMap<String, String>();
			map.put("bank_code", bank.getBank());
			map.put("city_code", city.getCity_code());
			break;
		default:
			break;
		}

		baseCheckInternet(this, method, map, this, true);
	}

	private void loadBankBranch() {
		// The branch request needs both codes, so nothing loads until both are known.
		if (bank != null && city != null) {
			index = CHOOSE_BANK_BRANCH;
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aubc_tv_return:
			finish();
			break;
		case R.id.aubc_tv_choose_bank:
			index = CHOOSE_BANK;
			// The first tap fetches the list, and its handler opens the popup when the reply
			// arrives; later taps reuse the cached list.
			if (bankList == null) {
				loadData();
			} else {
				goToChoose();
			}
			break;
		case R.id.aubc_tv_choose_province:
			index = CHOOSE_PROVINCE;
			if (provinceList == null) {
				loadData();
			} else {
				goToChoose();
			}
			break;
		case R.id.aubc_tv_choose_city:
			// The city list depends on the province, so a province must be chosen first.
			if (province == null) {
				ToastUtil.showToastShort(this, "请先选择省");
				break;
			}
			index = CHOOSE_CITY;
			if (cityList == null) {
				loadData();
			} else {
				goToChoose();
			}
			break;
		case R.id.aubc_tv_get_captical:
			index = GET_CAPTICAL;
			Map<String, String> captchaMap = new HashMap<String, String>();
			// The channel cycles 1 to 4: clickIndex 0 gives 1, 3 gives 4, and 4 gives 1 again.
			captchaMap.put("channel", (clickIndex % 4 + 1) + "");
			baseCheckInternet(UpdateBankCardActivity.this, "SendMessageM", captchaMap, UpdateBankCardActivity.this, true);
			break;
		case R.id.aubc_tv_save:
			checkInfo();
			break;
		case R.id.vw_tv_cancel:
			// Cancel closes the chooser without changing the selection; confirm applies it.
			popupWindow.dismiss();
			break;
		case R.id.vw_tv_save:
			setWheelViewChoosedData();
			break;
		default:
			break;
		}
	}

	/**
	 * The popup's selected position indexes the cached list that matches index. A new province
	 * clears city and cityList, so the next city tap fetches cities for that province.
	 */
	private void setWheelViewChoosedData() {
		switch (index) {
		case CHOOSE_BANK:
			bank = bankList.get(popupWindow.getSelectedItem());
			tvBank.setText(bank.getBank_name());
			break;
		case CHOOSE_PROVINCE:
			province = provinceList.get(popupWindow.getSelectedItem());
			tvProvince.setText(province.getProvince());
			// 选完省后，重置市和市列表
			city = null;
			cityList = null;
			tvCity.setText("请选择市");
			break;
		case CHOOSE_CITY:
			city = cityList.get(popupWindow.getSelectedItem());
			tvCity.setText(city.getCity());
			break;
		default:
			break;
		}

		//选择后，清空支行输入并重新加载支行列表
		actvBankBranch.setText("");
		loadBankBranch();
		popupWindow.dismiss();
	}

	/**
	 * Checks run in order and only the first failure is shown. The card must be 16 to 19 digits
	 * and the code exactly 6 digits; only the ends are trimmed, so "1234567890123456" passes but a
	 * number with inner spaces or with 15 digits fails.
	 */
	private void checkInfo() {
		String cardNo = etBankCard.getText().toString().trim();
		String captical = etCaptical.getText().toString().trim();
		String branch = actvBankBranch.getText().toString().trim();

		if (bank == null) {
			ToastUtil.showToastShort(this, "请选择银行");
		} else if (province == null) {
			ToastUtil.showToastShort(this, "请选择省");
		} else if (city == null) {
			ToastUtil.showToastShort(this, "请选择市");
		} else if (DataUtil.checkStringIsNull(branch)) {
			ToastUtil.showToastShort(this, "请输入开户银行名称");
		} else if (DataUtil.checkStringIsNull(cardNo)) {
			ToastUtil.showToastShort(this, "请输入银行卡号");
		} else if (DataUtil.checkStringIsNull(captical)) {
			ToastUtil.showToastShort(this, "请输入验证码");
		} else if (!cardNo.matches("^[0-9]{16,19}$")) {
			ToastUtil.showToastShort(this, "请输入正确的银行卡号");
		} else if (!captical.matches("^[0-9]{6}$")) {
			ToastUtil.showToastShort(this, "请输入正确的验证码");
		} else {
			index = ADD_BANK_CARD;
			map = new HashMap<String, String>();
			map.put("bank_code", bank.getBank());
			map.put("province_code", province.getProvince_code());
			map.put("city_code", city.getCity_code());
			map.put("subbranch", branch);
			map.put("account", cardNo);
			map.put("verification_code", captical);
			map.put("custbankcard_id", id);
			baseCheckInternet(this, "BankCardModifyM", map, this, true);
		}
	}

	/**
	 * 加载银行卡详情
	 */
	private void loadBankCardDetail() {
		index = GET_BANK_CARD_DETAIL;
		map = new HashMap<String, String>();
		map.put("custbankcard_id", id);
		baseCheckInternet(this, "BankCardQueryM", map, this, true);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Null or failed replies are dropped without a message, and index keeps its value.
		if (baseBean == null || !baseBean.isDoStatu()) {
			return;
		}

		switch (index) {
		case CHOOSE_BANK:
			handleBank(baseBean);
			break;
		case CHOOSE_PROVINCE:
			handleProvince(baseBean);
			break;
		case CHOOSE_CITY:
			handleCity(baseBean);
			break;
		case CHOOSE_BANK_BRANCH:
			handleBankBranch(baseBean);
			break;
		case ADD_BANK_CARD:
			handleUpdateBankCard(baseBean);
			break;
		case GET_CAPTICAL:
			handleCaptical();
			break;
		case GET_BANK_CARD_DETAIL:
			handleBankcardDetail(baseBean);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出选项选择窗
	 */
	private void goToChoose() {
		// Starts empty so an index other than the three choosers opens nothing; a list that came
		// back empty also shows no popup.
		String[] temp = {};

		switch (index) {
		case CHOOSE_BANK:
			temp = bankArray;
			break;
		case CHOOSE_PROVINCE:
			temp = provinceArray;
			break;
		case CHOOSE_CITY:
			temp = cityArray;
			break;
		default:
			break;
		}

		if (temp.length > 0) {
			popupWindow = new BankOrLocationChoosePopupWindow(this, this, temp);
			popupWindow.showAtLocation(findViewById(R.id.aubc_tv_save),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}

	/**
	 * Builds the bank, province and city objects straight from the detail, so saving works without
	 * choosing again and the city chooser can use the filled-in province. The lists stay null, so
	 * each chooser fetches on its first tap. Branch hints are not loaded here.
	 */
	private void handleBankcardDetail(BaseBean bean) {
		try {
			bankCardDetail = gson.fromJson(bean.getDoObject(),
					BankCardQueryM.class);

			//收集省、银行、市、支行
			province = new Province();
			province.setProvince(bankCardDetail.getProvince_name());
			province.setProvince_code(bankCardDetail.getProvince_code());

			bank = new ChooseBank();
			bank.setBank(bankCardDetail.getBank_code());
			bank.setBank_name(bankCardDetail.getBank_name());

			city = new City();
			city.setCity(bankCardDetail.getCity_name());
			city.setCity_code(bankCardDetail.getCity_code());

			bankBranch = new BankBranch();
			bankBranch.setBank_name(bankCardDetail.getSubbranch());

			//赋值给相应控件
			tvBank.setText(bank.getBank_name());
			tvProvince.setText(province.getProvince());
			tvCity.setText(city.getCity());
			actvBankBranch.setText(bankBranch.getBank_name());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleBank(BaseBean bean) {
		try {
			type = new TypeToken<List<ChooseBank>>() {
			}.getType();
			// A TypeToken is needed because Gson cannot infer a generic List element type from a
			// Class.
			bankList = gson.fromJson(bean.getDoObject(), type);

			// 收集银行名称
			bankArray = new String[bankList.size()];
			for (int i = 0; i < bankList.size(); i++) {
				bankArray[i] = bankList.get(i).getBank_name();
			}

			// The names are also stored in a static Constants field for other code.
			Constants.bankArray = bankArray;
			goToChoose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleProvince(BaseBean bean) {
		try {
			type = new TypeToken<List<Province>>() {
			}.getType();
			provinceList = gson.fromJson(bean.getDoObject(), type);

			// 收集省名称
			provinceArray = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				provinceArray[i] = provinceList.get(i).getProvince();
			}

			Constants.provinceArray = provinceArray;
			goToChoose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleCity(BaseBean bean) {
		try {
			type = new TypeToken<List<City>>() {
			}.getType();
			cityList = gson.fromJson(bean.getDoObject(), type);

			// 收集市名称
			cityArray = new String[cityList.size()];
			for (int i = 0; i < cityList.size(); i++) {
				cityArray[i] = cityList.get(i).getCity();
			}

			Constants.cityArray = cityArray;
			goToChoose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleBankBranch(BaseBean bean) {
		try {
			type = new TypeToken<List<BankBranch>>() {
			}.getType();
			bankBranchList = gson.fromJson(bean.getDoObject(), type);

			// 收集支行名称
			bankBranchArray = new String[bankBranchList.size()];
			for (int i = 0; i < bankBranchList.size(); i++) {
				bankBranchArray[i] = bankBranchList.get(i).getBank_name();
			}

			Constants.bankBranchArray = bankBranchArray;

			// A new adapter replaces the old branch hints each time; the AutoCompleteTextView
			// filters them as the user types.
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_dropdown_item_1line,
					bankBranchArray);
			actvBankBranch.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleUpdateBankCard(BaseBean bean) {
		try {
			// Result code 1 tells the caller the card changed before this screen closes.
			setResult(1);
			ToastUtil.showToastLong(this, "恭喜您，修改成功");
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleCaptical() {
		// Counts only sends that succeeded, because this runs after a successful reply.
		clickIndex++;
		try {		
			// The button stays disabled until the countdown thread reports zero.
			tvCaptical.setClickable(false);
			tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			new TimeThread().start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts message 0 each second, so 60 through 1 are shown, then posts message 1 after about 60
	 * seconds. Clearing isRunnable ends the loop at its next check.
	 */
	private class TimeThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				indexTime = MAX_TIME;
				while (isRunnable) {
					if (indexTime <= 0) {
						handler.sendEmptyMessage(1);
						break;
					} else {
						handler.sendEmptyMessage(0);
						Thread.sleep(1000);
						indexTime--;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * update the button that the background thread cannot touch.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tvCaptical.setText(indexTime + "S后重新获取");
				break;
			case 1:
				tvCaptical.setText("获取验证码");
				tvCaptical.setClickable(true);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown loop; the thread may still finish a sleep of up to one second first.
		isRunnable = false;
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
	}
}
