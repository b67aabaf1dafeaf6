package com.meldevel.money;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.chyc.autobid.WheelView;
import com.meldevel.utils.Constants;
import com.meldevel.utils.Md5Util;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the money tests share: users with a real name, cards and money, and waiting on screens. */
final class MoneySupport {
	private static final Random RANDOM = new Random();

	private MoneySupport() {
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		TestSupport.idleUntil(condition, 5000);
	}

	static void idleFor(long millis) throws Exception {
		TestSupport.idleFor(millis);
	}

	static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitDialog(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
			}
		});
	}

	static void waitText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View view = activity.findViewById(id);
				return view != null && text.equals(((TextView) view).getText().toString());
			}
		});
	}

	static void waitVisible(final Activity activity, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	static void clickDialog(int button) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idleFor(20);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void assertStarted(Activity activity, Class<?> screen) {
		assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Opens a wheel picker (a tap on the bank, province or city; focus on the branch field once the
	 * branches have come), turns it to the item and saves.
	 */
	static void pick(Activity activity, int opener, int item) throws Exception {
		final PopupWindow before = latestPopup();
		View view = activity.findViewById(opener);
		if (view instanceof EditText) {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return Constants.bankBranchArray != null;
				}
			});
			idleFor(20);
			view.requestFocus();
		} else {
			view.performClick();
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return latestPopup() != before && latestPopup().isShowing();
			}
		});
		View content = latestPopup().getContentView();
		boolean branch = view instanceof EditText;
		((WheelView) content.findViewById(branch ? R.id.vw_wv1 : R.id.vw_wv)).setCurrentItem(item);
		content.findViewById(branch ? R.id.vw_tv_save1 : R.id.vw_tv_save).performClick();
		idleFor(20);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the screen's button that asks for an SMS code and types the code into the field. */
	static void askCode(final String phone, Activity activity, int button, int field) throws Exception {
		final String old = TestSupport.server().lastCode(phone);
		activity.findViewById(button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String code = TestSupport.server().lastCode(phone);
				return code != null && !code.equals(old);
			}
		});
		type(activity, field, TestSupport.server().lastCode(phone));
	}

	/** The screen's pull-to-refresh list, once its adapter shows the number of rows. */
	static ListView list(final Activity activity, final int id, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View view = activity.findViewById(id);
				ListAdapter adapter = view == null ? null : ((PullToRefreshListView) view).getRefreshableView().getAdapter();
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
				return adapter != null && adapter.getCount() == count;
			}
		});
		idleFor(50);
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** What the list does when the user pulls it up past its end: it asks for the next page. */
	@SuppressWarnings("unchecked")
	static void pullUp(View view) throws Exception {
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view)).onPullUpToRefresh((PullToRefreshBase<ListView>) view);
	}

	/** What the list does when the user pulls it down from its top: it shows its spinner and reloads. */
	@SuppressWarnings("unchecked")
	static void pullDown(View view) throws Exception {
		((PullToRefreshBase<ListView>) view).setRefreshing(false);
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view)).onPullDownToRefresh((PullToRefreshBase<ListView>) view);
	}

	/** Waits for the pull-to-refresh list to stop its spinner. */
	static void waitRefreshed(final View view) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !((PullToRefreshBase<?>) view).isRefreshing();
			}
		});
	}

	/** A recharge screen, once it shows the user's cards. */
	static RechargeActivity3rd rechargeScreen(int cards) throws Exception {
		RechargeActivity3rd recharge = Robolectric.buildActivity(RechargeActivity3rd.class).setup().get();
		list(recharge, R.id.abci_ptrl_card_3rd, cards);
		return recharge;
	}

	// The stand-in, through the app's network layer ---------------------------------------------

	static JSONObject ok(JSONObject answer) {
		assertTrue(answer.optString("doMsg"), answer.optBoolean("doStatu"));
		return answer;
	}

	/** A logged-in user with a real name. */
	static String realNamedUser() throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		realName();
		return phone;
	}

	/** Sets a real name with a valid ID number that no other user is likely to have. */
	static void realName() throws Exception {
		String id = String.format("110105%04d%02d%02d%03d", 1970 + RANDOM.nextInt(30), 1 + RANDOM.nextInt(12),
				1 + RANDOM.nextInt(28), RANDOM.nextInt(1000));
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		ok(call("NameArgument", params("real_name", "张三", "idcard", id + "10X98765432".charAt(sum % 11))));
	}

	static void bindCard(String phone, String bank, String cardNo) throws Exception {
		ok(call("SendMessageM", params("channel", "1")));
		ok(call("BankCardAddM", params("bank_code", bank, "province_code", "110000", "city_code", "110100",
				"subbranch", "北京分行营业部", "account", cardNo, "verification_code", TestSupport.server().lastCode(phone))));
	}

	static void setTradePassword(String phone, String password) throws Exception {
		ok(call("SendMessageM", params("channel", "1")));
		ok(call("ModifiedPayPwd", params("verification_code", TestSupport.server().lastCode(phone),
				"new_password", Md5Util.MD5(password))));
	}

	/** A recharge order, paid: the payment provider's notice, sent by the test itself. */
	static void paidRecharge(String phone, String amount, String cardNo) throws Exception {
		ok(call("GetTradeNo", params("recharge", amount, "bankAccount", cardNo)));
		assertEquals("0000:交易成功", notifyPaid(phone, amount));
	}

	/** The provider's notice that the user's latest order is paid; its answer "code:words". */
	static String notifyPaid(String phone, String amount) {
		String tradeNo = (String) TestSupport.server().operate("lastTradeNo", phone);
		return (String) TestSupport.server().operate("notifyPaid", tradeNo, amount);
	}

	static String balance() throws Exception {
		return ok(call("GetMyhepanM", null)).getJSONObject("doObject").getString("balance");
	}

	static JSONArray cards() throws Exception {
		return ok(call("BankCardListNewM", null)).getJSONArray("doObject");
	}
}
