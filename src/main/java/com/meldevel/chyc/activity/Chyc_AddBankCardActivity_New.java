/*
 * Collects a bank card's bank, province, city, branch, card number and an SMS or voice
 * verification code, then submits them with BankCardAddM and finishes with result 1 on success.
 * Server calls go through baseCheckInternet, and all but one pass the activity as the callback:
 * the shared index field records which request is pending, and excuteCallback uses it to pick a
 * handle method. Each handle method parses a Gson list, builds a parallel name array and opens a
 * wheel popup. A confirm click then calls setWheelViewChoosedData, which stores the picked item
 * and, once bank and city are both set, requests the branch list. Two countdown threads drive the
 * code buttons through the handler, and when the intent carries a card number the card field is
 * locked and BankCallback preselects the bank.
 */
package com.meldevel.chyc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BankBranch;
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
 * 用处：添加银行卡并且修改银行卡 <br>
 */
public class Chyc_AddBankCardActivity_New extends BaseActivity implements OnClickListener, ICallBack {
	// 选择银行
	private final int CHOOSE_BANK = 0;
	// 选择省
	private final int CHOOSE_PROVINCE = 1;
	// 选择市
	private final int CHOOSE_CITY = 2;
	// 选择支行银行
	private final int CHOOSE_BANK_BRANCH = 3;
	// 添加银行卡
	private final int ADD_BANK_CARD = 4;
	// 获取验证码
	private final int GET_CAPTICAL = 5;
	// 获取语音验证码
	private final int GET_YUYIN_CAPTICAL = 6;
	private TextView tvBank, tvProvince, tvCity, tvCaptical, tvYuyinCaptical;
	// 银行支行
	private EditText actvBankBranch1;
	private EditText etBankCard, etCaptical;
	// 选择银行(选择省市)
	private BankOrLocationChoosePopupWindow popupWindow;
	// 选择支行
	private Chyc_BankOrLocationChoosePopupWindow popupWindow1;
	/**
	 * Holds one of the request constants above. excuteCallback routes a response by the value
	 * index has when the response arrives, so it must still name the request that was sent.
	 */
	private int index = 0;
	private String method = "";
	private List<ChooseBank> bankList;
	private List<Province> provinceList;
	private List<City> cityList;
	private List<BankBranch> bankBranchList;
	private String[] bankArray;
	private String[] provinceArray;
	private String[] cityArray;
	// 银行支行数组
	private String[] bankBranchArray;
	private ChooseBank bank;
	private Province province;
	private City city;
	private BankBranch bankbranch;
	private Gson gson;
	private Type type;
	private Map<String, String> map;
	/**
	 * Countdown length in seconds for both code buttons; the threads send one tick per second, so
	 * a value of 60 keeps the buttons disabled for about a minute.
	 */
	private int MAX_TIME = 60;
	private int indexTime = 0;
	private boolean isRunnable = true;
	/**
	 * Counts successful SMS sends; onClick sends clickIndex % 4 + 1 as the channel, so the channel
	 * cycles 1, 2, 3, 4, 1: for example it is 1 at count 0 and again at count 4.
	 */
	private int clickIndex;

	/**
	 * Seconds left on the voice countdown, written by YuyinThread and read by the handler for
	 * message 2.
	 */
	private int yuyin_index = 0;
	/**
	 * Counts successful voice sends and picks the voice channel the same way clickIndex does for
	 * SMS.
	 */
	private int yuyinClickIndex = 0;

	// 是否点击选择开户行
	private boolean select_kaihuhang = false;

	/**
	 * A non-empty intent cardNo puts the screen in edit mode, where the card field is prefilled
	 * and disabled.
	 */
	private String cardNo = null;
	/**
	 * Used only by BankCallback to find which bank to preselect.
	 */
	private String bankCode = null;

	/**
	 * Runs the countdown UI on the thread that created it. Messages 0 and 2 show the seconds left
	 * on the SMS or voice button, and 1 and 3 restore that button's label. Messages 1 and 3 also
	 * make both buttons clickable again, because either countdown disables both.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				tvCaptical.setText(indexTime + "S后重新获取");
				break;
			case 1:
				tvCaptical.setText("短信验证码");
				tvCaptical.setClickable(true);
				tvYuyinCaptical.setClickable(true);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				break;
			case 2:
				tvYuyinCaptical.setText(yuyin_index + "S后重新获取");
				break;
			case 3:
				tvYuyinCaptical.setText("语音验证码");
				tvCaptical.setClickable(true);
				tvYuyinCaptical.setClickable(true);
				tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.chyc_activity_add_bank_card_new);
		init();
	}

	/**
	 * 名称：init <br>
	 * 描述：初始化控件，修改按钮时候，加载银行信息 返回值：void
	 */
	private void init() {
		cardNo = getIntent().getStringExtra("cardNo");
		bankCode = getIntent().getStringExtra("bankCode");

		tvYuyinCaptical = (TextView) findViewById(R.id.aabc_tv_get_yuyin_captical);
		tvYuyinCaptical.setOnClickListener(this);
		etBankCard = (EditText) findViewById(R.id.aabc_et_bank_card);
		etBankCard.setOnClickListener(this);
		// In edit mode, the bank list is fetched through BankCallback rather than the activity, so
		// that excuteCallback's index dispatch is skipped for this call.
		if (cardNo != null && !"".equals(cardNo)) {
			etBankCard.setText(cardNo);
			etBankCard.setEnabled(false);
			baseCheckInternet(this, "ChooseBank", null, new BankCallback(), true);
		}

		etCaptical = (EditText) findViewById(R.id.aabc_et_captical);
		etCaptical.setOnClickListener(this);
		tvBank = (TextView) findViewById(R.id.aabc_tv_choose_bank);
		tvProvince = (TextView) findViewById(R.id.aabc_tv_choose_province);
		tvCity = (TextView) findViewById(R.id.aabc_tv_choose_city);
		actvBankBranch1 = (EditText) findViewById(R.id.aabc_actv_bank_branch);
		// TYPE_NULL keeps the soft keyboard from opening on focus, so tapping the branch field
		// opens the branch popup instead. Text input is enabled only for manual entry or when no
		// branch list is loaded.
		actvBankBranch1.setInputType(InputType.TYPE_NULL);
		actvBankBranch1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// select_kaihuhang is true only right after the manual-input button asks for
					// focus. That focus gain then switches to text input and clears the flag
					// instead of reopening the popup.
					if (!select_kaihuhang) {
						getDialog();
					} else {
						select_kaihuhang = false;
						actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
					}

				} else {
					if (select_kaihuhang) {
						select_kaihuhang = false;
					}
					// Any loss of focus ends manual mode and blocks the keyboard again.
					actvBankBranch1.setInputType(InputType.TYPE_NULL);
				}
			}
		});
		tvCaptical = (TextView) findViewById(R.id.aabc_tv_get_captical);
		tvCaptical.setOnClickListener(this);
		gson = GsonUtil.getInstance();
	}

	/**
	 * 名称：getDialog <br>
	 * 描述：弹出银行支行 返回值：void
	 * */
	private void getDialog() {
		// The popup opens only if a branch list has been loaded, which needs both a bank and a
		// city. Otherwise the field falls back to free text.
		if (bankBranchArray != null && bankBranchArray.length > 0) {
			// Setting index here makes the popup's confirm click, vw_tv_save1, read the pick from
			// bankBranchList.
			index = CHOOSE_BANK_BRANCH;
			actvBankBranch1.setInputType(InputType.TYPE_NULL);
			popupWindow1 = new Chyc_BankOrLocationChoosePopupWindow(this, this, bankBranchArray, actvBankBranch1);
			popupWindow1.showAtLocation(findViewById(R.id.aabc_tv_save), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	/**
	 * 名称：loadData <br>
	 * 描述：加载数据 返回值：void
	 */
	private void loadData() {
		// Fills method and map from index and sends the request. CHOOSE_CITY needs a non-null
		// province and CHOOSE_BANK_BRANCH needs non-null bank and city; onClick and loadBankBranch
		// check these before calling.
		switch (index) {
		// 选择银行
		case CHOOSE_BANK:
			method = "ChooseBank";
			map = null;
			break;

		// 选择省
		case CHOOSE_PROVINCE:
			method = "Province";
			map = null;
			break;

		// 选择市
		case CHOOSE_CITY:
			method = "City";
			map = new HashMap<String, String>();
			map.put("province_code", province.getProvince_code());
			break;

		// 选择银行支行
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

	/**
	 * 名称：loadBankBranch <br>
	 * 描述：加载银行支行 返回值：void
	 */
	private void loadBankBranch() {
		// Returns quietly until both the bank and the city are chosen, so picking them in either
		// order triggers the branch load once the second one is set.
		if (bank != null && city != null) {
			index = CHOOSE_BANK_BRANCH;
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.aabc_tv_return:
			finish();
			break;

		// 选择银行
		case R.id.aabc_tv_choose_bank:
			actvBankBranch1.clearFocus();
			index = CHOOSE_BANK;
			// A list that has not been loaded yet is fetched first, and handleBank opens the popup
			// when the response arrives. An already loaded list is shown directly.
			if (bankList == null) {
				loadData();
			} else {
				goToChoose();
			}
			break;

		// 选择省
		case R.id.aabc_tv_choose_province:
			actvBankBranch1.clearFocus();
			index = CHOOSE_PROVINCE;
			if (provinceList == null) {
				loadData();
			} else {
				goToChoose();
			}
			break;

		// 选择市
		case R.id.aabc_tv_choose_city:
			actvBankBranch1.clearFocus();
			// Cities depend on province_code, so the city picker refuses to open before a province
			// is chosen.
			if (province == null) {
				ToastUtil.showToastShort(this, "请先选择省");
			} else {
				index = CHOOSE_CITY;
				if (cityList == null) {
					loadData();
				} else {
					goToChoose();
				}
			}
			break;
		case R.id.aabc_et_bank_card:
			actvBankBranch1.clearFocus();
			break;
		case R.id.aabc_et_captical:
			actvBankBranch1.clearFocus();
			break;

		// 获取验证码
		case R.id.aabc_tv_get_captical:
			actvBankBranch1.clearFocus();
			index = GET_CAPTICAL;
			Map<String, String> captchaMap = new HashMap<String, String>();
			// The channel comes from the count of earlier successful sends. It is built in a local
			// map, so the shared map field is left unchanged.
			captchaMap.put("channel", String.valueOf(clickIndex % 4 + 1));
			baseCheckInternet(this, "SendMessageM", captchaMap, this, true);
			break;

		// 保存按钮
		case R.id.aabc_tv_save:
			checkInfo();
			break;

		// 获取语音验证码
		case R.id.aabc_tv_get_yuyin_captical:
			actvBankBranch1.clearFocus();
			index = GET_YUYIN_CAPTICAL;
			map = new HashMap<String, String>();
			map.put("channel", String.valueOf(yuyinClickIndex % 4 + 1));
			baseCheckInternet(this, "GetVoiceCodeLM", map, this, true);
			break;

		// 取消银行支行
		case R.id.vw_tv_cancel1:
			actvBankBranch1.clearFocus();
			if (popupWindow1 != null && popupWindow1.isShowing()) {
				popupWindow1.dismiss();
			}
			break;

		// 选择手工输入
		case R.id.shougongshuru:
			if (popupWindow1 != null && popupWindow1.isShowing()) {
				popupWindow1.dismiss();
			}
			// Switches the field to text before requesting focus, so the focus listener sees the
			// flag and leaves the keyboard usable instead of showing the popup again.
			actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
			select_kaihuhang = true;
			actvBankBranch1.requestFocus();
			break;
		case R.id.vw_tv_save1:
			actvBankBranch1.clearFocus();
			setWheelViewChoosedData();
			break;

		case R.id.vw_tv_cancel:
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
	 * 名称：setWheelViewChoosedData <br>
	 * 描述：设置滚轮选择的数据 返回值：void
	 */
	private void setWheelViewChoosedData() {
		// The popups list names in the same order as their source lists, so getSelectedItem is
		// used directly as an index into bankList, provinceList, cityList or bankBranchList.
		switch (index) {
		// 设置选择银行
		case CHOOSE_BANK:
			bank = bankList.get(popupWindow.getSelectedItem());
			tvBank.setText(bank.getBank_name());
			loadBankBranch();
			popupWindow.dismiss();
			break;

		// 设置选择省
		case CHOOSE_PROVINCE:
			province = provinceList.get(popupWindow.getSelectedItem());
			tvProvince.setText(province.getProvince());
			// A new province invalidates the city and every branch choice. Clearing cityList makes
			// the next city click reload cities for the new province, and with city null the
			// loadBankBranch call below does nothing.
			city = null;
			cityList = null;
			tvCity.setText("请选择市");
			bankbranch = null;
			bankBranchList = null;
			bankBranchArray = null;
			actvBankBranch1.setText("");
			loadBankBranch();
			popupWindow.dismiss();
			break;

		// 设置选择市
		case CHOOSE_CITY:
			city = cityList.get(popupWindow.getSelectedItem());
			tvCity.setText(city.getCity());
			loadBankBranch();
			popupWindow.dismiss();
			break;

		// 设置银行支行
		case CHOOSE_BANK_BRANCH:
			bankbranch = bankBranchList.get(popupWindow1.getSelectedItem());
			actvBankBranch1.setText(bankbranch.getBank_name());
			popupWindow1.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 名称：checkInfo <br>
	 * 描述：校验输入信息 返回值：void
	 */
	private void checkInfo() {
		// This local cardNo hides the field of the same name and is read fresh from the field
		// being edited.
		String cardNo = etBankCard.getText().toString().trim();
		String captical = etCaptical.getText().toString().trim();
		String branch = actvBankBranch1.getText().toString().trim();

		// Checks run in order and only the first failure is shown, so selections are reported
		// before empty text fields, and format checks come last.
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
		} else if (!cardNo.matches("^[0-9]{12,20}$")) {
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
			baseCheckInternet(this, "BankCardAddM", map, this, true);
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A null or failed response is dropped without any message, and the current step is left
		// as it was.
		if (baseBean != null && baseBean.isDoStatu()) {
			switch (index) {
			// 处理银行
			case CHOOSE_BANK:
				handleBank(baseBean);
				break;

			// 处理省
			case CHOOSE_PROVINCE:
				handleProvince(baseBean);
				break;

			// 处理市
			case CHOOSE_CITY:
				handleCity(baseBean);
				break;

			// 处理银行支行
			case CHOOSE_BANK_BRANCH:
				handleBankBranch(baseBean);
				break;

			// 添加银行卡
			case ADD_BANK_CARD:
				handleAddBankCard(baseBean);
				break;

			// 获取验证码
			case GET_CAPTICAL:
				handleCaptical();
				break;
			// 获取语音验证码
			case GET_YUYIN_CAPTICAL:
				handleYuyinCaptical();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 名称：goToChoose <br>
	 * 描述：弹出选择框 返回值：void
	 */
	private void goToChoose() {
		// An empty default array means that any index other than the three list choices shows no
		// popup.
		String[] temp = new String[0];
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
			popupWindow.showAtLocation(findViewById(R.id.aabc_tv_save), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 名称：handleBank <br>
	 * 描述：处理银行 返回值：void
	 */
	private void handleBank(BaseBean bean) {
		try {
			type = new TypeToken<List<ChooseBank>>() {
			}.getType();
			// bankArray is filled in list order, which keeps the popup's position valid as an
			// index into bankList. The names are also copied into Constants for use elsewhere.
			bankList = gson.fromJson(bean.getDoObject(), type);
			bankArray = new String[bankList.size()];
			for (int i = 0; i < bankList.size(); i++) {
				bankArray[i] = bankList.get(i).getBank_name();
			}
			Constants.bankArray = bankArray;
			// Opens the picker as soon as the data arrives, so the first tap on the bank field
			// both loads the list and shows it.
			goToChoose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 名称：handleProvince <br>
	 * 描述：处理省份 返回值：void
	 */
	private void handleProvince(BaseBean bean) {
		try {
			type = new TypeToken<List<Province>>() {
			}.getType();
			provinceList = gson.fromJson(bean.getDoObject(), type);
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

	/**
	 * 名称：handleCity <br>
	 * 描述：处理市 返回值：void
	 */
	private void handleCity(BaseBean bean) {
		try {
			type = new TypeToken<List<City>>() {
			}.getType();
			cityList = gson.fromJson(bean.getDoObject(), type);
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

	/**
	 * 名称：handleBankBranch <br>
	 * 描述：处理银行支行 返回值：void
	 */
	private void handleBankBranch(BaseBean bean) {
		try {
			type = new TypeToken<List<BankBranch>>() {
			}.getType();
			// No popup opens here; the branch picker appears later, when the branch field gains
			// focus and getDialog finds bankBranchArray non-empty.
			bankBranchList = gson.fromJson(bean.getDoObject(), type);
			bankBranchArray = new String[bankBranchList.size()];
			for (int i = 0; i < bankBranchList.size(); i++) {
				bankBranchArray[i] = bankBranchList.get(i).getBank_name();
			}

			// Constants keeps the previous branch names when the new list is empty.
			if (bankBranchArray != null && bankBranchArray.length > 0) {
				Constants.bankBranchArray = bankBranchArray;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 名称：handleAddBankCard <br>
	 * 描述：处理添加银行卡 返回值：void
	 */
	private void handleAddBankCard(BaseBean bean) {
		try {
			// Returns result code 1 to the caller before closing, and only after the server
			// reports success.
			setResult(1);
			ToastUtil.showToastLong(this, "恭喜您，添加成功");
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 名称：handleCaptical <br>
	 * 描述：处理获取验证码 返回值：void
	 */
	private void handleCaptical() {
		// The count only grows after a successful send, so a failed request retries on the same
		// channel.
		clickIndex++;
		try {
			tvCaptical.setClickable(false);
			tvYuyinCaptical.setClickable(false);
			tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			TimeThread timeThread = new TimeThread();
			timeThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops both countdown threads at their next loop check, so they send no further messages
		// to views that have been destroyed.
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

	private class TimeThread extends Thread {
		public void run() {
			super.run();
			try {
				// Counts down from MAX_TIME. For 60, messages 0 show 60S down to 1S, about one per
				// second, then message 1 restores the button and the loop ends.
				indexTime = MAX_TIME;
				while (isRunnable) {
					if (indexTime <= 0) {
						handler.sendEmptyMessage(1);
						break;
					}
					handler.sendEmptyMessage(0);
					Thread.sleep(1000);
					indexTime = indexTime - 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 名称：handleYuyinCaptical <br>
	 * 描述：处理语音验证码 返回值：void
	 */
	private void handleYuyinCaptical() {
		yuyinClickIndex++;
		try {
			tvCaptical.setClickable(false);
			tvYuyinCaptical.setClickable(false);
			tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			YuyinThread timeThread = new YuyinThread();
			timeThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class YuyinThread extends Thread {
		public void run() {
			super.run();
			try {
				// Mirrors TimeThread on yuyin_index, using messages 2 and 3 for the voice button.
				yuyin_index = MAX_TIME;
				while (isRunnable) {
					if (yuyin_index <= 0) {
						handler.sendEmptyMessage(3);
						break;
					}
					handler.sendEmptyMessage(2);
					Thread.sleep(1000);
					yuyin_index = yuyin_index - 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class BankCallback implements ICallBack {
		@Override
		public void excuteCallback(BaseBean baseBean) {
			// Without an intent bank code nothing is preselected, and the fetched list is also not
			// stored.
			if (DataUtil.checkStringIsNull(bankCode)) {
				return;
			}

			if (baseBean != null && baseBean.isDoStatu()) {
				// Keeps the last position whose bank code equals bankCode. If none matches it
				// stays 0, so the first bank in the list is selected; for codes A, B, C and
				// bankCode C, index becomes 2.
				int index = 0;
				type = new TypeToken<List<ChooseBank>>() {
				}.getType();
				bankList = gson.fromJson(baseBean.getDoObject(), type);
				bankArray = new String[bankList.size()];
				for (int i = 0; i < bankList.size(); i++) {
					bankArray[i] = bankList.get(i).getBank_name();

					if (bankList.get(i).getBank().equals(bankCode)) {
						index = i;
					}
				}

				bank = bankList.get(index);
				tvBank.setText(bank.getBank_name());
				// Makes the bank label unclickable, so in edit mode the preselected bank stays in
				// place.
				tvBank.setClickable(false);
			}

		}
	}

}
