/*
 * Shows the bid records of the current order in a pull-to-refresh list, with
 * Constants.bidRecordList as a cache kept outside this fragment. onCreate inflates the layout once
 * and wires the refresh listener. onCreateView then calls addData, which either binds the cached
 * list or, while the cache is null, sends "GetOrderRecord" with the order id. The reply comes back
 * through excuteCallback, which parses the records, fills the cache and calls addData again so the
 * list gets its adapter. A pull always sends the request again, without a dialog.
 */
package com.meldevel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.BidRecordAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BidRecord;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据order_id查询该订单的投标记录
 */
public class InvestDetailBidRecordFragment extends Fragment implements ICallBack {

    private View view;
    private PullToRefreshListView lv;
    private Gson gson;
    private Type type;
    private List<BidRecord> list;
    private BidRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the same view is returned from onCreateView. init has to run
        // after this because it looks up views inside it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_invest_detail_bid_record, null);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        addData();
        return view;
    }
    private void init() {
        gson = GsonUtil.getInstance();
        // TypeToken keeps the generic List<BidRecord> type, which a class literal cannot express,
        // so Gson builds BidRecord elements and not plain maps.
        type = new TypeToken<List<BidRecord>>() {}.getType();
        lv = (PullToRefreshListView) view.findViewById(R.id.fidbr_ptrlv);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
    }
    private void addData() {
        // A null cache means nothing has been loaded yet. An empty list counts as loaded and is
        // bound as it is.
        if (Constants.bidRecordList == null) {
            loadData(true);
        } else {
            // A new adapter is built on each pass, so after a refresh the list shows the records
            // just cached.
            adapter = new BidRecordAdapter(Constants.bidRecordList, getActivity());
            lv.setAdapter(adapter);
        }
    }
    public void loadData(boolean isShowDialog) {
        Map<String, String> map = new HashMap<String, String>();
        // ExampleApplication.getOrderDetail must already be set here, or this line throws before
        // any request goes out.
        map.put("order_id", ExampleApplication.getOrderDetail.getOrder_id());
        BaseActivity.baseCheckInternet(getActivity(), "GetOrderRecord", map, this, isShowDialog);
    }
    @Override
    public void excuteCallback(BaseBean baseBean) {
        if (baseBean != null && baseBean.isDoStatu()) {
            try {
                list = gson.fromJson(baseBean.getDoObject(), type);
                // A null parse is stored as an empty list so addData does not request again.
                if (list == null) {
                    list = new ArrayList<BidRecord>();
                }
                Constants.bidRecordList = list;
                addData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every reply, including failed or unparsable ones, so the pull indicator always
        // stops.
        lv.onRefreshComplete();
    }
}
