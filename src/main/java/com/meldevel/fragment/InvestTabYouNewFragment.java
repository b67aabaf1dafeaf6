/*
 * Shows a pull-to-refresh list of orders fetched by the "GetOrderListM" request, and opens an
 * order's details through "GetOrderDetailM" when a row is tapped. loadData starts a request,
 * excuteCallback parses the JSON array in the reply into the static Constants.getOrderList, and
 * addAdapter then binds a new adapter or refreshes the existing one. Because the list lives in
 * Constants, a recreated view reuses it without a new request. isLoadMore is set by the pull
 * gesture before each request, and it tells excuteCallback and addAdapter which path to take.
 */
package com.meldevel.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.GetOrderListNewAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetOrderList;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.impl.GetOrderDetailCallBackImpl;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestTabYouNewFragment extends Fragment implements ICallBack,
        AdapterView.OnItemClickListener {

    /**
     * Inflated once in onCreate and returned by every onCreateView, so the list widget and its
     * listeners outlive view recreation.
     */
    private View view;
    private PullToRefreshListView lvContent;
    private ListView lv;
    private Gson gson = GsonUtil.getInstance();
    private Type type;
    private GetOrderListNewAdapter adapter;
    private Map<String, String> map;
    /**
     * Orders parsed from the latest reply; on a load-more, addAdapter treats null or empty as "no
     * more data".
     */
    private List<GetOrderList> tempList;
    /**
     * True after a pull-up and false after a pull-down; the first load leaves it false, so its
     * reply binds a new adapter.
     */
    private boolean isLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_invest_you, null);
        init();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initData();
        return view;
    }

    /**
     * 初始化控件
     */
    private void init() {
        lvContent = (PullToRefreshListView) view
                .findViewById(R.id.fiy_ptrl_bid);
        lvContent.setMode(PullToRefreshBase.Mode.BOTH);
        lv = lvContent.getRefreshableView();
        // A ColorDrawable of color 0 is fully transparent, so rows show no visible divider.
        lv.setDivider(new ColorDrawable(0));
        lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = false;
                // Dropping the cached list makes excuteCallback build a new list object, which is
                // why addAdapter's non-load-more path then creates a new adapter.
                Constants.investTabYouPage = 1;
                Constants.getOrderList = null;
                loadData(false);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = true;
                loadData(false);
            }

        });
    }

    private void initData() {
        // A null list means nothing has been fetched yet or a pull-down cleared it; otherwise the
        // cached orders are shown without a request.
        if (Constants.getOrderList == null) {
            loadData(true);
        } else {
            addAdapter();
        }
    }

    private void loadData(boolean isShowDialog) {
        map = new HashMap<String, String>();
        BaseActivity.baseCheckInternet(getActivity(), "GetOrderListM", map,
                this, isShowDialog);
    }

    private void addAdapter() {
        if (isLoadMore) {
            // The adapter already holds Constants.getOrderList, which excuteCallback filled in
            // place, so a change notice is enough.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (tempList == null || tempList.size() < 1) {
                ToastUtil
                        .showToastShort(getActivity(),
                                "没有更多数据了");
            }
        } else {
            if (Constants.getOrderList != null
                    && Constants.getOrderList.size() > 0) {
                adapter = new GetOrderListNewAdapter(getActivity(),
                        Constants.getOrderList);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(this);
            } else {
                ToastUtil.showToastShort(getActivity(),
                        "暂无数据");
            }
        }
    }

    @Override
    public void excuteCallback(BaseBean baseBean) {
        try {
            if (baseBean != null) {
                if (baseBean.isDoStatu()) {
                    String result = baseBean.getDoObject();
                    // Keeps the text from the first "[" to the last "]" inclusive, so
                    // {"list":[{...}]} becomes [{...}]; with no "[" the substring call throws, and
                    // the catch absorbs it.
                    result = result.substring(result.indexOf("["), result.lastIndexOf("]") + 1);
                    if (Constants.getOrderList == null) {
                        Constants.getOrderList = new ArrayList<GetOrderList>();
                    }
                    type = new TypeToken<List<GetOrderList>>() {
                    }.getType();
                    tempList = gson.fromJson(result, type);
                    // The list comes whole: a load-more response refills the adapter's list.
                    if (isLoadMore) {
                        Constants.getOrderList.clear();
                    }
                    Constants.getOrderList.addAll(tempList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the status is false or parsing failed, so the pull indicator is always
        // stopped.
        addAdapter();
        lvContent.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        TextView tvTitle = (TextView) view.findViewById(R.id.fiyi_tv_title1);
        Map<String, String> maps = new HashMap<String, String>();
        // The order id comes from the tag on the clicked row's title view; the detail reply goes
        // to GetOrderDetailCallBackImpl, not to this fragment.
        maps.put("order_id", tvTitle.getTag().toString());
        BaseActivity
                .baseCheckInternet(getActivity(), "GetOrderDetailM", maps,
                        new GetOrderDetailCallBackImpl(getActivity()), true);
    }

}
