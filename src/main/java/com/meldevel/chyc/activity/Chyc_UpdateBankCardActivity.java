/*
 * Screen for replacing a saved bank card. On creation it queries the card's current details by the
 * "id" extra, fills in bank, province, city and branch, and then fetches the branch list for that
 * bank and city. Every server call goes through baseCheckInternet with this activity as the
 * callback, and the shared index field records the request in flight so excuteCallback can route
 * the reply; index also decides what a popup's confirm button applies. Bank, province and city
 * lists are fetched on the first tap and then cached. Save validates the form and sends a modify
 * request. The verification-code button starts a 60-second countdown thread that updates the
 * button through a Handler.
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
import android.widget.ArrayAdapter;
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
 * 更换银行卡界面
 */
public class Chyc_UpdateBankCardActivity extends BaseActivity implements
        OnClickListener, ICallBack {
    private EditText etBankCard, etCaptical;
    private EditText actvBankBranch1;
    private TextView tvBank, tvProvince, tvCity, tvCaptical;
    /**
     * Filled only from the detail reply, and used just to put the current branch name into the
     * text field.
     */
    private BankBranch bankBranch;
    private String id;

    /**
     * A null list means it is not loaded yet, and onClick uses that to choose between fetching and
     * showing the cached picker.
     */
    private List<ChooseBank> bankList;
    private List<Province> provinceList;
    private List<City> cityList;
    private Type type;
    private Gson gson;
    private BankCardQueryM bankCardDetail;

    private ChooseBank bank;
    private Province province;
    private City city;
    /**
     * Set by the branch wheel, but only its name is copied into the text field; save sends the
     * field's text, so a typed branch works the same way.
     */
    private BankBranch bankbranch;

    /**
     * Each array holds the display names of the matching list in the same order, so wheel position
     * i maps to list element i.
     */
    private String[] bankArray, provinceArray, cityArray, bankBranchArray;
    /**
     * Used for bank, province and city and built anew on every goToChoose, so its wheel always
     * starts at the top.
     */
    private BankOrLocationChoosePopupWindow popupWindow;
    /**
     * Used only for branches and reused between openings until handleBankBranch drops it when a
     * new list arrives.
     */
    private Chyc_BankOrLocationChoosePopupWindow popupWindow1;
    private Map<String, String> map;
    private ArrayAdapter<String> adapter;
    private List<BankBranch> bankBranchList;
    private final int CHOOSE_BANK = 0, CHOOSE_PROVINCE = 1, CHOOSE_CITY = 2,
            CHOOSE_BANK_BRANCH = 3, ADD_BANK_CARD = 4, GET_CAPTICAL = 5,
            GET_BANK_CARD_DETAIL = 6;
    /**
     * Holds the code of the latest request or picker. Both excuteCallback and
     * setWheelViewChoosedData branch on it, so it must be set before each loadData or
     * baseCheckInternet call.
     */
    private int index = 0;
    /**
     * Server method name chosen by loadData. For an index that loadData does not handle, the
     * previous method and map are sent again.
     */
    private String method = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.chyc_activity_update_bank_card);
        init();
        // Runs after init because it needs the id extra and the views that the reply fills.
        loadBankCardDetail();
    }

    private void init() {
        // Sent as custbankcard_id in both the detail query and the modify request.
        id = getIntent().getStringExtra("id");
        etBankCard = (EditText) findViewById(R.id.aubc_et_bank_card);
        etCaptical = (EditText) findViewById(R.id.aubc_et_captical);
        etCaptical.setOnClickListener(this);
        tvBank = (TextView) findViewById(R.id.aubc_tv_choose_bank);
        tvProvince = (TextView) findViewById(R.id.aubc_tv_choose_province);
        tvCity = (TextView) findViewById(R.id.aubc_tv_choose_city);
        actvBankBranch1 = (EditText) findViewById(R.id.aubc_actv_bank_branch);
        // TYPE_NULL keeps the keyboard from opening, so focusing the field opens the branch picker
        // instead of text entry.
        actvBankBranch1.setInputType(InputType.TYPE_NULL);
        // On gaining focus, the picker opens unless select_kaihuhang was set by the manual-entry
        // button; in that case the flag is used up once and typing is allowed. On losing focus,
        // the flag resets and input goes back to TYPE_NULL, so the next focus opens the picker
        // again.
        actvBankBranch1.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (!select_kaihuhang) {
                        getDialog();
                    } else {
                        select_kaihuhang = false;
                        actvBankBranch1
                                .setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                } else {
                    if (select_kaihuhang) {
                        select_kaihuhang = false;
                    }
                    actvBankBranch1.setInputType(InputType.TYPE_NULL);
                }
            }
        });
        tvCaptical = (TextView) findViewById(R.id.aubc_tv_get_captical);
        tvCaptical.setOnClickListener(this);
        gson = GsonUtil.getInstance();
    }

    private void getDialog() {
        // The picker opens only once a non-empty branch list has loaded; otherwise the field
        // becomes a normal text input so the branch can be typed.
        if ((bankBranchArray!=null)&&(bankBranchArray.length > 0)){
            index = CHOOSE_BANK_BRANCH;
            actvBankBranch1.setInputType(InputType.TYPE_NULL);
            if (popupWindow1 == null) {
                popupWindow1 = new Chyc_BankOrLocationChoosePopupWindow(
                        this, this, bankBranchArray, actvBankBranch1);
            }
                popupWindow1.showAtLocation(
                        findViewById(R.id.aubc_tv_save), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        0);
        }else {
            actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Maps index to a method name and its parameters. CHOOSE_CITY needs province, and
     * CHOOSE_BANK_BRANCH needs bank and city, to be non-null.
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
                map = new HashMap<>();
                map.put("province_code", province.getProvince_code());
                break;
            case CHOOSE_BANK_BRANCH:
                method = "BankBranch";
                map = new HashMap<>();
                map.put("bank_code", bank.getBank());
                map.put("city_code", city.getCity_code());
                break;
        }
        baseCheckInternet(this, method, map, this, true);
    }

    private void loadBankBranch() {
        // The branch list depends on both bank and city, so it is refetched whenever either
        // changes while both are set. For example, after a new province is chosen city is null, so
        // nothing is sent until a city is picked.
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
                // Clearing focus from the branch field resets its input type before another picker
                // opens.
                actvBankBranch1.clearFocus();
                index = CHOOSE_BANK;
                if (bankList == null) {
                    loadData();
                } else {
                    goToChoose();
                }
                break;
            case R.id.aubc_tv_choose_province:
                actvBankBranch1.clearFocus();
                index = CHOOSE_PROVINCE;
                if (provinceList == null) {
                    loadData();
                } else {
                    goToChoose();
                }
                break;
            case R.id.aubc_tv_choose_city:
                actvBankBranch1.clearFocus();
                // Guards the province_code lookup that loadData does for CHOOSE_CITY.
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
            case R.id.aubc_et_bank_card:
                actvBankBranch1.clearFocus();
                break;
            case R.id.aubc_et_captical:
                actvBankBranch1.clearFocus();
                break;
            case R.id.aubc_tv_get_captical:
                actvBankBranch1.clearFocus();
                index = GET_CAPTICAL;
                Map<String, String> captchaMap = new HashMap<>();
                // The channel cycles 1 to 4 over successful sends: clickIndex 0 gives "1", 3 gives
                // "4", and 4 gives "1" again. clickIndex rises only in handleCaptical, after a
                // successful reply.
                captchaMap.put("channel",
                        (clickIndex % 4 + 1) + "");
                baseCheckInternet(this, "SendMessageM", captchaMap, this, true);
                break;
            case R.id.aubc_tv_save:
                checkInfo();
                break;
            // Cancel on the branch popup.
            case R.id.vw_tv_cancel1:
                actvBankBranch1.clearFocus();
                if (popupWindow1 != null) {
                    if (popupWindow1.isShowing()) {
                        popupWindow1.dismiss();
                    }
                }
                break;
            // The flag must be set before requestFocus, so the focus listener enables typing
            // instead of opening the picker again.
            case R.id.shougongshuru:
                if (popupWindow1 != null) {
                    if (popupWindow1.isShowing()) {
                        popupWindow1.dismiss();
                    }
                }
                actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
                select_kaihuhang = true;
                actvBankBranch1.requestFocus();
                break;
            // Confirm on the branch popup; focus is cleared first so the field returns to picker
            // mode after the name is filled in.
            case R.id.vw_tv_save1:
                actvBankBranch1.clearFocus();
                setWheelViewChoosedData();
                break;
            // Cancel and confirm of the bank, province and city popup.
            case R.id.vw_tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.vw_tv_save:
                setWheelViewChoosedData();
                break;

        }
    }

    /**
     * Reads the shown popup's wheel position and uses it as an index into the list behind that
     * popup's array.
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
                // A new province makes the old city invalid, so both the city and the cached city
                // list are cleared; the next city tap then fetches cities for the new province.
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
                // Only the branch name reaches the form; save reads it back from the text field.
                bankbranch = bankBranchList.get(popupWindow1
                        .getSelectedItem());
                actvBankBranch1.setText(bankbranch.getBank_name());
                popupWindow1.dismiss();
                break;
        }
    }

    /**
     * One-shot flag set by the manual-entry button and used up by the branch field's focus
     * listener.
     */
    private boolean select_kaihuhang = false;

    /**
     * Checks run in order; the first failure shows a toast and stops, so only one message appears
     * per save attempt.
     */
    private void checkInfo() {
        String cardNo = etBankCard.getText().toString().trim();
        String captical = etCaptical.getText().toString().trim();
        String branch = actvBankBranch1.getText().toString().trim();
        if (bank == null) {
            ToastUtil.showToastShort(this, "请选择银行");
            return;
        }
        if (province == null) {
            ToastUtil.showToastShort(this, "请选择省");
            return;
        }
        if (city == null) {
            ToastUtil.showToastShort(this, "请选择市");
            return;
        }
        if (DataUtil.checkStringIsNull(branch)) {
            ToastUtil.showToastShort(this, "请输入开户银行名称");
            return;
        }
        if (DataUtil.checkStringIsNull(cardNo)) {
            ToastUtil.showToastShort(this, "请输入银行卡号");
            return;
        }
        if (DataUtil.checkStringIsNull(captical)) {
            ToastUtil.showToastShort(this, "请输入验证码");
            return;
        }

        // The card number must be 16 to 19 digits, so a 15-digit string or one containing spaces
        // fails.
        if (!cardNo.matches("^[0-9]{16,19}$")) {
            ToastUtil.showToastShort(this, "请输入正确的银行卡号");
            return;
        }
        // The code must be exactly six digits.
        if (!captical.matches("^[0-9]{6}$")) {
            ToastUtil.showToastShort(this, "请输入正确的验证码");
            return;
        }
        // Setting index to ADD_BANK_CARD routes the reply to handleUpdateBankCard.
        index = ADD_BANK_CARD;
        map = new HashMap<>();
        map.put("bank_code", bank.getBank());
        map.put("province_code", province.getProvince_code());
        map.put("city_code", city.getCity_code());
        map.put("subbranch", branch);
        map.put("account", cardNo);
        map.put("verification_code", captical);
        map.put("custbankcard_id", id);
        baseCheckInternet(this, "BankCardModifyM", map, this, true);
    }

    private void loadBankCardDetail() {
        index = GET_BANK_CARD_DETAIL;
        map = new HashMap<>();
        map.put("custbankcard_id", id);
        baseCheckInternet(this, "BankCardQueryM", map, this, true);
    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        // A null reply or one with isDoStatu false is dropped without a message, and the screen
        // stays as it was.
        if (baseBean != null && baseBean.isDoStatu()) {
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
            }
        }
    }

    private void goToChoose() {
        // temp starts empty, so an index with no list case, or a list that came back empty, opens
        // no popup.
        String[] temp = new String[]{};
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
        }
        if (temp.length > 0) {
            popupWindow = new BankOrLocationChoosePopupWindow(this, this,
                    temp);
            popupWindow.showAtLocation(findViewById(R.id.aubc_tv_save),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Rebuilds the bank, province and city objects from the detail reply, so the null checks in
     * checkInfo pass without the user picking again. Then it loads the branch list for that bank
     * and city. A parse failure is caught and logged, and the fields keep whatever was already
     * set.
     */
    private void handleBankcardDetail(BaseBean bean) {
        try {
            bankCardDetail = gson.fromJson(bean.getDoObject(), BankCardQueryM.class);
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
            loadBankBranch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the list, builds the name array in the same order, also stores it in the static
     * Constants field, and opens the picker. The other list handlers follow the same steps.
     */
    private void handleBank(BaseBean bean) {
        try {
            type = new TypeToken<List<ChooseBank>>() {
            }.getType();
            bankList = gson.fromJson(bean.getDoObject(), type);
            bankArray = new String[bankList.size()];
            for (int i = 0; i < bankList.size(); i++) {
                bankArray[i] = bankList.get(i).getBank_name();
            }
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
     * Unlike the other handlers this does not open a picker; the branch picker opens on the next
     * focus of the branch field.
     */
    private void handleBankBranch(BaseBean bean) {
        try {
            type = new TypeToken<List<BankBranch>>() {
            }.getType();
            bankBranchList = gson.fromJson(bean.getDoObject(), type);
            bankBranchArray = new String[bankBranchList.size()];
            for (int i = 0; i < bankBranchList.size(); i++) {
                bankBranchArray[i] = bankBranchList.get(i)
                        .getBank_name();
            }
            // 支行列表已变，弹窗需按新列表重建
            popupWindow1 = null;
            if (bankBranchArray != null) {
                if (bankBranchArray.length > 0) {
                    Constants.bankBranchArray = bankBranchArray;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result code 1 tells the launching screen that the card changed, and the screen then closes.
     */
    private void handleUpdateBankCard(BaseBean bean) {
        try {
            setResult(1);
            ToastUtil.showToastLong(this, "恭喜您，修改成功");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int clickIndex = 0;

    /**
     * Runs only after the server confirms the send. The button stays unclickable until the
     * countdown thread sends message 1.
     */
    private void handleCaptical() {
        clickIndex++;
        try {
            tvCaptical.setClickable(false);
            tvCaptical
                    .setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
            new TimeThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * indexTime is written by the countdown thread and read by the handler on the main thread.
     */
    private int MAX_TIME = 60, indexTime = 0;
    /**
     * Cleared in onDestroy to end the countdown loop.
     */
    private boolean isRunnable = true;

    /**
     * 时间线程
     */
    private class TimeThread extends Thread {
        /**
         * Sends message 0 once a second while indexTime counts from 60 to 1, then message 1 when
         * it reaches 0. The handler reads indexTime when it handles the message, so the label may
         * show the value after the decrement.
         */
        @Override
        public void run() {
            super.run();
            try {
                indexTime = MAX_TIME;
                while (isRunnable) {
                    if (indexTime <= 0) {
                        handler.sendEmptyMessage(1);
                        return;
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    Thread.sleep(1000);
                    indexTime--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 定义Handler对象
    private Handler handler = new Handler() {
        // Message 0 refreshes the countdown label, and message 1 restores the button's text,
        // clickability and background.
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
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown thread stops after at most one more sleep, and the handler then stops
        // receiving messages from it.
        isRunnable = false;
    }

    // 友盟统计
    public void onResume() {
        // Reports the screen's resume and pause to the analytics agent.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
