/*
 * Shows the reservable product versions for one listing and the user's existing reservations. As
 * an amount is typed it works out the expected income and cashback, and it submits a reservation
 * after a trade-password dialog. Loading is a chain: while the shared Constants.getMyHepan is
 * null, account data is fetched and stored there first, and only then is the reserve detail for
 * version_id requested. Every network reply arrives in excuteCallback, which branches on the Mode
 * field, so Mode must be set just before each baseCheckInternet call. The skipResumeLoad flag
 * stops onResume from fetching again right after onCreate or onActivityResult has already started
 * a load.
 */
package com.meldevel.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.BaseFragmentActivity;
import com.meldevel.R;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetMyHepan;
import com.meldevel.entity.ProductReserveDetail;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.Md5Util;
import com.meldevel.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DQTSubscribeActivity extends BaseFragmentActivity implements
		View.OnClickListener, ICallBack {

	private Gson gson;
	private String id; // 列表项传入的理财类型id
	/**
	 * Sent as the versionID parameter of the reserve-detail request in loadData.
	 */
	private String version_id; // 版本id，用于查询预约详情

	private TextView tvRestMoney; // 剩余可用资金
	private TextView tvRecharge; // 立即充值
	private EditText etInvest; // 投标金额
	private ImageButton ibtnPushPurchase; // 立即投标
	private TextView tvExpectIncome; // 预期收入
	private TextView tvBackMoneyLabel; // 返现
	private TextView tvBackMoney; // 返现金额
	private ListView lvProdTypes; // 可预约产品
	private ListView lvMyDescribes; // 我已预约详情
	private AlertDialog dialog; // 交易密码输入框
	private EditText etTradePwd;

	private Map<String, String> map;
	private ProductTypesAdapter productTypesAdapter;
	private MyDescribeAdapter myDescribeAdapter;

	private ProductReserveDetail productReserveDetail;
	private String bidMoney;

	/**
	 * Tells excuteCallback which request the next reply answers; holds one of the three constants
	 * below, or 0 before any request.
	 */
	private int Mode = 0;
	private final int Get_RefreshData = 1; // 获取所有数据
	private final int Get_MyHepan = 2; // 获取我的资产
	private final int Get_Commit = 3; // 提交预约
	/**
	 * Set after each load started outside onResume and consumed by the very next onResume, so the
	 * skip applies to one resume only.
	 */
	private boolean skipResumeLoad = false; // 已在创建或返回结果时发起加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.requestActivity(this);
		setContentView(R.layout.activity_dqt_subscribe);
		// Clearing the shared account cache makes loadData begin with the account request instead
		// of reusing data left by another screen.
		Constants.getMyHepan = null;
		init();
		loadData();
		// onResume runs right after onCreate, so without this flag a second account request would
		// be sent.
		skipResumeLoad = true;
	}

	private void init() {
		gson = new Gson();
		id = getIntent().getStringExtra("dqt_listitem_id");
		version_id = getIntent().getStringExtra("version_id");
		tvRestMoney = (TextView) findViewById(R.id.tv_rest_money);
		tvRecharge = (TextView) findViewById(R.id.tv_recharge);
		etInvest = (EditText) findViewById(R.id.et_invest);
		etInvest.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke; updateIncome quietly ignores text that does not parse
				// as a number.
				updateIncome();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ibtnPushPurchase = (ImageButton) findViewById(R.id.btn_rush_purchase);
		tvExpectIncome = (TextView) findViewById(R.id.tv_expect_income);
		tvBackMoneyLabel = (TextView) findViewById(R.id.tv_back_money_label);
		tvBackMoney = (TextView) findViewById(R.id.tv_back_money);
		lvProdTypes = (ListView) findViewById(R.id.lv_dqt_types);
		productTypesAdapter = new ProductTypesAdapter();
		lvProdTypes.setAdapter(productTypesAdapter);
		lvProdTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Changing the selection changes which version's rate and term feed the income
				// figure, so it is recomputed at once.
				productTypesAdapter.setSelectedPosition(position);
				updateIncome();
			}
		});
		lvMyDescribes = (ListView) findViewById(R.id.lv_dqt_my_describe);
		myDescribeAdapter = new MyDescribeAdapter();
		lvMyDescribes.setAdapter(myDescribeAdapter);

		// Event
		tvRecharge.setOnClickListener(this);
		ibtnPushPurchase.setOnClickListener(this);
	}

	/**
	 * With no cached account data it requests it, and the Get_MyHepan branch of excuteCallback
	 * stores the reply and calls this again; the second pass takes the else branch and requests
	 * the reserve detail.
	 */
	private void loadData() {
		if (Constants.getMyHepan == null) {
			Mode = Get_MyHepan;
			BaseActivity.baseCheckInternet(this, "GetMyhepan", null, this, true);
		} else {
			Mode = Get_RefreshData;
			map = new HashMap<String, String>();
			map.put("versionID", version_id);
			BaseActivity.baseCheckInternet(this, "GetProductReserveDetail1M", map, this,
					true);
		}
	}

	/**
	 * Expected income is amount × rate% × months / 12, e.g. 10000 at rate 6 for 3 months gives
	 * 10000*6/100*3/12 = 150. Blank input resets both figures to 0.00, while unparseable input or
	 * no selected version leaves them unchanged.
	 */
	private void updateIncome() {
		String sInvest = etInvest.getText().toString().trim();
		if (!sInvest.trim().equals("")) {
			double invest;
			try {
				invest = Double.valueOf(sInvest.trim());
			} catch (NumberFormatException e) {
				return;
			}
			ProductReserveDetail.Version version = getSelectedVersion();
			if (version != null) {
				// Rate and term must be integer strings; a value such as "6.5" makes
				// Integer.valueOf throw NumberFormatException.
				int rate = Integer.valueOf(version.getAnnualRateMin());
				int month = Integer.valueOf(version.getInvestMonth());
				float income = ((float) invest * rate / 100 * month) / 12;
				tvExpectIncome.setText(DataUtil.formatMoney(income + ""));
				// Cashback needs the remaining red-bag balance from the cached account data, so
				// until that is loaded tvBackMoney keeps its previous text.
				if (Constants.getMyHepan != null) {
					// 返现金额
					String sTotalRedEnvelop = Constants.getMyHepan
							.getLeftredBag();
					tvBackMoney.setText(DataUtil.calcFaxianAmount(sInvest,
							sTotalRedEnvelop, 0));
				}
			}
		} else {
			tvBackMoney.setText("0.00");
			tvExpectIncome.setText("0.00");
		}
	}

	/**
	 * Without login info it opens LoginActivity under request code 10; otherwise it refreshes
	 * account data unless a load was just started. loaded takes the flag's value and clears it in
	 * one step.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		ExampleApplication app=(ExampleApplication)getApplication();
		boolean loaded = skipResumeLoad;
		skipResumeLoad = false;
		if(app.loginInfo==null){
			startActivityForResult(new Intent(this, LoginActivity.class), 10);
		}else if(!loaded){
			Mode = Get_MyHepan;
			// The reply goes through the Get_MyHepan branch, which calls loadData, so a refresh on
			// resume also reloads the reserve detail.
			BaseActivity.baseCheckInternet(this, "GetMyhepanM", null, this, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 is the login screen opened from onResume; data is loaded only if login
		// succeeded, and the flag is set because onResume follows this callback.
		if (requestCode == 10) {
			ExampleApplication app=(ExampleApplication)getApplication();
			if(app.loginInfo!=null){
				loadData();
				skipResumeLoad = true;
			}
		}else if(requestCode == 111){
			loadData();
			skipResumeLoad = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Null replies and replies whose doStatu is false are dropped without any message to the user.
	 */
	@Override
	public void excuteCallback(BaseBean baseBean) {
		switch (Mode) {
		case Get_RefreshData:
			if (baseBean != null && baseBean.isDoStatu()) {
				productReserveDetail = gson.fromJson(baseBean.getDoObject(),
						ProductReserveDetail.class);
				addData();
			}
			break;
		case Get_MyHepan:
			if (baseBean != null && baseBean.isDoStatu()) {
				try{
					Constants.getMyHepan = gson.fromJson(baseBean.getDoObject(),GetMyHepan.class);
					loadData();
				}catch(Exception e){
					// On a parse failure the cache stays null, so the chain stops here and the
					// reserve detail is not requested.
					ToastUtil.showToastShort(this, "数据加载失败");
				}
			}
			break;
		case Get_Commit:
			if (baseBean != null && baseBean.isDoStatu()) {
				ToastUtil.showToastLong(this,
						baseBean.getDoMsg() + "");
				// Clearing the cache after a successful reservation makes loadData fetch both the
				// new balance and the updated reservation list.
				Constants.getMyHepan = null;
				loadData();
			}
			break;
		}
	}

	/**
	 * Fills both lists, then shows the balance and the minimum-amount hint. The cashback row is
	 * shown only when isBegin is "1".
	 */
	public void addData() {
		if (productReserveDetail == null) {
			return;
		}
		productTypesAdapter.setVersionList(productReserveDetail
				.getVersionList());
		myDescribeAdapter.setBespoks(productReserveDetail.getBespokList());
		if (productReserveDetail.getVersionList() != null) {
			// The loop has no break, so if several names equal titleUniform the last one is
			// selected; if none match, the earlier selection (initially -1) stays.
			for (int i = 0; i < productReserveDetail.getVersionList().size(); i++) {
				if (productReserveDetail.getVersionList().get(i).getName()
						.equals(productReserveDetail.getTitleUniform())) {
					productTypesAdapter.setSelectedPosition(i);
				}
			}
		}
		tvRestMoney.setText(DataUtil.formatMoney(productReserveDetail
				.getBalance()));
		etInvest.setHint("请输入" + productReserveDetail.getMinAmountStr()
				+ "的整数倍数");
		if (productReserveDetail.getIsBegin().equals("1")) {
			tvBackMoney.setVisibility(View.VISIBLE);
			tvBackMoneyLabel.setVisibility(View.VISIBLE);
		} else {
			tvBackMoney.setVisibility(View.GONE);
			tvBackMoneyLabel.setVisibility(View.GONE);
		}
	}

	private class ProductTypesAdapter extends BaseAdapter {
		private List<ProductReserveDetail.Version> versions;
		/**
		 * -1 means nothing is selected. The value is not reset when the list is replaced, which is
		 * why getSelectedVersion bounds-checks it.
		 */
		private int selectedPosition = -1;
		private LayoutInflater inflater;

		public ProductTypesAdapter() {
			inflater = LayoutInflater.from(DQTSubscribeActivity.this);
		}

		public void setVersionList(List<ProductReserveDetail.Version> versions) {
			this.versions = versions;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return versions == null ? 0 : versions.size();
		}

		@Override
		public Object getItem(int position) {
			// Expects setVersionList to have been given a non-null list, as getCount reports 0
			// rows otherwise.
			return versions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Rows are inflated once and their child views cached in a Holder tag; recycled rows
			// reuse that tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_dqt_prod_types,
						null);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvPercent = (TextView) convertView
						.findViewById(R.id.tv_percent);
				holder.tvDurations = (TextView) convertView
						.findViewById(R.id.tv_duration);
				holder.ivStatus = (ImageView) convertView
						.findViewById(R.id.iv_status);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ProductReserveDetail.Version version = versions.get(position);
			holder.tvName.setText(version.getName());
			holder.tvPercent.setText(version.getAnnualRateMin() + "%");
			holder.tvDurations.setText(version.getInvestMonth() + "个月");
			// Visibility and background are set in both branches because a recycled row keeps
			// whatever state it was last bound with.
			if (selectedPosition == position) {
				holder.ivStatus.setVisibility(View.VISIBLE);
			} else {
				holder.ivStatus.setVisibility(View.INVISIBLE);
			}
			// Odd rows get the gray background and even rows stay transparent, giving striped
			// rows.
			if (position % 2 != 0) {
				convertView.setBackgroundResource(R.color.dqt_item_gray);
			} else {
				convertView.setBackgroundResource(android.R.color.transparent);
			}
			return convertView;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}

		private class Holder {
			TextView tvName;
			TextView tvPercent;
			TextView tvDurations;
			ImageView ivStatus;
		}
	}

	/**
	 * One row per existing reservation, showing apply time, name, amount and state exactly as the
	 * server sent them.
	 */
	private class MyDescribeAdapter extends BaseAdapter {
		private List<ProductReserveDetail.Bespok> bespoks;
		private LayoutInflater inflater;

		public MyDescribeAdapter() {
			inflater = LayoutInflater.from(DQTSubscribeActivity.this);
		}

		public void setBespoks(List<ProductReserveDetail.Bespok> bespoks) {
			this.bespoks = bespoks;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bespoks == null ? 0 : bespoks.size();
		}

		@Override
		public Object getItem(int position) {
			return bespoks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_dqt_my_subscribe,
						null);
				holder.tvDate = (TextView) convertView
						.findViewById(R.id.tv_date);
				holder.tvProd = (TextView) convertView
						.findViewById(R.id.tv_prod);
				holder.tvAmount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tv_status);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			ProductReserveDetail.Bespok bespok = bespoks.get(position);
			holder.tvDate.setText(bespok.getApplyTime());
			holder.tvProd.setText(bespok.getName());
			holder.tvAmount.setText(bespok.getBespoke_money());
			holder.tvStatus.setText(bespok.getState());
			return convertView;
		}

		private class Holder {
			TextView tvDate;
			TextView tvProd;
			TextView tvAmount;
			TextView tvStatus;
		}
	}

	/**
	 * Handles the screen's buttons and the vdip_ views of the trade-password dialog; those cases
	 * use dialog and etTradePwd, which bidCheck assigns when it builds that dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dqt_subscribe_return:
			finish();
			break;
		case R.id.tv_recharge:
			startActivityForResult(new Intent(this, RechargeActivity3rd.class), 111);
			break;
		case R.id.btn_rush_purchase:
			bidCheck();
			break;
		case R.id.vdip_tv_forget_trade_pwd:
			if(ExampleApplication.loginInfo==null){
				ToastUtil.showToastShort(this, "请先登录");
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			startActivity(new Intent(this,
					UpdateTradePasswordActivity_New.class));
			break;
		case R.id.vdip_tv_cancel:
			dialog.dismiss();
			break;
		case R.id.vdip_tv_ok:
			// Submitting requires a non-empty password and a selected version. It sends the
			// version ID, the amount already validated in bidCheck, and the lowercase MD5 hex of
			// the password.
			String pwd = etTradePwd.getText().toString().trim();
			if (DataUtil.checkStringIsNull(pwd)) {
				ToastUtil.showToastShort(this, "请输入交易密码");
				return;
			}
			ProductReserveDetail.Version version = getSelectedVersion();
			if (version == null) {
				ToastUtil.showToastShort(this, "请选择产品");
				return;
			}
			dialog.dismiss();
			// Mode is set before the request so that its reply reaches the Get_Commit branch.
			Mode = Get_Commit;
			map = new HashMap<String, String>();
			map.put("versionID", version.getID());
			map.put("BespokeMoney", bidMoney);
			map.put("payPwd", Md5Util.MD5(pwd).toLowerCase());
			BaseActivity.baseCheckInternet(this, "AddBespokeM", map, this, true);
			break;
		}
	}

	/**
	 * Returns null rather than throwing when the detail is not loaded, the version list is null,
	 * or the stored position is out of range (for example -1, or a row index left over from a
	 * longer list).
	 */
	private ProductReserveDetail.Version getSelectedVersion() {
		int position = productTypesAdapter.getSelectedPosition();
		if (productReserveDetail == null
				|| productReserveDetail.getVersionList() == null
				|| position < 0
				|| position >= productReserveDetail.getVersionList().size()) {
			return null;
		}
		return productReserveDetail.getVersionList().get(position);
	}

	// 立即投標
	private void bidCheck() {
		// Checks run in order (data loaded, format, minimum, multiple, balance), and the password
		// dialog opens only after all of them pass.
		if (productReserveDetail == null || Constants.getMyHepan == null) {
			ToastUtil.showToastShort(this, "数据加载中，请稍候");
			return;
		}
		bidMoney = etInvest.getText().toString().trim();
		// 字符串規則檢測
		if (!bidMoney
				.matches("^([1-9]{1}\\d*)(\\.{1}(\\d){1,2})?$")) {
			ToastUtil.showToastLong(this, "请输入正确的投标金额，且大于"
					+ DataUtil.formatMoney(productReserveDetail
							.getMinAmountStr() + "")
					+ "元");
			return;
		}

		double dBidMoney = Double.parseDouble(bidMoney);
		double dMinAmountStr = Double.parseDouble(productReserveDetail
				.getMinAmountStr());

		if (dBidMoney < dMinAmountStr) {
			ToastUtil.showToastShort(
					this,
					DataUtil.formatMoney(dMinAmountStr + "")
							+ "元起投，您的金额低于"
							+ DataUtil.formatMoney(productReserveDetail
									.getMinAmountStr() + "") + "元");
			return;
		}

		// The minimum is truncated to int before the modulo: with a minimum of 100, 250 leaves 50
		// and is rejected, 300 passes, and 300.5 leaves 0.5 and is rejected.
		if (dBidMoney % (int) dMinAmountStr != 0) {
			ToastUtil.showToastLong(this, "该类型标的投标金额需要为" + dMinAmountStr
					+ "的整数倍");
			return;
		}

		// 查看当前用戶金额
		String sBalance = Constants.getMyHepan.getBalance();

		// The balance counts as insufficient when it is only zeros and dots (such as "0.00"), or
		// when the amount exceeds it after the thousands commas are removed ("1,200.00" becomes
		// 1200).
		if (sBalance.matches("^[0.]+$")
				|| dBidMoney > Double.parseDouble(sBalance.replace(",", ""))) {
			// 如果不夠需要提示充值
			new AlertDialog.Builder(this).setCancelable(true).setTitle("提示信息")
					.setMessage("您的余额不足，请先充值")
					.setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivityForResult(new Intent(
									DQTSubscribeActivity.this, RechargeActivity3rd.class),111);
						}
					}).setNegativeButton("取消", null).show();
			return;
		}

		// A new dialog is built on each attempt and replaces the dialog and etTradePwd fields.
		// Touching outside it does not close it.
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_dialog_invest_pwd, null);
		etTradePwd = (EditText) view.findViewById(R.id.vdip_et_trade_pwd);
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setView(view);
		dialog = b.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
