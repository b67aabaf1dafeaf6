/*
 * Shows the user's red-envelope balance and the amounts that expire at given times. Each onResume
 * posts "MyRedBagM" with no parameters; MyRedEnvelopCallback parses the reply into the shared
 * redEnvelop field and calls setData. setData fills the three totals, picks which of two panels is
 * visible, and attaches a fresh RedEnvelopAdapter that reads its rows straight from redEnvelop.
 * The buttons open a rules popup, the investment centre, a share screen and a recommendation page,
 * and the last two use values from the most recent reply.
 */
package com.meldevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.RedEnvelop;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.DialogUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.SharePreferenceUtils;

/**
 * 我的红包
 *
 */
public class MyRedEnvelopActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_reward;
	private TextView tv_waste;
	private TextView tv_redenvelop;
	private LayoutInflater inflater;
	private RedEnvelop redEnvelop;
	private ListView lv_detail;
	private View has_redenvelop;
	private View has_no_redenvelop;
	/**
	 * The open rules popup, or null when none is showing; the rule button toggles between the two
	 * states.
	 */
	PopupWindow pop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_redenvelop);
		inflater = LayoutInflater.from(this);
		initView();
		
	}
	
	private void initView(){
		tv_reward = (TextView) findViewById(R.id.tv_reward);
		tv_waste = (TextView) findViewById(R.id.tv_waste);
		tv_redenvelop = (TextView) findViewById(R.id.tv_redenvelop);
		lv_detail = (ListView) findViewById(R.id.lv_detail);
		// The footer is added once here, not in setData, so reloading on each resume does not
		// stack extra footers.
		lv_detail.addFooterView(inflater.inflate(R.layout.include_line_bottom, null));
		has_redenvelop = findViewById(R.id.has_redenvelop);
		has_no_redenvelop = findViewById(R.id.has_no_redenvelop);
	}
	
	@Override
	protected void onResume() {
		// Fetching on every resume refreshes the balance after returning from the share screen or
		// any other screen.
		super.onResume();
		getMyRedEnvelops();
	}
	
	private void getMyRedEnvelops(){
		baseCheckInternet(this, "MyRedBagM", null, new MyRedEnvelopCallback(), true);
	}
	
	/**
	 * With no parsed data the three totals read "0", while the panels and the list keep their last
	 * state.
	 */
	private void setData(){
		if(redEnvelop != null){
			tv_reward.setText(formatMoney(redEnvelop.getReturnAmount()));
			tv_waste.setText(formatMoney(redEnvelop.getWastedAmount()));
			tv_redenvelop.setText(formatMoney(redEnvelop.getLeftAmount()));
			if(redEnvelop.hasRedEnvelop()){
				has_redenvelop.setVisibility(View.VISIBLE);
				has_no_redenvelop.setVisibility(View.GONE);
			}else{
				has_redenvelop.setVisibility(View.GONE);
				has_no_redenvelop.setVisibility(View.VISIBLE);
			}
			// A new adapter per reply; it reads redEnvelop directly, so it always lists the latest
			// reply's entries.
			lv_detail.setAdapter(new RedEnvelopAdapter(this));
		}else{
			tv_reward.setText("0");
			tv_waste.setText("0");
			tv_redenvelop.setText("0");
		}
	}
	
	private String formatMoney(String amount){
		return DataUtil.formatMoney(amount);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_return:
			finish();
			break;
			
		case R.id.tv_rule:
			// The first tap shows the popup and keeps it in pop; the next tap dismisses it and
			// clears pop, so taps alternate open and close.
			if (pop == null) {
	            pop = DialogUtil.showHelpPopWindow(this, "投资定期通ABCX，红包余额将按投资金额的0.5%返现，直接转入账户余额。", v,3);
	        } else {
	            pop.dismiss();
	            pop = null;
	        }
			break;
		case R.id.tv_invest:
			Intent intent = new Intent(this, ActivityInvestmentCenter.class);
    		// The product version id comes from a value saved in shared preferences; the product
    		// type is passed as the string "3".
    		intent.putExtra("param_product_versionid", SharePreferenceUtils.readString(this, "preferences_xs_version_id"));
    		intent.putExtra("param_product_type", "3");
    		startActivity(intent);
			break;
		case R.id.tv_share:
			Intent intent_share = new Intent(this,ShareRedEnvelopActivity.class);
			// The share screen gets the remaining balance from the last loaded reply.
			intent_share.putExtra("left_money", redEnvelop.getLeftAmount());
			// Request code 0; onActivityResult only calls super, and the balance is refreshed
			// through onResume instead.
			startActivityForResult(intent_share, 0);
			break;
		case R.id.tv_recommend:
			Intent intent_recommend = new Intent(this,AdsDetailActivity.class);
			intent_recommend.putExtra("is_redenvelop_recommend", true);
			intent_recommend.putExtra("url", redEnvelop.getXsurl());
			startActivity(intent_recommend);
			break;
		default:
			break;
		}
		
	}
	
	private class MyRedEnvelopCallback implements ICallBack{

		@Override
		public void excuteCallback(BaseBean baseBean) {
			
			// A failed reply keeps the previous redEnvelop, or null on the first load, yet setData
			// still runs so the totals are redrawn.
			if(baseBean != null && baseBean.isDoStatu()){
				redEnvelop = GsonUtil.getInstance().fromJson(baseBean.getDoObject(), RedEnvelop.class);
			}
			
			setData();
		}
		
	}
	
	private class RedEnvelopAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		protected RedEnvelopAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A reply without a list gives an empty list rather than an error.
			return redEnvelop.getList() == null ? 0 : redEnvelop.getList().size();
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position itself, not the entry; getView reads entries straight from
			// redEnvelop.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are recycled: a new row is inflated and its Holder stored as the tag only when
			// no view is offered, and later rows reuse that Holder.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_myredenvelop_time, null);
				holder = new Holder();
				holder.tvTime= (TextView) convertView.findViewById(R.id.tv_time);
				holder.tvAmount= (TextView) convertView.findViewById(R.id.tv_amount);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			// List elements go through a cast to RedEnvelop.LimitTime, so every element must be of
			// that type.
			RedEnvelop.LimitTime data = (RedEnvelop.LimitTime) redEnvelop.getList().get(position);
			holder.tvTime.setText(data.getExpiredDate());
			holder.tvAmount.setText(formatMoney(data.getExpiredMoney()));
			
			return convertView;
		}
		
		/**
		 * Caches the two text views of a row so that recycled rows skip findViewById.
		 */
		protected class Holder{
			TextView tvTime,tvAmount;
		}
		
	}

}
