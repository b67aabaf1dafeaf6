/*
 * Shows the detail of one investment record. The id passed in the dqt_id extra is sent as id, the
 * reply is parsed into MyInvest_DQT_Detailbean, and setData copies its fields into the text views.
 * The parsed bean stays in a field so the details row can later hand its order list to
 * MyInvestActivity_NewDQT_SubDetail, and a help icon shows a note on the payout time.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.GetMyinvestDQTDetailListAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvest_DQT_Detailbean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.main.activity.MyInvestActivity_NewDQT_SubDetail;
import com.meldevel.utils.DialogUtil;
import com.meldevel.utils.GsonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyInvestDQTDetailActivity extends BaseActivity implements View.OnClickListener, ICallBack {

    private TextView tv_title;
    private TextView tv_benjin;
    private TextView tv_shouyi;
    private TextView tv_lilv, tv_shouyi_s, tv_lilv_s, tv_benjin_s;
    private TextView tv_qixian, tvDetails;
    private TextView tv_start_time, tv_futou;
    private TextView tv_end_time;
    private View vDetails;
    private ImageView ivHelp;

    private Gson gson;

    private Drawable drawable;
    private ListView listview;
    private GetMyinvestDQTDetailListAdapter adapter;
    /**
     * Null until the detail reply is parsed; onClick and setData both check it.
     */
    private MyInvest_DQT_Detailbean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestActivity(this);
        setContentView(R.layout.activity_my_invest_dqt_detail);
        init();
        loadData();
    }

    private void init() {
        tv_title = (TextView) this.findViewById(R.id.myinvest_dqt_detail_title);

        gson = GsonUtil.getInstance();

        tv_benjin = (TextView) findViewById(R.id.myinvest_dqt_detail_benjin);
        tv_shouyi = (TextView) findViewById(R.id.myinvest_dqt_detail_shouyi);

        tv_lilv = (TextView) findViewById(R.id.myinvest_dqt_detail_lilv);
        tv_qixian = (TextView) findViewById(R.id.myinvest_dqt_detail_qixian);

        tv_start_time = (TextView) findViewById(R.id.myinvest_dqt_detail_start_time);
        tv_end_time = (TextView) findViewById(R.id.myinvest_dqt_detail_end_time);

        drawable = getResources().getDrawable(R.drawable.sanjiao);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvDetails = (TextView) findViewById(R.id.bianxian_details_label);
        vDetails = findViewById(R.id.bianxian_details);
        vDetails.setOnClickListener(this);
        ivHelp = (ImageView) findViewById(R.id.iv_help);
        ivHelp.setOnClickListener(this);

    }

    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        // A missing dqt_id extra puts null into the map as the id value.
        map.put("id", getIntent().getStringExtra("dqt_id"));
        baseCheckInternet(this, "GetInvestListDetailM", map, this, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myinvest_dqt_tv_return:
                finish();
                break;
            case R.id.iv_help:
                DialogUtil.showHelpPopWindow(this, "实际回款时间由债权转让和清算完成状况而定", ivHelp);
                break;
            case R.id.bianxian_details:
                // Tapping the details row before the reply arrives does nothing.
                if (bean == null) break;
                Intent intent = new Intent(this, MyInvestActivity_NewDQT_SubDetail.class);
                Bundle bundle = new Bundle();
                // The order list travels to the sub-detail screen as a Serializable extra under
                // the key data.
                bundle.putSerializable("data", (Serializable) bean.getOrders());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        // Failed or empty replies leave bean null and the views showing their layout defaults.
        if (baseBean == null || !baseBean.isDoStatu()) {
            return;
        }
        bean = gson.fromJson(baseBean.getDoObject(), MyInvest_DQT_Detailbean.class);
        setData();
    }

    private void setData() {
        if (bean != null) {
            tv_title.setText(bean.getProductName());// 标题
            tv_benjin.setText(bean.getJoinMoney());// 投资本金
            tv_shouyi.setText(bean.getDSProfit());// 待收收益
            tv_lilv.setText(bean.getInterestRate());// 年化收益
            // Duration and unit are joined with no space, e.g. lockDuring "90" and termUnit "天"
            // show as 90天.
            tv_qixian.setText(bean.getLockDuring() + bean.getTermUnit());// 期限
            tv_start_time.setText(bean.getEndTime());// 锁定截至时间
            tv_end_time.setText(bean.getFinishTime());// 到期回款时间
            // Builds the label from the order count, e.g. orderNum 3 gives 投资3个借款项目.
            tvDetails.setText("投资" + bean.getOrderNum() + "个借款项目");
        }

    }
}
