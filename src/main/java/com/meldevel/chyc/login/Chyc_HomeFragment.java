/*
 * Drives the home screen: a featured product card with a progress ring, a rotating banner
 * carousel, a lottery bell, and shortcuts to login, register, recharge, safety and guide screens.
 * On a pull-to-refresh or after login, loadFromWeb asks for the daily product, and excuteCallback
 * then chains a banner request on the same callback. The content_image flag tells the callback
 * which of the two replies it is handling. A scheduled task advances the carousel index off the
 * main thread and posts to a Handler that moves the pager. Lottery counts arrive through the
 * separate ChoujiangCallBack. Login state is read from ExampleApplication.loginInfo on each resume
 * and each activity result.
 */
package com.meldevel.chyc.login;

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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.meldevel.BaseActivity;
import com.meldevel.R;
import com.meldevel.activity.AdsDetailActivity;
import com.meldevel.activity.InvestDQTActivity3rd;
import com.meldevel.activity.LoginActivity;
import com.meldevel.activity.MainActivity3rd;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.adapter.AdsViewPagerAdapter;
import com.meldevel.entity.BalanceInfo;
import com.meldevel.entity.BaseBean;
import com.meldevel.entity.BonusBell;
import com.meldevel.entity.DailyOrder_New;
import com.meldevel.interfaces.ICallBack;
import com.meldevel.interfaces.impl.GetOrderDetailCallBackImpl;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.main.activity.DQTSubscribeActivity;
import com.meldevel.main.activity.HomeUserGuidActivity;
import com.meldevel.main.activity.RegisterActivityNew;
import com.meldevel.main.activity.SecurityActivity;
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

import org.json.JSONObject;

/**
 * 首页Fragment
 */
public class Chyc_HomeFragment extends Fragment implements OnClickListener, ICallBack
{
    /**
     * Inflated once in onCreate and returned from every onCreateView, so every view field below
     * keeps pointing into this single hierarchy for the fragment's whole life.
     */
    private View view;
    private TextView tvLogin;
    private TextView tvRegister;
    private ImageView ivRecharge;
    private ImageView ivGuid;
    private ImageView ivSafe;
    private ImageView ivHighHavest;

    private PullToRefreshScrollView prsv;
    private TextView tvBidTitle;
    private FrameLayout flProgress;
    private TextView tvProgress;
    private TextView tvBidContent;
    private HomeCircleView hcv;
    private TextView home_button;
    private TextView home_button_gray;


    private ViewPager viewPager;
    // 轮换广告适配器
    private AdsViewPagerAdapter adapter;
    // 轮换广告的图片数组
    private int[] imageResId;
    // 轮换广告的图片的集合
    private List<ImageView> imageViews;
    // 轮换广告的底部的点
    private List<View> dots;
    // 滚动图片
    private int currentItem = 0;
    // 定时任务
    private ScheduledExecutorService scheduledExecutorService;
    // 图片加载器
    private ImageLoader imageLoader;
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

    private LinearLayout llLingdang;
    private TextView tvLingdang;
    private ImageView ivLingdang;

    private ScrollView scrollView;

    // 底部的view
    private LinearLayout home_image_linear;
    private List<GetBannerBean> banner_bean;

    private Drawable drawableBonus;

    private Gson gson = GsonUtil.getInstance();
    /**
     * Current featured order, copied from Constants.dailyOrder_New in init and in setDate; null
     * means no product data yet, and updateProgress and onClick both branch on it.
     */
    private DailyOrder_New dailyOrder;
    private TextView waitTV;
    private ImageView balanceImageView;// 余额之家
    private TextView balanceTV;
    private ImageButton ibtn_slide_menu;
    /**
     * Date of the last news broadcast sent; setDate compares against it so that each distinct date
     * is broadcast once.
     */
    private String last_newgonggao_time = "";

    // 首次滚动前是否需要延迟
    private boolean isLoadJustNow = true;

    /**
     * Static, so every instance shares it; while true, a pull-to-refresh is completed at once
     * without any request.
     */
    public static boolean isProgressRunning = false;
    /**
     * Tells excuteCallback which reply is pending: 1 after loadFromWeb (daily product), reset to 0
     * just before the banner request is chained.
     */
    private int content_image = 0;

    /**
     * Last lottery count read from ExampleApplication; getLingdangStyle embeds it in the bell
     * text.
     */
    private int choujiangCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view is built here instead of in onCreateView so that init can wire it before any
        // view callback runs.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.chyc_fragment_home, null);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Login visibility is refreshed on each view creation because the user may have logged in
        // or out while the view was gone.
        hiddenLogin();
        return view;
    }

    /**
     * 初始化
     */
    private void init()
    {
        ibtn_slide_menu = (ImageButton) view.findViewById(R.id.ibtn_menu);
        ibtn_slide_menu.setOnClickListener(this);

        llLingdang = (LinearLayout) view.findViewById(R.id.faic_ll_lingdang);
        tvLingdang = (TextView) view.findViewById(R.id.faic_tv_lingdang);
        ivLingdang = (ImageView) view.findViewById(R.id.faic_iv_lingdang);

        tvLingdang.setOnClickListener(this);
        ivLingdang.setOnClickListener(this);

        imageLoader = BaseActivity.imageLoader;
        // Re-initialises the shared loader from BaseActivity with a default configuration for this
        // activity each time the fragment is created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));// 初始化imageLoader
        banner_bean = new ArrayList<>();

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_loading) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.banner_loading_fail) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.banner_loading_fail) // 设置图片加载或解码过程中发生错误显示的图片
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build(); // 创建配置好的DisplayImageOptions对象

        // Picks up any product already cached globally, so the card can be filled before the first
        // network reply.
        dailyOrder = Constants.dailyOrder_New;
        home_image_linear = (LinearLayout) view.findViewById(R.id.home_image_linear);// 底部小点的父容器

        tvLogin = (TextView) view.findViewById(R.id.fh_tv_login);
        tvRegister = (TextView) view.findViewById(R.id.fh_tv_register);
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        ivSafe = (ImageView) view.findViewById(R.id.fh_iv_safe);
        ivHighHavest = (ImageView) view.findViewById(R.id.fh_iv_high_havest);
        ivGuid = (ImageView) view.findViewById(R.id.fh_iv_guid);
        ivRecharge = (ImageView) view.findViewById(R.id.fh_iv_recharge);

        ivSafe.setOnClickListener(this);
        ivHighHavest.setOnClickListener(this);
        ivGuid.setOnClickListener(this);
        ivRecharge.setOnClickListener(this);

        prsv = (PullToRefreshScrollView) view.findViewById(R.id.fh_ptrsv_content);
        tvBidTitle = (TextView) view.findViewById(R.id.fh_tv_bid_title);
        tvBidContent = (TextView) view.findViewById(R.id.fh_tv_bid_content);
        flProgress = (FrameLayout) view.findViewById(R.id.fh_frame_progress);
        flProgress.setOnClickListener(this);
        hcv = (HomeCircleView) view.findViewById(R.id.fh_hcv_progress);
        waitTV = (TextView) view.findViewById(R.id.pleaseWait);
        balanceImageView = (ImageView) view.findViewById(R.id.fh_hcv_imageview);
        home_button_gray = (TextView) view.findViewById(R.id.home_button_gray);
        balanceTV = (TextView) view.findViewById(R.id.fh_tv_balance);

        tvProgress = (TextView) view.findViewById(R.id.fh_tv_progress);
        // Starts the progress label at the zero style until real data arrives.
        tvProgress.setText(HomeProgressWheelThread.getStyle(0));
        home_button = (TextView) view.findViewById(R.id.home_button);

        dots = new ArrayList<View>();

        viewPager = (ViewPager) view.findViewById(R.id.vp);
        ((Chyc_MainActivity) getActivity()).getSlideMenu().addUninterceptView(viewPager);
        prsv.setOnRefreshListener(new OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                // A refresh reloads the product (without a dialog) and the lottery count unless a
                // progress run is flagged, in which case the spinner is closed at once.
                if (!isProgressRunning)
                {
                    loadFromWeb(false);
                    loadChoujiangCount();
                }
                else
                {
                    prsv.onRefreshComplete();
                }

            }

        });
        scrollView = prsv.getRefreshableView();
        // Lets the scroll content stretch to fill the viewport when it is shorter than the screen.
        scrollView.setFillViewport(true);
    }

    /**
     * Called from onResume: until an order exists, the wait hint shows and the progress frame
     * ignores taps, so onClick never sees a tap without data.
     */
    private void updateProgress()
    {
        if (dailyOrder == null)
        {
            waitTV.setVisibility(View.VISIBLE);
            flProgress.setClickable(false);
        }
        else
        {
            waitTV.setVisibility(View.GONE);
            flProgress.setClickable(true);
        }
    }

    /**
     * 获取抽奖次数
     */
    private void loadChoujiangCount()
    {
        // Only logged-in users have a lottery count; when logged out, no request is made and the
        // bell keeps its last state.
        if (ExampleApplication.loginInfo != null)
        {
            BaseActivity.baseCheckInternet(getActivity(), "BonusBellNM", null, new ChoujiangCallBack(), false);
        }
    }

    /**
     * 判断铃铛是否显示
     */
    public void checkLingDangIsShow()
    {
        // Reads the count from the application object, where ChoujiangCallBack stores it, so the
        // bell keeps its state across fragment instances.
        choujiangCount = ExampleApplication.getInstance().getChoujiangCount();

        // The bell row appears only when the count is positive and the user is logged in; the text
        // is prepared but kept hidden until the bell icon is tapped.
        if (choujiangCount > 0 && ExampleApplication.loginInfo != null)
        {
            llLingdang.setVisibility(View.VISIBLE);
            tvLingdang.setText(getLingdangStyle());
            tvLingdang.setVisibility(View.GONE);
        }
        else
        {
            llLingdang.setVisibility(View.GONE);
        }
    }

    /**
     * "您还有" + choujiangCount + "次抽奖机会 立即抽奖"
     * @return
     */
    private SpannableStringBuilder getLingdangStyle()
    {
        // For a count of 5, the content is the three-character prefix, "5", the rest of the
        // sentence, three spaces and a four-character action label.
        String content = "您还有" + choujiangCount + "次抽奖机会" + "   " + "立即抽奖";

        // The fixed prefix is three characters long, so the count always starts at index 3 and
        // ends before the first "次"; for a count of 12 the span covers indices 3 to 5.
        int start = 3;
        int end = content.indexOf("次");
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5502")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colours the last four characters, the action label appended above.
        int start2 = content.length() - 4;
        int end2 = content.length();
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FE5502")), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    @Override
    public void onStart()
    {
        // 当Activity显示出来后，每八秒切换一次图片显示
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First tick after 1 second, then every 8 seconds; a new executor is made on each start
        // because onStop shuts the old one down for good.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 8, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop()
    {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * 轮换切换任务
     *
     */
    private class ScrollTask implements Runnable
    {

        @Override
        public void run()
        {
            // Runs on the executor thread; the lock on the pager keeps two ticks from interleaving
            // their index updates.
            synchronized (viewPager)
            {
                try
                {
                    // Only the first tick after the fragment is created sleeps 3 seconds, so the
                    // first banner stays up longer; the flag is never set back to true in this
                    // class.
                    if (isLoadJustNow)
                    {
                        Thread.sleep(3000);
                        isLoadJustNow = false;
                    }
                    // Wraps the index: with three banners it goes 0, 1, 2, 0. Before any banner
                    // has loaded, imageViews is null, the exception is caught below and the tick
                    // does nothing.
                    currentItem = (currentItem + 1) % imageViews.size();
                    // The pager may only be touched on the Handler's thread, so the new index is
                    // handed over by an empty message.
                    handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Keeps the dot indicators, currentItem and the banner click action in step with the page the
     * pager shows.
     */
    private class MyPageChangeListener implements OnPageChangeListener
    {

        /**
         * Index of the dot that is focused now; it starts at 0 to match the first dot, which is
         * built focused.
         */
        private int oldPosition = 0;

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(final int position)
        {
            // 更换图片
            currentItem = position;

            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
            // 点击广告条转跳页面
            imageViews.get(position).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A banner whose islogin is "1" needs a logged-in user: without one, the login
                    // screen opens with request code 1, which reloads data on return.
                    if ("1".equals(banner_bean.get(position).getIslogin()))
                    {// 必须session验证

                        if (ExampleApplication.loginInfo == null)
                        {
                            ToastUtil.showToastShort(getActivity(), "请先登录");
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                        else
                        {
                            Intent intent = new Intent(getActivity(), AdsDetailActivity.class);
                            String url = banner_bean.get(position).getWebsite();
                            // Banners with a null or empty website do nothing when tapped.
                            if (url != null && !url.equals(""))
                            {
                                intent.putExtra("isLogin", true);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        }

                    }
                    else
                    {
                        Intent intent = new Intent(getActivity(), AdsDetailActivity.class);
                        String url = banner_bean.get(position).getWebsite();
                        if (url != null && !url.equals(""))
                        {
                            intent.putExtra("isLogin", false);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }

                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }
    }

    /**
     * 切换到当前图片
     */
    @SuppressLint("HandlerLeak") private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Shows the page chosen by ScrollTask; onPageSelected then fires and updates the dots
            // and the click action.
            viewPager.setCurrentItem(currentItem);
        }

    };

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
            case R.id.fh_tv_login:// 登录
                // Request code 1 makes onActivityResult reload the product data with a dialog once
                // login returns.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                break;
            case R.id.ibtn_menu:// 左侧菜单键
                ((Chyc_MainActivity) getActivity()).slideMenu();
                break;
            case R.id.fh_tv_register:// 注册
                startActivityForResult(new Intent(getActivity(), RegisterActivityNew.class), 2);
                break;
            case R.id.fh_iv_high_havest:// 高收益
                // Sets a global flag before the launch so the target screen can tell the jump came
                // from the home screen.
                ExampleApplication.loginFirst = true;// 记录是从首页跳转

                intent = new Intent(getActivity(), MainActivity3rd.class);
                intent.putExtra("isFromGuid", true);
                startActivity(intent);
                break;
            case R.id.fh_iv_safe:// 安全
                startActivity(new Intent(getActivity(), SecurityActivity.class));
                break;
            case R.id.fh_iv_guid:// 新手引导
                startActivity(new Intent(getActivity(), HomeUserGuidActivity.class));
                break;
            case R.id.fh_iv_recharge:// 点击充值
                // Recharging needs a login; without one the login screen opens under request code
                // 1, so data is reloaded after a login.
                if (ExampleApplication.loginInfo == null)
                {
                    ToastUtil.showToastShort(getActivity(), "请先登录");
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
                else
                {
                    startActivityForResult(new Intent(getActivity(), RechargeActivity3rd.class), 111);
                }
                break;
            case R.id.fh_frame_progress:// 跳转至加入定投通界面
                // The frame is clickable only when an order exists, but this check also covers a
                // null order.
                if (dailyOrder != null)
                {
                    // "1" opens the invest screen, "0" opens the subscribe screen (which also
                    // needs the version id), and any other value requests the order detail with a
                    // progress dialog.
                    if ("1".equals(dailyOrder.getIsInvest()))
                    {// 已预约
                        intent = new Intent();
                        intent.putExtra("dqt_listitem_id", dailyOrder.getID());
                        intent.setClass(getActivity(), InvestDQTActivity3rd.class);
                        startActivity(intent);
                    }
                    else if ("0".equals(dailyOrder.getIsInvest()))
                    {// 预约
                        intent = new Intent();
                        intent.putExtra("dqt_listitem_id", dailyOrder.getID());
                        intent.putExtra("version_id", dailyOrder.getVersionID());
                        intent.setClass(getActivity(), DQTSubscribeActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        Map<String, String> maps = new HashMap<String, String>();
                        maps.put("order_id", dailyOrder.getID());
                        BaseActivity.baseCheckInternet(getActivity(), "GetOrderDetailM", maps, new GetOrderDetailCallBackImpl(getActivity()), true);
                    }
                }
                break;

            case R.id.faic_tv_lingdang:// "您还有" + choujiangCount + "次抽奖机会 立即抽奖"
                // Hides the prompt before opening the lottery page; request code 22 makes
                // onActivityResult reload the count on return.
                tvLingdang.setVisibility(View.GONE);

                Intent intentChoujiang = new Intent(getActivity(), AdsDetailActivity.class);
                intentChoujiang.putExtra("isLogin", true);
                intentChoujiang.putExtra("url", ExampleApplication.getInstance().getChouJiangURL());
                startActivityForResult(intentChoujiang, 22);
                break;
            case R.id.faic_iv_lingdang:
                // Tapping the bell icon toggles the prompt text.
                if (tvLingdang.getVisibility() == View.VISIBLE)
                {
                    tvLingdang.setVisibility(View.GONE);
                }
                else
                {
                    tvLingdang.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取最新数据
     * @param isShowDialog
     */
    public void loadFromWeb(boolean isShowDialog)
    {
        // Must be set before the request, so that excuteCallback reads the reply as the daily
        // product and not as banners.
        content_image = 1;
        BaseActivity.baseCheckInternet(getActivity(), "DailyProductM", null, this, isShowDialog);
    }

    /**
     * 根据登录状态切换登录、注册按钮与菜单键
     */
    private void hiddenLogin()
    {
        // Logged-in users see the menu button; guests see the login and register links in its
        // place.
        if (ExampleApplication.loginInfo != null)
        {
            tvLogin.setVisibility(View.GONE);
            tvRegister.setVisibility(View.GONE);
            ibtn_slide_menu.setVisibility(View.VISIBLE);
        }
        else
        {
            tvLogin.setVisibility(View.VISIBLE);
            tvRegister.setVisibility(View.VISIBLE);
            ibtn_slide_menu.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the product card from Constants.dailyOrder_New; with isCallback true the ring animates
     * on a HomeProgressWheelThread, otherwise progress and label are set at once.
     */
    private void setDate(boolean isCallback)
    {
        dailyOrder = Constants.dailyOrder_New;

        // First resets the card to product mode and undoes any balance mode that setBalanceDate
        // may have left.
        waitTV.setVisibility(View.GONE);
        tvProgress.setVisibility(View.VISIBLE);
        balanceTV.setVisibility(View.GONE);
        balanceImageView.setVisibility(View.GONE);
        home_button_gray.setVisibility(View.GONE);
        home_button.setVisibility(View.VISIBLE);
        hcv.setVisibility(View.VISIBLE);
        if (dailyOrder != null)
        {
            // Order type "1" shows the order title with one button label, "0" shows the title with
            // a reservation label, and any other type shows a fixed recommendation title plus an
            // optional bonus badge.
            if ("1".equals(dailyOrder.getOrderType()))// 定期通
            {
                tvBidTitle.setText(dailyOrder.getOrder_title());
                home_button.setText("马上加入");
                // Clears a bonus badge left on the title by an earlier order of another type.
                tvBidTitle.setCompoundDrawables(null, null, null, null);
            }
            else if ("0".equals(dailyOrder.getOrderType()))
            {
                tvBidTitle.setText(dailyOrder.getOrder_title());
                home_button.setText("立即预约");
                tvBidTitle.setCompoundDrawables(null, null, null, null);
            }
            else
            {
                tvBidTitle.setText("推荐自选项目");
                tvBidTitle.setCompoundDrawables(null, null, null, null);
                if (dailyOrder.getIshas_bonus() != null && dailyOrder.getIshas_bonus().equals("1"))
                {// 有红包信息
                    // A null or empty bonus is drawn as "0"; the bounds must be set because
                    // setCompoundDrawables uses them as given.
                    drawableBonus = BonusUtil.createDrawableForInvestItem(getActivity(), DataUtil.checkStringIsNull(dailyOrder.getBonus()) ? "0" : dailyOrder.getBonus());
                    drawableBonus.setBounds(0, 0, drawableBonus.getMinimumWidth(), drawableBonus.getMinimumHeight());
                    tvBidTitle.setCompoundDrawables(null, null, drawableBonus, null);
                }
                home_button.setText("我要投资");
            }
            tvBidContent.setText(getStyle1(dailyOrder.getOrderType()));

            int progress;
            if (DataUtil.checkStringIsNull(dailyOrder.getOrder_pro()))
            {
                progress = 0;
            }
            else
            {
                // A non-numeric progress value throws here; when called from excuteCallback the
                // exception is caught there and the rest of the card is left unset.
                progress = Integer.parseInt(dailyOrder.getOrder_pro());
            }
            if (isCallback)
            {
                new HomeProgressWheelThread(hcv, progress, tvProgress).start();
            }
            else
            {
                hcv.setProgressNotInUIThread(progress);
                tvProgress.setText(HomeProgressWheelThread.getStyle(progress));
            }
            flProgress.setClickable(true);//可以点击跳转到理财页面

            // Broadcasts the news date only when it is non-empty and differs from the last date
            // sent, so repeated refreshes with the same data send nothing.
            if (dailyOrder.getNewsDate() != null && !"".equals(dailyOrder.getNewsDate()) && !last_newgonggao_time.equals(dailyOrder.getNewsDate()))
            {
                Intent intent = new Intent();
                intent.setAction("com.chyc.newguanggao");
                intent.putExtra("newgonggao_time", dailyOrder.getNewsDate());
                getActivity().sendBroadcast(intent);
                last_newgonggao_time = dailyOrder.getNewsDate();
            }
        }
        else
        {
            home_button.setText("我要投资");
            tvBidTitle.setText("暂无数据");
            tvBidContent.setText("");
            flProgress.setClickable(false);
            // With no order, the ring is still run on a thread, down to 0.
            new HomeProgressWheelThread(hcv, 0, tvProgress).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen may have changed the login state, so the buttons are refreshed
        // first.
        hiddenLogin();
        // A result code of 111 clears the cached account data in Constants.
        if (resultCode == 111)
        {// 充值按钮回调，更新我的界面
            Constants.getMyHepan = null;
        }
        // Request 22 is the lottery page; the remaining count is fetched again.
        if (requestCode == 22)
        {
            loadChoujiangCount();
        }
        // Request 1 is login (started from several places); the product data is reloaded with a
        // dialog.
        if (requestCode == 1)
        {
            loadFromWeb(true);
        }
    }

    /**
     * For order type "1" and rate "8%", the text is "定期通 预期年化利率 8%  (100 元起投)": the four-character
     * lead is coloured and enlarged, and the rate is coloured up to "(" but enlarged only up to
     * the space before it.
     */
    private SpannableStringBuilder getStyle2(String ordertype)
    {// 定期通 预期年化利率 利率  (起投金额 元起投)
        String type;
        if (ordertype.equals("1"))
        {
            type = "定期通 预期年化利率 ";
        }
        else
        {
            type = "推荐标 预期年化利率 ";
        }
        String content = type + dailyOrder.getInterest_rate() + "  " + "(" + dailyOrder.getMinInvest_amount() + " 元起投)";
        // The first "预" sits after the four-character lead plus space, so end is 4 for both type
        // strings.
        int end = type.indexOf("预");
        int end2 = type.length();
        int start2 = content.lastIndexOf("(");
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), end2, start2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(1.5f), end2, start2 - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new RelativeSizeSpan(1.5f), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Builds the card subtitle from rate, term and minimum amount; type "1" adds a month suffix
     * and wider gaps.
     */
    private SpannableStringBuilder getStyle1(String ordertype)
    {// 年化利率 3个月    1000元起投
        String content = null;
        if (ordertype.equals("1"))
        {
            content = dailyOrder.getInterest_rate() + "  " + dailyOrder.getInvestMonth() + "个月" + "    " + dailyOrder.getMinInvest_amount() + " 元起投";
        }
        else
        {
            content = dailyOrder.getInterest_rate() + "   " + dailyOrder.getInvestMonth() + " " + dailyOrder.getMinInvest_amount() + " 元起投";
        }
        // The appended suffix always contains "元", so end is never -1. For "8%  3个月    1000 元起投",
        // everything before that character is coloured, the amount included.
        int end = content.indexOf("元");
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void excuteCallback(BaseBean baseBean)
    {
        if (baseBean != null)
        {
            // The reply to loadFromWeb: parse the product or balance, then chain the banner
            // request so that the next reply arrives in the else branch below.
            if (content_image == 1)
            {
                try
                {
                    JSONObject obj = new JSONObject(baseBean.getDoObject());
                    // canInvest "1" means the reply holds a daily order under "daily"; any other
                    // value parses the whole payload as balance info.
                    if (obj.optString("canInvest").equals("1"))
                    {
                        if (obj.has("daily"))
                        {
                            DailyOrder_New order = gson.fromJson(obj.optString("daily"), DailyOrder_New.class);
                            if (order != null)
                            {
                                Constants.dailyOrder_New = order;
                                setDate(true);
                            }
                        }
                    }
                    else
                    {
                        BalanceInfo balanceInfo = gson.fromJson(baseBean.getDoObject(), BalanceInfo.class);
                        if (balanceInfo != null)
                        {
                            Constants.balanceInfo = balanceInfo;
                            setBalanceDate(balanceInfo);
                        }
                    }
                    // Resets the flag before the banner request; if an exception is thrown above,
                    // this is skipped, the flag stays 1 and no banners are requested.
                    content_image = 0;
                    BaseActivity.baseCheckInternet(getActivity(), "GetBannerM", null, this, false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Closes the pull-to-refresh spinner whether or not parsing worked.
                if (prsv.isRefreshing())
                {
                    prsv.onRefreshComplete();
                }
            }
            else
            {
                if (baseBean.isDoStatu())
                {
                    List<GetBannerBean> beans = gson.fromJson(baseBean.getDoObject(), new TypeToken<ArrayList<GetBannerBean>>()
                    {
                    }.getType());
                    // An empty or failed banner list leaves the current carousel as it is.
                    if (beans != null && beans.size() > 0)
                    {
                        banner_bean = beans;
                        // Rebuilds the dots, image list and adapter from scratch, so ScrollTask's
                        // modulo always uses the new count.
                        home_image_linear.removeAllViews();
                        if (imageViews != null)
                        {
                            imageViews.clear();
                            imageViews = null;
                        }
                        imageViews = new ArrayList<ImageView>();
                        dots = new ArrayList<View>();
                        // Sized to the banner count and passed to the adapter alongside the image
                        // views.
                        imageResId = new int[banner_bean.size()];
                        // 初始化轮换图片
                        for (int i = 0; i < banner_bean.size(); i++)
                        {
                            ImageView imageView = new ImageView(getActivity());
                            imageView.setScaleType(ScaleType.FIT_XY);
                            imageLoader.displayImage(banner_bean.get(i).getPic_url(), imageView, options);
                            imageViews.add(imageView);

                            // 添加公告栏中的小点
                            View image_dian = new View(getActivity());
                            if (i == 0)
                            {
                                image_dian.setBackgroundResource(R.drawable.dot_focused);
                            }
                            else
                            {
                                image_dian.setBackgroundResource(R.drawable.dot_normal);
                            }
                            // Each dot is 10 by 10 pixels with 2 pixels of margin on each side.
                            LayoutParams params = new LayoutParams(10, 10);
                            params.setMargins(2, 0, 2, 0);
                            image_dian.setLayoutParams(params);
                            home_image_linear.addView(image_dian);
                            dots.add(image_dian);
                        }

                        adapter = new AdsViewPagerAdapter(imageResId, imageViews);
                        viewPager.setAdapter(adapter);
                        MyPageChangeListener pageChangeListener = new MyPageChangeListener();
                        viewPager.setOnPageChangeListener(pageChangeListener);
                        // Setting an adapter does not fire the listener, so page 0 is selected by
                        // hand: this focuses the first dot, resets currentItem and attaches the
                        // first banner's click action.
                        pageChangeListener.onPageSelected(0);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Drops the bonus drawable along with the view; setDate creates a fresh one when an order
        // has a bonus.
        drawableBonus = null;

        // Asks the runtime to collect garbage after the view is torn down.
        System.gc();
    }

    @Override
    public void onDestroy()
    {
        // The view is reused until the fragment itself is destroyed.
        hcv.recycleBitmap();
        // The view object is kept until here, so the ring's bitmap is released only once the
        // fragment itself is destroyed.
        hcv = null;
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        // On each return to the screen, login buttons, progress clickability and bell state are
        // re-read from shared state without a network call.
        super.onResume();
        hiddenLogin();
        updateProgress();
        checkLingDangIsShow();
    }

    /**
     * 设置余额之家
     */
    private void setBalanceDate(BalanceInfo balanceInfo)
    {
        // Balance mode applies only when logged in: with canInvest "0", the ring and progress
        // label are replaced by the available balance and a gray button; otherwise product mode is
        // restored.
        if (ExampleApplication.loginInfo != null)
        {
            if (balanceInfo.getCanInvest().equals("0"))
            {// 0. 不能投资 1.能投资
                tvProgress.setVisibility(View.GONE);
                balanceTV.setVisibility(View.VISIBLE);
                balanceTV.setText("可用余额\n" + balanceInfo.getBalance());
                home_button_gray.setVisibility(View.VISIBLE);
                home_button.setVisibility(View.GONE);
                hcv.setVisibility(View.GONE);
                waitTV.setVisibility(View.GONE);
                balanceImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                tvProgress.setVisibility(View.VISIBLE);
                balanceTV.setVisibility(View.GONE);
                home_button_gray.setVisibility(View.GONE);
                home_button.setVisibility(View.VISIBLE);
                hcv.setVisibility(View.VISIBLE);
                balanceImageView.setVisibility(View.GONE);
            }
        }
        // For both branches, and for guests too, the title is shown with a fixed notice text.
        tvBidTitle.setVisibility(View.VISIBLE);
        tvBidTitle.setText("定期通预计每天10:00发布");
    }

    /**
     * 抽奖次数回调
     */
    private class ChoujiangCallBack implements ICallBack
    {

        @Override
        public void excuteCallback(BaseBean baseBean)
        {
            if (baseBean != null)
            {
                if (baseBean.isDoStatu())
                {
                    // The surplus field is parsed with Integer.parseInt, so a non-numeric value
                    // throws here and nothing is caught in this method.
                    BonusBell bonusBell = gson.fromJson(baseBean.getDoObject(), BonusBell.class);
                    // Stores the count in the application object first, because
                    // checkLingDangIsShow reads it from there and not from the reply.
                    ExampleApplication.getInstance().setChoujiangCount(Integer.parseInt(bonusBell.getSurplus()));
                    checkLingDangIsShow();
                }
            }
        }
    }
}
