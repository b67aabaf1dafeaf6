/*
 * Shows an investment detail screen whose click handler closes the screen, opens
 * MyInvestSettingActivity, or shows and hides a section; onResume and onPause report to Umeng
 * analytics.
 */
package com.meldevel.chyc.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.utils.GsonUtil;
import com.umeng.analytics.MobclickAgent;

public class MyInvestDetailActivity1 extends BaseFragmentActivity implements View.OnClickListener
{
    private Gson gson;
    private LinearLayout linearlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BaseActivity.requestActivity(this);
        setContentView(R.layout.chyc_activity_my_invest_detail);
        init();
    }

    private void init()
    {
        gson = GsonUtil.getInstance();
        // The section that a click on the huikuan row shows or hides.
        linearlayout=(LinearLayout)findViewById(R.id.linear_listview_gone);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.chyc_invest_detail_tv_return:
                finish();
                break;
            case R.id.button_bianxian:
                Intent intent=new Intent();
                intent.setClass(this, MyInvestSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.chyc_myvest_huikuan_linear:
                // Each click flips the section between VISIBLE and GONE; GONE also removes it from
                // layout so the views below move up, and any other state, such as INVISIBLE,
                // becomes VISIBLE.
                if(linearlayout.getVisibility()==View.VISIBLE)
                {
                    linearlayout.setVisibility(View.GONE);
                }else
                {
                    linearlayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Umeng session call, paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
