package com.meldevel.money;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.meldevel.TestSupport;
import com.meldevel.chyc.autobid.WheelView;
import com.meldevel.utils.Md5Util;

import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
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

	static void clickDialog(int button) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		TestSupport.idleFor(20);
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the view that opens a wheel picker, turns the wheel to the item and taps save. */
	static void pick(Activity activity, int opener, int item, int save) throws Exception {
		final PopupWindow before = latestPopup();
		activity.findViewById(opener).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return latestPopup() != before && latestPopup().isShowing();
			}
		});
		pickInPopup(item, save);
	}

	/** Turns the wheel of the showing picker to the item and taps save. */
	static void pickInPopup(int item, int save) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return latestPopup() != null && latestPopup().isShowing();
			}
		});
		PopupWindow popup = latestPopup();
		WheelView wheel = (WheelView) find(popup.getContentView(), WheelView.class);
		wheel.setCurrentItem(item);
		popup.getContentView().findViewById(save).performClick();
		TestSupport.idleFor(20);
	}

	private static android.view.View find(android.view.View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.view.View found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Waits for the SMS code that the screen asked for and types it into the field. */
	static void waitCode(final String phone, Activity activity, int field) throws Exception {
		final String old = TestSupport.server().lastCode(phone);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				String code = TestSupport.server().lastCode(phone);
				return code != null && !code.equals(old);
			}
		});
		type(activity, field, TestSupport.server().lastCode(phone));
	}

	/** A logged-in user with a real name. */
	static String realNamedUser() throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		realName();
		return phone;
	}

	/** Sets a real name with a valid ID number no other user has, through the app's network layer. */
	static void realName() throws Exception {
		String id = String.format("110105%04d%02d%02d%03d", 1970 + RANDOM.nextInt(30), 1 + RANDOM.nextInt(12),
				1 + RANDOM.nextInt(28), RANDOM.nextInt(1000));
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		id += "10X98765432".charAt(sum % 11);
		ok(call("NameArgument", params("real_name", "张三", "idcard", id)));
	}

	static JSONObject ok(JSONObject answer) {
		assertTrue(answer.optString("doMsg"), answer.optBoolean("doStatu"));
		return answer;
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

	/** A recharge order paid: the payment provider's notice, as only a test sends it. */
	static void paidRecharge(String phone, String amount, String cardNo) throws Exception {
		ok(call("GetTradeNo", params("recharge", amount, "bankAccount", cardNo)));
		assertEquals("0000:交易成功", notifyPaid(phone, amount));
	}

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

	/** Lays the screen out, so that lists make their rows. */
	static void layout(Activity activity) throws Exception {
		android.view.View root = activity.getWindow().getDecorView();
		root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		idleFor(20);
	}

	/** The rows a list's adapter shows, headers and footers aside; -1 before it has one. */
	static int rows(android.widget.ListView list) {
		android.widget.ListAdapter adapter = list.getAdapter();
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? -1 : adapter.getCount();
	}

	static void idle() throws Exception {
		idleFor(20);
	}
}
