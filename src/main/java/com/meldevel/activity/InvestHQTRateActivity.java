/*
 * Shows an explanatory image for the product's rates: on creation it asks the server for the
 * picture's address, and on a successful reply it loads that URL into the ImageView through the
 * inherited image loader, stretched to fit, with memory and disk caching turned off.
 */
package com.meldevel.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.GetHqtPictureM;
import com.meldevel.interfaces.ICallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 活期理财利率说明
 */
public class InvestHQTRateActivity extends BaseActivity implements View.OnClickListener, ICallBack {

	private Gson gson;

	private ImageView ivRate;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hqt_rate);
		ivRate = (ImageView) findViewById(R.id.iv_increate_rate);
		gson = new Gson();
		// The inherited loader gets a default configuration here, before getImage can lead to
		// displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		getImage();
	}

	private void getImage() {
		BaseActivity.baseCheckInternet(this, "GetHqtPictureM", null, this, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_hqt_rate_return:// 返回
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A failed or empty reply leaves the image blank.
		if (baseBean != null && baseBean.isDoStatu()) {
			GetHqtPictureM getHqtPictureM = gson.fromJson(baseBean.getDoObject(), GetHqtPictureM.class);
			if (getHqtPictureM != null) {
				imageLoader.displayImage(getHqtPictureM.getHqt_pic_android(), ivRate, options);
			}
		}
	}

}
