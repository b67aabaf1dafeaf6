/*
 * Pins three rules with fixed inputs: the lowercase hex MD5 used for passwords, which ID-number
 * strings the verifier accepts, and how a recharge order is signed so that checkSign tells a
 * matching, a changed and a missing signature apart.
 */
package com.meldevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meldevel.entity.LoginInfo;
import com.meldevel.jpushdemo.ExampleApplication.ExampleApplication;
import com.meldevel.recharge.LianLianRecharge;
import com.meldevel.recharge.lianlian.BaseHelper;
import com.meldevel.recharge.lianlian.PayOrder;
import com.meldevel.recharge.lianlian.ResultChecker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules that the jobs rest on: the password digest, the ID number check, the payment signature. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void passwordsGoOutAsLowerCaseMd5() {
		// The expected value is 32 lowercase hex characters, so an uppercase digest would fail
		// here.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.MD5("abc"));
	}

	@Test
	public void idNumberCheckAsRealNameAuthUsesIt() {
		IDCardValidateUtil check = new IDCardValidateUtil();
		assertTrue(check.verify("11010519491231002X"));
		assertTrue(check.verify("440301199003071230"));
		// These are the digits of the accepted number above with only the last character changed,
		// so that character alone decides.
		assertFalse(check.verify("110105194912310021"));
		// The length is right, but the date digits 19490230 name a day that does not exist.
		assertFalse(check.verify("110105194902300020"));
		assertFalse(check.verify("1101051949123100"));
		// A 15-character number is accepted, unlike the 16-character one above.
		assertTrue(check.verify("110105491231002"));
	}

	@Test
	public void rechargeOrderIsSignedAndATamperedResultFailsTheCheck() throws Exception {
		LoginInfo user = new LoginInfo();
		user.setUser_id("42");
		// The user is set before the order is built and cleared at the end, so later tests start
		// with no one logged in.
		ExampleApplication.loginInfo = user;
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		PayOrder order = new LianLianRecharge(activity).getPayOrder("T001", "张三(11010519491231002X)",
				"100.00", "6222020000000000");
		assertEquals("张三", order.getAcct_name());
		assertEquals("11010519491231002X", order.getId_no());

		String signed = BaseHelper.toJSONString(order);
		// checkSign gives 2 for a matching signature, 1 once a signed field such as money_order
		// changes, and 0 when sign is absent.
		assertEquals(2, new ResultChecker(signed).checkSign());
		JSONObject tampered = new JSONObject(signed).put("money_order", "1000.00");
		assertEquals(1, new ResultChecker(tampered.toString()).checkSign());
		JSONObject unsigned = new JSONObject(signed);
		unsigned.remove("sign");
		assertEquals(0, new ResultChecker(unsigned.toString()).checkSign());
		ExampleApplication.loginInfo = null;
	}
}
