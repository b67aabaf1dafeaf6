/*
 * Hosts a three-tab investment list screen: a ViewPager holds three fragments in hk, zb, jq order,
 * and a row of tab TextViews switches pages when clicked. Selecting a page restyles the previously
 * selected tab and the new one. The static page counters and row lists are shared with the
 * fragments, so a fragment whose view the pager recreates can reuse loaded rows and keep paging.
 * onDestroy resets them.
 */
package com.meldevel.chyc.myinvest;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.adapter.MyInvestTabViewPagerAdapter;
import com.meldevel.entity.MyInvestHKItem;
import com.meldevel.entity.MyInvestZBItem;
import com.meldevel.entity.MyInvestmentSummery;
import com.meldevel.utils.GsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyInvestActivity1 extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	/**
     * 分页的数量
     */
    public final static int PAGE_SIZE = 20;
    /**
     * 回款页的页码
     */
    public static int hkPage = 1;
    /**
     * 已完成页的页码
     */
    public static int jqPage = 1;
    
    /**
     * Next page number for the zb tab, reset to 1 in onDestroy like the other two counters.
     */
    public static int zbPage = 1;

    private ViewPager vpContent;
    private TextView tvReturn, tvComplete, tvNow;

    private Drawable tabDefault, tabSelected;

    private List<Fragment> fragmentList;
    private MyInvestTabViewPagerAdapter adapter;

    private Fragment hkFragment, jqFragment, zbFragment;

    /**
     * lastPosition is the tab index that was selected before the current one, so changeTabColor
     * can return it to the default style; both start at page 0.
     */
    private int lastPosition = 0, currPosition = 0;

    /**
     * Tab view ids indexed by pager position; this order must match fragmentList (hk, zb, jq) or
     * the wrong tab would be highlighted.
     */
    private int[] arrayTab = {R.id.chyc_ami_tv_invest_hk, R.id.chyc_ami_tv_invest_zb,R.id.chyc_ami_tv_invest_jq};

    private Gson gson;

    private MyInvestmentSummery bean;

    /**
     * Row caches shared with the fragments; null means nothing is loaded yet, which makes a
     * fragment request page 1 again.
     */
    public static List<MyInvestHKItem> hkList;
    public static List<MyInvestHKItem> jqList;
    public static List<MyInvestZBItem> zbList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BaseActivity.requestActivity(this);
        setContentView(R.layout.chyc_activity_my_invest);
        init();
    }

    private void init()
    {
        vpContent = (ViewPager) findViewById(R.id.chyc_ami_vp_content);

        tvReturn = (TextView) findViewById(R.id.chyc_ami_tv_invest_hk);
        tvComplete = (TextView) findViewById(R.id.chyc_ami_tv_invest_jq);
        tvNow = (TextView) findViewById(R.id.chyc_ami_tv_invest_zb);

        tvReturn.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvNow.setOnClickListener(this);

        // The order in which fragments are added fixes page positions (0 hk, 1 zb, 2 jq), which
        // onClick and arrayTab rely on.
        fragmentList = new ArrayList<Fragment>();
        hkFragment = new MyInvestHKFragment1();
        zbFragment = new MyInvestZBFragment1();
        jqFragment = new MyInvestJQFragment1();

        fragmentList.add(hkFragment);
        fragmentList.add(zbFragment);
        fragmentList.add(jqFragment);

        adapter = new MyInvestTabViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vpContent.setAdapter(adapter);
        vpContent.setOnPageChangeListener(this);

        tabDefault = getResources().getDrawable(R.drawable.invest_tab_bottom_line);
        tabSelected = getResources().getDrawable(R.drawable.invest_tab_bottom_line_selected);

        // setCompoundDrawables uses a drawable's existing bounds, so without these the underline
        // would have zero size and would not show.
        tabDefault.setBounds(0, 0, tabDefault.getMinimumWidth(), tabDefault.getMinimumHeight());
        tabSelected.setBounds(0, 0, tabSelected.getMinimumWidth(), tabSelected.getMinimumHeight());

        gson = GsonUtil.getInstance();
    }

    private void changeTabColor()
    {
        // Example, moving from page 0 to page 2: the hk tab gets grey text and the default
        // underline, and the jq tab gets purple text and the selected underline; if both indexes
        // are equal, the current-tab calls run last and the tab ends up selected.
        TextView tabLast = (TextView) findViewById(arrayTab[lastPosition]);
        TextView tabCurr = (TextView) findViewById(arrayTab[currPosition]);

        tabLast.setTextColor(Color.parseColor("#454545"));
        tabCurr.setTextColor(Color.parseColor("#8f6096"));

        tabLast.setCompoundDrawables(null, null, null, tabDefault);
        tabCurr.setCompoundDrawables(null, null, null, tabSelected);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.chyc_ami_tv_return:
                finish();
                break;
            case R.id.chyc_ami_tv_invest_hk:
                // Skips setCurrentItem when this tab's page is already showing.
                if (currPosition != 0)
                {
                    vpContent.setCurrentItem(0);
                }
                break;
            case R.id.chyc_ami_tv_invest_zb:
                if (currPosition != 1)
                {
                    vpContent.setCurrentItem(1);
                }
                break;
            case R.id.chyc_ami_tv_invest_jq:
                if (currPosition != 2)
                {
                    vpContent.setCurrentItem(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int arg0)
    {
        // currPosition must be set before changeTabColor reads it, and lastPosition updated only
        // afterwards, so the next selection knows which tab to reset.
        this.currPosition = arg0;
        changeTabColor();
        lastPosition = currPosition;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Umeng analytics session tracking; this call is paired with the one in onPause.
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
        // The statics outlive the activity, so without this reset a later visit would show the old
        // rows and request a later page instead of page 1.
        hkPage = 1;
        jqPage = 1;
        zbPage = 1;
        hkList = null;
        jqList = null;
        zbList = null;
        bean=null;
    }

}
