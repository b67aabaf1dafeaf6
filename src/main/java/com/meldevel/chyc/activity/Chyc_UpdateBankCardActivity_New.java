/*
 * Lets the user edit a saved bank card: it loads the card's details, offers pickers for bank,
 * province, city and branch, requests SMS or voice codes, and submits the change. Every server
 * request goes through baseCheckInternet with this activity as the ICallBack, and excuteCallback
 * routes each reply by the value held in the shared field index, so index must be set before each
 * request is sent. The branch list is fetched only once both a bank and a city are known. Two
 * countdown threads post to a main-thread Handler that updates and re-enables the code buttons.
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
 * 修改银行卡信息
 */
public class Chyc_UpdateBankCardActivity_New extends BaseActivity implements
		OnClickListener, ICallBack {

	/**
	 * 选择银行
	 */
	private TextView tvBank;
	/**
	 * 选择省
	 */
	private TextView tvProvince;
	/**
	 * 获取短信验证码
	 */
	private TextView tvCaptical;
	/**
	 * 获取语音验证码
	 */
	private TextView tvYuyinCaptical;
	/**
	 * 选择城市
	 */
	private TextView tvCity;
	/**
	 * 输入银行卡号
	 */
	private EditText etBankCard;
	/**
	 * 输入验证码
	 */
	private EditText etCaptical;

	/**
	 * 开户支行输入框
	 */
	private EditText actvBankBranch1;

	/**
	 * Values stored in index; each one selects both the request that loadData or onClick sends and
	 * the handler that excuteCallback runs for the reply.
	 */
	private final int CHOOSE_BANK = 0, CHOOSE_PROVINCE = 1, CHOOSE_CITY = 2,
			CHOOSE_BANK_BRANCH = 3, ADD_BANK_CARD = 4, GET_CAPTICAL = 5,
			GET_BANK_CARD_DETAIL = 6,GET_YUYIN_CAPTICAL = 7;

	/***** 各数据集合 ******/
	private List<ChooseBank> bankList;
	private List<City> cityList;
	private List<Province> provinceList;
	private List<BankBranch> bankBranchList;
	/** 选择数据数组 **/
	private String cityArray[], provinceArray[], bankArray[], bankBranchArray[];
	/** 选择弹出框 ***/
	private BankOrLocationChoosePopupWindow popupWindow;
	private Chyc_BankOrLocationChoosePopupWindow popupWindow1;

	/**
	 * Holds the pending request or open picker; popup confirm clicks and server replies both read
	 * it, so it must still match the request when the reply arrives.
	 */
	private int index = 0;
	private ChooseBank bank;
	private BankCardQueryM bankCardDetail;
	private City city;
	/**
	 * bankbranch is the entry chosen in the branch popup; bankBranch is built from the loaded card
	 * details only to prefill the branch field.
	 */
	private BankBranch bankbranch, bankBranch;
	private Province province;
	private String id;
	private Gson gson;
	private Type type;
	private Map<String, String> map;
	private String method = "";
	// 倒计时秒数
	private int MAX_TIME = 60;
	/**
	 * Seconds left on the SMS and voice countdowns, decremented by the worker threads and read by
	 * the handler when it builds the button text.
	 */
	private int indexTime = 0, yuyin_index;
	/**
	 * Cleared in onDestroy; both countdown loops test it once per second and end when it is false.
	 */
	private boolean isRunnable = true;
	// 输入开户银行
	private boolean select_kaihuhang = false;
	/**
	 * Count successful SMS and voice code requests; each request sends count % 4 + 1 as the
	 * channel, so the value cycles 1, 2, 3, 4, 1, for example count 5 gives 2.
	 */
	private int clickIndex = 0, yuyinClickIndex = 0;
	/**
	 * Passed in the intent; false locks the card number field and the bank picker once the details
	 * load.
	 */
	private boolean canModify = true;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread; the countdown threads
	 * send what codes 0 to 3 because they cannot touch views themselves.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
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

			default:
				break;
			}

		};
	};

	/**
	 * init must run before loadBankCardDetail because init reads the card id that the detail
	 * request sends.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.chyc_activity_update_bank_card_new);
		init();
		loadBankCardDetail();

	}

	/**
	 * 初始化
	 */
	private void init() {
		// custbankcard_id for both the detail query and the modify request.
		id = getIntent().getStringExtra("id");
		canModify = getIntent().getBooleanExtra("modify", true);
		tvYuyinCaptical = (TextView) findViewById(R.id.aubc_tv_get_yuyin_captical);
		tvYuyinCaptical.setOnClickListener(this);
		etBankCard = (EditText) findViewById(R.id.aubc_et_bank_card);
		etCaptical = (EditText) findViewById(R.id.aubc_et_captical);
		etCaptical.setOnClickListener(this);
		tvBank = (TextView) findViewById(R.id.aubc_tv_choose_bank);
		tvProvince = (TextView) findViewById(R.id.aubc_tv_choose_province);
		tvCity = (TextView) findViewById(R.id.aubc_tv_choose_city);
		actvBankBranch1 = (EditText) findViewById(R.id.aubc_actv_bank_branch);
		// TYPE_NULL keeps the soft keyboard from opening, so a tap on the branch field opens the
		// picker instead of starting text entry.
		actvBankBranch1.setInputType(InputType.TYPE_NULL);
		actvBankBranch1.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// After a manual-entry choice the field becomes typeable once and the flag is
					// cleared, so a later focus gain shows the picker again.
					if (select_kaihuhang) {
						select_kaihuhang = false;
						actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
					} else {
						getDialog();
					}
				} else {
					if (select_kaihuhang) {
						select_kaihuhang = false;
					}
					// Losing focus always returns the field to picker mode.
					actvBankBranch1.setInputType(InputType.TYPE_NULL);
				}
			}
		});
		tvCaptical = (TextView) findViewById(R.id.aubc_tv_get_captical);
		tvCaptical.setOnClickListener(this);
		gson = GsonUtil.getInstance();
	}

	private void getDialog() {
		// With no branches loaded there is nothing to pick, so the field falls back to free text
		// entry.
		if (bankBranchArray != null && bankBranchArray.length > 0) {
			index = CHOOSE_BANK_BRANCH;
			actvBankBranch1.setInputType(InputType.TYPE_NULL);
			// The popup is built once per branch list and reused; handleBankBranch resets it to
			// null when a new list arrives.
			if (popupWindow1 == null) {
				popupWindow1 = new Chyc_BankOrLocationChoosePopupWindow(this,
						this, bankBranchArray, actvBankBranch1);
			}
			popupWindow1.showAtLocation(findViewById(R.id.aubc_tv_save),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

		// CHOOSE_CITY needs province and CHOOSE_BANK_BRANCH needs bank and city to be non-null;
		// callers check this before setting index. Any other index keeps the previous method and
		// map.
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
		// Runs after each bank, province or city change and after the details load, so the branch
		// list follows the current bank and city.
		if (bank != null && city != null) {
			index = CHOOSE_BANK_BRANCH;
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aubc_tv_return:// 返回按钮
			finish();
			break;
		case R.id.aubc_tv_choose_bank: // 选择银行
			actvBankBranch1.clearFocus();
			index = CHOOSE_BANK;
			// Lists are fetched on first use; the reply handler then opens the picker, and later
			// clicks reuse the cached list.
			if (bankList == null) {
				loadData();
			} else {
				goToChoose();
			}
			break;
		case R.id.aubc_tv_choose_province: // 选择省
			actvBankBranch1.clearFocus();
			index = CHOOSE_PROVINCE;
			if (provinceList == null) {
				loadData();
			} else {
				goToChoose();
			}
			break;
		case R.id.aubc_tv_choose_city: // 选择城市
			actvBankBranch1.clearFocus();
			if (province == null) {
				ToastUtil.showToastShort(this, "请先选择省");
				return;
			}
			index = CHOOSE_CITY;
			// cityList is cleared when a new province is picked, so this refetches cities for that
			// province.
			if (cityList == null) {
				loadData();
			} else {
				goToChoose();
			}
			break;
		case R.id.aubc_et_bank_card:// 输入银行卡号
			actvBankBranch1.clearFocus();
			break;
		case R.id.aubc_et_captical:// 输入验证码
			actvBankBranch1.clearFocus();
			break;
		case R.id.aubc_tv_get_captical:// 获取短信验证码
			actvBankBranch1.clearFocus();
			index = GET_CAPTICAL;
			Map<String, String> captchaMap = new HashMap<String, String>();

			// clickIndex advances only in handleCaptical, so a failed request resends the same
			// channel.
			captchaMap.put("channel", (clickIndex % 4 + 1) + "");
			baseCheckInternet(this, "SendMessageM", captchaMap, this, true);
			break;
		case R.id.aubc_tv_save:// 保存
			checkInfo();
			break;
			
		case R.id.aubc_tv_get_yuyin_captical:// 获取语音验证码
			actvBankBranch1.clearFocus();
			index = GET_YUYIN_CAPTICAL;
			map = new HashMap<String, String>();
			map.put("channel", (yuyinClickIndex % 4 + 1) + "");
			baseCheckInternet(this, "GetVoiceCodeLM", map, this, true);
			break;

		case R.id.vw_tv_cancel1:// 银行支行对话框取消
			actvBankBranch1.clearFocus();
			if (popupWindow1 != null && popupWindow1.isShowing()) {
				popupWindow1.dismiss();
			}
			break;
		case R.id.shougongshuru:// 手工输入开户支行
			if (popupWindow1 != null && popupWindow1.isShowing()) {
				popupWindow1.dismiss();
			}
			actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
			select_kaihuhang = true;
			actvBankBranch1.requestFocus();
			break;
		case R.id.vw_tv_save1:// 银行支行对话框确定
			actvBankBranch1.clearFocus();
			setWheelViewChoosedData();
			break;
		case R.id.vw_tv_cancel:// popupwindow cancel
			popupWindow.dismiss();
			break;
		case R.id.vw_tv_save:// popupwindow save
			setWheelViewChoosedData();
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the item selected in the open popup, choosing the list by index; for the branch
	 * picker it reads popupWindow1, for the others popupWindow.
	 */
	private void setWheelViewChoosedData() {
		switch (index) {
		case CHOOSE_BANK:
			bank = bankList.get(popupWindow.getSelectedItem());
			tvBank.setText(bank.getBank_name());
			loadBankBranch();
			popupWindow.dismiss();
			break;

		case CHOOSE_PROVINCE:
			province = provinceList.get(popupWindow.getSelectedItem());
			tvProvince.setText(province.getProvince());
			// A new province invalidates the chosen city and its cached list; loadBankBranch then
			// does nothing until a city is picked again.
			city = null;
			cityList = null;
			tvCity.setText("请选择市");
			loadBankBranch();
			popupWindow.dismiss();
			break;
		case CHOOSE_CITY:
			city = cityList.get(popupWindow.getSelectedItem());
			tvCity.setText(city.getCity());
			loadBankBranch();
			popupWindow.dismiss();
			break;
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
	 * 检测数据
	 */
	private void checkInfo() {
		// Checks run in a fixed order and only the first failure is shown; the modify request is
		// sent only after all pass.
		String cardNo = etBankCard.getText().toString().trim();
		String captical = etCaptical.getText().toString().trim();
		String branch = actvBankBranch1.getText().toString().trim();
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

	private void loadBankCardDetail() {
		index = GET_BANK_CARD_DETAIL;
		map = new HashMap<String, String>();
		map.put("custbankcard_id", id);
		baseCheckInternet(this, "BankCardQueryM", map, this, true);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Null or failed replies are dropped without a message, and index stays as it was.
		if (baseBean == null || !baseBean.isDoStatu()) {
			return;
		}
		switch (index) {
		case CHOOSE_BANK: // 选择银行返回
			handleBank(baseBean);
			break;
		case CHOOSE_PROVINCE: // 选择省返回
			handleProvince(baseBean);
			break;
		case CHOOSE_CITY:// 选择城市返回
			handleCity(baseBean);
			break;
		case CHOOSE_BANK_BRANCH:// 选择银行支行返回
			handleBankBranch(baseBean);
			break;
		case ADD_BANK_CARD: // 修改银行卡返回
			handleUpdateBankCard(baseBean);
			break;
		case GET_CAPTICAL:// 获取短信验证码返回
			handleCaptical();
			break;
		case GET_BANK_CARD_DETAIL:// 获取银行卡详情返回
			handleBankcardDetail(baseBean);
			break;
		case GET_YUYIN_CAPTICAL:// 获取语音验证码返回
			handleYuyinCaptical();
			break;

		default:
			break;
		}
	}

	private void goToChoose() {
		// Starts as an empty array so an unmatched index shows nothing; an empty list likewise
		// opens no popup.
		String temp[] = new String[] {};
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
			// A new popup is built on every call so it always shows the current array.
			popupWindow = new BankOrLocationChoosePopupWindow(this, this, temp);
			popupWindow.showAtLocation(findViewById(R.id.aubc_tv_save),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	// ===================================回调处理=========================================================

	/**
	 * 获取银行卡详情
	 * 
	 * @param baseBean
	 */
	private void handleBankcardDetail(BaseBean baseBean) {
		try {
			bankCardDetail = gson.fromJson(baseBean.getDoObject(),
					BankCardQueryM.class);
			// Rebuilds bank, province and city from the detail so checkInfo passes without the
			// user picking them again and the branch request has its codes.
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
			tvBank.setText(bank.getBank_name());
			tvProvince.setText(province.getProvince());
			tvCity.setText(city.getCity());
			actvBankBranch1.setText(bankBranch.getBank_name());
			etBankCard.setText(bankCardDetail.getAccount());
			// When canModify is false only the card number and bank picker are locked; province,
			// city and branch stay editable.
			if (!canModify) {
				etBankCard.setEnabled(false);
				tvBank.setClickable(false);
			} else {
				etBankCard.setEnabled(true);
				tvBank.setClickable(true);
			}
			// Fetches the branch list for the loaded bank and city so the branch picker is ready
			// on first focus.
			loadBankBranch();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 选择银行
	 * 
	 * @param baseBean
	 */
	private void handleBank(BaseBean baseBean) {
		try {
			type = new TypeToken<List<ChooseBank>>() {
			}.getType();
			bankList = gson.fromJson(baseBean.getDoObject(), type);
			// Picker labels are copied into a parallel array, so a selected position indexes both
			// the array and bankList.
			bankArray = new String[bankList.size()];
			for (int i = 0; i < bankList.size(); i++) {
				bankArray[i] = bankList.get(i).getBank_name();
			}
			// Also kept in a shared static field on Constants.
			Constants.bankArray = bankArray;
			goToChoose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择省返回
	 * 
	 * @param baseBean
	 */
	private void handleProvince(BaseBean baseBean) {
		try {
			type = new TypeToken<List<Province>>() {
			}.getType();
			provinceList = gson.fromJson(baseBean.getDoObject(), type);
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
	 * 选择城市返回
	 * 
	 * @param baseBean
	 */
	private void handleCity(BaseBean baseBean) {
		try {
			type = new TypeToken<List<City>>() {
			}.getType();
			cityList = gson.fromJson(baseBean.getDoObject(), type);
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
	 * 选择银行支行返回
	 * 
	 * @param baseBean
	 */
	private void handleBankBranch(BaseBean baseBean) {
		try {
			type = new TypeToken<List<BankBranch>>() {
			}.getType();
			bankBranchList = gson.fromJson(baseBean.getDoObject(), type);
			bankBranchArray = new String[bankBranchList.size()];
			for (int i = 0; i < bankBranchList.size(); i++) {
				bankBranchArray[i] = bankBranchList.get(i).getBank_name();
			}
			// 支行列表已变，弹出框需按新数据重建
			popupWindow1 = null;
			// Constants keeps its previous branch array when the new list is empty.
			if (bankBranchArray != null && bankBranchArray.length > 0) {
				Constants.bankBranchArray = bankBranchArray;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改银行卡返回
	 * 
	 * @param baseBean
	 */
	private void handleUpdateBankCard(BaseBean baseBean) {
		try {
			// Result code 1 is returned to the calling activity before this one closes.
			setResult(1);
			ToastUtil.showToastLong(this, "恭喜您，修改成功");
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取短信验证码返回
	 */
	private void handleCaptical() {
		// Counted before the countdown starts so the next request uses the following channel.
		clickIndex++;
		try {
			// 调用倒计时
			tvCaptical.setClickable(false);
			tvYuyinCaptical.setClickable(false);
			tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			new TimeThread().start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止倒计时线程
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops both countdown loops within about a second of the activity closing.
		isRunnable = false;
	};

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

	/**
	 * 获取语音验证码返回
	 */
	private void handleYuyinCaptical() {
		// Same flow as handleCaptical, but it advances the voice channel counter and runs the
		// voice countdown.
		yuyinClickIndex++;
		try {
			// 调用倒计时
			tvCaptical.setClickable(false);
			tvYuyinCaptical.setClickable(false);
			tvCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			tvYuyinCaptical.setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
			new YuyinThread().start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 线程，用于显示短信验证码倒计时
	private class TimeThread extends Thread {
		/**
		 * Counts down from MAX_TIME: with 60 it posts what=0 for 60, 59, down to 1, sleeping one
		 * second after each, then what=1 once the value reaches 0, about 60 seconds after the
		 * start.
		 */
		public void run() {
			super.run();
			try {
				indexTime = MAX_TIME;
				while (isRunnable) {
					if (indexTime <= 0) {
						// Message 1 restores the SMS label and re-enables both buttons.
						handler.sendEmptyMessage(1);
						break;
					}
					handler.sendEmptyMessage(0);
					sleep(1000);
					indexTime--;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 线程，用于显示语音验证码倒计时
	private class YuyinThread extends Thread {
		/**
		 * Mirrors TimeThread with yuyin_index and what codes 2 and 3, so the voice button shows
		 * its own countdown.
		 */
		public void run() {
			super.run();
			try {
				yuyin_index = MAX_TIME;
				while (isRunnable) {
					if (yuyin_index <= 0) {
						handler.sendEmptyMessage(3);
						break;
					}
					handler.sendEmptyMessage(2);
					sleep(1000);
					yuyin_index--;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
