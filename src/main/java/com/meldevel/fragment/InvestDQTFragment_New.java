/*
 * Shows a paged list of fixed-term investment items and a reservation dialog for them, backed by
 * the shared cache Constants.getDQTList. The list is requested twenty items per page through
 * BaseActivity.baseCheckInternet. The reply comes back to excuteCallback, which appends to the
 * cache, advances currPageNum and hands off to addAdapter to refresh or rebuild the adapter.
 * Pull-down, handler message 1 and YuyueCallback(true) each reset the page and cache before
 * reloading from page 1, while pull-up keeps them and asks for the next page. The reservation flow
 * first requests the account balance, then opens the dialog with it, and bidCheck validates the
 * amount entered there.
 */
package com.meldevel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.InvestDQTActivity3rd;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.adapter.GetDQTListAdapter_New;
import com.meldevel.chyc.autobid.Dialog_Bottom;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetDQTList;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.YuyueCallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.DQTSubscribeActivity;
import com.meldevel.main.activity.UpdateTradePasswordActivity_New;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定期通
 *
 */
public class InvestDQTFragment_New extends Fragment implements View.OnClickListener, ICallBack, AdapterView.OnItemClickListener, YuyueCallBack {
	private View view;
	private View view_yuyue;
	private View view_update;
	private View head_view;
	/**
	 * 预约标的按钮
	 */
	private ImageView head_button;
	/**
	 * 预约标的期限
	 */
	private TextView head_time;
	/**
	 * 预约标的金额
	 */
	private TextView head_price;
	
	
	private Gson gson = GsonUtil.getInstance();
	private Dialog dialog_yuyue;
	private Dialog dialog_update;
	
	private PullToRefreshListView listview;
	
	private GetDQTListAdapter_New adapter;
	/** 网络请求加载下一页？ */
	private boolean isLoadMore = false;
	private boolean isExit = false;
	
	/** 当前加载页数 */
	private int currPageNum = 1;
	private long timeIndex = 0;
	
	private boolean isRunnable = true;
	
	/** 当前请求类型，用于区分回调 */
	private int MODE = 0;
	/**
	 * MODE holds a single request kind, and excuteCallback branches on whichever value was set
	 * last. The account request uses its own callback, which sets MODE only while its reply is
	 * handled.
	 */
	private final int Get_Myhepan = 1;
	/**
	 *获取定期通 投资  项目
	 */
	private final int Get_List = 2;
	/**
	 * 定期通 投资 预约
	 */
	private final int Get_Yuyue=3;
	
    private Type type;
	private List<GetDQTList> tempList;
	private String balance = "";
	
	private Map<String,String> map;
	
	private TextView yuyue_price;
	private TextView yuyue_commit;
	private TextView yuyue_cancle;
	private TextView chongzhi;
	private TextView forget_pwd;
	private TextView yuyue_pwd;
	//账户余额
	private TextView yuyue_yue;
	private CheckBox yuyue_check;
	private String bidMoney;

	/** 收到消息 1 时从第一页重新加载列表 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				isLoadMore = false;
				currPageNum = 1;
				tempList = null;
				Constants.getDQTList = null;
				// Passes isDialog true, unlike the pull gestures, which pass false.
				loadData(true);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated once here with no parent and init wires the list, so onCreateView
		// returns this same view each time instead of inflating a new one.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.invest_dqt_fragment, null);
		init();
	}
	private void get_yuyue_view() {
		head_view= LayoutInflater.from(getActivity()).inflate(R.layout.invest_dqt_yuyue_view, null);
		head_button=(ImageView) head_view.findViewById(R.id.invest_dqt_list_button);
		head_button.setOnClickListener(this);
		head_time=(TextView) head_view.findViewById(R.id.invest_dqt_list_time);
		head_price=(TextView) head_view.findViewById(R.id.invest_dqt_list_price);
	}
	private void yuyue_dialog_update() {
		view_update = LayoutInflater.from(getActivity()).inflate(R.layout.dqt_dialog_list, null);
		if(dialog_update == null) {
			dialog_update = Dialog_Bottom.getCenterDialog(getActivity(), view_update);
		}
		
		dialog_update.show();
	}
	/**
	 * Inflates the dialog content and looks up its fields only on the first call, and builds the
	 * dialog once. On every call it rewrites the available-balance line from balance before
	 * showing, so balance must already hold the value from the account reply.
	 */
	private void yuyue_dialog() {
		if(view_yuyue==null){
			view_yuyue=LayoutInflater.from(getActivity()).inflate(R.layout.invest_dqt_fragment_yuyue, null);
			//充值
			chongzhi=(TextView) view_yuyue.findViewById(R.id.dqt_list_chongzhi);
			chongzhi.setOnClickListener(this);
			//取消按钮
			yuyue_cancle=(TextView) view_yuyue.findViewById(R.id.dqt_yuyue_cancle);
			//确定按钮
			yuyue_commit=(TextView) view_yuyue.findViewById(R.id.dqt_yuyue_commit);
			yuyue_cancle.setOnClickListener(this);
			yuyue_commit.setOnClickListener(this);
			//忘记密码
			forget_pwd=(TextView) view_yuyue.findViewById(R.id.dqt_list_forget_pwd);
			forget_pwd.setOnClickListener(this);
			//预约金额
			yuyue_price=(TextView) view_yuyue.findViewById(R.id.yuyue_detail_et_amount);
			//交易密码
			yuyue_pwd=(TextView) view_yuyue.findViewById(R.id.yuyue_pwd);
			//可用余额
			yuyue_yue=(TextView) view_yuyue.findViewById(R.id.yuyue_dialog_keyong_yue);
			//声明
			yuyue_check=(CheckBox) view_yuyue.findViewById(R.id.yuyue_checkbox);
			
		}
		if(dialog_yuyue == null) {
			dialog_yuyue = Dialog_Bottom.getCenterDialog(getActivity(), view_yuyue);
		}
		yuyue_yue.setText("可用余额:￥" + balance);
		dialog_yuyue.show();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs on each view creation, so returning to this fragment reuses the cached list instead
		// of requesting it again.
		initData();
		return view;
	}

	

	/**
	 * 初始化数据
	 */
	private void initData() {
		if(Constants.getDQTList == null) {
			loadData(true);
		} else {
			// Derives the next page from the cached count at 20 per page, rounding up: 45 cached
			// items give (45 + 19) / 20 + 1 = 4, and 40 give 3. The 20 must match the pageSize
			// that loadData sends.
			currPageNum = (Constants.getDQTList.size() + 19) / 20 + 1;
			addAdapter();
		}
	}
	

	/** 初始化UI */
	private void init() {
		listview = (PullToRefreshListView) view.findViewById(R.id.invert_dqt_fragment);
		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clears the page, the last batch and the shared cache before requesting, so the
				// reply is handled as a fresh first page and addAdapter builds a new adapter.
				isLoadMore = false;
				currPageNum = 1;
				tempList = null;
				Constants.getDQTList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps currPageNum, which excuteCallback advanced after the last non-empty page,
				// so this requests the next page; addAdapter then only notifies the existing
				// adapter.
				isLoadMore = true;
				loadData(false);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunnable = false;
		if (adapter != null) {
			// The adapter's flags field is cleared here and also before addAdapter replaces an
			// adapter.
			adapter.flags = false;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//确定预约标的按钮
		case R.id.invest_dqt_list_button:
			if(ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivityForResult(new Intent(getActivity(), LoginActivity.class),getResources()
						.getInteger(R.integer.startActivityForResult303));
			} else {
				// Drops the cached account object and requests it again so the dialog shows a
				// current balance; the dialog opens from excuteCallback only when that request
				// succeeds.
				Constants.getMyHepan = null;
				loadAccountInfo(true);
				
			}
			break;
		//充值按钮
		case  R.id.dqt_list_chongzhi:
			if(ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivityForResult(new Intent(getActivity(), LoginActivity.class),getResources()
						.getInteger(R.integer.startActivityForResult302));
			} else {
				startActivityForResult(new Intent(getActivity(), RechargeActivity3rd.class),getResources()
						.getInteger(R.integer.startActivityForResult301));
			}
			// The reservation dialog is closed whether the login or the recharge screen was
			// started.
			if (dialog_yuyue != null && dialog_yuyue.isShowing()) {
				dialog_yuyue.dismiss();
			}
			break;
		//忘记密码
		case R.id.dqt_list_forget_pwd:
			if(ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), UpdateTradePasswordActivity_New.class));
			}
			break;
		//确定预约按钮
		case R.id.dqt_yuyue_commit:
			if(ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
		          // Only validates the dialog input; bidCheck applies its checks in a fixed order
		          // and stops at the first failure.
		          bidCheck();
			}
			
			
			break;
		//取消预约按钮	
		case R.id.dqt_yuyue_cancle:

			if (dialog_yuyue != null && dialog_yuyue.isShowing()) {
				dialog_yuyue.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 *  接口 GetProductListV2M
		定期通 投资 项目 列表
	 */
	private void loadData(boolean isDialog) {
		// MODE is set before sending so the shared excuteCallback takes the list branch when the
		// reply arrives.
		MODE = Get_List;
		map = new HashMap<String, String>();
		map.put("currPageNum", currPageNum + "");
		map.put("pageSize", "20");
		BaseActivity.baseCheckInternet(getActivity(), "GetProductListV2M", map, this, isDialog);
	}
	/* 
	 *  按 MODE 处理账户信息或项目列表的返回结果
	 */
	@Override
	public void excuteCallback(BaseBean baseBean) {
		switch (MODE) {
		case Get_Myhepan:
			if (baseBean != null && baseBean.isDoStatu()) {
				// The parsed object passes through the shared Constants.getMyHepan only long
				// enough to read the balance, and it is nulled again before the dialog opens.
				Constants.getMyHepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
				balance = Constants.getMyHepan.getBalance();
				Constants.getMyHepan = null;
				yuyue_dialog();
			}
			break;
		case Get_List:
			try {
				if(baseBean != null && baseBean.isDoStatu()) {
					String result = baseBean.getDoObject();
					// Keeps only the text from the first '[' to the last ']' so the JSON array
					// parses even inside other text. With no bracket, indexOf yields -1, substring
					// throws, and the catch below lets the method still reach addAdapter.
					result = result.substring(result.indexOf("["), result.lastIndexOf("]") + 1);
					if(Constants.getDQTList == null) {
						Constants.getDQTList = new ArrayList<GetDQTList>();
					}
					type = new TypeToken<List<GetDQTList>>() {}.getType();
					tempList = gson.fromJson(result, type);
					if (tempList != null) {
						Constants.getDQTList.addAll(tempList);
						// The page advances only on a non-empty batch, so an empty reply leaves
						// currPageNum in place and a later pull-up asks for the same page again.
						if(tempList.size() > 0) {
							currPageNum ++;
						} 
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached on success, on failure and after caught parse errors alike, so the pull
			// indicator is stopped in each case.
			addAdapter();
			listview.onRefreshComplete();
			break;
		case Get_Yuyue:
			break;

		default:
			break;
		}

	}
	/* 
	 *  刷新列表或创建新的适配器
	 */
	private void addAdapter() {
		// In load-more mode the adapter already holds the shared list that excuteCallback appended
		// to, so a notify is enough. tempList is the batch just received, and a null or empty
		// batch means there are no further pages.
		if(isLoadMore) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
            if(tempList == null || tempList.size() < 1) {
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		} else {
			// Otherwise a new adapter is built over the shared list and given mHandler and this
			// fragment, which handle the page-1 reload. With a missing or empty list only a notice
			// is shown and the old adapter stays.
			if(Constants.getDQTList != null && Constants.getDQTList.size() > 0){
				if(adapter != null) {
					adapter.flags =false;
				} 
			adapter = new GetDQTListAdapter_New(getActivity(), Constants.getDQTList, mHandler,this);
			listview.setAdapter(adapter);
			//每个Item的单击事件
			adapter.setListView(listview.getRefreshableView());
			listview.setOnItemClickListener(this);
			} else {
				ToastUtil.showToastShort(getActivity(), "暂无数据");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Reads the values stored as tags on the clicked row view under integer resource keys.
		String item_id = (String) view.getTag(R.integer.liuzhuan_adapter_tag);	
		String item_status=(String) view.getTag(R.integer.myinvest_dqt_status);	
		String version_id =(String) view.getTag(R.integer.dqt_version_id);
		String item_title = (String) view.getTag(R.integer.dqt_version_id1);
		// Sets Constants.is_a_b_c from the title: a title containing 定期通A gives 0, B gives 1, C
		// gives 2, and any other title falls back to 0.
		if(item_title.contains("定期通A")){
			Constants.is_a_b_c = 0;
		} else if (item_title.contains("定期通B")) {
			Constants.is_a_b_c = 1;
		} else if (item_title.contains("定期通C")) {
			Constants.is_a_b_c = 2;
		} else {
			Constants.is_a_b_c = 0;
		}
		// Status "0" or "-1" opens DQTSubscribeActivity with version_id, and any other status
		// opens InvestDQTActivity3rd; both receive the item id.
		if("0".equals(item_status)||"-1".equals(item_status)){
			DQTSubscribeActivity ac =new DQTSubscribeActivity();
			intent.setClass(getActivity(), ac.getClass());
			intent.putExtra("version_id", version_id);
		}else{
			intent.setClass(getActivity(), InvestDQTActivity3rd.class);
		}
		
		intent.putExtra("dqt_listitem_id", item_id);
		startActivity(intent);
	}
//标的投资检查
	private void bidCheck() {
		//投标金额检查
		bidMoney = yuyue_price.getText().toString().trim();
			// Accepts a positive amount with no leading zero and at most two decimals: "1000" and
			// "1500.25" pass, while "0100", "1000." and "10.123" fail.
			if(!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
				ToastUtil.showToastLong(getActivity(), "请输入正确的投标金额，且大于" +  DataUtil.formatMoney("1000") + "元");
			} else {
				double bidAmount = Double.parseDouble(bidMoney);
				
				if(bidAmount < 1000) {
					ToastUtil.showToastShort(getActivity(), "1000元起投，您的金额低于" + DataUtil.formatMoney("1000") + "元");
				} else {
					double modeAmount = 1000;
					// The amount must be a whole multiple of 1000: 2500 leaves 500 and is refused,
					// 3000 leaves 0 and passes, and 3000.5 leaves 0.5 and is refused.
					double temp = bidAmount % modeAmount;
					if(temp != 0) {
						ToastUtil.showToastLong(getActivity(), "该类型标的投标金额需要为" + (1000) + "的整数倍");
					} else {
						//交易密码检查
						if(yuyue_pwd.getText().toString().equals("")) {
							ToastUtil.showToastLong(getActivity(), "请输入正确格式的交易密码");
						} else {
						//协议框检查
							if(!yuyue_check.isChecked()){
							ToastUtil.showToastLong(getActivity(), "请勾选定期通服务协议");
							}else{
								//账户余额检查：余额为零或不足时提示充值
								if(balance.matches("^[0.]+$") || (bidAmount > Double.parseDouble(balance.replace(",", ""))) ) {
									new AlertDialog.Builder(getActivity()).setCancelable(true)
									.setTitle("提示信息").setMessage("您的余额不足，请先充值").setPositiveButton("立即充值", new android.content.DialogInterface.OnClickListener() {		
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The recharge screen is started through the host
											// activity with request code 111, so the result goes
											// to the activity and not to this fragment.
											getActivity().startActivityForResult(new Intent(getActivity(),RechargeActivity3rd.class), 111);			
										}
									}).setNegativeButton("取消", null).show();
								}
						
							}
						}
					}
				}
			}
	}
	
/**
 * A request is sent only when logged in. Its own callback sets MODE so the reply takes the account branch.
 */
private void loadAccountInfo(boolean isShowDialog) {

		
		if (ExampleApplication.loginInfo != null) {
			BaseActivity.baseCheckInternet(getActivity(), "GetMyhepan", null, new ICallBack() {
				@Override
				public void excuteCallback(BaseBean baseBean) {
					int savedMode = MODE;
					MODE = Get_Myhepan;
					InvestDQTFragment_New.this.excuteCallback(baseBean);
					// Restores the previous MODE so a list reply handled afterwards still takes
					// the list branch.
					MODE = savedMode;
				}
			}, isShowDialog);
		}
	}
@Override
public void YuyueCallback(boolean flag) {
	// Only true triggers the same page-1 reset and reload as handler message 1.
	if(flag){
		
		isLoadMore = false;
		currPageNum = 1;
		tempList = null;
		Constants.getDQTList = null;
		loadData(true);
	}
	
}
}
