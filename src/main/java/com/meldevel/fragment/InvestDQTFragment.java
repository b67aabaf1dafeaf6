/*
 * Shows a pull-to-refresh list of fixed-term products in pages of 20, plus a reservation dialog
 * that checks an amount against the user's balance. List requests go through
 * BaseActivity.baseCheckInternet and return in excuteCallback, which parses the JSON array into
 * the static cache Constants.getDQTList and then either notifies or rebuilds the adapter. MODE is
 * set just before each request and decides how the next callback is read, so only one request
 * should be outstanding at a time. Pull-down, the adapter's handler message 1 and YuyueCallback
 * each clear the cache and restart from page 1. The invest_dqt_list_button click fetches the
 * balance and then opens the reservation dialog.
 */
package com.meldevel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.adapter.GetDQTListAdapter;
import com.meldevel.chyc.autobid.Dialog_Bottom;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetDQTList;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.YuyueCallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.DQTDetailActivity;
import com.meldevel.main.activity.DQTSubscribeActivity;
import com.meldevel.main.activity.UpdateTradePasswordActivity_New;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ICallBack so network results arrive in excuteCallback, YuyueCallBack so a reservation
 * made elsewhere can force a reload, and the item-click listener for opening a product.
 */
public class InvestDQTFragment extends Fragment implements View.OnClickListener, ICallBack,
        AdapterView.OnItemClickListener, YuyueCallBack {

    View view, view_update, view_yuyue, head_view;
    private ImageView head_button;
    private TextView head_time, head_price, chongzhi, forget_pwd;
    PullToRefreshListView listview;
    ListView lv;
    GetDQTListAdapter adapter;
    Dialog dialog_update, dialog_yuyue;
    private TextView yuyue_cancle, yuyue_commit, yuyue_yue;
    private TextView yuyue_pwd, yuyue_price;
    private CheckBox yuyue_check;
    /**
     * One shared Gson instance parses both the product list and the balance response.
     */
    Gson gson = GsonUtil.getInstance();

    Type type;
    private boolean isLoadMore = false;
    private boolean isExit = false;
    private int currPageNum = 1;
    /**
     * Holds the page parsed by the most recent list response and is null after a reset. addAdapter
     * reads it to tell whether a load-more returned nothing.
     */
    private List<GetDQTList> tempList;
    private Map<String, String> map;
    private long timeIndex = 0;
    private boolean isRunnable = true;
    /**
     * Set to Get_List or Get_Myhepan right before a request. excuteCallback switches on it, so a
     * response is parsed as whatever was requested last.
     */
    private int MODE = 0;
    private final int Get_Myhepan = 1, Get_List = 2;

    /**
     * Balance text from the GetMyhepan response. It is shown in the reservation dialog and
     * compared in bidCheck after commas are stripped.
     */
    private String balance = "", bidMoney;
    private final int Get_Yuyue = 3;

    public InvestDQTFragment() {
    }

    /**
     * The layout is inflated and the list is wired here rather than in onCreateView, so every
     * onCreateView call on this instance returns the same view.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.invest_dqt_fragment, null);
        init();
    }

    // 获取预约中的view
    private void get_yuyue_view() {
        head_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.invest_dqt_yuyue_view, null);
        head_button = (ImageView) head_view
                .findViewById(R.id.invest_dqt_list_button);
        head_button.setOnClickListener(this);
        head_time = (TextView) head_view.findViewById(R.id.invest_dqt_list_time);
        head_price = (TextView) head_view.findViewById(R.id.invest_dqt_list_price);
    }

    // 预约中的dialog
    private void yuyue_dialog_update() {
        // The centered dialog is built on first use only; each call shows it.
        view_update = LayoutInflater.from(getActivity()).inflate(
                R.layout.dqt_dialog_list, null);
        if (dialog_update == null) {
            dialog_update = Dialog_Bottom.getCenterDialog(getActivity(),
                    view_update);
        }
        dialog_update.show();
    }

    // 预约dqt标
    private void yuyue_dialog() {
        // The reservation views are looked up and their click listeners attached only once; later
        // calls reuse them.
        if (view_yuyue == null) {
            view_yuyue = LayoutInflater.from(getActivity()).inflate(
                    R.layout.invest_dqt_fragment_yuyue, null);
            chongzhi = (TextView) view_yuyue.findViewById(R.id.dqt_list_chongzhi);
            chongzhi.setOnClickListener(this);
            yuyue_cancle = (TextView) view_yuyue.findViewById(R.id.dqt_yuyue_cancle);
            yuyue_commit = (TextView) view_yuyue.findViewById(R.id.dqt_yuyue_commit);
            yuyue_cancle.setOnClickListener(this);
            yuyue_commit.setOnClickListener(this);

            forget_pwd = (TextView) view_yuyue.findViewById(R.id.dqt_list_forget_pwd);
            forget_pwd.setOnClickListener(this);
            yuyue_price = (TextView) view_yuyue
                    .findViewById(R.id.yuyue_detail_et_amount);
            yuyue_pwd = (TextView) view_yuyue.findViewById(R.id.yuyue_pwd);
            yuyue_yue = (TextView) view_yuyue
                    .findViewById(R.id.yuyue_dialog_keyong_yue);
            yuyue_check = (CheckBox) view_yuyue.findViewById(R.id.yuyue_checkbox);
        }
        if (dialog_yuyue == null) {
            dialog_yuyue = Dialog_Bottom.getCenterDialog(getActivity(),
                    view_yuyue);
        }
        // Rewritten on every show because the Get_Myhepan callback reloads balance just before
        // calling this method.
        yuyue_yue.setText("可用余额:￥" + balance);
        dialog_yuyue.show();

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Either fetches page 1, or rebuilds the list from the static cache left by an earlier
        // load without a network call.
        initData();
        return view;
    }

    private void initData() {
        // The cache is static, so it outlives this fragment instance. For example, 45 cached items
        // give (45+19)/20+1 = 4, so the next pull-up asks for page 4.
        if (Constants.getDQTList == null) {
            loadData(true);
        } else {
            // Resume paging after the pages already held in the cache (20 items per page).
            currPageNum = (Constants.getDQTList.size() + 19) / 20 + 1;
            addAdapter();
        }

    }

    private void init() {
        listview = (PullToRefreshListView) view
                .findViewById(R.id.invert_dqt_fragment);
        // BOTH enables the pull-down gesture (refresh) and the pull-up gesture (next page), which
        // the listener below handles.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        lv = listview.getRefreshableView();
        // A transparent divider 40 high leaves a gap between rows instead of drawing a line.
        lv.setDivider(new ColorDrawable(0));// 去掉分割线
        lv.setDividerHeight(40);// 设置高度
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Page, last page and the shared cache are reset before page 1 is requested, so
                // the callback's addAll starts from an empty list.
                isLoadMore = false;
                currPageNum = 1;
                tempList = null;
                Constants.getDQTList = null;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // currPageNum already points at the next unloaded page, because excuteCallback
                // bumps it after each non-empty page.
                isLoadMore = true;
                loadData(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunnable = false;
        if (adapter != null) {
            adapter.flags = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The recharge and list-button cases use startActivityForResult with request codes from
        // resources. The forget-password and commit cases use plain startActivity and return early
        // when not logged in.
        switch (v.getId()) {
            case R.id.dqt_list_chongzhi:
                // 充值
                if (ExampleApplication.loginInfo == null) {
                    ToastUtil.showToastShort(getActivity(), "请先登录");
                    startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class),
                            getResources().getInteger(R.integer.startActivityForResult302));
                } else {
                    startActivityForResult(new Intent(getActivity(),
                                    RechargeActivity3rd.class),
                            getResources().getInteger(R.integer.startActivityForResult301));
                }
                // The reservation dialog is closed whether the user was sent to login or to
                // recharge.
                if (dialog_yuyue != null && dialog_yuyue.isShowing()) {
                    dialog_yuyue.dismiss();
                }
                break;
            case R.id.dqt_list_forget_pwd:
                if (ExampleApplication.loginInfo == null) {
                    ToastUtil.showToastShort(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                Intent i = new Intent(getActivity(),
                        UpdateTradePasswordActivity_New.class);
                startActivity(i);
                break;
            case R.id.dqt_yuyue_cancle:
                if (dialog_yuyue != null && dialog_yuyue.isShowing()) {
                    dialog_yuyue.dismiss();
                }

                break;
            case R.id.dqt_yuyue_commit:
                if (ExampleApplication.loginInfo == null) {
                    ToastUtil.showToastShort(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                bidCheck();

                break;
            case R.id.invest_dqt_list_button:
                if (ExampleApplication.loginInfo == null) {
                    ToastUtil.showToastShort(getActivity(), "请先登录");
                    startActivityForResult(new Intent(getActivity(),
                                    LoginActivity.class),
                            getResources().getInteger(R.integer.startActivityForResult303));
                } else {
                    // Any cached account info is dropped before the balance is requested; the
                    // callback then opens the reservation dialog.
                    Constants.getMyHepan = null;
                    loadAccountInfo(true);
                }
                break;
            default:
                break;
        }

    }

    private void loadData(boolean isDialog) {
        // Must be set before the request, so that excuteCallback parses the response as a list
        // page.
        MODE = Get_List;
        map = new HashMap<String, String>();
        map.put("currPageNum", currPageNum + "");
        // A page size of 20 matches the arithmetic in initData that resumes paging from the cache.
        map.put("pageSize", "20");
        // Logged-in users get the GetProductListLM list and guests get GetProductListV2M, with the
        // same paging parameters.
        if (ExampleApplication.loginInfo != null) {
            BaseActivity.baseCheckInternet(getActivity(), "GetProductListLM",
                    map, this, isDialog);
        } else {
            BaseActivity.baseCheckInternet(getActivity(), "GetProductListV2M",
                    map, this, isDialog);
        }

    }

    // 用户余额
    private void loadAccountInfo(boolean isShowDialog) {
        // Does nothing for guests, so MODE stays unchanged and no dialog opens.
        if (ExampleApplication.loginInfo != null) {
            MODE = Get_Myhepan;
            BaseActivity.baseCheckInternet(getActivity(), "GetMyhepan", null,
                    this, isShowDialog);
        }

    }

    // 网络回调
    @Override
    public void excuteCallback(BaseBean baseBean) {
        switch (MODE) {
            case Get_List:
                try {
                    if (baseBean != null && baseBean.isDoStatu()) {
                        String result = baseBean.getDoObject();
                        // Keeps only the span from the first '[' to the last ']'. If either
                        // bracket is missing, or the result is null, an exception skips parsing,
                        // but the list still refreshes below.
                        result = result.substring(result.indexOf("["),
                                result.lastIndexOf("]") + 1);
                        if (Constants.getDQTList == null) {
                            Constants.getDQTList = new ArrayList<GetDQTList>();
                        }
                        type = new TypeToken<List<GetDQTList>>() {
                        }.getType();
                        tempList = gson.fromJson(result, type);
                        if (tempList != null) {
                            // New items are appended to the very list the adapter was built on, so
                            // a load-more only needs notifyDataSetChanged.
                            Constants.getDQTList.addAll(tempList);
                            // The page counter advances only on a non-empty page, so after an
                            // empty reply the next pull-up asks for the same page again.
                            if (tempList.size() > 0) {
                                currPageNum++;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs on success, failure and exception alike, so the pull indicator is always
                // stopped.
                this.addAdapter();
                listview.onRefreshComplete();
                break;
            case Get_Myhepan:
                if (baseBean != null && baseBean.isDoStatu()) {
                    Constants.getMyHepan = gson.fromJson(baseBean.getDoObject(),
                            GetMyHepan.class);
                    // Only the balance string is kept; the parsed account object is cleared again
                    // before the dialog is shown.
                    balance = Constants.getMyHepan.getBalance();
                    Constants.getMyHepan = null;
                    yuyue_dialog();
                }
                break;
            default:
                break;
        }

    }

    // 添加测试数据
    private void addList() {
        // Appends three fixed sample products to tempList. tempList must be non-null here, or add
        // throws.
        GetDQTList dqt_bean = new GetDQTList();
        dqt_bean.setName("测试1");
        dqt_bean.setInvestMonth("5");
        dqt_bean.setInterestMinRate("9");
        dqt_bean.setInterestMaxRate("12");
        dqt_bean.setDictCode("10");
        dqt_bean.setId("1");
        tempList.add(dqt_bean);

        GetDQTList dqt_bean1 = new GetDQTList();
        dqt_bean1.setName("测试2");
        dqt_bean1.setInvestMonth("7");
        dqt_bean1.setInterestMinRate("5");
        dqt_bean1.setInterestMaxRate("12");
        dqt_bean1.setDictCode("10");
        dqt_bean1.setId("2");
        tempList.add(dqt_bean1);

        GetDQTList dqt_bean2 = new GetDQTList();
        dqt_bean2.setName("测试3");
        dqt_bean2.setInvestMonth("15");
        dqt_bean2.setInterestMinRate("12");
        dqt_bean2.setInterestMaxRate("19");
        dqt_bean2.setDictCode("10");
        dqt_bean2.setId("3");
        tempList.add(dqt_bean2);
    }

    private void addAdapter() {
        // A load-more never rebuilds the adapter. It only refreshes the rows and reports when the
        // last page came back null or empty.
        if (isLoadMore) {// 加载更多
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (tempList == null || tempList.size() < 1) {
                ToastUtil.showToastShort(getActivity(), "没有更多数据了");
            }
        } else {// 更新数据
            // A refresh replaces the adapter with one bound to the current cache, and first clears
            // the old adapter's flags, the same step onDestroy takes.
            if (Constants.getDQTList != null && Constants.getDQTList.size() > 0) {
                if (adapter != null) {
                    adapter.flags = false;
                }
                adapter = new GetDQTListAdapter(getActivity(),
                        Constants.getDQTList, mHandler, this);
                lv.setAdapter(adapter);
                adapter.setListView(lv);
                lv.setOnItemClickListener(this);
            } else {
                ToastUtil.showToastShort(getActivity(), "暂无数据");
            }
        }
    }

    /**
     * Passed to the adapter. Message 1 resets paging and the cache and reloads page 1 with
     * isDialog true, mirroring a pull-down refresh.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    isLoadMore = false;
                    currPageNum = 1;
                    tempList = null;
                    Constants.getDQTList = null;
                    loadData(true);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        Intent i = new Intent();
        // Each row view carries the product id, status and version id as tags keyed by integer
        // resource ids.
        String item_id = (String) itemView
                .getTag(R.integer.liuzhuan_adapter_tag);
        String item_status = (String) itemView
                .getTag(R.integer.myinvest_dqt_status);
        String version_id = (String) itemView.getTag(R.integer.dqt_version_id);
        // Status "0" or "-1" opens the subscribe screen, which also receives version_id. Any other
        // status, including null, opens the detail screen. Both screens get the product id.
        if ("0".equals(item_status) || "-1".equals(item_status)) {
            DQTSubscribeActivity ac = new DQTSubscribeActivity();
            i.setClass(getActivity(), ac.getClass());
            i.putExtra("version_id", version_id);
        } else {
            i.setClass(getActivity(), DQTDetailActivity.class);
        }
        i.putExtra("dqt_listitem_id", item_id);

        startActivity(i);

    }

    // 预约金额校验
    private void bidCheck() {
        // The checks run in order and stop at the first failure, each with its own toast.
        bidMoney = yuyue_price.getText().toString().trim();
        // Accepts a positive number with no leading zero and at most two decimals. For example,
        // "2000" and "1500.5" pass, while "0.5" and "01000" fail.
        if (!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
            ToastUtil.showToastLong(getActivity(), "请输入正确的投标金额，且大于"
                    + DataUtil.formatMoney("1000") + "元");
        } else if (Double.parseDouble(bidMoney) < 1000) {
            ToastUtil.showToastShort(getActivity(), "1000元起投，您的金额低于"
                    + DataUtil.formatMoney("1000") + "元");
        } else if (Double.parseDouble(bidMoney) % 1000 != 0) {
            // For example, 1500.5 passes the first two checks, but 1500.5 % 1000 is 500.5, so it
            // stops here; 3000 gives 0 and moves on.
            ToastUtil.showToastLong(getActivity(), "该类型标的投标金额需要为1000的整数倍");
        } else if (yuyue_pwd.getText().toString().equals("")) {
            ToastUtil.showToastLong(getActivity(), "请输入正确格式的交易密码");
        } else if (!yuyue_check.isChecked()) {
            ToastUtil.showToastLong(getActivity(), "请勾选定期通服务协议");
        } else if (balance.matches("^[0.]+$")
                || Double.parseDouble(bidMoney) > Double.parseDouble(balance.replace(",", ""))) {
            // Reached when balance is made only of zeros and dots, such as "0.00", or when it is
            // below the amount once commas are removed. For example, an amount of 5000 against
            // "3,200.00" is compared with 3200.0.
            new AlertDialog.Builder(getActivity()).setCancelable(true)
                    .setTitle("提示信息").setMessage("您的余额不足，请先充值")
                    .setPositiveButton("立即充值", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Launched from the host activity with request code 111, so the result
                            // goes to the activity rather than to this fragment.
                            getActivity().startActivityForResult(
                                    new Intent(getActivity(),
                                            RechargeActivity3rd.class), 111);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void YuyueCallback(boolean flag) {
        // Only a true flag resets paging and the cache and reloads page 1, the same sequence as
        // handler message 1.
        if (flag) {
            isLoadMore = false;
            currPageNum = 1;
            tempList = null;
            Constants.getDQTList = null;
            loadData(true);
        }
    }

}
