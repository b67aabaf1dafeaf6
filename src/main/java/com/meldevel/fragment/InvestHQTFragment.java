/*
 * Shows a pull-to-refresh list of products fetched with the "hqtListM" request. The list is cached
 * in the shared Constants.getHQTList, so a recreated view reuses it without another request. One
 * callback, excuteCallback, answers both the list request and the "GetMyhepan" account request.
 * MODE therefore has to name the request last sent before its response arrives. An account
 * response opens a dialog that shows the balance, and bidCheck validates the amount, trade
 * password, agreement checkbox and balance entered there. Pull-down, handler message 1 and
 * YuyueCallback(true) all clear the cached list and load it again.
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.InvestHQTActivity3rd;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.adapter.GetHQTListAdapter;
import com.meldevel.chyc.autobid.Dialog_Bottom;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetHQTList;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.YuyueCallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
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

public class InvestHQTFragment extends Fragment implements View.OnClickListener, ICallBack, AdapterView.OnItemClickListener,YuyueCallBack {

	private View view;
	private PullToRefreshListView listview;
	private GetHQTListAdapter adapter;
	private Gson gson = GsonUtil.getInstance();
	private Type type;
	private List<GetHQTList> tempList;
	private boolean isLoadMore = false;
	private int currPageNum = 1;
	private boolean isRunnable = true;
	
	/**
	 * Tells excuteCallback which response it is handling; loadData sets it to Get_List and
	 * loadAccountInfo sets it to Get_Myhepan.
	 */
	private int MODE = 0;
	private Map<String , String>map;
	
	private final int Get_Myhepan = 1;
	private final int Get_List = 2;
	private final int Get_Yuyue = 3;
	private TextView chongzhi;
	private TextView forget_pwd;
	private Dialog dialog_yuyue;
	private Dialog dialog_update;
	private View view_yuyue;
	/**
	 * Balance text from the last account response; bidCheck removes commas before parsing it, so
	 * "12,000.00" compares as 12000.
	 */
	private String balance = "";
	private TextView yuyue_yue;
	private TextView yuyue_cancle;
	private TextView yuyue_commit;
	private CheckBox yuyue_check;
	private View view_update;
	private TextView yuyue_pwd;

	private String bidMoney;  //投标的金额
	private TextView yuyue_price;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated once here, so every onCreateView returns the same view; init must
		// run after this because it looks up the list inside that view.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.invest_dqt_fragment, null);
		init();
	}
	/**
	 * Inflates and wires the dialog view only on first use and builds the dialog once around it;
	 * only the balance text is refreshed each time it is shown.
	 */
	private void yuyue_dialog() {
		if(view_yuyue == null){
			view_yuyue = LayoutInflater.from(getActivity()).inflate(R.layout.invest_dqt_fragment_yuyue, null);
			chongzhi = (TextView) view_yuyue.findViewById(R.id.dqt_list_chongzhi);
			chongzhi.setOnClickListener(this);
			yuyue_cancle = (TextView) view_yuyue.findViewById(R.id.dqt_yuyue_cancle);
			yuyue_commit = (TextView) view_yuyue.findViewById(R.id.dqt_yuyue_commit);
			yuyue_cancle.setOnClickListener(this);
			yuyue_commit.setOnClickListener(this);
			forget_pwd = (TextView) view_yuyue.findViewById(R.id.dqt_list_forget_pwd);
			forget_pwd.setOnClickListener(this);
			yuyue_price = (TextView) view_yuyue.findViewById(R.id.yuyue_detail_et_amount);
			yuyue_pwd = (TextView) view_yuyue.findViewById(R.id.yuyue_pwd);
			yuyue_yue = (TextView) view_yuyue.findViewById(R.id.yuyue_dialog_keyong_yue);
			yuyue_check = (CheckBox) view_yuyue.findViewById(R.id.yuyue_checkbox);
		}
		if(dialog_yuyue == null) {
			dialog_yuyue = Dialog_Bottom.getCenterDialog(getActivity(), view_yuyue);
		}
		yuyue_yue.setText("可用余额:￥" + balance);
		dialog_yuyue.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData();
		return view;
	}

	/**
	 * Requests data with a progress dialog only when nothing is cached; otherwise it rebuilds the
	 * adapter from the cached list.
	 */
	private void initData() {
		if(Constants.getHQTList == null){
			loadData(true);
		}else{
			addAdapter();
		}
	}

	private void init() {
		listview = (PullToRefreshListView) view.findViewById(R.id.invert_dqt_fragment);
		// BOTH enables pull-down, which resets and reloads, and pull-up, which sets load-more
		// mode.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				currPageNum = 1;
				tempList = null;
				// Clearing the cache, with isLoadMore false, makes the response replace the list
				// and addAdapter build a new adapter.
				Constants.getHQTList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
			// Clears the adapter's flags field, as addAdapter also does before it drops an
			// adapter.
			adapter.flags = false;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invest_dqt_list_button:
			if (ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), getResources().getInteger(R.integer.startActivityForResult303));
			}else{
				// Clears the cached account object before fetching a fresh balance; the response
				// opens the dialog.
				Constants.getMyHepan = null;
				loadAccountInfo(true);
			}
			break;
		case R.id.dqt_list_chongzhi:
			if(ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivityForResult(new Intent(getActivity(), LoginActivity.class)
					, getResources().getInteger(R.integer.startActivityForResult302));
			}else {
				startActivityForResult(new Intent(getActivity(), RechargeActivity3rd.class)
					, getResources().getInteger(R.integer.startActivityForResult301));
			}
			// The dialog is closed whether login or recharge was started.
			if(dialog_yuyue != null && dialog_yuyue.isShowing()) {
				dialog_yuyue.dismiss();
			}
			break;
		case R.id.dqt_list_forget_pwd:
			if(ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				startActivity(new Intent(getActivity(), UpdateTradePasswordActivity_New.class));
			}
			break;
		case R.id.dqt_yuyue_cancle:
			if(dialog_yuyue != null && dialog_yuyue.isShowing()) {
				dialog_yuyue.dismiss();
			}
			break;
		case R.id.dqt_yuyue_commit:
			if(ExampleApplication.loginInfo == null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				bidCheck();
			}
			break;
		default:
			break;
		}
	}

	private void loadData(boolean isDialog) {
		// Set before sending, because the shared callback branches on MODE.
		MODE = Get_List;
		map = new HashMap<String, String>();
		BaseActivity.baseCheckInternet(getActivity(), "hqtListM", map, this, isDialog);
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		switch (MODE) {
			case Get_Myhepan:
				if(baseBean != null && baseBean.isDoStatu()){
					// Parses the account, keeps only its balance string, then clears the shared
					// object again; a failed response opens no dialog.
					Constants.getMyHepan = gson.fromJson(baseBean.getDoObject(), GetMyHepan.class);
					balance = Constants.getMyHepan.getBalance();
					Constants.getMyHepan = null;
					yuyue_dialog();
				}
				
				break;
			case Get_List:
			 try {
					if(baseBean != null && baseBean.isDoStatu()){
						
						String result = baseBean.getDoObject();
						// Keeps only the outermost JSON array, e.g. {"list":[{..},{..}]} becomes
						// [{..},{..}]; text with no bracket makes substring throw, which the catch
						// below absorbs.
						result = result.substring(result.indexOf("["),result.lastIndexOf("]")+1);
						if(Constants.getHQTList == null){
							Constants.getHQTList = new ArrayList<GetHQTList>();
						}
						
						type = new TypeToken<List<GetHQTList>>(){}.getType();
						tempList = gson.fromJson(result, type);
						// The list comes whole, unpaged: a load-more response refills the cached list
						// that the adapter holds; other responses replace it.
						if(isLoadMore && tempList != null){
							Constants.getHQTList.clear();
							Constants.getHQTList.addAll(tempList);
						}else{
							Constants.getHQTList = tempList;
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Runs after failures too, so the refresh indicator always stops.
				addAdapter();
				listview.onRefreshComplete();
				break;
			default:
				break;
		}
	}

	/**
	 * In load-more mode the current adapter already holds Constants.getHQTList, refilled in place,
	 * so a notify is enough; an empty tempList gets a no-more-data toast.
	 */
	private void addAdapter() {
		if(isLoadMore){
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			if(tempList == null || tempList.size() < 1){
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		}else{
			if(Constants.getHQTList != null && Constants.getHQTList.size() > 0){
				if(adapter != null){
					adapter.flags = false;
				}
				// Gets mHandler and this fragment, whose message 1 and YuyueCallback(true) both
				// reload the list.
				adapter = new GetHQTListAdapter(getActivity(), Constants.getHQTList, mHandler , this);
				listview.setAdapter(adapter);
				adapter.setListView(listview.getRefreshableView());	
				listview.setOnItemClickListener(this);
				}else{
					ToastUtil.showToastShort(getActivity(), "暂无数据");	
				}
		}
	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The row's tags supply the ids. The title picks Constants.is_a_b_c: the A marker gives 0,
		// B gives 1, C gives 2, and anything else gives 0.
		String item_id = (String) view.getTag(R.integer.liuzhuan_adapter_tag);
		String tag = (String) view.getTag(R.integer.myinvest_dqt_status);
		String version_id = (String) view.getTag(R.integer.dqt_version_id);
		String item_title = (String) view.getTag(R.integer.dqt_version_id1);

		if(item_title.contains("定期通A")){
			Constants.is_a_b_c = 0;
		}else if(item_title.contains("定期通B")){
			Constants.is_a_b_c = 1;
		}else if(item_title.contains("定期通C")){
			Constants.is_a_b_c = 2;
		}else{
			Constants.is_a_b_c = 0;
		}
		
			intent.putExtra("version_id", version_id);
			intent.setClass(getActivity(), InvestHQTActivity3rd.class);
			intent.putExtra("dqt_listitem_id", item_id);
			startActivity(intent);
	}
	
	private void bidCheck() {
		bidMoney = yuyue_price.getText().toString().trim();
		// Accepts a number without a leading zero and with at most two decimals: "1000" and
		// "2000.50" pass, "0500" and "1000.123" fail.
		if(!bidMoney.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastLong(getActivity(),"请输入正确的投标金额，且大于"+DataUtil.formatMoney("1000")+"元");
		}else{
			double bidAmount = Double.parseDouble(bidMoney);
			if(bidAmount < 1000){
				ToastUtil.showToastShort(getActivity(), "1000元起投，您的金额低于" + DataUtil.formatMoney("1000") + "元");
			} else if(bidAmount % 1000 != 0){
				ToastUtil.showToastLong(getActivity(), "该类型标的投标金额需要为1000的整数倍");
			}else if(yuyue_pwd.getText().toString().equals("")){
				ToastUtil.showToastLong(getActivity(), "请输入正确格式的交易密码");
			} else if(!yuyue_check.isChecked()){
				ToastUtil.showToastLong(getActivity(), "请勾选定期通服务协议");
			}else if(balance.matches("^[0.]+$") || bidAmount > Double.parseDouble(balance.replace(",", ""))) {
				new AlertDialog.Builder(getActivity())
				.setCancelable(true)
				.setTitle("提示信息")
				.setMessage("您的余额不足，请先充值")
				.setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Started from the activity with code 111, so the result goes to the
						// activity's onActivityResult rather than to this fragment.
						getActivity().startActivityForResult(new Intent(getActivity(), RechargeActivity3rd.class) , 111);
					}
				})
				.setNegativeButton("取消", null)
				.show();
			}
				
			}
			
		}
	
	/**
	 * Sends no parameters and does nothing when nobody is logged in.
	 */
	private void loadAccountInfo( boolean isShowDialog){
		if(ExampleApplication.loginInfo != null ){
			MODE = Get_Myhepan;
			BaseActivity.baseCheckInternet(getActivity(), "GetMyhepan", null, this, isShowDialog);
			
		}
	}
	
	//回调结果为真时刷新当前页面
	@Override
	public void YuyueCallback(boolean flag) {
		// Same reset as pull-down, but the reload shows a progress dialog.
		if(flag) {
			isLoadMore = false;
			currPageNum = 1;
			tempList = null;
			Constants.getHQTList = null;
			loadData(true);
		}
		
	}
	/**
	 * Created while the fragment's fields initialise, so it handles messages on the main thread's
	 * looper.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:   //刷新当前页面
				isLoadMore = false;
				currPageNum = 1;
				tempList = null;
				Constants.getHQTList = null;
				loadData(true);
				break;

			default:
				break;
			}
		}
		
	};
}
