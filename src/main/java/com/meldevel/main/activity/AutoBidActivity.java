/*
 * Shows the user's automatic bidding settings and lets them stop the feature or open its settings
 * screen. The mode field records which request is in flight, and the shared excuteCallback uses it
 * either to parse the reply into GetAutoBid and fill the views, or to confirm closure and finish.
 * When the feature is off, a dialog that cannot be dismissed by tapping outside offers to open
 * AutoBidSetActivity or leave. Returning from that screen always reloads the settings.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetAutoBid;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.BidStatus;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AutoBidActivity extends BaseActivity implements View.OnClickListener, ICallBack
{

    /**
     * Values of mode: which reply excuteCallback should expect.
     */
    private final int MODE_LOAD_INFO = 0;
    private final int MODE_CLOSE = 1;

    private TextView tvAmount; // 投标金额
    private TextView tvMinRate; // 最低利率
    private TextView tvMinBalance; // 剩余余额
    private TextView tvDay; // 借款期限（天）
    private TextView tvMonth; // 借款期限（月）
    private TextView tvBidType; // 投标项目
    private TextView tvRefundType; // 还款方式

    private Gson gson;
    private Map<String, String> map;
    private GetAutoBid autoBid;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Set before each request and read when the reply arrives.
     */
    private int mode = MODE_LOAD_INFO;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_auto_bid);
        init();
        loadData();
    }

    private void init()
    {
        gson = GsonUtil.getInstance();
        tvAmount = (TextView) findViewById(R.id.aab_tv_amount);
        tvMinRate = (TextView) findViewById(R.id.aab_tv_rate);
        tvMinBalance = (TextView) findViewById(R.id.aab_tv_min_balance);
        tvDay = (TextView) findViewById(R.id.aab_tv_day);
        tvMonth = (TextView) findViewById(R.id.aab_tv_month);
        tvBidType = (TextView) findViewById(R.id.aab_tv_bid_type);
        tvRefundType = (TextView) findViewById(R.id.aab_tv_refund_type);
    }

    private void loadData()
    {
        // Reset here so that a reload, including one after an earlier stop tap, is parsed as
        // settings data.
        mode = MODE_LOAD_INFO;
        baseCheckInternet(this, "GetAutoBid", null, this, true);
    }

    /**
     * 选择关闭自动投标
     */
    private void chooseToCloseAutoBid()
    {
        builder = new AlertDialog.Builder(this);
        builder.setTitle("提示消息");
        builder.setMessage("是否停用自动投标功能？");
        builder.setCancelable(true);
        builder.setNegativeButton("取消", null);

        // Confirming sends status "0" to turn the feature off; mode is already MODE_CLOSE from
        // onClick. If the dialog is cancelled instead, mode stays MODE_CLOSE until loadData runs
        // again.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                map = new HashMap<String, String>();
                map.put("status", "0");
                baseCheckInternet(AutoBidActivity.this, "CloseOrOpenAutoBid", map, AutoBidActivity.this,
                        true);
            }
        });

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.aab_tv_return :
                finish();
                break;
            case R.id.aab_tv_auto_bid_desc :
                startActivity(new Intent(this, AutoBidDescActivity.class));
                break;
            case R.id.aab_tv_reset :
                startActivityForResult(new Intent(this, AutoBidSetActivity.class), 1);
                break;
            case R.id.aab_tv_stop :
                // Set before the dialog so the reply to the close request is read as a close
                // result.
                mode = MODE_CLOSE;
                chooseToCloseAutoBid();
                break;

            default:
                break;
        }
    }

    @Override
    public void excuteCallback(BaseBean baseBean)
    {
        // Null or failed replies are ignored; parse errors are printed and leave the views
        // unchanged.
        if ((null != baseBean) && baseBean.isDoStatu()) {
            try {
                switch (mode) {
                    case MODE_LOAD_INFO :
                        autoBid = gson.fromJson(baseBean.getDoObject(), GetAutoBid.class);
                        addData();
                        break;
                    case MODE_CLOSE :
                        ToastUtil.showToastLong(this, "关闭成功");
                        finish();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void addData()
    {

        // Any status other than 1 leads to the prompt in the else branch.
        if (autoBid.getStatus() == 1) {// 为1表示开启该功能
            tvAmount.setText(DataUtil.formatMoney(autoBid.getTender_amount() + ""));
            // The rate is multiplied by 100 before formatting, so 0.12 is passed to formatMoney as
            // "12.0".
            tvMinRate.setText(DataUtil.formatMoney((autoBid.getMin_rate() * 100.0) + ""));
            tvMinBalance.setText(DataUtil.formatMoney(autoBid.getMin_balance() + ""));
            tvBidType.setText(BidStatus.getBidType(autoBid.getOrder_type()));
            tvRefundType.setText(BidStatus.getRefundType(autoBid.getRepay_type()));
            // Each range is shown only when its flag is 1; otherwise the view keeps its layout
            // text.
            if (autoBid.getDay_Flag() == 1)// 为1时代表是，
                tvDay.setText(autoBid.getMin_day() + "~" + autoBid.getMax_day());
            if (autoBid.getMonth_Flag() == 1)// 为1时代表是，
                tvMonth.setText(autoBid.getMin_month() + "~" + autoBid.getMax_month());
        }
        else {// 未开启该功能，提示开启
            builder = new AlertDialog.Builder(this);
            builder.setTitle("提示消息");
            builder.setMessage("您尚未开启自动投标功能，是否立即开启？");
            // Cannot be cancelled with the back key, so the user must choose: "取消" closes this
            // screen and "确定" opens the settings screen.
            builder.setCancelable(false);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Uses the same request code as the reset button; onActivityResult reloads
                    // whatever code comes back.
                    startActivityForResult(new Intent(AutoBidActivity.this, AutoBidSetActivity.class), 1);
                }
            });

            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so changes made on the settings screen
        // appear and the on/off check runs again.
        loadData();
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
