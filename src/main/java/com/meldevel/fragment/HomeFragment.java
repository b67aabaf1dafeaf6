/*
 * Drives the home screen: login and register buttons that show only while no user is logged in, an
 * auto-rotating four-image ad banner, and a card with the daily recommended order and its progress
 * wheel. The order is fetched through BaseActivity.baseCheckInternet with this fragment as the
 * callback. excuteCallback caches the parsed order in Constants.dailyOrder, and setDate renders
 * whatever is cached there. The banner advances on a background scheduled executor. That executor
 * posts to a Handler, which moves the ViewPager. The executor thread, the page listener and the
 * Handler all share currentItem.
 */
package com.meldevel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.adapter.AdsViewPagerAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment implements View.OnClickListener, ICallBack {

    /**
     * Static and shared by every instance: while it is true, a pull-to-refresh ends at once
     * without loading anything.
     */
    public static boolean isProgressRunning = false;
    private PullToRefreshScrollView prsv;
    private ScrollView scrollView;

    private HomeCircleView hcv;
    private ImageView ivSafe;
    private ImageView ivGuid;
    private ImageView ivRecharge;
    private TextView tvLogin;
    private TextView tvRegister;

    private View view;

    private TextView tvBidTitle;
    private TextView tvBidContent;

    private FrameLayout flProgress;

    private TextView tvProgress;

    private DailyOrder dailyOrder;
    private Drawable drawableBonus;

    // 广告
    private ViewPager viewPager;

    private List<View> dots;

    private List<ImageView> imageViews;

    // 装广告图片id
    private int[] imageResId;

    // 可以动态改变的页数
    private int currentItem = 0;

    // 定时任务
    private ScheduledExecutorService scheduledExecutorService;

    private Gson gson = GsonUtil.getInstance();

    /**
     * Holds the last news date that was broadcast, so the broadcast goes out only when the date
     * changes. Because it starts empty, the first non-empty date is always sent.
     */
    private String last_newgonggao_time = "";

    /**
     * Only the first ScrollTask run after the fragment is created sleeps three extra seconds.
     * Nothing sets this back to true, so after a stop and start the first switch comes after the
     * one-second initial delay alone.
     */
    private boolean isLoadJustNow = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is inflated once per fragment instance with no parent and kept in a field. That
        // way init() binds the widgets a single time, and onCreateView hands back this same view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        init();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Login state may have changed while the view was gone, so the button visibility is
        // checked again each time the view is requested.
        hiddenLogin();
        return view;
    }

    private void init() {


        // This only takes whatever order is already cached. Nothing is drawn until setDate runs.
        dailyOrder = Constants.dailyOrder;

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

        // 加载轮播图片的资源
        imageResId = new int[]{R.drawable.banner_one, R.drawable.banner_two, R.drawable.banner_three,
                R.drawable.banner_four};

        imageViews = new ArrayList<ImageView>();

        // One ImageView per drawable, in array order. That index is the tempIndex in
        // MyPageChangeListener that picks the asset page, so 0 is banner_crazy and 3 is
        // banner_vip_turn_new.
        for (int i = 0; i < imageResId.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(imageResId[i]);
            // 设置充满屏幕
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);
        }

        // onPageSelected indexes this list and imageViews with the same position, so it needs one
        // dot per banner image (four).
        dots = new ArrayList<View>();

        dots.add(view.findViewById(R.id.v_dot0));

        dots.add(view.findViewById(R.id.v_dot1));

        dots.add(view.findViewById(R.id.v_dot2));

        dots.add(view.findViewById(R.id.v_dot3));

        viewPager = (ViewPager) view.findViewById(R.id.vp);
        viewPager.setAdapter(new AdsViewPagerAdapter(imageResId, imageViews));
        MyPageChangeListener pageChangeListener = new MyPageChangeListener();
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Called by hand so the first dot is highlighted and page 0 gets its click listener
        // without waiting for a swipe.
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());

        prsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Without this else branch the pull indicator would keep spinning, since
                // onRefreshComplete is otherwise called only from excuteCallback.
                if (!isProgressRunning) {
                    loadFromWeb(false);
                } else {
                    prsv.onRefreshComplete();
                }
            }
        });

        scrollView = prsv.getRefreshableView();
        scrollView.setFillViewport(true);
    }

    @Override
    public void onStart() {
        // 界面显示出来后，每八秒切换一次图片显示
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first run comes after one second, then one every eight seconds. Fixed-rate runs
        // never overlap, so the three-second sleep in the first run only delays the ones after it.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 8, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // shutdown only stops future runs. onStart builds a fresh executor, so each start/stop
        // pair owns its own.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fh_tv_login:
                // Request codes 1 (login) and 2 (register) are not checked on return:
                // onActivityResult checks login state again whatever the code.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                break;
            case R.id.fh_tv_register:
                startActivityForResult(new Intent(getActivity(), RegisterActivityNew.class), 2);

                break;
            case R.id.fh_iv_safe:
                startActivity(new Intent(getActivity(), HomeSafeActivity.class));
                break;
            case R.id.fh_iv_guid:
                startActivity(new Intent(getActivity(), HomeUserGuidActivity.class));
                break;
            case R.id.fh_iv_recharge:
                // Recharge needs loginInfo. Without it the user gets a toast and is sent to login
                // with the same request code as the login button.
                if (ExampleApplication.loginInfo == null) {
                    ToastUtil.showToastShort(getActivity(), "请先登录");
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                    break;
                }
                // onActivityResult tests resultCode, not this request code, against 111 before
                // clearing Constants.getMyHepan.
                startActivityForResult(new Intent(getActivity(), RechargeActivity3rd.class), 111);

                break;
            case R.id.fh_frame_progress:
                // A tap fetches details for the cached order's id, and GetOrderDetailCallBackImpl
                // handles the reply. With no cached order the tap does nothing. setDate also turns
                // off clicks in that case.
                if (dailyOrder != null) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("order_id", dailyOrder.getOrder_id());
                    BaseActivity.baseCheckInternet(getActivity(), "GetOrderDetailM", maps,
                            new GetOrderDetailCallBackImpl(getActivity()), true);
                }
                break;
        }
    }

    /**
     * 从网络获取数据
     */
    public void loadFromWeb(boolean isShowDialog) {
        // No parameters are sent. The reply comes back through excuteCallback, which parses it,
        // renders it and ends any pull-to-refresh.
        BaseActivity.baseCheckInternet(getActivity(), "DailyOrderV2", null, this, isShowDialog);
    }

    /**
     * 判断是否登录,隐藏登录注册按钮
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
     * 设置数据
     */
    private void setDate(boolean isCallback) {
        // The cache is read again here, so data stored by excuteCallback or elsewhere in
        // Constants.dailyOrder is what gets shown.
        dailyOrder = Constants.dailyOrder;
        if (dailyOrder != null) {
            tvBidTitle.setText(DataUtil.checkStringIsNull(dailyOrder.getOrder_title()) ? "每日新标" : dailyOrder
                    .getOrder_title());
            tvBidContent.setText(getStyle());
            int progress;
            // An empty percentage counts as 0, so "45" gives 45 and "" gives 0. A non-numeric
            // string makes Integer.parseInt throw NumberFormatException.
            if (DataUtil.checkStringIsNull(dailyOrder.getOrder_pro())) {
                progress = 0;
            } else {
                progress = Integer.parseInt(dailyOrder.getOrder_pro());
            }
            // A reply from the network animates the wheel on a HomeProgressWheelThread. Otherwise
            // the value is set directly, with its text to match.
            if (isCallback) {
                new HomeProgressWheelThread(hcv, progress, tvProgress).start();
            } else {
                hcv.setProgressNotInUIThread(progress);
                tvProgress.setText(HomeProgressWheelThread.getStyle(progress));
            }
            flProgress.setClickable(true);
            // The flag must be exactly "1" to show the bonus badge, and a missing bonus amount is
            // drawn as "0". setCompoundDrawables uses the drawable's own bounds, so the next line
            // has to size it first, or it would have no size.
            if (dailyOrder.getIshas_bonus().equals("1")) {
                drawableBonus = BonusUtil.createDrawableForInvestItem(getActivity(),
                        DataUtil.checkStringIsNull(dailyOrder.getBonus()) ? "0" : dailyOrder.getBonus());
                drawableBonus.setBounds(0, 0, drawableBonus.getMinimumWidth(), drawableBonus.getMinimumHeight());
                tvBidContent.setCompoundDrawables(null, null, drawableBonus, null);
            } else {
                tvBidContent.setCompoundDrawables(null, null, null, null);
            }
            // 滚动通知广告的发送
            if (dailyOrder!=null){
                // Sends the news-date broadcast only when the date is non-empty and differs from
                // the last one sent. Refreshes that bring the same date send nothing.
                if (dailyOrder.getNewsDate()!=null&&!"".equals(dailyOrder.getNewsDate())){
                    if (!last_newgonggao_time.equals(dailyOrder.getNewsDate())){
                        Intent intent = new Intent();
                        intent.setAction("com.chyc.newguanggao");
                        intent.putExtra("newgonggao_time", dailyOrder.getNewsDate());
                        getActivity().sendBroadcast(intent);
                        last_newgonggao_time = dailyOrder.getNewsDate();
                    }
                }
            }
        } else {
            // With no order the card shows a placeholder, can't be tapped, and the wheel animates
            // to 0.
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
        // Only result code 111 clears the cached Constants.getMyHepan, and it does so whichever
        // activity returned.
        if (resultCode == 111) {
            Constants.getMyHepan = null;
        }
    }

    private SpannableStringBuilder getStyle() {
        // For example, rate "12" and minimum "100" give "推荐标 预期年化利率 12%  (100 元起投)". The prefix is
        // 11 characters long and "预" sits at index 4.
        String strAhead = "推荐标 预期年化利率 ";
        String str = strAhead + dailyOrder.getInterest_rate() + "%  (" + dailyOrder.getMinInvest_amount()
                + " 元起投)";
        int startOne = 0;
        int endOne = strAhead.indexOf("预");
        int start = strAhead.length();
        int end = str.lastIndexOf("(");
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // With that example, start is 11 and end is 16 (the "("), so "12%" and the two spaces
        // after it turn orange.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // end - 1 is 15, so the double size covers "12% " and stops before the last space.
        style.setSpan(new RelativeSizeSpan(2.0f), start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters 0 to 3, "推荐标 ", are orange and drawn 1.6 times as large.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), startOne, endOne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(1.6f), startOne, endOne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    /**
     * 回调，处理UI
     */
    @Override
    public void excuteCallback(BaseBean baseBean) {
        // Only a successful bean is parsed. A parse error or a null result leaves the earlier
        // cached order in place, but setDate still runs, so the card shows either the cached order
        // or the placeholder.
        if (baseBean != null && baseBean.isDoStatu()) {
            try {
                DailyOrder order = gson.fromJson(baseBean.getDoObject(), DailyOrder.class);
                if (order != null) {
                    Constants.dailyOrder = order;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setDate(true);
        if (prsv.isRefreshing()) {
            prsv.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the wheel's bitmap when the fragment goes away, since the inflated view is kept
        // and reused across view re-creation.
        hcv.recycleBitmap();
        // Cleared after the bitmap is freed. The order must stay this way, because recycleBitmap
        // is called on the same reference.
        hcv = null;
        drawableBonus = null;
        System.gc();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from another screen, such as the recharge login path, checks the buttons
        // again.
        hiddenLogin();
    }

    /**
     * Keeps the previous position so that only the dot that was lit is reset.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        // 保存当前的位置
        private int oldPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Keeps currentItem in step with the user's swipes, so ScrollTask moves on from the
            // page actually shown.
            currentItem = position;
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;

            final int tempIndex = position;
            // Each selection replaces that page's listener. The index is captured so the click
            // opens the asset page that belongs to that banner.
            imageViews.get(position).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AdsDetailActivity.class);
                    String url;
                    switch (tempIndex) {
                        case 0:
                            url = "file:///android_asset/banner_crazy.html";
                            break;
                        case 1:
                            url = "file:///android_asset/banner_auto_bid.html";
                            break;
                        case 2:
                            url = "file:///android_asset/banner_communicate.html";
                            break;
                        case 3:
                            url = "file:///android_asset/banner_vip_turn_new.html";
                            break;
                        default:
                            url = "file:///android_asset/banner_crazy.html";
                            break;
                    }
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * 定时切换到下一张轮播广告，首次运行时先等待三秒
     */

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            // This lock is held through the first three-second sleep as well.
            synchronized (viewPager) {
                try {
                    if (isLoadJustNow) {
                        Thread.sleep(3000);
                        isLoadJustNow = false;
                    }

                    // The index wraps around, so with four images, page 3 goes to page 0.
                    currentItem = (currentItem + 1) % imageViews.size();
                    // Runs on the executor thread, which can't change the ViewPager, so the page
                    // change is handed to the Handler.
                    handler.obtainMessage().sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message has no payload and reads the shared currentItem when it runs, so a swipe
            // made in between can change which page is shown.
            viewPager.setCurrentItem(currentItem);
        }
    };
}
