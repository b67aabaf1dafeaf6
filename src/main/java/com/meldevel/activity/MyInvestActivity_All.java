/*
 * Lists the user's investments page by page in a pull-to-refresh list, filtered by the static
 * data_type sent to the server as state. LoadData builds the request. excuteCallback cuts the JSON
 * array out of the reply and stores it in tempList for a first page or server_data for a further
 * page. addAdapter then either rebuilds the adapter or appends to tempList. isLoadMore and
 * currPageNum are set before each request and read again in the callback, which relies on them
 * still holding the values set for that request. A filter popup reports back through mHandler, and
 * tapping a row opens a detail screen chosen from the row's type tag.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.Myinvest_ListAdapter_New;
import com.meldevel.chyc.autobid.Search_SelectPicPopupWindow;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.MyInvest_bean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvestActivity_All extends BaseActivity implements AdapterView.OnItemClickListener, ICallBack, View.OnClickListener {

    /**
     * Row type codes matched in onItemClick against the dqt_version_type tag each row carries.
     */
    public static final int M_DQT_YYZ = 2;
    public static final int M_DQT_YTZ = 1;
    public static final int M_DQT_YTC = 3;

    public static final int M_ZXX_YTC = 5;
    public static final int M_ZXX_YTZ = 6;
    public static final int M_ZXX_ZBZ = 4;

    public static final int M_HQT_YTZ = 7;
    public static final int M_HQT_YTC = 8;

    /**
     * Static, so it outlives the activity instance; onDestroy sets it back to 0 so the next
     * opening starts with state 0.
     */
    public static int data_type = 0;
    private PullToRefreshListView lv;
    private Myinvest_ListAdapter_New adapter;
    private List<MyInvest_bean> server_data;
    private List<MyInvest_bean> tempList;

    /**
     * Page number sent as currPageNum, starting at 1; pageSize is fixed at 10 rows.
     */
    private int currPageNum = 1;
    private String pageSize = "10";
    /**
     * True while the pending request fetches a further page; the callback uses it to choose
     * between appending and replacing, and to roll currPageNum back on failure.
     */
    private boolean isLoadMore = false;
    private Gson gson;
    private Type type;
    private Drawable draw_on;
    private Drawable draw_up;
    private TextView search_session;

    private RelativeLayout relative;

    private Search_SelectPicPopupWindow popWin;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        data_type = 0;
    }

    /**
     * With isNew the paging state and both lists are cleared so the reply replaces the list from
     * page 1; otherwise the request uses whatever currPageNum and isLoadMore the caller set, e.g.
     * after two pull-ups the map holds currPageNum 3, pageSize 10 and the current state.
     */
    public void LoadData(boolean isflag, boolean isNew) {
        Map<String, String> map = new HashMap<String, String>();
        if (isNew) {
            isLoadMore = false;
            currPageNum = 1;
            tempList = null;
            server_data = null;
        }
        map.put("currPageNum", currPageNum + "");
        map.put("pageSize", pageSize);
        map.put("state", data_type + "");
        Log.e("AAA", "type: " + data_type);
        baseCheckInternet(this, "GetMyInvestListM", map, this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invest_dqt_new);
        init();
        LoadData(true, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myinvest_dqt_tv_yuyue_return:
                finish();
                break;
            case R.id.myinvest_sel:
                search_session.setCompoundDrawables(null, null, draw_on, null);
                // The arrow is switched on while the popup is open; the popup gets mHandler and
                // the current data_type, and a what 1 message to mHandler switches the arrow back
                // and reloads.
                popWin = new Search_SelectPicPopupWindow(this, mHandler, data_type);
                popWin.showAsDropDown(relative);
                break;
            default:
                break;
        }
    }

    private void init() {

        draw_on = getResources().getDrawable(R.drawable.arrow_on);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each arrow is sized
        // to its minimum width and height once here.
        draw_on.setBounds(0, 0, draw_on.getMinimumWidth(), draw_on.getMinimumHeight());

        draw_up = getResources().getDrawable(R.drawable.arrow_un);
        draw_up.setBounds(0, 0, draw_up.getMinimumWidth(), draw_up.getMinimumHeight());

        gson = GsonUtil.getInstance();
        // TypeToken keeps the List<MyInvest_bean> element type that a plain List.class would lose,
        // so Gson builds MyInvest_bean objects.
        type = new TypeToken<List<MyInvest_bean>>() {}.getType();

        lv = (PullToRefreshListView) findViewById(R.id.new_myinvest_dqt_listview1);

        search_session = (TextView) findViewById(R.id.myinvest_sel);
        search_session.setOnClickListener(this);
        relative = (RelativeLayout) findViewById(R.id.new_myinvest_linear);

        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing tempList and isLoadMore makes the reply go into a new tempList and a
                // new adapter; server_data is left alone because it is only read while isLoadMore
                // is true.
                isLoadMore = false;
                currPageNum = 1;
                tempList = null;
                LoadData(false, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a first page (it failed) page 1 is loaded again. Otherwise the page
                // number is advanced before the request, and the reply is appended through
                // isLoadMore.
                isLoadMore = tempList != null;
                // Example: once page 1 has loaded tempList is non-null, so currPageNum becomes 2
                // before LoadData sends it.
                if (isLoadMore) {
                    currPageNum++;
                }
                LoadData(false, false);
            }
        });

        lv.setOnItemClickListener(this);

    }

    private void addAdapter() {
        if (isLoadMore) {
            if (server_data != null && server_data.size() > 0) {
                // tempList is the list the current adapter was created with, so appending to it
                // and notifying shows the new rows below the old ones without rebuilding the
                // adapter.
                tempList.addAll(server_data);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showToastShort(this, "没有更多数据了");
            }
        } else {
            // Both branches install a new adapter over tempList, even when it is null or empty, so
            // a reload replaces the previous rows; the empty case also shows a toast.
            if (tempList != null && tempList.size() > 0) {
                adapter = new Myinvest_ListAdapter_New(tempList, this);
                lv.setAdapter(adapter);
            } else {
                adapter = new Myinvest_ListAdapter_New(tempList, this);
                lv.setAdapter(adapter);
                ToastUtil.showToastShort(this, "暂无数据");
            }

        }
    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        if (baseBean == null || !baseBean.isDoStatu()) {
            // A failed further page undoes the increment made in onPullUpToRefresh, e.g. page 3
            // goes back to 2 so the next pull-up asks for 3 again.
            if (isLoadMore) {
                currPageNum--;
            }
            lv.onRefreshComplete(); // 结果无效时也结束刷新状态
            return;
        }
        try {
            String result = baseBean.getDoObject();
            // Keeps the text from the first [ through the last ], dropping any wrapper around the
            // array, e.g. {"rows":[{..},{..}],"total":2} becomes [{..},{..}]; with no [ indexOf
            // returns -1 and substring throws into the catch below.
            result = result.substring(result.indexOf("["), result.lastIndexOf("]") + 1);
            // A further page goes to server_data for appending; a first page replaces tempList.
            if (isLoadMore) {
                server_data = new ArrayList<MyInvest_bean>();
                server_data = gson.fromJson(result, type);
            } else {
                tempList = new ArrayList<MyInvest_bean>();
                tempList = gson.fromJson(result, type);
            }
            addAdapter();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed further page rolls the page number back; a failed first page shows an empty
            // list with the no-data toast.
            if (isLoadMore) {
                currPageNum--;
            } else {
                tempList = new ArrayList<MyInvest_bean>();
                addAdapter();
            }
        }
        // Together with the call in the early return above, this stops the pull indicator on every
        // path out of the callback.
        lv.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row id and its type code come from tags on the clicked row view, not from the
        // adapter data; the int cast unboxes the stored Integer.
        String tag = (String) view.getTag(R.integer.myinvest_dqt_listview_tag);
        int itype = (int) view.getTag(R.integer.dqt_version_type);
        switch (itype) {
            case M_DQT_YTZ:
                intent.setClass(this, MyInvestDQTDetailActivity.class);
                intent.putExtra("dqt_id", tag);
                break;
            // This type opens no detail screen.
            case M_DQT_YYZ:

                return;
            case M_DQT_YTC:
                intent.setClass(this, MyInvestDQTDetailActivity.class);
                intent.putExtra("dqt_id", tag);
                break;
            case M_ZXX_ZBZ:
            case M_ZXX_YTC:
            case M_ZXX_YTZ:
                intent.setClass(this, MyInvestZXXDetailActivity.class);
                // The three ZXX types pass their code as mode, so one detail screen serves all of
                // them.
                intent.putExtra("mode", itype);
                intent.putExtra("orderId", tag);
                break;
            case M_HQT_YTZ:
                intent.setClass(this, MyInvestHQTDetailActivity.class);
                intent.putExtra("hqt_id", tag);
                break;
            case M_HQT_YTC:
                intent.setClass(this, MyInvestHQTDetailActivity.class);
                intent.putExtra("hqt_id", tag);
                break;
            default:
                return;
        }
        startActivity(intent);

    }

    /**
     * Created on the main thread, so its messages run there and may touch views directly; only
     * what 1 is handled.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    search_session.setCompoundDrawables(null, null, draw_up, null);
                    // isNew true resets paging and both lists, so the list reloads for the current
                    // data_type from page 1.
                    LoadData(false, true);
                    break;

                default:
                    break;
            }
        }

    };

}
