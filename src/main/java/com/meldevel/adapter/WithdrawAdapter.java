/*
 * Lists bank cards, one row each with a logo loaded by the image loader, the bank name, and the
 * account passed through DataUtil.changeToHiddenSomeCenter. The loader and display options come
 * from the caller.
 */
package com.meldevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.entity.BankCardListM;
import com.meldevel.utils.DataUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 提现：可选的银行卡（银行图标、银行名称、隐藏中间位的卡号），点击由界面进入提现
 */
public class WithdrawAdapter extends BaseAdapter {

	private List<BankCardListM> list;
	private LayoutInflater inflater;
	/**
	 * Display options and loader are supplied by the caller and used for every row's logo.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public WithdrawAdapter(Context context, List<BankCardListM> list,
			DisplayImageOptions options, ImageLoader imageLoader) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.options = options;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and looked up; recycled rows return their holder from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_withdraw, parent, false);
			holder = new ViewHolder();
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iw_iv_bank_logo);
			holder.tvBankName = (TextView) convertView.findViewById(R.id.iw_tv_bank_name);
			holder.tvCardNo = (TextView) convertView.findViewById(R.id.iw_tv_card_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankCardListM item = list.get(position);
		holder.tvBankName.setText(item.getBank_name());
		holder.tvCardNo.setText(DataUtil.changeToHiddenSomeCenter(item.getAccount(), 4));
		// A recycled row's ImageView is handed to the loader again, which tracks loads per view,
		// so the logo follows the current card.
		imageLoader.displayImage(item.getBank_image(), holder.ivLogo, options);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivLogo;
		TextView tvBankName;
		TextView tvCardNo;
	}
}
