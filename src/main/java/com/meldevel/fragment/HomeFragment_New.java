/*
 * Shows a home screen with a featured daily bid, a progress ring, login and register buttons and a
 * rotating banner carousel. The view is inflated once in onCreate and returned from each
 * onCreateView call. Pull-to-refresh calls loadFromWeb, which requests "DailyOrderV2".
 * excuteCallback stores the parsed order in Constants.dailyOrder, then chains a "GetBannerM"
 * request, using content_image to tell the two replies apart. setDate renders the shared order,
 * and banner replies rebuild the pager pages and their dots. A task scheduled in onStart and shut
 * down in onStop advances currentItem and messages the handler, so the page turn runs on the
 * handler's thread.
 */
package com.meldevel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.adapter.AdsViewPagerAdapter;
import com.meldevel.chyc.login.GetBannerBean;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.DailyOrder;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.impl.GetOrderDetailCallBackImpl;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.HomeSafeActivity;
import com.meldevel.main.activity.HomeUserGuidActivity;
import com.meldevel.main.activity.RegisterActivityNew;
import com.meldevel.thread.HomeProgressWheelThread;
import com.meldevel.utils.BonusUtil;
import com.meldevel.utils.Constants;
import com.meldevel.utils.DataUtil;
import com.meldevel.utils.GsonUtil;
import com.meldevel.utils.ToastUtil;
import com.meldevel.view.HomeCircleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment_New extends Fragment implements View.OnClickListener, ICallBack {

	private View view;
	private PullToRefreshScrollView prsv;
	private ScrollView scrollView;
	private HomeCircleView hcv;
	private TextView tvBidTitle, tvBidContent, tvProgress;
	private FrameLayout flProgress;
	private TextView tvLogin, tvRegister;
	private ImageView ivSafe, ivGuid, ivRecharge;
	private DailyOrder dailyOrder;
	private Drawable drawableBonus;
	/**
	 * The refresh listener reloads only while this is false; otherwise it just ends the pull
	 * gesture.
	 */
	public static boolean isProgressRunning = false;
	private ViewPager viewPager;
	private AdsViewPagerAdapter adapter;
	private List<ImageView> imageViews;
	private List<View> dots;
	/**
	 * Index of the banner page to show. It is written by ScrollTask on the scheduler thread and by
	 * onPageSelected, and read by the handler.
	 */
	private int currentItem = 0;
	private LinearLayout home_image_linear;
	private ImageLoader imageLoader;// 图片加载器
	private DisplayImageOptions options;// 显示图片的配置
	private Gson gson = GsonUtil.getInstance();
	private List<GetBannerBean> banner_bean;
	private int[] imageResId;// 图片ID
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Holds the news date last broadcast, so repeated refreshes that return the same date send no
	 * further broadcast.
	 */
	private String last_newgonggao_time = "";
	/**
	 * Makes only the first ScrollTask run wait an extra 3 seconds; the task then sets it to false.
	 */
	private boolean isLoadJustNow = true;
	private int content_image = 0;// 内容1，广告0
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated with no parent here rather than in onCreateView. This lets init
		// find every view once, and the same instance is returned on each view creation.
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

	private void init() {
		imageLoader = BaseActivity.imageLoader;
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		banner_bean = new ArrayList<GetBannerBean>();
		// Banners show a loading placeholder and a failure image for empty URIs or errors. They
		// are cached on disk only, and RGB_565 stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.banner_loading)
				.showImageForEmptyUri(R.drawable.banner_loading_fail)
				.showImageOnFail(R.drawable.banner_loading_fail)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Picks up any order already stored globally, so tapping the progress frame works before
		// the first refresh.
		dailyOrder = Constants.dailyOrder;
		home_image_linear = (LinearLayout) view
				.findViewById(R.id.home_image_linear);
		tvLogin = (TextView) view.findViewById(R.id.fh_tv_login);
		tvRegister = (TextView) view.findViewById(R.id.fh_tv_register);
		tvLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		ivSafe = (ImageView) view.findViewById(R.id.fh_iv_safe);
		ivGuid = (ImageView) view.findViewById(R.id.fh_iv_guid);
		ivRecharge = (ImageView) view.findViewById(R.id.fh_iv_recharge);
		ivSafe.setOnClickListener(this);
		ivGuid.setOnClickListener(this);
		ivRecharge.setOnClickListener(this);
		prsv = (PullToRefreshScrollView) view.findViewById(R.id.fh_ptrsv_content);
		tvBidTitle = (TextView) view.findViewById(R.id.fh_tv_bid_title);
		tvBidContent = (TextView) view.findViewById(R.id.fh_tv_bid_content);
		flProgress = (FrameLayout) view.findViewById(R.id.fh_frame_progress);
		flProgress.setOnClickListener(this);
		hcv = (HomeCircleView) view.findViewById(R.id.fh_hcv_progress);
		tvProgress = (TextView) view.findViewById(R.id.fh_tv_progress);
		tvProgress.setText(HomeProgressWheelThread.getStyle(0));


		dots = new ArrayList<View>();
		viewPager = (ViewPager) view.findViewById(R.id.vp);

		prsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Skips reloading while the ring is animating, but still completes the gesture so
				// the header does not stay stuck open.
				if (!isProgressRunning) {
					loadFromWeb(false);
				}else{
					prsv.onRefreshComplete();
				}
			}
		});

		scrollView = prsv.getRefreshableView();
		// Fill-viewport stretches short content to the full height of the pull-to-refresh
		// container.
		scrollView.setFillViewport(true);
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		// A new executor is needed on each start because onStop shuts the previous one down. The
		// first run comes after 1 second and later runs every 8 seconds, so the first page turn
		// lands about 4 seconds in.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 8,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Shutting down stops later runs, but a run already inside ScrollTask may still finish and
		// post one page change.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fh_tv_login:
			startActivityForResult(new Intent(getActivity(),
					LoginActivity.class), 1);
			break;
		case R.id.fh_tv_register:
			startActivityForResult(new Intent(getActivity(),
					RegisterActivityNew.class), 2);
			break;
		case R.id.fh_iv_safe:
			startActivity(new Intent(getActivity(), HomeSafeActivity.class));
			break;
		case R.id.fh_iv_guid:
			startActivity(new Intent(getActivity(), HomeUserGuidActivity.class));
			break;
		case R.id.fh_iv_recharge:
			// Recharging needs a login: logged-out users get a toast and the login screen under
			// request code 1, the same code as the login button.
			if(ExampleApplication.loginInfo==null){
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), 1);
			}else{
				startActivityForResult(new Intent(getActivity(),
						RechargeActivity3rd.class), 111);
			}
			break;
		case R.id.fh_frame_progress:
			// A null order makes the tap do nothing; setDate also turns clicking off in that case.
			if (dailyOrder != null) {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("order_id", dailyOrder.getOrder_id());
				BaseActivity.baseCheckInternet(getActivity(),
						"GetOrderDetailM", maps,
						new GetOrderDetailCallBackImpl(getActivity()), true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 网络加载首页内容
	 */
	public void loadFromWeb(boolean isShowDialog) {
		// Marks the next callback reply as the order reply; excuteCallback sets this back to 0
		// before requesting banners.
		content_image = 1;
		BaseActivity.baseCheckInternet(getActivity(),
				"DailyOrderV2", null, this,
				isShowDialog);
	}

	/**
	 * 显示或隐藏登录和注册按钮
	 */
	private void hiddenLogin() {
		if (ExampleApplication.loginInfo != null) {
			tvLogin.setVisibility(View.GONE);
			tvRegister.setVisibility(View.GONE);
		} else {
			tvLogin.setVisibility(View.VISIBLE);
			tvRegister.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置相关数据
	 */
	private void setDate(boolean isCallback) {
		// The order is re-read from the shared constant, so it reflects whatever excuteCallback
		// just stored. isCallback chooses between an animated ring and an immediate set.
		dailyOrder = Constants.dailyOrder;
		if (dailyOrder != null) {
			tvBidTitle
					.setText(DataUtil.checkStringIsNull(dailyOrder
							.getOrder_title()) ? "每日新标" : dailyOrder
							.getOrder_title());
			tvBidContent.setText(getStyle());
			int progress = 0;
			// An empty progress string gives 0; other values go through Integer.parseInt, which
			// throws on non-numeric text.
			if (!DataUtil.checkStringIsNull(dailyOrder.getOrder_pro())) {
				progress = Integer.parseInt(dailyOrder.getOrder_pro());
			}
			if (isCallback) {
				// 设置圆环进度动画
				new HomeProgressWheelThread(hcv, progress, tvProgress).start();
			} else {
				// 设置圆环进度不带动画
				hcv.setProgressNotInUIThread(progress);
				tvProgress.setText(HomeProgressWheelThread.getStyle(progress));
			}
			flProgress.setClickable(true);
			// Bonus orders show a badge to the right of the content text, with the amount
			// defaulting to "0". setBounds is required because setCompoundDrawables draws using
			// the drawable's existing bounds.
			if (dailyOrder.getIshas_bonus().equals("1")) {
				drawableBonus = BonusUtil.createDrawableForInvestItem(
						getActivity(),
						DataUtil.checkStringIsNull(dailyOrder.getBonus()) ? "0"
								: dailyOrder.getBonus());
				drawableBonus.setBounds(0, 0,
						drawableBonus.getMinimumWidth(),
						drawableBonus.getMinimumHeight());
				tvBidContent.setCompoundDrawables(null, null, drawableBonus,
						null);
			} else {
				tvBidContent.setCompoundDrawables(null, null, null, null);
			}
			// A broadcast goes out only for a non-empty news date that differs from the last one
			// sent.
			if (dailyOrder.getNewsDate() != null
					&& !"".equals(dailyOrder.getNewsDate())
					&& !last_newgonggao_time.equals(dailyOrder.getNewsDate())) {
				Intent intent = new Intent();
				intent.setAction("com.chyc.newguanggao");
				intent.putExtra("newgonggao_time", dailyOrder.getNewsDate());
				getActivity().sendBroadcast(intent);
				last_newgonggao_time = dailyOrder.getNewsDate();
			}
		} else {
			tvBidTitle.setText("暂无数据");
			tvBidContent.setText("");
			flProgress.setClickable(false);
			new HomeProgressWheelThread(hcv, 0, tvProgress).start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hiddenLogin();
		// Any child returning result code 111 clears Constants.getMyHepan. Login button visibility
		// is rechecked for every result.
		if (resultCode == 111) {
			Constants.getMyHepan = null;
		}
	}

	/**
	 * 设置文字样式
	 */
	private SpannableStringBuilder getStyle() {
		// Example: rate 12 and minimum 100 give "推荐标 预期年化利率 12%  (100 元起投)". The prefix is 11
		// chars and 预 is at index 4, so chars 0–4 are orange and enlarged. The colour runs over
		// chars 11–16 ("12%  "), while the 1.5× size stops one char earlier.
		String strAhead = "推荐标 预期年化利率 ";
		String str = strAhead + dailyOrder.getInterest_rate() + "%  ("
				+ dailyOrder.getMinInvest_amount() + " 元起投)";
		int startOne = 0;
		int endOne = strAhead.indexOf("预");
		int start = strAhead.length();
		int end = str.lastIndexOf("(");
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.5f), start, end - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")),
				startOne, endOne, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new RelativeSizeSpan(1.5f), startOne, endOne,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	@Override
	public void excuteCallback(BaseBean baseBean) {
		if (baseBean != null) {
			if (content_image == 1) {
				try {
					// The stored order is replaced only by a successful, non-null parse; otherwise
					// the previous order stays on screen.
					if (baseBean.isDoStatu()) {
						DailyOrder order = gson.fromJson(
								baseBean.getDoObject(), DailyOrder.class);
						if (order != null) {
							Constants.dailyOrder = order;
						}
					}
					content_image = 0;
					// The banner request is chained after the order reply. If parsing throws, it
					// is skipped, but setDate still runs with the old order.
					BaseActivity.baseCheckInternet(getActivity(),
							"GetBannerM", null, this, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				setDate(true);
				// Ends the pull gesture once the order reply has been rendered. loadFromWeb calls
				// from outside a pull leave nothing to complete.
				if (prsv.isRefreshing()) {
					prsv.onRefreshComplete();
				}
			} else {
				if (baseBean.isDoStatu()) {
					List<GetBannerBean> beans = gson.fromJson(baseBean.getDoObject(),
							new TypeToken<ArrayList<GetBannerBean>>() {
							}.getType());
					// A null or empty banner list keeps the current pages and dots.
					if (beans != null && beans.size() > 0) {
						banner_bean = beans;
						// Old dots are removed and the lists are rebuilt, so indices in dots,
						// imageViews and banner_bean all match one-to-one.
						home_image_linear.removeAllViews();
						if (imageViews != null) {
							imageViews.clear();
							imageViews = null;
						}
						imageViews = new ArrayList<ImageView>();
						dots = new ArrayList<View>();
						// Sized to the banner count and handed to the adapter alongside the image
						// views.
						imageResId = new int[banner_bean.size()];
						for (int i = 0; i < banner_bean.size(); i++) {
							ImageView imageView = new ImageView(getActivity());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageLoader.displayImage(banner_bean.get(i)
									.getPic_url(), imageView, options);
							imageViews.add(imageView);
							View image_dian = new View(getActivity());
							if (i == 0) {
								image_dian
										.setBackgroundResource(R.drawable.dot_focused);
							} else {
								image_dian
										.setBackgroundResource(R.drawable.dot_normal);
							}
							// LinearLayout.LayoutParams takes pixels, so each dot is 10×10 px with
							// 2 px on each side.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
							params.setMargins(2, 0, 2, 0);
							image_dian.setLayoutParams(params);
							home_image_linear.addView(image_dian);
							dots.add(image_dian);
						}
						adapter = new AdsViewPagerAdapter(imageResId,
								imageViews);
						viewPager.setAdapter(adapter);
						MyPageChangeListener pageListener = new MyPageChangeListener();
						viewPager
								.setOnPageChangeListener(pageListener);
						// Called by hand so page 0 gets its focused dot, currentItem reset to 0
						// and its click listener without waiting for a swipe.
						pageListener.onPageSelected(0);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the progress ring's bitmap when the fragment goes away, as the view is reused.
		hcv.recycleBitmap();
		// Dropping the reference after recycling lets the view and its bitmap be collected.
		hcv = null;
		drawableBonus = null;
		System.gc();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login state may change in other screens, so button visibility is rechecked on every
		// resume.
		hiddenLogin();
	}

	/**
	 * 轮播切换任务
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Locks on the pager; the first-run sleep happens while the lock is held.
			synchronized (viewPager) {
				try {
					// 首次执行时额外延时3秒
					if (isLoadJustNow) {
						Thread.sleep(3000);
						isLoadJustNow = false;
					}
					// The index wraps with modulo: with 3 banners it goes 0→1→2→0. Before the
					// first banner reply sets imageViews this throws and is caught, so the
					// carousel does not move.
					currentItem = (currentItem + 1) % (imageViews.size());
					handler.obtainMessage().sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 */

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Tracks the dot to unfocus on the next change. It starts at 0 to match the dot that is
		 * focused when pages are built.
		 */
		private int oldPosition = 0;

		public void onPageSelected(final int position) {
			// Syncing currentItem means autoplay continues from a page the user swiped to rather
			// than jumping back.
			currentItem = position;
			// 当前圆点
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;

			// The click listener is attached when a page is first selected. A banner with a null
			// or empty website ignores taps.
			imageViews.get(position).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									AdsDetailActivity.class);
							String url = banner_bean.get(position).getWebsite();
							if (url == null || url.equals("")) {
								return;
							}
							intent.putExtra("url", url);
							startActivity(intent);
						}
					});
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

}
