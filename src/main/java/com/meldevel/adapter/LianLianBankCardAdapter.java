/*
 * Lists bank cards, each with a masked card number and a bank logo loaded through Universal Image
 * Loader. One position at a time is marked as selected and drawn with an orange border.
 * setSelectedItem stores that position and asks for a rebind, and getView compares each row's
 * position against it.
 */
package com.meldevel.adapter;

import android.app.Activity;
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
 * 连连支付银行卡列表适配器
 * 
 */
public class LianLianBankCardAdapter extends BaseAdapter {

	private List<BankCardListM> list;
	private BankCardListM item;
	/**
	 * The loader and display options are supplied by the caller and used for every logo.
	 */
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;

	public LianLianBankCardAdapter(Activity activity, List<BankCardListM> list, DisplayImageOptions options, ImageLoader imageLoader) {
		this.list = list;
		this.options = options;
		this.imageloader = imageLoader;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {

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

	/** 点中Item样式改变 */
	private int mPosition = 0;
	public void setSelectedItem(int position) {
		mPosition = position;
		// Rebinding all visible rows moves the border, because the previously selected row is
		// redrawn with the plain border.
		notifyDataSetChanged();
	}

	public int getSelectedItem() {
		return mPosition;
	}

	static class ViewHolder {

		ImageView ivLogo;
		TextView tvCardNo;
		View background;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bank_card_lianlian, null);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.ibcl_iv_bank_logo);
			holder.tvCardNo = (TextView) convertView.findViewById(R.id.ibcl_tv_card_no);
			holder.background = convertView.findViewById(R.id.item_border);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		item = list.get(position);
		// The account string is passed to DataUtil with 4 before display, so the full number is
		// not shown as stored.
		holder.tvCardNo.setText(DataUtil.changeToHiddenSomeCenter(item.getAccount(), 4));
		// With an image URL, the loader fills the logo. Without one, any pending load for this
		// ImageView is cancelled first, since a recycled row may still be loading the previous
		// card's logo, and then the image is cleared.
		if (item.getBank_image() != null) {
			imageloader.displayImage(item.getBank_image(), holder.ivLogo, options);
		} else {
			imageloader.cancelDisplayTask(holder.ivLogo);
			holder.ivLogo.setImageDrawable(null);
		}
		
		//被选中时背景改变
		if (position == mPosition) {
			holder.background.setBackgroundResource(R.drawable.edittext_border_no_radius_wider_orange);
		}else {
			holder.background.setBackgroundResource(R.drawable.edittext_border_no_radius_wider);
		}
		return convertView;
	}
	
}
