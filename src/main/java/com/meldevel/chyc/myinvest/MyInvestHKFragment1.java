/*
 * Loads and pages the hk investment list into a pull-to-refresh ListView, keeping its state in
 * MyInvestActivity1's static hkPage and hkList so loaded rows survive view recreation. loadData
 * sends a request through BaseActivity.baseCheckInternet with this fragment as callback;
 * excuteCallback parses the reply and addAdapter either appends to the list or replaces it and the
 * adapter. hkPage advances only when rows arrive. Pull down restarts from page 1, pull up asks for
 * the next page, and tapping a row opens MyInvestDetailActivity1.
 */
package com.meldevel.chyc.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvestHKBean;
import com.meldevel.entity.MyInvestHKItem;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvestHKFragment1 extends Fragment implements ICallBack, AdapterView.OnItemClickListener
{
    /**
     * True when the pending reply should be appended to hkList rather than replace it; set before
     * each pull request.
     */
    private boolean isLoadMore = false;

    private Map<String, String> map;

    private View view;

    private PullToRefreshListView ptrlv;
    private LinearLayout llDataNull;

    private Gson gson;
    private MyInvestHKBean hkBean;
    private List<MyInvestHKItem> tempHkList;

    private MyInvestHKAdapter1 adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view is inflated once here and returned from every onCreateView, so the widgets and
        // listeners set up in init survive the pager destroying and recreating the fragment's
        // view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_invest_hk, null);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        addData();
        return view;
    }

    private void init()
    {
        gson = GsonUtil.getInstance();

        llDataNull = (LinearLayout) view.findViewById(R.id.fmih_ll_data_null);

        ptrlv = (PullToRefreshListView) view.findViewById(R.id.fmih_ptrlv);
        // BOTH enables pull-down refresh and pull-up load-more.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                isLoadMore = false;
                // Resetting the page and the list makes this a fresh page-1 load, and isLoadMore
                // false makes the reply replace the list.
                MyInvestActivity1.hkPage = 1;
                MyInvestActivity1.hkList = null;
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // With no list yet, for example after an empty first load, a pull-up is handled as
                // a first load instead of appending to null.
                isLoadMore = MyInvestActivity1.hkList != null;
                loadData(false);
            }
        });
        ptrlv.setOnItemClickListener(this);
    }

    private void addData()
    {
        // With no cached list, page 1 is fetched with a progress dialog; otherwise the adapter is
        // rebuilt on the cached rows without a request.
        if (MyInvestActivity1.hkList == null)
        {
            loadData(true);
        }
        else
        {
            adapter = new MyInvestHKAdapter1(getActivity(), MyInvestActivity1.hkList);
            ptrlv.setAdapter(adapter);
        }
    }

    private void addAdapter()
    {
        if (isLoadMore)
        {
            if (tempHkList != null && tempHkList.size() > 0)
            {
                // Appending to the shared list the adapter holds lets notifyDataSetChanged show
                // the new rows. Example: with hkPage 2, a reply of 5 items turns 20 rows into 25
                // and hkPage into 3; an empty reply shows the toast and leaves hkPage, so the same
                // page is asked for next time.
                MyInvestActivity1.hkList.addAll(tempHkList);
                adapter.notifyDataSetChanged();
                MyInvestActivity1.hkPage++;
            }
            else
            {
                ToastUtil.showToastShort(getActivity(), "没有更多数据了");
            }
        }
        else
        {
            if (tempHkList != null && tempHkList.size() >= 1)
            {
                llDataNull.setVisibility(View.GONE);
                ptrlv.setVisibility(View.VISIBLE);
                MyInvestActivity1.hkList = tempHkList;
                adapter = new MyInvestHKAdapter1(getActivity(), MyInvestActivity1.hkList);
                ptrlv.setAdapter(adapter);
                MyInvestActivity1.hkPage++;
            }
            else
            {
                // An empty first page shows the no-data view in place of the list.
                llDataNull.setVisibility(View.VISIBLE);
                ptrlv.setVisibility(View.GONE);
            }
        }
    }

    private void loadData(boolean isShowDialog)
    {
        map = new HashMap<String, String>();
        // Parameters are sent as strings; currPageNum is the next page to fetch, starting at 1.
        map.put("currPageNum", String.valueOf(MyInvestActivity1.hkPage));
        map.put("pageSize", String.valueOf(MyInvestActivity1.PAGE_SIZE));
        map.put("searchType", "41");
        BaseActivity.baseCheckInternet(getActivity(), "MyInvestmentHJ", map, this, isShowDialog);
    }

    @Override
    public void excuteCallback(BaseBean baseBean)
    {
        if (baseBean != null)
        {
            // A failed status or a parse error leaves the list and the page untouched; the
            // exception is only printed.
            if (baseBean.isDoStatu())
                try
                {
                    hkBean = gson.fromJson(baseBean.getDoObject(), MyInvestHKBean.class);
                    tempHkList = hkBean.getData_list();
                    addAdapter();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
        // Runs for every reply, including null or failed ones, so the pull indicator always stops.
        ptrlv.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // Every row opens the same detail screen, and no row data is passed.
        Intent intent=new Intent();
        intent.setClass(getActivity(), MyInvestDetailActivity1.class);
        startActivity(intent);
    }
}
