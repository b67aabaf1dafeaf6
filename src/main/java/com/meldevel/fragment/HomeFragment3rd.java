/*
 * Drives a home tab that shows product sections, an auto-advancing banner with page dots, and a
 * lottery bell. A pull-to-refresh calls loadFromWeb, and every server answer arrives in
 * excuteCallback, which reads content_image to know which request it answers. The order is:
 * first-page data, then banners, then the daily order, with the lottery count requested alongside.
 * A scheduled executor started in onStart advances the banner by posting to a main-thread Handler.
 * Whether ExampleApplication.loginInfo is set decides which buttons show and whether some banners
 * open.
 */
package com.meldevel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.ActivityInvestmentCenter;
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.RegisterActivity4th;
import com.meldevel.adapter.AdsViewPagerAdapter;
import com.meldevel.chyc.login.GetBannerBean;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BonusBell;
import com.meldevel.entity.DailyOrder;
import com.meldevel.entity.GetFirstPageM;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.SecurityActivity;
import com.meldevel.utils.Constants;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.LogUtils;
import com.meldevel.utils.SharePreferenceUtils;
import com.meldevel.utils.StringUtil;
import com.meldevel.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Home screen: product sections, an auto-scrolling banner and a lottery bell. A refresh chains
 * requests: first page, then banners, then the lottery count and the newest notice's date.
 */
public class HomeFragment3rd extends Fragment implements View.OnClickListener,
		ICallBack {

	/**
	 * Inflated once in onCreate with no parent; onCreateView returns this same instance every
	 * time, so init can find views before onCreateView runs.
	 */
	private View view;
	private ViewPager viewPager;
	private AdsViewPagerAdapter adapter;
	private List<View> dots;// 小点
	/**
	 * Banner page index, written by ScrollTask on the executor thread and by MyPageChangeListener
	 * on the main thread, so auto-advance resumes from wherever the user swiped.
	 */
	private int currentItem = 0;// 当前页面
	private ScheduledExecutorService scheduledExecutorService;
	private Gson gson = GsonUtil.getInstance();
	/**
	 * Makes only the first ScrollTask run sleep 3 extra seconds. With its 1 second initial delay,
	 * the first page change comes about 4 seconds after onStart and every 8 seconds after that;
	 * the flag is never set back to true.
	 */
	private boolean isLoadJustNow = true;
	private View safe;
	private TextView tvLogin, tvRegister, tvCommunity;
	private ImageView ivLingdang;
	private LinearLayout llLingdang;
	private TextView tvLingdang;

	/**
	 * Copy of the app-wide remaining lottery count, refreshed by checkLingDangIsShow and read by
	 * getLingdangStyle.
	 */
	private int choujiangCount = 0;

	/**
	 * While true, a pull refresh only ends the spinner and starts no requests.
	 */
	public static boolean isProgressRunning = false;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LinearLayout home_image_linear;

	/**
	 * Sized to the banner count on each banner load but never filled, so every element stays 0; it
	 * is passed to the adapter together with imageViews.
	 */
	private int[] imageResId;
	private List<ImageView> imageViews;
	private List<GetBannerBean> banner_bean;

	private PullToRefreshScrollView prsv;
	private ScrollView scrollView;
	private ImageButton ibtn_slide_menu;

	// 1：请求首页的产品类型
	private int content_image = 0;
	/**
	 * Date of the last notice broadcast. Empty dates are filtered out before comparing, so the
	 * first non-empty date received is always broadcast.
	 */
	private String last_newgonggao_time = "";

	/**
	 * Builds the view here rather than in onCreateView. init casts getActivity() to
	 * MainActivity3rd, so this fragment only works inside that activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_3rd, null);
		init();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		hiddenLogin();

		return view;
	}

	/**
	 * A Handler built with no Looper binds to the thread that constructs the fragment, normally
	 * the main thread. ScrollTask cannot touch the ViewPager from its own thread, so it sends an
	 * empty message, and currentItem is read when the message is handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);

		};
	};

	private void init() {

		ibtn_slide_menu = (ImageButton) view.findViewById(R.id.ibtn_menu);
		ibtn_slide_menu.setOnClickListener(this);

		llLingdang = (LinearLayout) view.findViewById(R.id.faic_ll_lingdang);
		tvLingdang = (TextView) view.findViewById(R.id.faic_tv_lingdang);
		ivLingdang = (ImageView) view.findViewById(R.id.faic_iv_lingdang);

		tvLingdang.setOnClickListener(this);
		ivLingdang.setOnClickListener(this);

		imageLoader = BaseActivity.imageLoader;
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		

		banner_bean = new ArrayList<GetBannerBean>();

		safe = view.findViewById(R.id.home_safe_container);
		safe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SecurityActivity.class));
			}
		});

		// Shows a loading image while fetching and a failure image for an empty or failed URL.
		// Images are cached on disk only, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()

		.showImageOnLoading(R.drawable.banner_loading)

		.showImageForEmptyUri(R.drawable.banner_loading_fail)

		.showImageOnFail(R.drawable.banner_loading_fail)

		.imageScaleType(ImageScaleType.EXACTLY)

		.cacheInMemory(false)

		.cacheOnDisk(true)

		.considerExifParams(true)

		.bitmapConfig(Bitmap.Config.RGB_565)

		.build();

		home_image_linear = (LinearLayout) view
				.findViewById(R.id.home_image_linear);

		tvLogin = (TextView) view.findViewById(R.id.fh_tv_login);
		tvRegister = (TextView) view.findViewById(R.id.fh_tv_register);
		tvCommunity = (TextView) view.findViewById(R.id.fh_tv_community);

		tvLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvCommunity.setOnClickListener(this);

		prsv = (PullToRefreshScrollView) view.findViewById(R.id.fh_ptrsv_content);

		dots = new ArrayList<View>();
		viewPager = (ViewPager) view.findViewById(R.id.vp);

		((MainActivity3rd)getActivity()).getSlideMenu().addUninterceptView(viewPager);

		// 下拉刷新数据
		prsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
				// On a normal refresh, the spinner is ended later, when the first-page answer
				// reaches excuteCallback.
				if (!isProgressRunning) {
					loadFromWeb(false);
					loadChoujiangCount();
				} else {
					prsv.onRefreshComplete();
				}
			}
			
		});
		scrollView = prsv.getRefreshableView();
		scrollView.setFillViewport(true);
	}

	/**
	 * Does nothing when logged out. Its answer goes to ChoujiangCallBack rather than
	 * excuteCallback, so it does not disturb the content_image sequence.
	 */
	private void loadChoujiangCount() {

		if (ExampleApplication.loginInfo == null) {
			return;
		}
		BaseActivity.baseCheckInternet(getActivity(), "BonusBellNM", null,
				new ChoujiangCallBack(), false);
	}

	/**
	 * Stores the lottery URL and remaining count in the app singleton and then updates the bell. A
	 * surplus value that is not an integer makes Integer.parseInt throw out of this callback
	 * before anything is stored.
	 */
	private class ChoujiangCallBack implements ICallBack {
		@Override
		public void excuteCallback(BaseBean baseBean) {
			if (baseBean != null && baseBean.isDoStatu()) {
				BonusBell bonusBell = gson.fromJson(baseBean.getDoObject(),
						BonusBell.class);
				ExampleApplication.getInstance().setChouJiangURL(
						bonusBell.getUrl());
				ExampleApplication.getInstance().setChoujiangCount(
						Integer.parseInt(bonusBell.getSurplus()));
				checkLingDangIsShow();
			}
		}
	}

	/**
	 * Shows the bell only when the count is above 0 and a user is logged in; for example, a count
	 * of 0 hides it. The tip text is refreshed but kept hidden until the bell icon is tapped.
	 */
	public void checkLingDangIsShow() {
		choujiangCount = ExampleApplication.getInstance().getChoujiangCount();
		if (choujiangCount > 0 && ExampleApplication.loginInfo != null) {
			llLingdang.setVisibility(View.VISIBLE);
			tvLingdang.setText(getLingdangStyle());
			tvLingdang.setVisibility(View.GONE);
		} else {
			llLingdang.setVisibility(View.GONE);
		}
	}

	/**
	 * For count 3, msg is "您还有3次抽奖机会   立即抽奖". Index 3 is just after "您还有" and indexOf("次") is 4,
	 * so [3,4) colours the digit. A count of 12 colours [3,5). The second span covers the last 4
	 * characters, "立即抽奖".
	 */
	private SpannableStringBuilder getLingdangStyle() {
		String msg = "您还有" + choujiangCount + "次抽奖机会" + "   " + "立即抽奖";
		int firstWordStart = 3;
		int firstWordEnd = msg.indexOf("次");

		SpannableStringBuilder sb = new SpannableStringBuilder(msg);
		sb.setSpan(
				new ForegroundColorSpan(Color.parseColor("#FE5502")),
				firstWordStart, firstWordEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		sb.setSpan(
				new ForegroundColorSpan(Color.parseColor("#FE5502")),
				msg.length() - 4, msg.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	// 每隔一段时间切换图片
	@Override
	public void onStart() {
		// A new executor is created on every start because onStop shuts the previous one down, and
		// a shut-down executor cannot run tasks again. The first run comes after 1 second and
		// later runs every 8 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 8,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops further runs; a run already in progress can still finish and post one more page
		// change.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Request codes: 1 is login, 2 is register and 22 is the lottery page. onActivityResult
		// acts on 1 and 22 only; for 2 it just refreshes the login buttons.
		switch (v.getId()) {
		case R.id.fh_tv_login:
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
			break;
		case R.id.fh_tv_register:
			startActivityForResult(new Intent(getActivity(), RegisterActivity4th.class), 2);
			break;
		case R.id.faic_tv_lingdang:// 打开抽奖页面
			// Hides the tip before opening the lottery page; the count is reloaded when that page
			// returns with request code 22.
			tvLingdang.setVisibility(View.GONE);
			Intent intentChoujiang = new Intent(getActivity(),AdsDetailActivity.class);
			intentChoujiang.putExtra("isLogin", true);
			LogUtils.e("LDURL=====", ExampleApplication.getInstance().getChouJiangURL());
			intentChoujiang.putExtra("url", ExampleApplication.getInstance().getChouJiangURL());
			startActivityForResult(intentChoujiang, 22);
			break;
		case R.id.faic_iv_lingdang:// 切换提示显示
			// The bell icon only toggles the tip text; the text itself opens the lottery page.
			if (tvLingdang.getVisibility() == View.VISIBLE) {
				tvLingdang.setVisibility(View.GONE);
			} else {
				tvLingdang.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ibtn_menu:
			((MainActivity3rd) getActivity()).slideMenu();
			break;
		case R.id.fh_tv_community:
			Intent intent = new Intent(getActivity(), AdsDetailActivity.class);
			intent.putExtra("is_social", true);
			// The forum URL comes from the first-page data stored in the app singleton by
			// excuteCallback.
			intent.putExtra("url",ExampleApplication.getInstance().getGetFirstPageM().getForum_url());
			startActivity(intent);
			break;
		}
	}

	public void loadFromWeb(boolean isShowDialog) {
		// content_image tells excuteCallback how to read the next response: 1 is the first-page
		// data, 2 is ignored, 3 is the daily order (its notice date), and anything else is the
		// banner list.
		content_image = 1;
		BaseActivity.baseCheckInternet(getActivity(), "GetFirstPageM", null,
				this, isShowDialog);
	}

	/**
	 * Logged in shows the community link and the menu button; logged out shows login and register.
	 * Called from onCreateView, onResume and onActivityResult.
	 */
	private void hiddenLogin() {
		if (ExampleApplication.loginInfo != null) {
			tvLogin.setVisibility(View.GONE);
			tvRegister.setVisibility(View.GONE);
			tvCommunity.setVisibility(View.VISIBLE);
			ibtn_slide_menu.setVisibility(View.VISIBLE);
		} else {
			tvLogin.setVisibility(View.VISIBLE);
			tvRegister.setVisibility(View.VISIBLE);
			tvCommunity.setVisibility(View.GONE);
			ibtn_slide_menu.setVisibility(View.GONE);
		}
	}

	/**
	 * Always refreshes the login buttons. A resultCode of 111 clears Constants.getMyHepan,
	 * returning from the lottery reloads the count, and returning from login restarts the whole
	 * load chain with a dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hiddenLogin();
		if (resultCode == 111) {
			Constants.getMyHepan = null;
		}
		if(requestCode == 22){
			loadChoujiangCount();
		}
		if(requestCode == 1){
			loadFromWeb(true);
		}
	}

	// 换页线程
	private class ScrollTask implements Runnable {
		/**
		 * A thrown exception would cancel all later runs of a fixed-rate task, so everything is
		 * caught. For example, before any banners load, imageViews is null and the run is skipped
		 * quietly. With 3 banners, currentItem 2 wraps to (2+1)%3 = 0.
		 */
		public void run() {
			synchronized (viewPager) {
				try {
					if (isLoadJustNow) {
						Thread.sleep(3000L);
						isLoadJustNow = false;
					}

					currentItem = (currentItem + 1) % imageViews.size();
					handler.obtainMessage().sendToTarget();
				} catch (Exception e) {

				}
			}
		}
	}

	// 定义广告栏监听器
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0, matching the dot that excuteCallback builds as focused. A new listener is
		 * created on every banner load, so it resets along with the new dots.
		 */
		private int oldPosition = 0;

		/**
		 * The click listener is attached to the newly selected image each time its page is
		 * selected. This is why the banner load calls this method with 0 by hand: otherwise the
		 * first page would get no listener and no focused dot.
		 */
		public void onPageSelected(final int position) {

			currentItem = position;
			// 替换小点对应的背景，标记当前的小点

			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;

			imageViews.get(position).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A banner whose islogin is "1" needs a logged-in user. Otherwise the
							// user gets a toast and the login screen, whose result (code 1)
							// reloads the first page. A null or empty website makes a click do
							// nothing.
							if (("1").equals(banner_bean.get(position)
									.getIslogin())) {
								if (ExampleApplication.loginInfo != null) {
									// 登陆 并且跳转
									Intent intent = new Intent(getActivity(),
											AdsDetailActivity.class);
									String url = banner_bean.get(position)
											.getWebsite();
									if (url == null || url.equals("")) {
										return;
									}

									intent.putExtra("isLogin", true);
									intent.putExtra("url", url);
									startActivity(intent);
								} else {
									// 跳转到登陆
									ToastUtil.showToastShort(getActivity(), "请先登录");
									startActivityForResult(new Intent(getActivity(),
											LoginActivity.class), 1);
								}
							} else {
								Intent intent = new Intent(getActivity(),
										AdsDetailActivity.class);
								String url = banner_bean.get(position)
										.getWebsite();
								if (url == null || url.equals("")) {
									return;
								}
								intent.putExtra("isLogin", false);
								intent.putExtra("url", url);
								startActivity(intent);
							}
						}
					});
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	// 更新首页的理财产品
	private void updateFirstPage(GetFirstPageM firstPage) {
		// A null list leaves the three product sections as they are.
		List<GetFirstPageM.Version> versions = firstPage.getList();
		if (versions == null) {
			return;
		}

		int highlightColor = getActivity().getResources().getColor(
				R.color.home_item_orange);
		int disableColor = getActivity().getResources().getColor(
				R.color.home_item_gray);
		for (GetFirstPageM.Version version : versions) {
			String type = version.getType();
			View itemView = null;
			int icon_src = 0;
			// All three product types write their version id under the same preference key, so the
			// last matching version in the list wins.
			if (GetFirstPageM.Version.TYPE_XINSHOU.equals(type)) {
				SharePreferenceUtils.keepContent(getActivity(),
						"preferences_xs_version_id",
						version.getVersionID());
				itemView = view.findViewById(R.id.home_newer);
				icon_src = R.drawable.axin;
			} else if (GetFirstPageM.Version.TYPE_HUOQI.equals(type)) {
				SharePreferenceUtils.keepContent(getActivity(),
						"preferences_xs_version_id",
						version.getVersionID());
				itemView = view.findViewById(R.id.home_huoqi);
				icon_src = R.drawable.ahuo;
			} else if (GetFirstPageM.Version.TYPE_DINGQI.equals(type)) {
				SharePreferenceUtils.keepContent(getActivity(),
						"preferences_xs_version_id",
						version.getVersionID());
				itemView = view.findViewById(R.id.home_dingqi);
				icon_src = R.drawable.ading;
			}

			// 类型 4 隐藏
			if (GetFirstPageM.Version.TYPE_ZIXUAN.equals(type)) {
				if (itemView != null) {
					itemView.setVisibility(View.GONE);
				}
				continue;
			} else {
				if (itemView != null) {
					itemView.setVisibility(View.VISIBLE);
				}
			}

			if (itemView == null) {
				continue;
			}

			ImageView icon = (ImageView) itemView
					.findViewById(R.id.iv_item_icon_3rd);
			TextView txtTitle = (TextView) itemView
					.findViewById(R.id.tv_item_title_3rd);
			TextView txtRate = (TextView) itemView
					.findViewById(R.id.tv_home_item_3rd_rate);
			TextView txtDesc = (TextView) itemView
					.findViewById(R.id.tv_home_item_3rd_desc);
			TextView txtAction = (TextView) itemView
					.findViewById(R.id.btn_home_item_3rd_action);
			icon.setImageResource(icon_src);
			txtTitle.setText(version.getName());
			String rate = null;
			// Equal rates give one value, for example min "8" and max "8" give " 8%", while "6"
			// and "8" give " 6% - 8%". getInterestMinRate must not be null, or equals throws.
			if (version.getInterestMinRate().equals(
					version.getInterestMaxRate())) {
				rate = " " + version.getInterestMaxRate() + "%";
			} else {
				rate = " " + version.getInterestMinRate() + "% - "
						+ version.getInterestMaxRate() + "%";
			}
			txtRate.setText(StringUtil.formatColor(
					getActivity().getString(R.string.nianhua), rate,
					highlightColor));
			txtDesc.setText(version.getNote());

			// Only the label and colours depend on canInvest; the item stays clickable either way.
			if (version.canInvest()) {
				txtAction.setText(getActivity().getString(R.string.can_invest));
				txtAction.setTextColor(highlightColor);
				txtAction.setBackgroundResource(R.drawable.home_item_btn_orange);
			} else {
				txtAction.setText(getActivity()
						.getString(R.string.cannot_ivest));
				txtAction.setTextColor(disableColor);
				txtAction.setBackgroundResource(R.drawable.home_item_btn_gray);
			}

			itemView.setOnClickListener(new ActionClickListener(version));
		}
	}

	/**
	 * Opens the investment center with the version id and type, whether or not the version can be
	 * invested in.
	 */
	private class ActionClickListener implements View.OnClickListener {
		private GetFirstPageM.Version version;

		public ActionClickListener(GetFirstPageM.Version version) {
			this.version = version;
		}

		@Override
		public void onClick(View v) {
			String type = version.getType();

			Intent intent = new Intent(getActivity(),
					ActivityInvestmentCenter.class);
			intent.putExtra("param_product_versionid", version.getVersionID());
			intent.putExtra("param_product_type", type);
			startActivity(intent);
		}
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		// A null answer stops the chain here: content_image is left unchanged and the refresh
		// spinner is not ended.
		if (baseBean == null) {
			return;
		}

		if (content_image == 1) {
			try {
				GetFirstPageM firstPage = gson.fromJson(baseBean.getDoObject(), GetFirstPageM.class);
				ExampleApplication.getInstance().setGetFirstPageM(firstPage);
				this.updateFirstPage(firstPage);
				// Reset before the banner request goes out, so that the banner answer falls into
				// the final branch. If parsing throws, content_image stays 1 and no banner request
				// is sent, but the spinner is still ended below.
				content_image = 0;
				// 请求轮播图
				BaseActivity.baseCheckInternet(getActivity(), "GetBannerM",
						null, this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(prsv.isRefreshing()){
				prsv.onRefreshComplete();
			}
		} else if (content_image == 2) {// 暂无
			return;
		} else if (content_image == 3) {// 公告时间
			// The order is parsed only when the status is successful. The broadcast fires only for
			// a non-empty date that differs from the last one sent, so refreshing repeatedly with
			// the same date sends nothing. content_image stays 3 until loadFromWeb sets it to 1
			// again.
			DailyOrder dailyOrder = baseBean.isDoStatu() ? gson.fromJson(baseBean.getDoObject(), DailyOrder.class) : null;
			// 滚动通知广告的发送: only when the news date changes, as the older home tab does.
			if (dailyOrder != null && dailyOrder.getNewsDate() != null && !"".equals(dailyOrder.getNewsDate())
					&& !last_newgonggao_time.equals(dailyOrder.getNewsDate())) {
				Intent intent = new Intent();
				intent.setAction("com.chyc.newguanggao");
				intent.putExtra("newgonggao_time", dailyOrder.getNewsDate());
				getActivity().sendBroadcast(intent);
				last_newgonggao_time = dailyOrder.getNewsDate();
			}
		} else {
			// Only a successful, non-empty list replaces the banners; a failed or empty answer
			// keeps the current pages and dots.
			if (baseBean.isDoStatu()) {
				List<GetBannerBean> beans = gson.fromJson(baseBean.getDoObject(),
						new TypeToken<ArrayList<GetBannerBean>>() {
						}.getType());

				// 如有数据
				if (beans != null && beans.size() > 0) {
					banner_bean = beans;
					// 清空
					home_image_linear.removeAllViews();
					if (imageViews != null) {
						imageViews.clear();
						imageViews = null;
					}
					// 重新添加图片
					imageViews = new ArrayList<ImageView>();
					// 重新添加小点
					dots = new ArrayList<View>();
					imageResId = new int[banner_bean.size()];
					for (int i = 0; i < banner_bean.size(); i++) {
						ImageView imageView = new ImageView(getActivity());
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageLoader.displayImage(banner_bean.get(i)
								.getPic_url(), imageView, options);
						imageViews.add(imageView);

						View image_dian = new View(getActivity());

						if (i == 0) {
							// 0代表当前第一个
							image_dian.setBackgroundResource(R.drawable.dot_focused);
						} else {
							image_dian.setBackgroundResource(R.drawable.dot_normal);
						}
						// LayoutParams sizes are in pixels: each dot is 10 by 10 px with 2 px
						// margins on its left and right.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
						params.setMargins(2, 0, 2, 0);
						image_dian.setLayoutParams(params);
						home_image_linear.addView(image_dian);
						dots.add(image_dian);

					}

					// A new adapter on each load drops the old pages; auto-advance picks up the
					// new imageViews size on its next run.
					adapter = new AdsViewPagerAdapter(imageResId, imageViews);
					viewPager.setAdapter(adapter);
					MyPageChangeListener pageChangeListener = new MyPageChangeListener();
					viewPager.setOnPageChangeListener(pageChangeListener);
					pageChangeListener.onPageSelected(0);
				}
			}
			// 加载抽奖次数
			loadChoujiangCount();
			// 请求公告时间
			content_image = 3;
			BaseActivity.baseCheckInternet(getActivity(), "DailyOrderV2", null, this, false);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// System.gc() only asks the VM to collect. The view field is kept and returned again by
		// onCreateView.
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		hiddenLogin();
		checkLingDangIsShow();
	}
	
	
}
