/*
 * Shows the user's bank cards in a pull-to-refresh list and lets them add or delete cards.
 * onCreate builds the views and requests "BankCardListNewM" through baseCheckInternet, with this
 * activity as the callback. excuteCallback parses the reply into bankCardList and rebuilds the
 * adapter. Adding starts from the footer, and an add screen returning result code 1 reloads the
 * list; deletes report back through DeleteCallback, which also reloads.
 */
package com.meldevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.BankCardAdapter;
import com.meldevel.chyc.activity.Chyc_AddBankCardActivity_New;
import com.meldevel.entity.BankCardListM;
import com.meldevel.entity.BaseBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡管理
 */
public class BankCardManageActivity extends BaseActivity implements View.OnClickListener, ICallBack,
        AdapterView.OnItemClickListener {

	/**
	 * Null until the first successful reply; after that it is never null, because excuteCallback
	 * replaces a null parse with an empty list.
	 */
	private List<BankCardListM> bankCardList;// 银行卡列表
	private PullToRefreshListView prlv;// 下拉刷新
	private ListView listView;
	private View footerView;// 添加银行卡listview的foot处
	private Gson gson;
	/**
	 * The generic list type comes from TypeToken because Gson cannot get List<BankCardListM> from
	 * a class literal.
	 */
	private Type type;
	private BankCardAdapter adapter;// 银行卡适配器
	private DisplayImageOptions options;// 显示图片的option

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestActivity(this);
		setContentView(R.layout.activity_bank_card_manage);
		init();
		loadBankCard(true);
	}

	/**
	 * 实例化
	 */
	private void init() {
		// The inherited imageLoader must be initialised here, before addAdapter hands it to the
		// adapter.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		gson = GsonUtil.getInstance();
		type = new TypeToken<List<BankCardListM>>() {
		}.getType();
		// Loading, empty-URI and failed images all show the same default card picture; images are
		// cached on disk but not in memory, and decoded as RGB_565 at two bytes per pixel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bank_card_default)
		        .showImageForEmptyUri(R.drawable.bank_card_default).showImageOnFail(R.drawable.bank_card_default)
		        .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
		        .bitmapConfig(Bitmap.Config.RGB_565).build();

		prlv = (PullToRefreshListView) findViewById(R.id.abcm_ptrl_card);
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reloads without the progress dialog; excuteCallback stops the
				// spinner.
				loadBankCard(false);
			}
		});

		footerView = LayoutInflater.from(BankCardManageActivity.this).inflate(R.layout.view_add_bank_card, null);
		listView = prlv.getRefreshableView();
		listView.addFooterView(footerView);
		listView.setDividerHeight(20);

		footerView.findViewById(R.id.add_more_card).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// size() > 1 means two or more cards, so with 2 cards the toast appears, and with
				// 0 or 1 the add screen opens.
				if (bankCardList.size() > 1) {
					ToastUtil.showToastLong(BankCardManageActivity.this, "对不起，您手动添加的银行卡已经满2张，不能再添加");
					return;
				}
				startActivityForResult(new Intent(BankCardManageActivity.this, Chyc_AddBankCardActivity_New.class), 1);
			}
		});

		footerView.findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BankCardManageActivity.this, RechargeActivity3rd.class));
			}
		});
	}

	/**
	 * 加载银行卡
	 */
	private void loadBankCard(boolean isShowDialg) {
		// The flag chooses whether a progress dialog is shown; the request sends no parameters.
		baseCheckInternet(this, "BankCardListNewM", null, this, isShowDialg);
	}

	/**
	 * 添加适配器
	 */
	private void addAdapter() {
		// A new adapter is built on every successful load instead of notifying the old one.
		adapter = new BankCardAdapter(this, bankCardList, options, imageLoader, new DeleteCallback());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.abcm_tv_return:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A null or failed reply leaves the shown list unchanged, but onRefreshComplete still
		// runs, so a pull never stays spinning.
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				bankCardList = gson.fromJson(baseBean.getDoObject(), type);
				if (bankCardList == null) {
					bankCardList = new ArrayList<>();
				}
				addAdapter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		prlv.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The code puts the footer at size() + 1, past one leading row and the cards; with one
		// card, position 2 is the footer, and other positions are ignored.
		if (position == bankCardList.size() + 1) {// foot position
			if (bankCardList.size() > 1) {
				ToastUtil.showToastLong(BankCardManageActivity.this, "对不起，您手动添加的银行卡已经满2张，不能再添加");
				return;
			}
			startActivityForResult(new Intent(BankCardManageActivity.this, Chyc_AddBankCardActivity_New.class), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any child screen that returns 1 reloads the list.
		if (resultCode == 1) {
			loadBankCard(true);
		}
	}

	/**
	 * 删除银行卡
	 */
	private class DeleteCallback implements ICallBack {

		@Override
		public void excuteCallback(BaseBean baseBean) {
			if (baseBean != null && baseBean.isDoStatu()) {
				try {
					ToastUtil.showToastLong(BankCardManageActivity.this, "恭喜您，删除成功");
					loadBankCard(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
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
