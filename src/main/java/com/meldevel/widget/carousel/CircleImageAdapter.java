/*
 * Turns product data into CircleProgressBar views and renders a view into a bitmap. The static
 * getImages(Context, List) inflates one bar per product, fills in its progress, title, date and
 * income, and stores the result in the static viewList. The instance getImages(Context) then
 * returns whichever list was built last and ignores its argument. convertViewToBitmap lays a view
 * out at a fixed size so that its drawing cache can be used as an image.
 */
package com.meldevel.widget.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.meldevel.R;
import com.meldevel.entity.InvestmentCenterBean;

import java.util.ArrayList;
import java.util.List;

public class CircleImageAdapter {

	/**
	 * Shared by every caller; each call to the static getImages replaces it wholesale.
	 */
	public static List<CircleProgressBar> viewList = new ArrayList<CircleProgressBar>();

	
	public List<CircleProgressBar> getImages(Context context){

			return viewList;
	}

	
	public static Bitmap convertViewToBitmap(View view,int bitmapWidth,int bitmapHeight){

		// Both specs are UNSPECIFIED, so the view sizes itself freely; the explicit layout below
		// then fixes its bounds to 0,0 to bitmapWidth,bitmapHeight.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
		                        View.MeasureSpec.UNSPECIFIED), View
		                        .MeasureSpec.makeMeasureSpec(0, View
		                        .MeasureSpec.UNSPECIFIED));
		//把一个view转换成图片
		view.layout(0, 0, bitmapWidth, bitmapHeight);
		view.buildDrawingCache();
		// The returned bitmap is the view's own drawing cache, built by the call above.
		return view.getDrawingCache();
	}
	//设置进度条的数据
	public static List<CircleProgressBar> getImages(Context context, List<InvestmentCenterBean.ProductBean> data){
		List<CircleProgressBar> viewList2 = new ArrayList<CircleProgressBar>();
		if(data != null){
			for (int i = 0; i < data.size(); i++) {
	            CircleProgressBar view = (CircleProgressBar) LayoutInflater.from(context).inflate(R.layout.circleprogressbar_view, null);
	            int progress = 0;
	            try {
	            	// A non-numeric value such as "abc" throws here and leaves progress at 0
	            	// rather than aborting the loop.
	            	progress = Integer.parseInt(data.get(i).getPro());
				} catch (Exception e) {
				}
	            view.setProgress(progress);
	            view.setTitle(data.get(i).getName());
	            view.setDate(data.get(i).getPeriod());
	            view.setIncome(data.get(i).getInterest());
	            view.setScaleType(ImageView.ScaleType.MATRIX);
	            viewList2.add(view);
	        }
		}
		
        viewList = viewList2;
        return viewList;
	}
}
