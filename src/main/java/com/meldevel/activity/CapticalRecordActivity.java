/*
 * Shows the user's fund records page by page, with pull-down to restart and pull-up for the next
 * page. loadData sends the page number, a page size of 20 and the two filter values under
 * "InvestRecordM". excuteCallback cuts the JSON array out of the reply and either replaces
 * list_data or parses into server_data, and addAdapter then displays or appends the rows.
 * currPageNum moves forward before a page request and moves back when that page fails or comes
 * back empty. The filters are public statics shared with the popup, and onDestroy resets them.
 */
package com.meldevel.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.CapticalAdapter_New;
import com.meldevel.chyc.autobid.Captical_SelectPicPopupWindow_New;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.IncomeItem_New;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金记录
 */
public class CapticalRecordActivity extends BaseActivity implements View.OnClickListener, ICallBack {

	private PullToRefreshListView listview; // 下拉刷新,ListView
	private CapticalAdapter_New adapter; // 适配器
	private TextView captical_record_session; // 搜索条件
	private List<IncomeItem_New> list_data; // 数据list
	private List<IncomeItem_New> server_data;
	private Captical_SelectPicPopupWindow_New popWin; // 弹出框 4个属性
	private String[] arrayWithdraw = { "全部", "投资", "收益", "充值", "提现", "奖励" };
	private Drawable draw_on; // 下拉箭头图片
	private Drawable draw_up;// 上拉箭头图片

	/**
	 * Public and static so that the filter popup, which gets the current values at creation, and
	 * this screen share one state; onDestroy sets both back to 0.
	 */
	public static int data_type = 0; // 数据条件1,默认为0(默认全部列表)
	public static int data_time = 0; // 数据条件2,默认为0(默认全部列表)
	private int currPageNum = 1; // 当前页码
	/**
	 * Tells excuteCallback and addAdapter whether a reply is a page to append or a fresh first
	 * page.
	 */
	private boolean isLoadMore = false; // 是否是加载更多数据
	private Gson gson;
	private Type type;
	private String Data_tag = "InvestRecordM";

	/**
	 * 弹出框回馈handler
	 */
	private Handler mHandler = new Handler() {
		// The popup receives this handler; a message with what == 1 puts back the draw_up arrow,
		// replacing the draw_on arrow set when the popup opened.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				captical_record_session.setCompoundDrawables(null, null, draw_up, null);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_captical_record_new1);
		init();
		loadData(true, true);
	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("SimpleDateFormat")
	private void init() {
		draw_on = getResources().getDrawable(R.drawable.arrow_on);
		// Compound drawables draw only inside their bounds, so the bounds must be set before
		// setCompoundDrawables uses them.
		draw_on.setBounds(0, 0, draw_on.getMinimumWidth(), draw_on.getMinimumHeight());
		draw_up = getResources().getDrawable(R.drawable.arrow_un);
		draw_up.setBounds(0, 0, draw_up.getMinimumWidth(), draw_up.getMinimumHeight());

		listview = (PullToRefreshListView) findViewById(R.id.myinvest_captical);

		captical_record_session = (TextView) findViewById(R.id.captical_record);
		captical_record_session.setOnClickListener(this);

		gson = GsonUtil.getInstance();
		type = new TypeToken<List<IncomeItem_New>>() {
		}.getType();
		
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// A pull-down starts again from page 1 and replaces the list.
				currPageNum = 1;
				loadData(false, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				// The page number moves forward before the request: from page 2 this asks for page
				// 3, and a failed or empty reply takes it back to 2.
				currPageNum += 1;
				loadData(false, false);
			}
		});
	}

	/**
	 * 加载数据
	 */
	public void loadData(boolean isDialog, boolean isNew) {
		// isNew drops both lists and resets paging, so rows from an earlier filter never mix with
		// new ones.
		if (isNew) {
			isLoadMore = false;
			currPageNum = 1;
			list_data = null;
			server_data = null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("currPageNum", currPageNum + "");
		map.put("pageSize", "20");
		map.put("time", data_time + "");
		map.put("type", data_type + "");
		baseCheckInternet(this, Data_tag, map, this, isDialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.captical_home:
			finish();
			showHomeFragment(CapticalRecordActivity.this);
			break;

		case R.id.captical_record:
			captical_record_session.setCompoundDrawables(null, null, draw_on, null);
			popWin = new Captical_SelectPicPopupWindow_New(CapticalRecordActivity.this, mHandler, data_time, data_type);
			popWin.showAsDropDown(findViewById(R.id.captical_relative));
			break;
		case R.id.acr_tv_return:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 数据测试
	 */
	private void test_data() {
		list_data = new ArrayList<IncomeItem_New>();

		IncomeItem_New come = new IncomeItem_New();
		come.setTimem("2015-02-01");
		come.setMoneym("123");
		come.setOperationm("100");
		come.setStatem("3000");
		list_data.add(come);

		IncomeItem_New come1 = new IncomeItem_New();
		come1.setTimem("2015-02-01");
		come1.setMoneym("123");
		come1.setOperationm("100");
		come1.setStatem("3000");
		list_data.add(come1);

		IncomeItem_New come2 = new IncomeItem_New();
		come2.setTimem("2015-02-01");
		come2.setMoneym("123");
		come2.setOperationm("100");
		come2.setStatem("3000");
		list_data.add(come2);

		IncomeItem_New come3 = new IncomeItem_New();
		come3.setTimem("2015-02-01");
		come3.setMoneym("123");
		come3.setOperationm("100");
		come3.setStatem("3000");
		list_data.add(come3);

		addAdapter();
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				String result = baseBean.getDoObject();
				// Keeps everything from the first '[' to the last ']' inclusive, so a reply like
				// {"list":[...]} becomes [...]. Without a '[', indexOf returns -1, substring
				// throws, and the catch falls through to the rollback below.
				result = result.substring(result.indexOf("["), result.lastIndexOf("]") + 1);
				if (isLoadMore) {
					server_data = new ArrayList<>();
					server_data = gson.fromJson(result, type);
				} else {
					list_data = new ArrayList<>();
					list_data = gson.fromJson(result, type);
				}
				addAdapter();
				// On success, addAdapter has already called onRefreshComplete, so the failure
				// handling below is skipped.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (isLoadMore) {
			// A failed next-page request goes back to the page already shown, so the next pull-up
			// asks for it again.
			currPageNum -= 1;
		}
		listview.onRefreshComplete();
	}

	/**
	 * 设置适配器
	 */
	private void addAdapter() {
		if (isLoadMore) {
			if (server_data != null && server_data.size() > 0) {
				// The adapter was built on list_data, so adding to that list and calling
				// notifyDataSetChanged shows the new rows without a new adapter.
				list_data.addAll(server_data);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				// An empty page marks the end, so the counter goes back to the last page that had
				// data.
				currPageNum -= 1;
				ToastUtil.showToastShort(CapticalRecordActivity.this, "没有更多数据了");
			}
		} else {
			if (list_data != null && list_data.size() > 0) {
				adapter = new CapticalAdapter_New(list_data, CapticalRecordActivity.this);
				listview.setAdapter(adapter);
			} else {
				// An adapter is set even when there are no rows, so the list shows nothing rather
				// than old records.
				adapter = new CapticalAdapter_New(list_data, CapticalRecordActivity.this);
				listview.setAdapter(adapter);
				ToastUtil.showToastShort(CapticalRecordActivity.this, "暂无数据");
			}
		}
		listview.onRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (popWin != null && popWin.isShowing()) {
			popWin.dismiss();
		}
		// Resetting the shared statics makes the next opening start with all types and all times.
		data_type = 0;
		data_time = 0;
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
