/*
 * Adapter for the user's bank cards, showing a logo, a masked card number, an edit button and a
 * delete button. Edit opens either the update screen or the verification screen, depending on
 * is_complete. Delete shows either a notice or a confirmation that posts BankCardDeleteM. The host
 * gets the edit results through request code 1 and the delete reply through the ICallBack it
 * passed in.
 */
package com.meldevel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.chyc.activity.Chyc_AddBankCardActivity_New;
import com.meldevel.chyc.activity.Chyc_UpdateBankCardActivity_New;
import com.meldevel.entity.BankCardListM;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.utils.DataUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：我的银行卡adapter(有logo)
 */
public class BankCardAdapter extends BaseAdapter{
	private List<BankCardListM> list;
	private DisplayImageOptions options;
	private ImageLoader imageloader;
	private Activity activity;
	
	/**
	 * Like builder, dialog, map and item, this field is overwritten each time it is used, so it
	 * holds only the most recent value.
	 */
	private Intent intent;
	private LayoutInflater inflater;
	private BankCardListM item;
	private ICallBack callback;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private Map<String, String> map;

	public BankCardAdapter(Activity activity, List<BankCardListM> list,
			DisplayImageOptions options, ImageLoader imageloader,
			ICallBack callback) {
		super();
		this.list = list;
		this.options = options;
		this.imageloader = imageloader;
		this.activity = activity;
		this.callback = callback;
		// Created once from the activity and reused for every row that is inflated.
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bank_card, null);

			viewHolder = new ViewHolder();
			viewHolder.ivLogo = (ImageView) convertView
					.findViewById(R.id.ibc_iv_bank_logo);
			viewHolder.ivUpdate = (ImageView) convertView
					.findViewById(R.id.ibc_iv_update);
			viewHolder.ivDelete = (ImageView) convertView
					.findViewById(R.id.ibc_iv_delete);
			viewHolder.tvCardNo = (TextView) convertView
					.findViewById(R.id.ibc_tv_card_no);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		item = list.get(position);
		// The number is passed through DataUtil.changeToHiddenSomeCenter with 4, the same form the
		// delete prompt uses.
		viewHolder.tvCardNo.setText(DataUtil.changeToHiddenSomeCenter(item.getAccount(), 4));
		// The logo is loaded from the card's bank_image through the shared ImageLoader with the
		// options the host supplied.
		imageloader.displayImage(item.getBank_image(), viewHolder.ivLogo, options);
		viewHolder.ivUpdate.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// “1”：认证通过,这个时候调用"修改"页面；否则调用“认证”页面
				if (list.get(position).getIs_complete().equals("1")) {
					// 修改银行卡	
					intent = new Intent(activity, Chyc_UpdateBankCardActivity_New.class);
					intent.putExtra("id", list.get(position).getCustbankcard_id());
					// The modify flag is true only when can_modify is exactly "1".
					intent.putExtra("modify", list.get(position).
							getCan_modify().equals("1"));
					// Both branches use request code 1, so the host's onActivityResult cannot tell
					// the update screen from the verification screen by the code.
					activity.startActivityForResult(intent, 1);
				} else {
					// 认证
					Intent intent2 = new Intent(activity, Chyc_AddBankCardActivity_New.class);
					intent2.putExtra("cardNo", list.get(position).getAccount());
					intent2.putExtra("bankCode", list.get(position).getBank_code());
					activity.startActivityForResult(intent2, 1);
				}
			}
		});
		// A card whose can_delete is not exactly "1" gets a notice whose two buttons only close
		// it. Otherwise a confirmation names the masked number and the bank.
		viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 是否可以删除（“1”为可删）
				if (!list.get(position).getCan_delete().equals("1")) {
					// 弹出不可删除框
					builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示消息");
					builder.setMessage("该银行卡因还有金额未提，不可删除！");
					builder.setPositiveButton("确定", null);
					builder.setNegativeButton("取消", null);
					builder.setCancelable(true);
					// Both dialogs can be closed with back or by touching outside, and doing so
					// sends nothing.
					dialog = builder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else {
					builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示消息");
					builder.setMessage("您是否要删除卡号为\""
							+ DataUtil.changeToHiddenSomeCenter(list.get(position).getAccount(), 4)
							+ "\"的"+ list.get(position).getBank_name() + "银行卡?");
					builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A new map is built on each confirmation and holds only
							// custbankcard_id. The delete request runs only when the user presses
							// the delete button.
							map = new HashMap<String, String>();
							map.put("custbankcard_id", list.get(position).getCustbankcard_id());
							// 删除银行卡接口
							BaseActivity.baseCheckInternet(activity, "BankCardDeleteM",
									map, callback, true);
						}
					});
					builder.setNegativeButton("取消", null);
					builder.setCancelable(true);
					dialog = builder.create();
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
		});

		return convertView;
	}
	
	static class ViewHolder {
		ImageView ivLogo, ivUpdate, ivDelete;
		TextView tvCardNo;
	}
}
