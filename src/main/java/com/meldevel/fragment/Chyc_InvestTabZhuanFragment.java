/*
 * Shows a paged, pull-to-refresh list of transfer items and opens an item's detail screen. Loaded
 * items and the page number live in the static fields Constants.getLiuzhuanList and
 * Constants.investTabLiuzhuanPage, so they outlive this fragment. loadData sends a request through
 * BaseActivity.baseCheckInternet and uses a different endpoint depending on login state.
 * excuteCallback handles two kinds of response, list pages and item details; the isExit flag set
 * by checkItem tells it which kind is arriving. Tapping an item may first ask for a phone number,
 * then fetches the detail and starts LiuzhuanInvestDetailActivity from the parent fragment.
 */
package com.meldevel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.meldevel.activity.LoginActivity;
import com.meldevel.adapter.GetLiuZhuanListAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetLiuzhuanDetail;
import com.meldevel.entity.GetLiuzhuanList;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.LiuzhuanInvestDetailActivity;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chyc_InvestTabZhuanFragment extends Fragment implements View.OnClickListener, ICallBack, AdapterView.OnItemClickListener{
	private PullToRefreshListView listview;
	private Gson gson=GsonUtil.getInstance();
	/**
	 * Holds the last page parsed; in load-more mode addAdapter uses it to decide whether to show
	 * "no more data".
	 */
	private List<GetLiuzhuanList> tempList;
	private GetLiuZhuanListAdapter adapter;
	private Map<String, String> map;
	private Type type;
	/**
	 * Chooses between refreshing the existing adapter (true) and building a new one over the whole
	 * list (false).
	 */
	private boolean isLoadMore=false;
	/**
	 * When true, the next callback is treated as an item-detail response instead of a list page.
	 */
	private boolean isExit=false;
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view=LayoutInflater.from(getActivity()).inflate(R.layout.chyc_fragment_invest_zhuan, null);
		init();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every view creation, so a cached static list is shown again without a request; a
		// request is made only when no list is cached.
		initData();
		return view;
	}
	private void initData(){
		if(Constants.getLiuzhuanList==null){
			loadData(true);
		}else{
			addAdapter();
		}	
	}
	private void init() {
		listview = (PullToRefreshListView) view.findViewById(R.id.invert_zhuan_bid);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				// Resets the page to 1 and clears the cache so the callback starts a fresh list;
				// otherwise page 1 would be appended after the old items.
				Constants.investTabLiuzhuanPage = 1;
				tempList = null;
				Constants.getLiuzhuanList = null;
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps the cache and the page counter, so the next page is requested and
				// appended.
				isLoadMore = true;
				loadData(false);
			}

		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fiz_iv_no_data:
			Uri uri = Uri.parse("http://www.lending-site.example/");  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(it); 
			break;
		}
	}
	private void loadData(boolean isDialog) {
		map = new HashMap<String, String>();
		// The page number comes from the shared static counter; each page asks for 20 items.
		map.put("currPageNum", Constants.investTabLiuzhuanPage+"");
		map.put("pageSize", "20");
		if (ExampleApplication.loginInfo != null){
			// 登录时的接口
			BaseActivity.baseCheckInternet(getActivity(),
					"GetTransferListLM", map, this, isDialog);
		}else{
			// 未登录时的接口
			BaseActivity.baseCheckInternet(getActivity(),
					"GetTransferListNLM", map, this, isDialog);
		}
			
	}
	@Override
	public void excuteCallback(BaseBean baseBean) {
		if(isExit){
			// The flag is cleared first so the following response is handled as a list again; a
			// failed detail response shows nothing.
			isExit=false;
			if (baseBean != null && baseBean.isDoStatu()){
				try {
					GetLiuzhuanDetail god=gson.fromJson(baseBean.getDoObject(), GetLiuzhuanDetail.class);
					if(god!=null){
						Constants.getLiuzhuanDetail=god;
						startIntent(god.getId());
					}else{
						ToastUtil.showToastShort(getActivity(), "此标已被投资，请刷新数据");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}else{
			try {
				if (baseBean != null && baseBean.isDoStatu()) {
					String result = baseBean.getDoObject();
					// Keeps only the text from the first "[" to the last "]" inclusive, e.g. a[x]b
					// becomes [x]. If there is no "[", substring throws and the catch below
					// swallows it.
					result = result.substring(result.indexOf("["),
							result.lastIndexOf("]") + 1);
					if (Constants.getLiuzhuanList == null) {
						Constants.getLiuzhuanList = new ArrayList<GetLiuzhuanList>();
					}
					type = new TypeToken<List<GetLiuzhuanList>>() {
					}.getType();
					tempList = gson.fromJson(result, type);
					if (tempList != null) {
						Constants.getLiuzhuanList.addAll(tempList);
						// The page only advances when the page had items, so an empty page is
						// requested again on the next pull-up.
						if (tempList.size() > 0) {
							Constants.investTabLiuzhuanPage++;
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even after a failure or exception, so the refresh indicator always stops.
			addAdapter();
			listview.onRefreshComplete();
		}
	}
	private void addAdapter() {
		if (isLoadMore) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// tempList is the last page, so an empty or failed load-more shows "no more data".
			if (tempList == null || tempList.size() < 1) {
				ToastUtil.showToastShort(getActivity(), "没有更多数据了");
			}
		} else {
			if (Constants.getLiuzhuanList != null && Constants.getLiuzhuanList.size() > 0) {
				// A new adapter is built over the whole shared list, which covers the first load,
				// pull-down and refreshData.
				adapter = new GetLiuZhuanListAdapter(getActivity(),Constants.getLiuzhuanList);
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(this);
			} else {
				ToastUtil.showToastShort(getActivity(), "暂无数据");
			}

		}		
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The item comes from the row view's tag, not from the position arguments.
		final GetLiuzhuanList liuzhuan_item = (GetLiuzhuanList) arg1.getTag(R.integer.liuzhuan_adapter_tag);
		if (ExampleApplication.loginInfo != null) {
			// Items marked ismine "1" skip the phone check; other items need the check only when
			// isdx is "1".
			if(!liuzhuan_item.getIsmine().equals("1")){
				if(liuzhuan_item.getIsdx().equals("1")){
					final String phone=liuzhuan_item.getMobile_phone();
					AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
					View dialog_view=LayoutInflater.from(getActivity()).inflate(R.layout.liuzhuan_dialog, null);
					final TextView textview=(TextView) dialog_view.findViewById(R.id.liuzhuan_dialog);
					builder.setView(dialog_view);
					builder.setTitle("输入承接人手机号");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 输入的手机号经MD5后与定向承接人比对
							if(textview.getText().toString().length()>0){
								// phone is compared directly with the digest, so the item's stored
								// mobile_phone must already be the MD5 value.
								if(Md5Util.MD5(textview.getText().toString()).equals(phone)){
									dialog.dismiss();
									checkItem(liuzhuan_item.getId());
								}else{
									ToastUtil.showToastShort(getActivity(), "请输入正确手机号码");
								}
							}else{
								ToastUtil.showToastShort(getActivity(), "请输入手机号码");
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();;
					
				}else{
					checkItem(liuzhuan_item.getId());
				}
				
			}else{
				checkItem(liuzhuan_item.getId());
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			// After login, onActivityResult reloads data whatever request code or result comes
			// back.
			startActivityForResult(intent, 44);
		}
	}
	private void checkItem(String id){
		Map<String, String> maps=new HashMap<String, String>();
		maps.put("id", id);
		// Set before the request so excuteCallback treats the reply as a detail response.
		isExit=true;
		// Needs the parent fragment; this fragment must be nested inside another fragment.
		BaseActivity.baseCheckInternet(getParentFragment().getActivity(),
				"GetTransferDetailM", maps, this, true);
	}
	
	
	private void startIntent(String id) {
		Intent intent = new Intent();
		intent.setClass(getParentFragment().getActivity(),
				LiuzhuanInvestDetailActivity.class);
		intent.putExtra("liuzhuan_id", id);
		// Started from the parent fragment, so the result with request code 1 goes to the parent,
		// not to this fragment's onActivityResult.
		getParentFragment().startActivityForResult(intent, 1);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ToastUtil.showToastShort(getActivity(), "刷新数据了");
		// The cache and page counter are not reset, so the reply is appended as the next page.
		loadData(true);
	}
	/**
	 * Same reset as pull-down, but it shows a loading dialog and a toast.
	 */
	public void refreshData() {
		ToastUtil.showToastShort(getActivity(), "刷新数据了");
		isLoadMore = false;
		Constants.investTabLiuzhuanPage = 1;
		tempList = null;
		Constants.getLiuzhuanList = null;
		loadData(true);
	}
	
}
