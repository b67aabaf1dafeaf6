/*
 * Lets the user add a bank card by picking a bank, province and city from bottom wheel pickers,
 * choosing or typing a branch, and entering a card number and a six-digit SMS code before
 * submitting. Every server call goes through baseCheckInternet with this activity as the callback,
 * and the shared index field records which request is in flight so that excuteCallback can route
 * the reply to the matching handle method. The bank and province lists are fetched once and then
 * reused, and the city list is reused until the province changes. Picking a bank, province or city
 * resets the branch, and branches are reloaded once both bank and city are known. A background
 * thread drives the 60-second resend countdown through a Handler on the main thread.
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
 * 增加银行卡
 */
public class Chyc_AddBankCardActivity extends BaseActivity implements
        OnClickListener, ICallBack {
    private TextView tvBank, tvProvince, tvCity, tvCaptical;
    private EditText etBankCard, etCaptical, actvBankBranch1;

    /**
     * Name arrays parallel to the lists below: position i in bankArray names bankList.get(i), so
     * the picker's selected position indexes both.
     */
    private String bankArray[], provinceArray[], cityArray[];

    private List<ChooseBank> bankList;
    private List<Province> provinceList;
    private List<City> cityList;
    private List<BankBranch> bankBranchList;

    private BankBranch bankbranch;

    /**
     * Request kinds stored in index; excuteCallback reads index when the reply arrives, so index
     * must be set before each request is sent.
     */
    private final int CHOOSE_BANK = 0,
            CHOOSE_PROVINCE = 1, CHOOSE_CITY = 2, CHOOSE_BANK_BRANCH = 3,
            ADD_BANK_CARD = 4, GET_CAPTICAL = 5;
    private int index = 0;// 0：选择银行，1：选择省，2：选择市，3：加载银行支行，4：添加银行卡，5：获取验证码

    private Gson gson;
    private Type type;

    /**
     * Parameters and service name built by loadData; map is null for the bank and province lists,
     * which take no codes.
     */
    private Map<String, String> map;
    private String method = "";

    private ChooseBank bank;
    private Province province;
    private City city;


    /**
     * popupWindow serves bank, province and city; popupWindow1 serves branches only and is also
     * handed the branch field.
     */
    private BankOrLocationChoosePopupWindow popupWindow;
    private Chyc_BankOrLocationChoosePopupWindow popupWindow1;

    private String bankBranchArray[];

    /**
     * Count of successful code requests; the channel sent is clickIndex % 4 + 1, so it cycles 1,
     * 2, 3, 4, 1.
     */
    private int clickIndex;

    private void init() {
        etBankCard = (EditText) findViewById(R.id.aabc_et_bank_card);
        etBankCard.setOnClickListener(this);
        etCaptical = (EditText) findViewById(R.id.aabc_et_captical);
        etCaptical.setOnClickListener(this);

        tvBank = (TextView) findViewById(R.id.aabc_tv_choose_bank);
        tvProvince = (TextView) findViewById(R.id.aabc_tv_choose_province);
        tvCity = (TextView) findViewById(R.id.aabc_tv_choose_city);
        actvBankBranch1 = (EditText) findViewById(R.id.aabc_actv_bank_branch);
        // TYPE_NULL stops the soft keyboard from opening, so gaining focus can open the branch
        // picker instead; typing is enabled only in manual-entry mode or when no branch list
        // exists.
        actvBankBranch1.setInputType(InputType.TYPE_NULL);

        actvBankBranch1.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus gain, normal mode opens the picker; manual mode, set by the
                // shougongshuru button, consumes the flag once and allows typing.
                if (hasFocus) {
                    if (!select_kaihuhang) {
                        getDialog();
                    } else {
                        select_kaihuhang = false;
                        actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                } else {
                    // On focus loss the field goes back to no-input mode, so the next focus gain
                    // opens the picker again.
                    if (select_kaihuhang) {
                        select_kaihuhang = false;
                    }
                    actvBankBranch1.setInputType(InputType.TYPE_NULL);
                }
            }
        });
        tvCaptical = (TextView) findViewById(R.id.aabc_tv_get_captical);
        tvCaptical.setOnClickListener(this);

        // One Gson instance is shared by all the handle methods below.
        gson = GsonUtil.getInstance();
    }

    /**
     * True only between tapping manual entry and the branch field regaining focus.
     */
    private boolean select_kaihuhang = false;

    private void getDialog() {
        // If the branch list is not loaded or is empty, the field becomes a plain text input so
        // the branch name can be typed.
        if (bankBranchArray != null && bankBranchArray.length > 0) {
            index = CHOOSE_BANK_BRANCH;
            actvBankBranch1.setInputType(InputType.TYPE_NULL);
            popupWindow1 = new Chyc_BankOrLocationChoosePopupWindow(
                    Chyc_AddBankCardActivity.this,
                    Chyc_AddBankCardActivity.this, bankBranchArray, actvBankBranch1);
            popupWindow1.showAtLocation(findViewById(R.id.aabc_tv_save),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void loadData() {
        // CHOOSE_CITY needs province to be set, and CHOOSE_BANK_BRANCH needs bank and city; the
        // callers check these before calling.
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
        // The reply arrives in excuteCallback, which dispatches on the index set above.
        baseCheckInternet(this, method, map, this, true);
    }

    /**
     * This runs after every bank, province or city pick and clears the earlier branch; it loads
     * only once both bank and city are set.
     * Its reply only fills the branch list; the picker opens later, when the branch field gains
     * focus.
     */
    private void loadBankBranch() {
        actvBankBranch1.setText("");
        bankbranch = null;
        bankBranchList = null;
        bankBranchArray = null;
        if (bank != null && city != null) {
            index = CHOOSE_BANK_BRANCH;
            loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.chyc_activity_add_bank_card);
        // init runs after setContentView because findViewById needs the layout to be inflated.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aabc_tv_return:
                finish();
                break;
            case R.id.aabc_tv_choose_bank:

                // Clearing focus here makes the next tap on the branch field a fresh focus gain
                // that runs onFocusChange.
                actvBankBranch1.clearFocus();
                index = CHOOSE_BANK;
                // The first tap fetches the list and handleBank opens the picker; later taps reuse
                // the cached list without a request.
                if (bankList == null) {
                    loadData();
                } else {
                    goToChoose();
                }
                break;
            case R.id.aabc_tv_choose_province:

                actvBankBranch1.clearFocus();
                index = CHOOSE_PROVINCE;
                if (provinceList == null) {
                    loadData();
                } else {
                    goToChoose();
                }
                break;
            case R.id.aabc_tv_choose_city:

                actvBankBranch1.clearFocus();
                // City codes depend on the province, so the province must be picked first.
                if (province == null) {
                    ToastUtil.showToastShort(Chyc_AddBankCardActivity.this, "请先选择省");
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
            case R.id.aabc_tv_get_captical:

                actvBankBranch1.clearFocus();
                index = GET_CAPTICAL;
                Map<String, String> map = new HashMap<String, String>();
                // Arithmetic runs before the string join: clickIndex 0 sends "1", clickIndex 3
                // sends "4", and clickIndex 4 wraps back to "1".
                map.put("channel", clickIndex % 4 + 1 + "");
                baseCheckInternet(this, "SendMessageM", map,
                        Chyc_AddBankCardActivity.this, true);
                break;
            case R.id.aabc_tv_save:
                checkInfo();
                break;
            case R.id.vw_tv_cancel1:
                actvBankBranch1.clearFocus();
                if (popupWindow1 != null && popupWindow1.isShowing()) {
                    popupWindow1.dismiss();
                }
                break;
            // Closes the branch picker, enables typing and sets the flag, so the focus gain that
            // follows does not reopen the picker.
            case R.id.shougongshuru:
                if (popupWindow1 != null && popupWindow1.isShowing()) {
                    popupWindow1.dismiss();
                }
                actvBankBranch1.setInputType(InputType.TYPE_CLASS_TEXT);
                select_kaihuhang = true;
                actvBankBranch1.requestFocus();
                break;
            // Branch picker confirm; focus is cleared first so the field can take focus again
            // later.
            case R.id.vw_tv_save1:
                actvBankBranch1.clearFocus();
                setWheelViewChoosedData();
                break;
            case R.id.vw_tv_cancel:
                popupWindow.dismiss();
                break;
            // Shared confirm for the bank, province and city picker; setWheelViewChoosedData
            // decides which one by index.
            case R.id.vw_tv_save:
                setWheelViewChoosedData();
                break;

            default:
                break;
        }
    }

    /**
     * 设置wheelView的选中数据
     */
    private void setWheelViewChoosedData() {
        // The picker's selected position indexes the list behind the names it showed; index still
        // names the list that was last opened.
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
                // 清空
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
                // bankbranch records the chosen entry, but only the text shown in the field is
                // submitted by checkInfo.
                bankbranch = bankBranchList.get(popupWindow1.getSelectedItem());
                actvBankBranch1.setText(bankbranch.getBank_name());
                popupWindow1.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread, so TimeThread updates tvCaptical only through messages: 0 shows
     * the remaining seconds and 1 restores the button.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tvCaptical.setText(indexTime + "S后重新获取");
                    break;
                case 1:
                    tvCaptical.setText("获取验证码");
                    tvCaptical.setClickable(true);
                    tvCaptical
                            .setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    break;
            }
        };
    };

    /**
     * 验证输入信息
     */
    private void checkInfo() {
        String cardNo = etBankCard.getText().toString().trim();
        String captical = etCaptical.getText().toString().trim();
        String branch = actvBankBranch1.getText().toString().trim();
        // Checks run in this order and stop at the first failure with one toast; nothing is sent
        // until all of them pass.
        if (bank == null) {
            ToastUtil.showToastShort(Chyc_AddBankCardActivity.this, "请选择银行");
        } else if (province == null) {
            ToastUtil.showToastShort(Chyc_AddBankCardActivity.this, "请选择省");
        } else if (city == null) {
            ToastUtil.showToastShort(Chyc_AddBankCardActivity.this, "请选择市");
        } else if (DataUtil.checkStringIsNull(branch)) {
            ToastUtil.showToastShort(Chyc_AddBankCardActivity.this, "请输入开户银行名称");
        } else if (DataUtil.checkStringIsNull(cardNo)) {
            ToastUtil.showToastShort(Chyc_AddBankCardActivity.this, "请输入银行卡号");
        } else if (DataUtil.checkStringIsNull(captical)) {
            ToastUtil.showToastShort(Chyc_AddBankCardActivity.this, "请输入验证码");
        } else if (!cardNo.matches("^[0-9]{12,20}$")) {
            ToastUtil.showToastShort(Chyc_AddBankCardActivity.this, "请输入正确的银行卡号");
        } else if (!captical.matches("^[0-9]{6}$")) {
            ToastUtil.showToastShort(Chyc_AddBankCardActivity.this, "请输入正确的验证码");
        } else {
            // Set before sending so that the reply is routed to handleAddBankCard.
            index = ADD_BANK_CARD;

            map = new HashMap<String, String>();
            map.put("bank_code", bank.getBank());
            map.put("province_code", province.getProvince_code());
            map.put("city_code", city.getCity_code());
            map.put("subbranch", branch);
            map.put("account", cardNo);
            map.put("verification_code", captical);
            baseCheckInternet(this, "BankCardAddM", map,
                    Chyc_AddBankCardActivity.this, true);
        }
    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        // Null replies and replies without success status are ignored, leaving selections, lists
        // and the countdown as they were.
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
                    handleAddBankCard(baseBean);
                    break;
                case GET_CAPTICAL:
                    handleCaptical();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 显示底部显示层
     */
    private void goToChoose() {
        // Starts empty, so any index other than the three list kinds shows nothing.
        String temp[] = {};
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
        // An empty list opens no picker.
        if (temp.length > 0) {
            popupWindow = new BankOrLocationChoosePopupWindow(
                    Chyc_AddBankCardActivity.this,
                    Chyc_AddBankCardActivity.this, temp);
            popupWindow.showAtLocation(findViewById(R.id.aabc_tv_save),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 处理银行列表
     *
     * @param baseBean 回调结果
     */
    private void handleBank(BaseBean baseBean) {
        try {
            // The TypeToken keeps the generic element type, so Gson builds ChooseBank objects
            // rather than plain maps.
            type = new TypeToken<List<ChooseBank>>() {
            }.getType();
            bankList = gson.fromJson(baseBean.getDoObject(), type);
            bankArray = new String[bankList.size()];
            for (int i = 0; i < bankList.size(); i++) {
                bankArray[i] = bankList.get(i).getBank_name();
            }
            // The names are also stored in the static Constants fields, where they outlive this
            // activity.
            Constants.bankArray = bankArray;
            goToChoose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理省列表
     *
     * @param baseBean 回调结果
     */
    private void handleProvince(BaseBean baseBean) {
        try {
            type = new TypeToken<List<Province>>() {
            }.getType();
            // Same steps as handleBank, for the province list.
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
     * 处理市列表
     *
     * @param baseBean 回调结果
     */
    private void handleCity(BaseBean baseBean) {
        try {
            type = new TypeToken<List<City>>() {
            }.getType();
            // Same steps as handleBank, for the cities of the chosen province.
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
     * 处理银行分行列表
     *
     * @param baseBean 回调结果
     */
    private void handleBankBranch(BaseBean baseBean) {
        try {
            type = new TypeToken<List<BankBranch>>() {
            }.getType();
            // Unlike the other lists, no picker opens here; it waits until the branch field gains
            // focus.
            bankBranchList = gson.fromJson(baseBean.getDoObject(), type);
            bankBranchArray = new String[bankBranchList.size()];
            for (int i = 0; i < bankBranchList.size(); i++) {
                bankBranchArray[i] = bankBranchList.get(i).getBank_name();
            }
            // An empty reply leaves the earlier branch array in Constants unchanged.
            if (bankBranchArray != null && bankBranchArray.length > 0) {
                Constants.bankBranchArray = bankBranchArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理添加银行卡
     *
     * @param baseBean 回调结果
     */
    private void handleAddBankCard(BaseBean baseBean) {
        try {
            // Result code 1 tells the calling screen that a card was added before this one closes.
            setResult(1);
            ToastUtil.showToastLong(Chyc_AddBankCardActivity.this, "恭喜您，添加成功");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理验证码返回
     */
    private void handleCaptical() {
        // Incremented only on a successful reply, so a failed request retries the same channel.
        ++clickIndex;
        try {
            // Stays unclickable until the countdown's message 1 enables it again.
            tvCaptical.setClickable(false);
            tvCaptical
                    .setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
            new TimeThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Countdown length in seconds; indexTime holds the seconds left, written by TimeThread and
     * read by the handler, and isRunnable stops the loop.
     */
    private int MAX_TIME = 60;
    private int indexTime = 0;
    private boolean isRunnable = true;

    private class TimeThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // Trace: it shows 60, sleeps, shows 59 and so on down to 1, sleeps, reaches 0 and
                // then sends message 1, which is about 60 seconds in all.
                indexTime = MAX_TIME;
                while (isRunnable) {
                    if (indexTime <= 0) {
                        handler.sendEmptyMessage(1);
                        break;
                    }
                    handler.sendEmptyMessage(0);
                    Thread.sleep(1000);
                    indexTime--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the countdown loop at its next check so it stops posting messages; a sleep already
        // under way can still last up to one second.
        isRunnable = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the MobclickAgent.onPause call below for the analytics agent's session
        // tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }
}
