/*
 * Shows the user's total amount due and a detailed list of it for a time range chosen from a
 * dropdown. loadData sends the static data_type as time_type, and excuteCallback parses the reply
 * into a DueInAmountBean that updateData pushes to the total label and the list adapter. Tapping
 * the range label opens Search_SelectDueInPopupWindow with mHandler and the current data_type;
 * message 1 on mHandler restores the arrow and reloads using whatever data_type then holds.
 * Because data_type is static, onDestroy sets it back to 0 so the next opening starts from the
 * default range.
 */
package com.meldevel.main.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.adapter.DueinAmountAdapter;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.DueInAmountBean;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DialogUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.widget.Search_SelectDueInPopupWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 待收总金额
 *
 */
public class DueInTotalAmountActivity extends BaseActivity implements AdapterView.OnItemClickListener, ICallBack, View.OnClickListener{
	
	private PullToRefreshListView lv;
	private DueinAmountAdapter mAdapter;
	private ListView lvDetails;

	private Gson gson;
	private DueInAmountBean dueInAmountBean;

	private TextView tvDueinTotal;
	private TextView tvHelp;
	private TextView search_session;
	private Search_SelectDueInPopupWindow popWin;
	private RelativeLayout relative;
	/**
	 * Public and static, so it is shared by every instance and reachable without one; onDestroy
	 * resets it.
	 */
	public static int data_type = 0;

	/**
	 * draw_on is shown while the dropdown is open, and draw_up is put back when the range message
	 * arrives.
	 */
	private Drawable draw_on;
	private Drawable draw_up;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duein_amount);
		initView();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		data_type = 0;
	}

	private void initView() {
		draw_on = getResources().getDrawable(R.drawable.arrow_on);
		// setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set to
		// its minimum size once here.
		draw_on.setBounds(0, 0, draw_on.getMinimumWidth(),
				draw_on.getMinimumHeight());
		draw_up = getResources().getDrawable(R.drawable.arrow_un);
		draw_up.setBounds(0, 0, draw_up.getMinimumWidth(),
				draw_up.getMinimumHeight());
		
		gson = GsonUtil.getInstance();
		tvHelp=(TextView)findViewById(R.id.tv_help);
		tvHelp.setOnClickListener(this);
		relative = (RelativeLayout) this.findViewById(R.id.duein_amount_linear);
		search_session = (TextView) this.findViewById(R.id.duein_amount_sel);
		search_session.setOnClickListener(this);
		tvDueinTotal = (TextView) findViewById(R.id.tv_duein_total);
		
		mAdapter = new DueinAmountAdapter(this);
		lvDetails = (ListView) findViewById(R.id.lv_duein_details);
		lvDetails.setAdapter(mAdapter);
	}

	public void loadData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("time_type", data_type + "");
		baseCheckInternet(this, "GetDueInAmountM", map, this, true);
	}
	
	// 时间段选择后刷新数据
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				search_session.setCompoundDrawables(null, null, draw_up,
						null);
				loadData();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.duein_amount_return:
			finish();
			break;
		case R.id.duein_amount_sel:
			search_session.setCompoundDrawables(null, null, draw_on, null);
			popWin = new Search_SelectDueInPopupWindow(DueInTotalAmountActivity.this, mHandler, data_type);
			popWin.showAsDropDown(relative);
			break;
		case R.id.tv_help:
			DialogUtil.showHelpPopWindow(this,"待收日期为预计收到回款的时间，定期通实际\n回款时间由债权转让和清算完成情况而定。",tvHelp);
			break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// Failed or null replies are ignored, and a parse exception is only printed, so whatever
		// was shown before stays on screen.
		if (baseBean != null && baseBean.isDoStatu()) {
			try {
				String result = baseBean.getDoObject();
				dueInAmountBean = gson.fromJson(result, DueInAmountBean.class);
				updateData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A null bean clears the list but leaves the total label showing its last value.
	 */
	private void updateData() {
		if (dueInAmountBean != null) {
			tvDueinTotal.setText(dueInAmountBean.getUnget_intefund());
			mAdapter.setDueInDetails(dueInAmountBean.getList());
		} else {
			mAdapter.setDueInDetails(null);
		}
	}
}
