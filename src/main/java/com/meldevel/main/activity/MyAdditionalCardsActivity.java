/*
 * Lists the user's rate-boost coupons in a pull-to-refresh list and lets a usable coupon lead to
 * the investment centre. Each time the screen resumes, and on every pull, it requests the full
 * coupon list with this activity as the callback. The reply arrives in excuteCallback, which stops
 * the refresh indicator, parses the JSON list and hands it to the inner adapter. The adapter keeps
 * the list that rows are drawn from, labelling and colouring each row by status and shading
 * alternate rows. A tap on a row looks up its coupon through the same adapter.
 */
package com.meldevel.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.ActivityInvestmentCenter;
import com.meldevel.entity.AdditionalCardBean;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DialogUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.SharePreferenceUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * @desp 我的加息券 列表页面
 */
@Deprecated
public class MyAdditionalCardsActivity extends BaseActivity implements
		ICallBack,AdapterView.OnItemClickListener,View.OnClickListener{

	private Gson gson=GsonUtil.getInstance();
	private PullToRefreshListView prlv;
	private ListView lvCards;
	private CardsAdapter mAdapter;
	/**
	 * Null until the first successful reply; the adapter treats null as zero rows.
	 */
	private List<AdditionalCardBean> addCards;
	
	private Type type;
	private HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myadditionalcards);
		init();
		
	}

	private void init() {
		prlv=(PullToRefreshListView) findViewById(R.id.lv_additional_cards);
		// With Mode BOTH, both pull-down and pull-up call the same listener, and each reloads the
		// whole list instead of fetching a next page.
		prlv.setMode(PullToRefreshBase.Mode.BOTH);
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		lvCards=prlv.getRefreshableView();
		lvCards.setOnItemClickListener(this);
		mAdapter=new CardsAdapter(this,addCards);
		lvCards.setAdapter(mAdapter);
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here refreshes the list every time the screen comes back into view, including
		// its first display after onCreate.
		loadData();
	}

	private void loadData() {
		map=new HashMap<String, String>();
		// Sends the "GetMyjxqListM" request with an empty parameter map and this activity as the
		// callback, so the reply comes back through excuteCallback.
		baseCheckInternet(this, "GetMyjxqListM", map, this,true);
	}

	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.tv_myadditional_return:
			finish();
			break;
		case R.id.ibtn_help:
			DialogUtil.showHelpPopWindow(MyAdditionalCardsActivity.this,
					"加息券仅限定期通ABC使用，\n单笔投标仅可使用一张加息券" , findViewById(R.id.ibtn_help), 20);
			break;
		default:
			break;
		}
	}
	
	
	


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter index is the list position minus one, because the list reports a leading
		// header row at position 0; the first coupon row arrives as position 1 and reads index 0.
		AdditionalCardBean card=(AdditionalCardBean) mAdapter.getItem(position-1);
		// Only a status-0 coupon leads anywhere: it opens the investment centre for product type
		// "3" with the version id saved under "preferences_xs_version_id", and closes this screen.
		if(card.getStatus()==0){
			
			Intent intent=new Intent(this,ActivityInvestmentCenter.class);
			intent.putExtra("param_product_versionid", SharePreferenceUtils.readString(this, "preferences_xs_version_id"));
			intent.putExtra("param_product_type", "3");
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// The refresh indicator is stopped first so that it ends even when the request failed or
		// returned nothing.
		prlv.onRefreshComplete();
		if(baseBean!=null&&baseBean.isDoStatu()){
			// TypeToken keeps the generic element type that erasure would lose, so Gson builds
			// AdditionalCardBean objects rather than plain maps.
			type=new TypeToken<List<AdditionalCardBean>>() {
			}.getType();
			addCards=gson.fromJson(baseBean.getDoObject(), type);
			mAdapter.updateCards(addCards);
		}
	}

	
	
	private class CardsAdapter extends BaseAdapter{
		
		private List<AdditionalCardBean> mCards;
		private LayoutInflater mInflater;
		public CardsAdapter(Context context, List<AdditionalCardBean> addCards) {
			mInflater=LayoutInflater.from(context);
			this.mCards=addCards;
		}
		
		/**
		 * Replaces the backing list by reference and redraws; a null list shows as empty.
		 */
		public void updateCards(List<AdditionalCardBean> addCards){
			this.mCards=addCards;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mCards==null?0:mCards.size();
		}

		@Override
		public Object getItem(int position) {
			return mCards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			// Each row is inflated once and its views cached in a Holder tag, so recycled rows
			// skip the findViewById lookups.
			if(convertView==null){
				holder=new Holder();
				convertView=mInflater.inflate(R.layout.item_additional_cards, null);
				holder.vContent=convertView.findViewById(R.id.ll_content);
				holder.tvRate=(TextView) convertView.findViewById(R.id.tv_rate);
				holder.tvEndTime=(TextView) convertView.findViewById(R.id.tv_end_time);
				holder.tvStatus=(TextView) convertView.findViewById(R.id.tv_status);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			AdditionalCardBean card=mCards.get(position);
			holder.tvRate.setText("加息券 "+card.getAmount()+"%");
			holder.tvEndTime.setText(card.getEnd()+" 到期");
			String strStatus="";
			// Status 0, 1 and 2 map to the use-now, used and expired labels; any other value
			// leaves the label empty.
			switch (card.getStatus()) {
			case 0:
				strStatus="立即使用";
				break;
			case 1:
				strStatus="已使用";
				break;
			case 2:
				strStatus="已过期";
				break;
			default:
				break;
			}
			holder.tvStatus.setText(strStatus);
			// Only usable (status 0) coupons get the orange status colour; all others share the
			// muted one.
			if(card.getStatus()==0){
				holder.tvStatus.setTextColor(getResources().getColor(R.color.text_orange));
			}else{
				holder.tvStatus.setTextColor(getResources().getColor(R.color.dqt_list_item_mane));
			}
			// Rows alternate in shading: even positions white, odd ones light grey, so position 3
			// gives 3 % 2 = 1 and the #f9f9f9 background.
			if(position%2==0){
				holder.vContent.setBackgroundColor(Color.WHITE);
			}else{
				holder.vContent.setBackgroundColor(Color.parseColor("#f9f9f9"));
			}
			return convertView;
		}
		
		
		private class Holder{
			public View vContent;
			public TextView tvRate;
			public TextView tvEndTime;
			public TextView tvStatus;
		}
		
	}

}
