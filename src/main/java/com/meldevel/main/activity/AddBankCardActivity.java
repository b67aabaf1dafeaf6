/*
 * Collects a bank, province, city, branch name, card number and SMS code, and submits them to add
 * a bank card. Each picker tap sets index; if that list has not been fetched, loadData sends the
 * request, and the shared excuteCallback routes the reply by requestIndex to a handler. That
 * handler parses the JSON with Gson, builds a name array and opens the bottom popup through
 * goToChoose. Confirming in the popup stores the picked item, clears the branch text and, once
 * both bank and city are known, requests the branch names that feed the auto-complete field. A
 * successful SMS request disables the code button and starts a 60-second countdown thread that
 * updates it through a main-thread Handler.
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
 * 绑定新银行卡
 * <p>
 */
public class AddBankCardActivity extends BaseActivity implements
        View.OnClickListener, ICallBack
{
    /**
     * index records the current picker or request. The popup's save button switches on it, and
     * requestIndex keeps the index of the last request sent for the shared network callback.
     */
    private EditText etBankCard; // 银行卡号
    private EditText etCaptical;// 验证码
    private TextView tvBank; // 银行名称
    private TextView tvProvince; // 银行所在省
    private TextView tvCity; // 银行所在市
    private AutoCompleteTextView actvBankBranch; // 开户行名称
    private TextView tvCaptical; // 获取验证码

    /**
     * Replaced by a new instance each time goToChoose has items to show.
     */
    private BankOrLocationChoosePopupWindow popupWindow; // 底部弹窗
    private ChooseBank bank; // 银行
    private Province province; // 省
    private City city; // 市
    /**
     * These lists stay null until their first successful reply; onClick treats null as not fetched
     * yet. cityList is set back to null when a new province is picked.
     */
    private List<ChooseBank> bankList; // 银行列表
    private List<Province> provinceList; // 省列表
    private List<City> cityList; // 市列表
    private List<BankBranch> bankBranchList; // 银行分行列表

    /**
     * Each array runs parallel to its list, so position i is the name of item i and the popup's
     * selected position maps straight back to the list.
     */
    private String[] bankArray; // 银行数组
    private String[] provinceArray; // 省数组
    private String[] cityArray; // 市数组
    private String[] bankBranchArray; // 银行分行数组

    private Gson gson;

    /**
     * These values serve both as index (which picker is open) and as requestIndex (which reply to
     * expect).
     */
    private final int CHOOSE_BANK = 0; // 选择银行
    private final int CHOOSE_PROVINCE = 1; // 选择省
    private final int CHOOSE_CITY = 2; // 选择市
    private final int CHOOSE_BANK_BRANCH = 3; // 获取开户行分行名称
    private final int ADD_BANK_CARD = 4; // 添加银行卡
    private final int GET_CAPTICAL = 5; // 获取验证码

    private ArrayAdapter<String> adapter;
    private Type type;
    private int index = 0;
    private int requestIndex = 0;
    /**
     * method and map are reused by every loadData call; checkInfo also overwrites map.
     */
    private String method = "";
    private Map<String, String> map;
    /**
     * Countdown length in seconds before the code button is enabled again.
     */
    private int MAX_TIME = 60; // 设置为60秒
    /**
     * Written by TimeThread on its own thread and read by the Handler on the main thread.
     */
    private int indexTime = 0;
    /**
     * Cleared in onDestroy so a running countdown loop stops.
     */
    private boolean isRunnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_add_bank_card);
        init();
    }

    private void init()
    {
        etBankCard = (EditText) findViewById(R.id.aabc_et_bank_card);
        etCaptical = (EditText) findViewById(R.id.aabc_et_captical);
        tvBank = (TextView) findViewById(R.id.aabc_tv_choose_bank);
        tvProvince = (TextView) findViewById(R.id.aabc_tv_choose_province);
        tvCity = (TextView) findViewById(R.id.aabc_tv_choose_city);
        actvBankBranch = (AutoCompleteTextView) findViewById(R.id.aabc_actv_bank_branch);
        tvCaptical = (TextView) findViewById(R.id.aabc_tv_get_captical);
        tvCaptical.setOnClickListener(this);
        gson = GsonUtil.getInstance();
    }

    /**
     * 加载数据
     */
    private void loadData()
    {
        // Picks the server method and parameters from index. The bank and province lists need no
        // parameters, so map is null; the city list needs the province code and the branch list
        // needs the bank and city codes, which callers make sure are set first.
        switch (index) {
            case CHOOSE_BANK

                    :
                method = "ChooseBank";
                map = null;
                break;
            case CHOOSE_PROVINCE

                    :
                method = "Province";
                map = null;
                break;
            case CHOOSE_CITY

                    :
                method = "City";
                map = new HashMap<String, String>();
                map.put("province_code", province.getProvince_code());
                break;
            case CHOOSE_BANK_BRANCH

                    :
                method = "BankBranch";
                map = new HashMap<String, String>();
                map.put("bank_code", bank.getBank());
                map.put("city_code", city.getCity_code());
                break;

            default:
                break;
        }

        // Copied so that excuteCallback parses the reply as the type that was asked for.
        requestIndex = index;
        baseCheckInternet(this, method, map, this, true);
    }

    /**
     * 根据已选定的银行与城市发起开户行名称请求
     */
    private void loadBankBranch()
    {
        // The branch request sends both the bank code and the city code, so nothing is sent until
        // both are chosen.
        if ((null != bank) && (null != city)) {
            index = CHOOSE_BANK_BRANCH;
            loadData();
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.aabc_tv_return :
                finish();
                break;
            case R.id.aabc_tv_choose_bank :
                index = CHOOSE_BANK;
                // Each list is fetched once per screen: the first tap loads it and the reply opens
                // the popup, and later taps open the popup at once from the cached array.
                if (bankList == null)
                    loadData();
                else
                    goToChoose();
                break;
            case R.id.aabc_tv_choose_province :
                index = CHOOSE_PROVINCE;

                if (provinceList == null)
                    loadData();
                else
                    goToChoose();
                break;
            case R.id.aabc_tv_choose_city :
                // The city list depends on the province code, so a province must be picked first.
                if (province == null) {
                    ToastUtil.showToastShort(this, "请先选择省");
                    return;
                }
                index = CHOOSE_CITY;
                // Picking a new province clears cityList, so this reloads cities for that
                // province.
                if (cityList == null)
                    loadData();
                else
                    goToChoose();
                break;
            case R.id.aabc_tv_get_captical :
                // Both fields are set so that the reply goes to handleCaptical.
                index = GET_CAPTICAL;
                requestIndex = GET_CAPTICAL;
                Map<String, String> map = new HashMap<String, String>();
                // 按点击次数在 1~4 之间轮换短信通道
                map.put("channel", (clickIndex % 4 + 1) + "");
                baseCheckInternet(this, "SendMessageM", map,
                        AddBankCardActivity.this, true);
                break;
            // Validates the form and submits it if every check passes.
            case R.id.aabc_tv_save :
                checkInfo();
                break;
            case R.id.vw_tv_cancel :
                popupWindow.dismiss();
                break;
            case R.id.vw_tv_save :
                // Save button inside the popup: applies the highlighted item for the current
                // picker.
                setWheelViewChoosedData();
                break;

            default:
                break;
        }
    }

    /**
     * 设置自定义wheelView的已选项
     */
    private void setWheelViewChoosedData()
    {
        // The popup's selected position indexes the list directly because the array shown and the
        // list share the same order.
        switch (index) {
            case CHOOSE_BANK

                    :
                bank = bankList.get(popupWindow.getSelectedItem());
                tvBank.setText(bank.getBank_name());
                break;
            case CHOOSE_PROVINCE
                    :
                province = provinceList.get(popupWindow.getSelectedItem());
                tvProvince.setText(province.getProvince());
                // A new province invalidates the earlier city and its list, so both are cleared
                // and the label is reset; loadBankBranch below then sends nothing because city is
                // null.
                city = null;
                cityList = null;
                tvCity.setText("请选择市");
                break;
            case CHOOSE_CITY
                    :
                city = cityList.get(popupWindow.getSelectedItem());
                tvCity.setText(city.getCity());
                break;

            default:
                break;
        }

        // Any change of bank, province or city can make the typed branch wrong, so the field is
        // cleared before new suggestions load.
        actvBankBranch.setText("");

        loadBankBranch();

        popupWindow.dismiss();
    }

    /**
     * 检验
     */
    private void checkInfo()
    {
        String cardNo = etBankCard.getText().toString().trim();
        String captical = etCaptical.getText().toString().trim();
        String branch = actvBankBranch.getText().toString().trim();
        // Checks run in this order and only the first failure is shown. The card number must be 12
        // to 20 digits, so 16 digits pass and 11 fail; the code must be exactly 6 digits.
        if (null == bank)
            ToastUtil.showToastShort(this, "请选择银行");
        else if (null == province)
            ToastUtil.showToastShort(this, "请选择省");
        else if (null == city)
            ToastUtil.showToastShort(this, "请选择市");
        else if (DataUtil.checkStringIsNull(branch)) {
            ToastUtil.showToastShort(this, "请输入开户银行名称");
        }
        else if (DataUtil.checkStringIsNull(cardNo))
            ToastUtil.showToastShort(this, "请输入银行卡号");
        else if (DataUtil.checkStringIsNull(captical))
            ToastUtil.showToastShort(this, "请输入验证码");
        else if (!cardNo.matches("^[0-9]{12,20}$"))
            ToastUtil.showToastShort(this, "请输入正确的银行卡号");
        else if (!captical.matches("^[0-9]{6}$"))
            ToastUtil.showToastShort(this, "请输入正确的验证码");
        else {
            // Both fields are set so the reply reaches handleAddBankCard. The request carries the
            // codes of the chosen bank, province and city plus the typed branch, card number and
            // code.
            index = ADD_BANK_CARD;
            requestIndex = ADD_BANK_CARD;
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
    public void excuteCallback(BaseBean baseBean)
    {
        // Null or failed replies are dropped without a message. requestIndex decides how the
        // payload is parsed, so it matches the request that was sent.
        if ((null != baseBean) && baseBean.isDoStatu())
            switch (requestIndex) {
                case CHOOSE_BANK

                        :
                    handleBank(baseBean);
                    break;
                case CHOOSE_PROVINCE
                        :
                    handleProvince(baseBean);
                    break;
                case CHOOSE_CITY
                        :
                    handleCity(baseBean);
                    break;
                case CHOOSE_BANK_BRANCH
                        :
                    handleBankBranch(baseBean);
                    break;
                case ADD_BANK_CARD
                        :
                    handleAddBankCard(baseBean);
                    break;
                case GET_CAPTICAL
                        :
                    handleCaptical();
                    break;

                default:
                    break;
            }

    }

    /**
     * 弹窗设置
     */
    private void goToChoose()
    {
        // Starts empty so that an unknown index, or a reply with no items, leaves the length at 0
        // and no popup is shown.
        String[] temp = new String[0];
        switch (index) {
            case CHOOSE_BANK
                    :
                temp = bankArray;
                break;
            case CHOOSE_PROVINCE
                    :
                temp = provinceArray;
                break;
            case CHOOSE_CITY

                    :
                temp = cityArray;
                break;

            default:
                break;
        }

        if (temp.length > 0) {
            // Shown at the bottom centre of the window holding the save button.
            popupWindow = new BankOrLocationChoosePopupWindow(
                    AddBankCardActivity.this, this, temp);
            popupWindow.showAtLocation(
                    AddBankCardActivity.this
                            .findViewById(R.id.aabc_tv_save),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * 处理银行数据
     * 
     * @param baseBean
     */
    private void handleBank(BaseBean baseBean)
    {
        try {
            // The anonymous TypeToken subclass keeps the generic List<ChooseBank> type for Gson.
            // Any exception while parsing or building the array is printed, and the popup does not
            // open.
            type = new TypeToken<List<ChooseBank>>()
            {
            }.getType();
            bankList = gson
                    .fromJson(baseBean.getDoObject(), type);

            bankArray = new String[bankList.size()];
            for (int i = 0; i < bankList.size(); i++) {
                bankArray[i] = bankList.get(i).getBank_name();
            }

            // Also published to a static field on Constants, where it outlives this screen.
            Constants.bankArray = bankArray;
            // Opens the popup right after the first load, so the first tap on a picker needs no
            // second tap.
            goToChoose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理省数据
     * 
     * @param baseBean
     */
    private void handleProvince(BaseBean baseBean)
    {
        try {
            // Same steps as handleBank, using province names.
            type = new TypeToken<List<Province>>()
            {
            }.getType();
            provinceList = gson
                    .fromJson(baseBean.getDoObject(), type);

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
     * 处理市数据
     * 
     * @param baseBean
     */
    private void handleCity(BaseBean baseBean)
    {
        try {
            // Same steps as handleBank, using city names; each new province leads to a fresh parse
            // here.
            type = new TypeToken<List<City>>()
            {
            }.getType();
            cityList = gson
                    .fromJson(baseBean.getDoObject(), type);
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
     * 处理开户银行数据
     * 
     * @param baseBean
     */
    private void handleBankBranch(BaseBean baseBean)
    {
        try {
            type = new TypeToken<List<BankBranch>>()
            {
            }.getType();
            // Branch names only become suggestions: the submitted branch is whatever text is in
            // the field, and checkInfo only checks that it is not empty.
            bankBranchList = gson
                    .fromJson(baseBean.getDoObject(), type);
            bankBranchArray = new String[bankBranchList.size()];
            for (int i = 0; i < bankBranchList.size(); i++) {
                bankBranchArray[i] = bankBranchList.get(i)
                        .getBank_name();
            }
            Constants.bankBranchArray = bankBranchArray;

            // Replaces the previous adapter, so suggestions always match the latest bank and city.
            adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_dropdown_item_1line,
                    bankBranchArray);
            actvBankBranch.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理添加银行卡信息
     * 
     * @param baseBean
     */
    private void handleAddBankCard(BaseBean baseBean)
    {
        try {
            // Result code 1 tells the screen that started this one that a card was added, before
            // this screen closes.
            setResult(1);
            ToastUtil.showToastLong(this, "恭喜您，添加成功");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts successful code requests; its value picks the channel sent with the next request.
     */
    private int clickIndex = 0; // 验证码点击次数

    /**
     * 处理验证码
     */
    private void handleCaptical()
    {
        // Incremented before the button changes, so the next request uses the next channel.
        clickIndex++;
        try {
            // The button stays disabled until Handler message 1 restores it.
            tvCaptical.setClickable(false);
            tvCaptical
                    .setBackgroundResource(R.drawable.base_radius_tv_btn_unclickable);
            new TimeThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Countdown on a background thread. Trace: indexTime starts at 60 and message 0 shows "60S…",
     * then after each one-second sleep it drops by one, so labels run 60 down to 1; at 0 it posts
     * message 1 and ends, about 60 seconds after starting.
     */
    private class TimeThread extends Thread
    {
        @Override
        public void run()
        {
            super.run();
            try {
                indexTime = MAX_TIME;
                // Checked once per second; when onDestroy clears it, the loop ends after the
                // current sleep without posting message 1.
                while (isRunnable) {
                    if (indexTime <= 0) {
                        handler.sendEmptyMessage(1);
                        return;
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

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * touch views. Message 0 is a tick and message 1 means the countdown is finished.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 0 :
                    // Shows the value the background thread last wrote to indexTime.
                    tvCaptical.setText(indexTime + "S后重新获取");
                    break;
                case 1 :
                    tvCaptical.setText("获取验证码");
                    tvCaptical.setClickable(true);
                    tvCaptical
                            .setBackgroundResource(R.drawable.base_radius_tv_btn_selector);
                    break;
                default :
                    break;
            }
        };
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends any running TimeThread loop so it stops posting to this screen.
        isRunnable = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // 友盟提供页面计算方式
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // 友盟需要的
        MobclickAgent.onPause(this);
    }
}
