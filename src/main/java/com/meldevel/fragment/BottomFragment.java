/*
 * Shows a bottom menu bar and swaps the host activity's main content fragment when a tab is
 * tapped. The bar's layout is inflated once in onCreate, and the same view is returned by every
 * onCreateView. A tap sets currentIndex; showLayout then puts a new fragment for that index into
 * R.id.am_fragment and records the change on the back stack. After that, changeBottomButton
 * restyles the old and new tabs and moves lastIndex forward. The account tab requires a login
 * first: it opens LoginActivity, and onActivityResult finishes the switch once loginInfo is set.
 */
package com.meldevel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.activity.LoginActivity;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.utils.ToastUtil;

/**
 * 功能：封装底部菜单条
 */
public class BottomFragment extends Fragment implements View.OnClickListener{

	//底部菜单TextView的id及对应图片的id，0为首页
	private int[] bottomArray;
	/**
	 * Icons for tabs that are not selected, indexed the same way as bottomArray.
	 */
	private int[] bitmapUnclickArray;
	/**
	 * Icons for the selected tab, indexed the same way as bottomArray.
	 */
	private int[] bitmapClickArray;
	private View view;
	private TextView tvHome,tvBid,tvAccount,tvMore;
	private static final int MENU_HOME=0;
	private static final int MENU_INVEST=1;
	private static final int MENU_ACCOUNT=2;
	private static final int MENU_MORE=3;
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * Starts at 0 (home), so the first tap on home does nothing because home already counts as
	 * shown.
	 */
	private int lastIndex=0;
	private int currentIndex=0;

	public BottomFragment() {
		// Slot 1 holds 0 instead of a view id, but onClick never sets index 1, so
		// changeBottomButton never looks that slot up.
		bottomArray = new int[]{R.id.bm_tv_home,0,R.id.bm_tv_account,R.id.bm_tv_more};
		bitmapUnclickArray = new int[]{R.drawable.home,R.drawable.invest,R.drawable.account,R.drawable.more};
		bitmapClickArray = new int[]{R.drawable.home_click,R.drawable.invest_click,R.drawable.account_click,R.drawable.more_click};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent and kept in a field, so onCreateView can hand back the same view
		// each time.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bottom_menus, null);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return view;
	}

	private void init() {
		tvHome = (TextView) view.findViewById(R.id.bm_tv_home);
		tvAccount = (TextView) view.findViewById(R.id.bm_tv_account);
		tvMore = (TextView) view.findViewById(R.id.bm_tv_more);
		tvHome.setOnClickListener(this);
		// tvBid is never assigned here, so this check keeps the listener setup from failing on the
		// missing invest tab.
		if(tvBid != null) {
			tvBid.setOnClickListener(this);
		}
		tvAccount.setOnClickListener(this);
		tvMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bm_tv_home:
			currentIndex=MENU_HOME;
			showLayout();
			break;
		case R.id.bm_tv_account:
			// currentIndex is set before the login check, so onActivityResult knows which tab to
			// show once login succeeds.
			currentIndex=MENU_ACCOUNT;
			if(ExampleApplication.loginInfo==null) {
				ToastUtil.showToastShort(getActivity(), "请先登录");
				startActivityForResult(new Intent(getActivity(),LoginActivity.class), MENU_ACCOUNT);
			}else {
				showLayout();
			}
			break;
		case R.id.bm_tv_more:
			currentIndex=MENU_MORE;
			showLayout();
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored; the switch happens only when the request was the account tab's
		// and a login now exists.
		if(requestCode==MENU_ACCOUNT && ExampleApplication.loginInfo!=null) {
			showLayout();
		}
	}
	/**
	 * 功能：显示fragment
	 *
	 */
	private void showLayout() {
		// Tapping the tab that is already shown makes no transaction and no restyle.
		if(lastIndex!=currentIndex){
			fm = getActivity().getSupportFragmentManager();
			ft = fm.beginTransaction();
			Fragment fragment = null;
			switch (currentIndex) {
			case MENU_HOME:
				fragment = new HomeFragment();
				break;
			case MENU_INVEST:
				fragment = new InvestFragment();
				break;
			case MENU_ACCOUNT:
				fragment = new AccountFragment();
				break;
			case MENU_MORE:
				fragment = new MoreFragment();
				break;
			}
			if(fragment != null) {
				ft.replace(R.id.am_fragment, fragment);
				ft.addToBackStack(null);
				ft.commit();
				// Runs only after a fragment was chosen, so tab styling always matches the
				// fragment just committed.
				changeBottomButton();
			}
		}
	}
	
	/**
	 * 功能：修改底部选中和未选中的状态
	 *
	 */
	private void changeBottomButton() {
		// The lookups must happen before lastIndex is overwritten at the end. Example: going from
		// home (0) to more (3) greys out home with its plain icon, colours more orange with
		// more_click, then sets lastIndex to 3.
		TextView tvLast = (TextView) view.findViewById(bottomArray[lastIndex]);
		TextView tvCurrent = (TextView) view.findViewById(bottomArray[currentIndex]);
		//修改底部按钮字体的颜色
		tvLast.setTextColor(Color.parseColor("#454545"));
		tvCurrent.setTextColor(Color.parseColor("#FE5600"));
		//修改底部按钮图片的颜色
		Drawable topLast = getResources().getDrawable(bitmapUnclickArray[lastIndex]);
		Drawable topCurrent = getResources().getDrawable(bitmapClickArray[currentIndex]);
		//设置textview上上下左右侧图片的参数，第一个表示左边，第二个表示上边，第三个为右边，第四个为下面
		tvLast .setCompoundDrawablesWithIntrinsicBounds(null, topLast, null, null);
		tvCurrent .setCompoundDrawablesWithIntrinsicBounds(null, topCurrent, null, null);
		lastIndex=currentIndex;
	}
	
}
