/*
 * Shows the user's rate-boost cards. Each time the screen resumes it requests the card data,
 * parses the reply into the shared cards field and fills two money totals and a list. setData
 * chooses between the card list and the empty view. CardsAdapter renders each card and sends taps
 * on its use button to the investment center with product type 3. setData only has something to
 * show after the callback has stored a parsed reply in cards.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.AdditionalCards;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.DialogUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.SharePreferenceUtils;

import java.util.List;

/**
 * 加息
 */
public class MyAdditionalCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in initView and used by CardsAdapter to inflate rows, so initView must run before
	 * any list data arrives.
	 */
	private LayoutInflater inflater;
	private TextView tv_obtain;
	private TextView tv_expect;
	private ListView lv_cards;
	private View has_no_card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard);
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(this);
		tv_obtain = (TextView) findViewById(R.id.tv_obtain);
		tv_expect = (TextView) findViewById(R.id.tv_expect);
		lv_cards = (ListView) findViewById(R.id.lv_cards);
		has_no_card = findViewById(R.id.has_no_card);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate refreshes the totals and list every time the
		// user comes back to this screen, for example after using a card in the investment center.
		getAdditionalCards();
	}

	/**
	 * 获取加息卡
	 */
	private void getAdditionalCards() {
		// No parameters are sent; the reply arrives in AdditionalCardCallback.
		baseCheckInternet(this, "MyjxqM", null, new AdditionalCardCallback(), true);
	}

	private class AdditionalCardCallback implements ICallBack {
		@Override
		public void excuteCallback(BaseBean baseBean) {
			// A missing or unsuccessful reply leaves the screen as it was, keeping any earlier
			// data.
			if (baseBean == null || !baseBean.isDoStatu()) {
				return;
			}
			// Replaces the shared cards field before redrawing; a null parse result makes setData
			// return without touching the views.
			cards  = GsonUtil.getInstance().fromJson(baseBean.getDoObject(), AdditionalCards.class);
			setData();
		}
	}

	private AdditionalCards cards;

	private void setData() {
		if (cards == null) {
			return;
		}
		tv_obtain.setText(DataUtil.formatMoney(cards.getReturnAmount()));
		tv_expect.setText(DataUtil.formatMoney(cards.getDueinAmount()));
		// An empty or absent list shows the placeholder instead of the ListView.
		if (cards.getList() == null || cards.getList().size() <= 0) {
			lv_cards.setVisibility(View.GONE);
			has_no_card.setVisibility(View.VISIBLE);
			return;
		}
		// The list is shown only if at least one card is still unused, and then all cards are
		// passed in, used ones included; when every card is used the placeholder appears instead.
		boolean hasCardsShow = false;
		for (int i = 0; i < cards.getList().size(); i++) {
			if (cards.getList().get(i).hasNotUsed()) {
				hasCardsShow = true;
			}
		}
		if (hasCardsShow) {
			// A new adapter is built on each reply, so the rows always reflect the latest list.
			CardsAdapter adapter = new CardsAdapter(cards.getList());
			lv_cards.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			lv_cards.setVisibility(View.VISIBLE);
			has_no_card.setVisibility(View.GONE);
		} else {
			lv_cards.setVisibility(View.GONE);
			has_no_card.setVisibility(View.VISIBLE);
		}
	}

	private class CardsAdapter extends BaseAdapter {
		private List<AdditionalCards.Card> cards;

		protected CardsAdapter(List<AdditionalCards.Card> cards) {
			super();
			this.cards = cards;
		}

		@Override
		public int getCount() {
			return cards == null ? 0: cards.size();
		}

		@Override
		public Object getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_mycard, null);
				holder.tv_rate = (TextView) convertView.findViewById(R.id.tv_rate);
				holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
				holder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
				holder.tv_use_now = (TextView) convertView.findViewById(R.id.tv_use_now);
				holder.iv_used = (ImageView) convertView.findViewById(R.id.iv_used);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final AdditionalCards.Card card = cards.get(position);
			// amount is a fraction string turned into a percentage with two decimals, e.g. "0.015"
			// becomes 1.50; a value that is not a number makes parseDouble throw
			// NumberFormatException.
			holder.tv_rate.setText(String.format("%.2f", Double.parseDouble(card.getAmount()) * 100));
			holder.tv_condition.setText(card.getCondition());
			holder.tv_deadline.setText(card.getValidDate());
			// Both branches set the colour because a recycled row would otherwise keep the
			// previous card's red or gray deadline.
			if (card.isLeftSevenDays()) {
				holder.tv_deadline.setTextColor(getResources().getColor(R.color.my_envelop_text_red));
			} else {
				holder.tv_deadline.setTextColor(getResources().getColor(R.color.my_envelop_text_gray));
			}
			// Visibility is set in both branches for the same recycling reason: unused cards show
			// the use button, used ones the used image.
			if (card.hasNotUsed()) {
				holder.tv_use_now.setVisibility(View.VISIBLE);
				holder.iv_used.setVisibility(View.GONE);
			} else {
				holder.tv_use_now.setVisibility(View.GONE);
				holder.iv_used.setVisibility(View.VISIBLE);
			}
			// A new listener is attached on every bind. It opens the investment center with the
			// version id saved in preferences and product type 3, then finishes this screen so
			// going back skips it.
			holder.tv_use_now.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyAdditionalCardActivity.this, ActivityInvestmentCenter.class);
					intent.putExtra("param_product_versionid", SharePreferenceUtils.readString(MyAdditionalCardActivity.this, "preferences_xs_version_id"));
					intent.putExtra("param_product_type", "3");
					startActivity(intent);
					finish();
				}
			});
			return convertView;
		}

		private class Holder {
			protected TextView tv_rate;
			protected TextView tv_condition;
			protected TextView tv_deadline;
			protected TextView tv_use_now;
			protected ImageView iv_used;
		}
	}

	@Override
	public void onClick(View v) {
		// The tv_invest case sends the same extras as a row's use button but keeps this screen
		// open.
		switch (v.getId()) {
		case R.id.tv_return:// 返回
			finish();
			break;
		case R.id.tv_rule:
			DialogUtil.showHelpPopWindow(this, "投资使用加息券，年化收益率按面额相应增加，加息奖励与收益同时到帐。", v, 3);
			break;
		case R.id.tv_invest:
			Intent intent = new Intent(MyAdditionalCardActivity.this, ActivityInvestmentCenter.class);
			intent.putExtra("param_product_versionid", SharePreferenceUtils.readString(MyAdditionalCardActivity.this, "preferences_xs_version_id"));
			intent.putExtra("param_product_type", "3");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
