/*
 * Supplies Gallery rows as prebuilt ImageViews, each holding a bitmap snapshot of a
 * CircleProgressBar for one product. createReflectedImages must run before the adapter is shown,
 * because it fills mImages, sized from the list in the constructor, with fixed 188 dp squares.
 * getCount reports an effectively endless count, and getView wraps positions with a modulo so the
 * gallery can scroll round indefinitely.
 */
package com.meldevel.widget.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meldevel.entity.InvestmentCenterBean;
import com.meldevel.utils.UIUtils;
import com.meldevel.widget.carousel.CircleImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter  {
	private int select=0;
	private ImageView[] mImages;
	private Context mContext;
	List<InvestmentCenterBean.ProductBean> list=new ArrayList<InvestmentCenterBean.ProductBean>();
	public ImageAdapter(Context context, List<InvestmentCenterBean.ProductBean> list) {
		// The list must be non-null here, because its size fixes the image array length.
		mImages = new ImageView[list.size()];
		mContext = context;
		this.list = list;
	}
	public boolean createReflectedImages() {
		
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// The same 188 dp size is used for the snapshot and for the layout params below,
				// so the bitmap fills its view exactly.
				Bitmap originalImage = CircleImageAdapter.convertViewToBitmap(CircleImageAdapter.getImages(mContext, list).get(i), UIUtils.dip2px(mContext, 188), UIUtils.dip2px(mContext, 188));

				ImageView imageView = new ImageView(mContext);
				imageView.setImageBitmap(originalImage);
	            imageView.setLayoutParams(new Gallery.LayoutParams(UIUtils.dip2px(mContext, 188), UIUtils.dip2px(mContext, 188)));
	            //设置Gallery内部的子控件参数，上下 左右
	            imageView.setPadding(0, 20, 0,20);
	            mImages[i] = imageView;
		        
			}
			return true;
		} else {
			return true;
		}

	}
	public int getCount() {
		// Integer.MAX_VALUE makes scrolling effectively endless; an empty array reports 0 so the
		// gallery shows nothing.
		return  mImages.length == 0 ? 0 : Integer.MAX_VALUE;
		
	}


	public Object getItem(int position) {
		 return mImages[position];
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    public void notifyDataSetChange(int albumId) {
			select = albumId;
			super.notifyDataSetChanged();
		}
	public View getView(int position, View convertView, ViewGroup parent) {
		// Color.alpha(1) is 0, so the background is fully transparent. The modulo maps endless
		// positions back to real items: with 3 items, position 7 uses index 1. convertView is
		// ignored, and the same ImageView is returned for every matching position.
		mImages[position%mImages.length].setBackgroundColor(Color.alpha(1));   
		
        return mImages[position%mImages.length];
    }
	
	
}
