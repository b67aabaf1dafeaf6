/*
 * Shows one investment record, fetched by the id passed in the "hqt_id" extra, and lets the user
 * ask to exit it early. onCreate binds the views, then loadData posts "hqtInvestDetailM".
 * excuteCallback parses the reply into bean, and setData fills the labels and shows one of three
 * status panels chosen by the withdrawal status. Tapping either status panel opens a confirmation
 * dialog and then a trade-password dialog, whose OK button posts "hqtwithdrawM" with the hashed
 * password. Both requests report to the same excuteCallback, so Mode must be set before each
 * request to tell the replies apart.
 */
package com.meldevel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvest_HQT_DetailBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.MyInvestActivity_NewDQT_SubDetail;
import com.meldevel.main.activity.UpdateTradePasswordActivity_New;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.DialogUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 活期投资详情
 */
public class MyInvestHQTDetailActivity extends BaseActivity implements View.OnClickListener, ICallBack {
    private TextView tv_title;
    private int mode;
    private TextView tv_shouyi, tv_lilv, tv_qixian, tv_start_time, tv_end_time;
    private TextView tv_futou, tv_shouyi_s, tv_lilv_s, tv_benjin, tv_benjin_s, tv_number;
    private Drawable drawable;
    private TextView tvDetails;
    private View vDetails, vEnable, vDisable, vMessage;
    /**
     * Holds the parameters of the last withdrawal request; loadData builds its own local map
     * instead of reusing this one.
     */
    private HashMap<String, String> map;
    private String id;
    /**
     * Tags for the request in flight: Mode is set to one of these just before each
     * baseCheckInternet call and read back in excuteCallback.
     */
    private int Get_Commit = 1, Get_Data = 2;
    private int Mode;
    /**
     * Stays null until the first successful detail reply, so click handlers that read it must
     * check for null first.
     */
    private MyInvest_HQT_DetailBean bean;
    private Gson gson;
    private ImageView ivHelp;
    private TextView tvWithdrawNote, tvDisableStatus, tvEndTimeLabel, tvMessageNote;
    /**
     * dealDialog and etTradePwd are assigned only when the confirmation dialog's button is
     * pressed, so the password-dialog cases in onClick depend on that step having run first.
     */
    private Dialog dealDialog;
    private EditText etTradePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_my_invest_hqt_detail);
        mode = getIntent().getIntExtra("hqt_type", 0);
        id = getIntent().getStringExtra("hqt_id");
        init();
        loadData();
    }

    private void init() {
        ivHelp = (ImageView) findViewById(R.id.iv_help);
        tv_title = (TextView) findViewById(R.id.myinvest_dqt_detail_title);
        tv_benjin = (TextView) findViewById(R.id.myinvest_dqt_detail_benjin);
        tv_shouyi = (TextView) findViewById(R.id.myinvest_dqt_detail_shouyi);
        tv_lilv = (TextView) findViewById(R.id.myinvest_dqt_detail_lilv);
        tv_qixian = (TextView) findViewById(R.id.myinvest_dqt_detail_qixian);
        tv_start_time = (TextView) findViewById(R.id.myinvest_dqt_detail_start_time);
        tv_end_time = (TextView) findViewById(R.id.myinvest_dqt_detail_end_time);
        gson = GsonUtil.getInstance();

        // A drawable draws only inside its bounds, so they are set to its minimum size here,
        // before it is used.
        drawable = this.getResources().getDrawable(R.drawable.sanjiao);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvDetails = (TextView) findViewById(R.id.bianxian_details_label);
        vDetails = findViewById(R.id.bianxian_details);
        vDetails.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        tvWithdrawNote = (TextView) findViewById(R.id.tv_withdraw_note);
        tvEndTimeLabel = (TextView) findViewById(R.id.tv_end_time_label);
        vEnable = findViewById(R.id.ll_enable);
        vEnable.setOnClickListener(this);
        vDisable = findViewById(R.id.ll_disable);
        tvDisableStatus = (TextView) findViewById(R.id.tv_status_disable);
        vMessage = findViewById(R.id.ll_message);
        tvMessageNote = (TextView) findViewById(R.id.tv_daozhang);
    }

    private void loadData() {
        // Set before the request so the shared callback parses the reply as detail data rather
        // than as a withdrawal result.
        Mode = Get_Data;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        this.baseCheckInternet(this, "hqtInvestDetailM", map, this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myinvest_dqt_tv_return:
                finish();
                break;
            case R.id.myinvest_dqt_detail_shouyi:
            case R.id.iv_help:
                // The help icon and the earnings figure show the same tip, anchored under the
                // earnings text in both cases.
                DialogUtil.showHelpPopWindow(this, "为持有至昨日的收益", tv_shouyi);
                break;
            case R.id.bianxian_details:
                // Before the first reply arrives there is no order list to pass on, so the tap
                // does nothing.
                if (bean == null) {
                    break;
                }
                Intent intent = new Intent(MyInvestHQTDetailActivity.this, MyInvestActivity_NewDQT_SubDetail.class);
                Bundle bundle = new Bundle();
                // The order list goes through a cast to Serializable, so its runtime type must
                // implement Serializable or this line throws ClassCastException.
                bundle.putSerializable("data", (Serializable) bean.getOrders());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_enable:
            case R.id.ll_disable:
                // Both the enabled and the disabled panel start the same two-step flow: a
                // confirmation dialog whose button dismisses it and then builds the password
                // dialog.
                DialogUtil.getQuiteHQTDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        View dialogView = LayoutInflater.from(MyInvestHQTDetailActivity.this)
                                .inflate(R.layout.view_dialog_invest_quite_hqt, null);
                        etTradePwd = (EditText) dialogView.findViewById(R.id.vdip_et_trade_pwd);
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyInvestHQTDetailActivity.this);
                        builder.setView(dialogView);
                        dealDialog = builder.create();
                        // Touching outside does not close the password dialog; it is closed by the
                        // cancel button, by OK with a non-empty password, or by the
                        // forgot-password link.
                        dealDialog.setCanceledOnTouchOutside(false);
                        dealDialog.show();

                    }
                }).show();
                break;
            case R.id.vdip_tv_forget_trade_pwd:
                if (ExampleApplication.loginInfo == null) {
                    //走登录
                    ToastUtil.showToastShort(this, "请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The dialog may already be closed, so it is dismissed only while showing
                    // before the password-change screen opens.
                    if (dealDialog.isShowing()) {
                        dealDialog.dismiss();
                    }
                    startActivity(new Intent(this, UpdateTradePasswordActivity_New.class));
                }
                break;
            case R.id.vdip_tv_cancel:
                dealDialog.dismiss();
                break;
            case R.id.vdip_tv_ok:
                // Trimming makes a password of only spaces, such as "   ", reach the empty-input
                // check as "".
                String tradePwd = etTradePwd.getText().toString().trim();
                if (DataUtil.checkStringIsNull(tradePwd)) {
                    ToastUtil.showToastShort(this, "请输入交易密码");
                } else {
                    dealDialog.dismiss();
                    Mode = Get_Commit;
                    map = new HashMap<String, String>();
                    map.put("id", id);
                    // Only the lower-cased MD5 hex of the password is sent, so the server always
                    // receives one letter case whatever Md5Util returns.
                    map.put("pay_pwd", Md5Util.MD5(tradePwd).toLowerCase());
                    this.baseCheckInternet(this, "hqtwithdrawM", map, this, true);
                }
                break;

        }

    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        // A failed or empty detail reply leaves bean and every view as they were.
        if (Mode == Get_Data) {
            if (baseBean != null && baseBean.isDoStatu()) {
                bean = gson.fromJson(baseBean.getDoObject(), MyInvest_HQT_DetailBean.class);
                setData();
            }
        } else if (Mode == Get_Commit) {
            // After a withdrawal reply, success or not, the details are fetched again, so the
            // status panel shows the server's new withdrawal state.
            loadData();
        }
    }

    /**
     * resetStatus runs first so that at most one status panel is visible; status 5, or any value
     * outside 1 to 5, leaves all three hidden.
     */
    private void setData() {
        if (bean != null) {
            tv_title.setText(bean.getProductName());
            tv_benjin.setText(bean.getJoinMoney());
            tv_shouyi.setText(bean.getDSProfit());
            tv_lilv.setText(bean.getInterestRate());
            // Duration and unit are joined with no space, for example "3" and "个月" give "3个月".
            tv_qixian.setText(bean.getLockDuring() + bean.getTermUnit());
            tv_start_time.setText(bean.getEndTime());
            tv_end_time.setText(bean.getFinishTime());
            tvDetails.setText("投资" + bean.getOrderNum() + "个借款项目");
            resetStatus();
            //退出操作状态  （1：不能退出 2：退出额度不足3：可退出 4：申请成功-到账通知 5：成功
            switch (bean.getWithDrawStatus()) {
                case 1: //1：不能退出
                    vDisable.setVisibility(View.VISIBLE);
                    tvDisableStatus.setText("限定期内不可退出");
                    break;
                case 2:
                    vDisable.setVisibility(View.VISIBLE);
                    tvDisableStatus.setText("当日提前退出额度已用完");
                    break;
                case 3:
                    vEnable.setVisibility(View.VISIBLE);
                    tvWithdrawNote.setText(bean.getWithDrawNote());
                    break;
                case 4:
                    vMessage.setVisibility(View.VISIBLE);
                    // The note is wrapped in parentheses, for example "2 days" becomes "(2 days)".
                    tvMessageNote.setText("(" + bean.getWithDrawNote() + ")");
                    break;
                case 5:
                    // Once the exit has succeeded, the end-time row is relabelled and shows the
                    // withdrawal time in place of the finish time.
                    tvEndTimeLabel.setText("退出时间");
                    tv_end_time.setText(bean.getWithDrawTime());
                    vMessage.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void resetStatus() {
        vEnable.setVisibility(View.GONE);
        vDisable.setVisibility(View.GONE);
        vMessage.setVisibility(View.GONE);
    }

}
