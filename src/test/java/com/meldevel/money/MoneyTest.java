/*
 * Drives the app's money screens under Robolectric, then checks what they did by calling the
 * backend directly with balance(), cards() and call(...). Each test first creates a user with
 * helpers such as realNamedUser, bindCard and paidRecharge, then clicks through the card,
 * recharge, withdrawal and capital-record activities. Along the way it checks toasts, dialogs and
 * list rows. Screens the app opens are caught with TestSupport.nextStarted, rebuilt with
 * Robolectric.buildActivity and given their results back with receiveResult, so every step relies
 * on the intent or toast the step before left. Payment plugins are tried once unpaid and again
 * after their setNextPaymentPaid(true).
 */
package com.meldevel.money;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
import static com.meldevel.money.MoneySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.BankCardManageActivity;
import com.meldevel.activity.CapticalRecordActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.chyc.activity.Chyc_AddBankCardActivity_New;
import com.meldevel.chyc.activity.Chyc_UpdateBankCardActivity_New;
import com.meldevel.entity.IncomeItem_New;
import com.meldevel.main.activity.RealNameAuthActivity;
import com.meldevel.main.activity.RechargeActivity;
import com.meldevel.main.activity.WithdrawActivity;
import com.meldevel.main.activity.WithdrawNextActivity_New_Same_Card;
import com.meldevel.recharge.lianlian.MobileSecurePayer;
import com.meldevel.recharge.sina.SinaCashierDeskActivity;
import com.meldevel.utils.Constants;
import com.meldevel.utils.Md5Util;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The money jobs through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	@Test
	public void bankCardIsAddedWithThePickersShownChangedAndDeleted() throws Exception {
		// The phone is kept because askCode is given it along with the button and field ids of the
		// code to fill in.
		String phone = realNamedUser();
		BankCardManageActivity manage = Robolectric.buildActivity(BankCardManageActivity.class).setup().get();
		// The last argument of list is the number of rows the list is expected to show; the
		// add-card button is found inside the list even with no cards.
		ListView list = list(manage, R.id.abcm_ptrl_card, 0);
		list.findViewById(R.id.add_more_card).performClick();
		// This intent is used twice: to build the add screen and, once the card is saved, to
		// deliver that screen's result back to the manage screen.
		Intent addIntent = TestSupport.nextStarted(1000);
		Activity add = Robolectric.buildActivity(Chyc_AddBankCardActivity_New.class, addIntent).setup().get();
		// Nulled so the branch picker does not reuse branches left in this static by an earlier
		// screen.
		Constants.bankBranchArray = null;
		// Each index picks an entry from that popup's list; together these four lead to the branch
		// asserted below, so changing the backend's lists changes the expected branch.
		pick(add, R.id.aabc_tv_choose_bank, 1);
		pick(add, R.id.aabc_tv_choose_province, 2);
		pick(add, R.id.aabc_tv_choose_city, 1);
		pick(add, R.id.aabc_actv_bank_branch, 0);
		assertEquals("农业银行深圳分行营业部", ((EditText) add.findViewById(R.id.aabc_actv_bank_branch)).getText().toString());

		// An 8-digit number is refused by the app itself, so the toast is read at once rather than
		// awaited.
		type(add, R.id.aabc_et_bank_card, "62284800");
		type(add, R.id.aabc_et_captical, "123456");
		add.findViewById(R.id.aabc_tv_save).performClick();
		assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
		askCode(phone, add, R.id.aabc_tv_get_captical, R.id.aabc_et_captical);
		type(add, R.id.aabc_et_bank_card, "6228480012345678");
		add.findViewById(R.id.aabc_tv_save).performClick();
		// Saving goes through a request, so the success toast is waited for.
		waitToast("恭喜您，添加成功");
		// Robolectric does not return results by itself; handing the add screen's result code to
		// the manage screen makes it reload and show the new card.
		shadowOf(manage).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
		list = list(manage, R.id.abcm_ptrl_card, 1);
		// The number is masked to its first and last four digits: 6228480012345678 becomes
		// 6228********5678.
		assertEquals("6228********5678", ((TextView) list.findViewById(R.id.ibc_tv_card_no)).getText().toString());

		Constants.bankBranchArray = null;
		list.findViewById(R.id.ibc_iv_update).performClick();
		// Entry 2 of the branch list differs from the branch chosen when adding, so the backend
		// query below can tell that the change was saved.
		Activity update = Robolectric.buildActivity(Chyc_UpdateBankCardActivity_New.class, TestSupport.nextStarted(1000)).setup().get();
		pick(update, R.id.aubc_actv_bank_branch, 2);
		askCode(phone, update, R.id.aubc_tv_get_captical, R.id.aubc_et_captical);
		update.findViewById(R.id.aubc_tv_save).performClick();
		waitToast("恭喜您，修改成功");
		// The card's id comes from the backend, not from the screen, so the saved branch is
		// checked at its source.
		String id = cards().getJSONObject(0).getString("custbankcard_id");
		assertEquals("农业银行深圳福田支行", call("BankCardQueryM", params("custbankcard_id", id))
				.getJSONObject("doObject").getString("subbranch"));

		list.findViewById(R.id.ibc_iv_delete).performClick();
		// Delete asks for confirmation first, and only the positive button sends the request.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		waitToast("恭喜您，删除成功");
		// Waiting for zero rows makes sure the list has reloaded before the backend count is
		// checked.
		list(manage, R.id.abcm_ptrl_card, 0);
		assertEquals(0, cards().length());
	}

	@Test
	public void rechargeThroughEachPluginIsCreditedOnlyWhenPaid() throws Exception {
		String phone = realNamedUser();
		bindCard(phone, "0102", "6222020011112222");
		// rechargeScreen is given the number of bound cards, one here.
		RechargeActivity3rd recharge = rechargeScreen(1);
		type(recharge, R.id.ar_et_amount, "1000");
		recharge.findViewById(R.id.btn_recharge).performClick();
		// Without setNextPaymentPaid the plugin reports a cancel, and the balance must stay at
		// 0.00.
		waitDialog("用户中途取消支付");
		assertEquals("0.00", balance());

		MobileSecurePayer.setNextPaymentPaid(true);
		recharge.findViewById(R.id.btn_recharge).performClick();
		waitToast("恭喜您，充值成功");
		// A paid recharge closes the screen.
		assertTrue(recharge.isFinishing());
		assertEquals("1000.00", balance());

		bindCard(phone, "0105", "6217000033334444");
		// With a second card bound, the screen is opened expecting two cards.
		RechargeActivity3rd yiLian = rechargeScreen(2);
		// Tapping position 2 picks the card whose payment is expected to go through
		// PayecoPluginLoadingActivity.
		list(yiLian, R.id.abci_ptrl_card_3rd, 2).performItemClick(null, 2, 2);
		type(yiLian, R.id.ar_et_amount, "500");
		yiLian.findViewById(R.id.btn_recharge).performClick();
		Intent plugin = TestSupport.nextStarted(5000);
		assertEquals(PayecoPluginLoadingActivity.class.getName(), plugin.getComponent().getClassName());
		// Setting up the plugin activity runs its payment, which is unpaid this first time, so the
		// balance stays at 1000.00.
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, plugin).setup();
		waitToast("订单未支付：用户取消支付");
		assertEquals("1000.00", balance());
		PayecoPluginLoadingActivity.setNextPaymentPaid(true);
		yiLian.findViewById(R.id.btn_recharge).performClick();
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, TestSupport.nextStarted(5000)).setup();
		waitToast("充值成功");
		// 1000.00 plus the paid 500 gives 1500.00.
		assertEquals("1500.00", balance());

		Activity sina = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		type(sina, R.id.ar_et_amount, "300");
		// The 300 ms idle gives the screen main-looper time after typing and before the button is
		// clicked.
		idleFor(300);
		sina.findViewById(R.id.ar_tv_sina).performClick();
		Intent desk = TestSupport.nextStarted(5000);
		// The cashier gets a copy of the intent, while the original stays the request that
		// receiveResult answers.
		Activity cashier = Robolectric.buildActivity(SinaCashierDeskActivity.class, new Intent(desk)).setup().get();
		// The cashier's result code and data are passed back by hand, as Robolectric does not do
		// it.
		shadowOf(sina).receiveResult(desk, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
		waitDialog("放弃付款，支付失败");
		assertEquals("1500.00", balance());
		SinaCashierDeskActivity.setNextPaymentPaid(true);
		sina.findViewById(R.id.ar_tv_sina).performClick();
		desk = TestSupport.nextStarted(5000);
		cashier = Robolectric.buildActivity(SinaCashierDeskActivity.class, new Intent(desk)).setup().get();
		shadowOf(sina).receiveResult(desk, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
		waitDialog("支付成功");
		// The balance is polled because it reaches 1500 + 300 = 1800.00 only some time after the
		// success dialog.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "1800.00".equals(balance());
			}
		});
	}

	@Test
	public void rechargeOfAMillionWithCentsKeepsTheCentsOnBothRoutes() throws Exception {
		realNamedUser();
		Activity lianLian = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		type(lianLian, R.id.ar_et_amount, "1234567.89");
		idleFor(300);
		lianLian.findViewById(R.id.ar_tv_lianlian).performClick();
		// The first route is checked only up to the amount extra it starts with; no payment is
		// made.
		assertEquals("1234567.89", TestSupport.nextStarted(5000).getStringExtra("amount"));

		Activity sina = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		type(sina, R.id.ar_et_amount, "1234567.89");
		idleFor(300);
		SinaCashierDeskActivity.setNextPaymentPaid(true);
		sina.findViewById(R.id.ar_tv_sina).performClick();
		Intent desk = TestSupport.nextStarted(5000);
		Activity cashier = Robolectric.buildActivity(SinaCashierDeskActivity.class, new Intent(desk)).setup().get();
		shadowOf(sina).receiveResult(desk, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
		waitDialog("支付成功");
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The new user starts at 0.00, so a paid recharge must leave exactly the typed
				// amount.
				return "1234567.89".equals(balance());
			}
		});
	}

	@Test
	public void rechargeRefusesAMistypedAmountAndKeepsTheCardAfterATapOnTheRowBelowIt() throws Exception {
		String phone = realNamedUser();
		bindCard(phone, "0102", "6222020066667777");
		RechargeActivity3rd recharge = rechargeScreen(1);
		// A lone decimal point is refused by the app before any request.
		type(recharge, R.id.ar_et_amount, ".");
		recharge.findViewById(R.id.btn_recharge).performClick();
		assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());

		// Position 2 is the row below the card that holds the add-card and recharge buttons.
		list(recharge, R.id.abci_ptrl_card_3rd, 1).performItemClick(null, 2, 2);
		// After tapping the row below the card, the card bound above must still be the one
		// charged.
		type(recharge, R.id.ar_et_amount, "1000");
		MobileSecurePayer.setNextPaymentPaid(true);
		recharge.findViewById(R.id.btn_recharge).performClick();
		waitToast("恭喜您，充值成功");
		assertEquals("1000.00", balance());
	}

	@Test
	public void withdrawTakesAmountAndFeeAndRefusesMoreThanTheCardMayTake() throws Exception {
		String phone = realNamedUser();
		bindCard(phone, "0102", "6222020012345678");
		setTradePassword(phone, "654321");
		paidRecharge(phone, "1000", "6222020012345678");
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		// Position 1 is the one bound card's row.
		list(withdraw, R.id.awd_ptrl_card, 1).performItemClick(null, 1, 1);
		Activity next = Robolectric.buildActivity(WithdrawNextActivity_New_Same_Card.class, TestSupport.nextStarted(1000)).setup().get();
		// The available balance is shown with a currency sign and digit grouping: 1000 becomes
		// ￥1,000.00.
		waitText(next, R.id.awdn_tv_balance, "￥1,000.00");
		// 1000.01 is one cent over the balance and is refused before any code is asked for.
		type(next, R.id.awdn_et_withdraw_amount, "1000.01");
		type(next, R.id.awdn_et_trade_pwd, "654321");
		type(next, R.id.awdn_et_captical, "123456");
		next.findViewById(R.id.awdn_tv_complete).performClick();
		assertEquals("提现金额不能大于您的可提现金", ShadowToast.getTextOfLatestToast());

		askCode(phone, next, R.id.awdn_tv_get_captical, R.id.awdn_et_captical);
		type(next, R.id.awdn_et_withdraw_amount, "200");
		next.findViewById(R.id.awdn_tv_complete).performClick();
		// A 200 withdrawal carries a 1.00 fee, which the user must confirm.
		waitDialog("本次提现手续费为：1.00元,是否继续？");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		waitDialog("您的提现申请已提交，正在等待审核，请注意查收消息");
		// 1000 − 200 − 1.00 = 799.00, since both amount and fee leave the balance at once.
		assertEquals("799.00", balance());
	}

	@Test
	public void capitalRecordsShowEachKindPagedAndTheTabsShowRechargesWithdrawalsAndIncome() throws Exception {
		String phone = realNamedUser();
		bindCard(phone, "0102", "6222020055556666");
		setTradePassword(phone, "654321");
		for (int i = 0; i < 20; i++) {
			paidRecharge(phone, "100", "6222020055556666");
		}
		// ok asserts the call succeeded; investing 1000 out of 2000 leaves 1000.00.
		ok(call("InvestProductM", params("id", "P301", "amount", "1000", "pay_pwd", Md5Util.MD5("654321"), "rate_code", "")));
		// A code is asked for first so that lastCode has one for CashoutM.
		ok(call("SendMessageM", params("channel", "1")));
		ok(call("CashoutM", params("money", "100", "pay_pwd", Md5Util.MD5("654321"), "card_no",
				"6222020055556666", "verification_code", TestSupport.server().lastCode(phone))));
		// The order is created but never paid, so it adds no record; its answer is not checked.
		call("GetTradeNo", params("recharge", "50", "bankAccount", "6222020055556666"));

		ActivityController<CapticalRecordActivity> recordsScreen = Robolectric.buildActivity(CapticalRecordActivity.class).setup();
		CapticalRecordActivity records = recordsScreen.get();
		// The first page holds 20 of the 23 records.
		ListView list = list(records, R.id.myinvest_captical, 20);
		// Position 1 holds the newest record, here the withdrawal.
		IncomeItem_New newest = (IncomeItem_New) list.getItemAtPosition(1);
		assertEquals("提现", newest.getOperationm());
		// The withdrawal row shows 100 plus its 0.50 fee.
		assertEquals("100.50", newest.getMoneym());
		assertEquals(balance(), newest.getBalancem());
		pullUp(records.findViewById(R.id.myinvest_captical));
		// Pulling up loads the remaining three records: 20 + 3 = 23.
		list(records, R.id.myinvest_captical, 23);

		// The red envelope cash-back of the investment is a reward; each row keeps the balance after it.
		String[] kinds = { "充值", "提现", "收益", "投资", "奖励" };
		int[] ids = { R.id.captical_type_chongzhi, R.id.captical_type_tixian, R.id.captical_type_shouyi, R.id.captical_type_touzi,
				R.id.captical_type_jiangli };
		// Per kind: 20 recharges, one withdrawal, no income, one investment, one reward.
		int[] counts = { 20, 1, 0, 1, 1 };
		// The balance after the newest row of each kind: 20 × 100 = 2000.00; 2000 − 1000 = 1000.00
		// after investing; the 5 reward gives 1005.00; 1005.00 − 100.50 = 904.50 after
		// withdrawing.
		String[] balances = { "2000.00", "904.50", null, "1000.00", "1005.00" };
		for (int i = 0; i < kinds.length; i++) {
			// The filter is a popup that must be opened again for each kind, and the choice
			// applies only after commit.
			records.findViewById(R.id.captical_record).performClick();
			View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			filter.findViewById(ids[i]).performClick();
			filter.findViewById(R.id.captical_dialog_commit).performClick();
			list(records, R.id.myinvest_captical, counts[i]);
			if (counts[i] > 0) {
				assertEquals(kinds[i], ((IncomeItem_New) list.getItemAtPosition(1)).getOperationm());
				assertEquals(balances[i], ((IncomeItem_New) list.getItemAtPosition(1)).getBalancem());
			}
		}

		// This screen has the same simple name in another package, so it is named in full.
		ActivityController<?> tabsScreen = Robolectric.buildActivity(com.meldevel.main.activity.CapticalRecordActivity.class).setup();
		Activity tabs = (Activity) tabsScreen.get();
		list(tabs, R.id.fir_ptrlv, 1);
		// The tab shows the 1000.00 invested.
		waitText(tabs, R.id.fir_tv_dsbj, "1000.00");
		tabs.findViewById(R.id.acr_tv_recharge).performClick();
		list(tabs, R.id.frr_ptrlv, 20);
		// The recharge summary is 20 × 100 = 2000.00.
		waitText(tabs, R.id.frr_tv_summary, "2000.00");
		tabs.findViewById(R.id.acr_tv_with_draw).performClick();
		list(tabs, R.id.fwr_ptrlv, 1);
		// The withdrawal summary shows 100.00, without the 0.50 fee.
		waitText(tabs, R.id.fwr_tv_summary, "100.00");
		// Leaving the screens clears the filters and pages they keep in static fields.
		recordsScreen.pause().stop().destroy();
		tabsScreen.pause().stop().destroy();
	}

	@Test
	public void capitalRecordsStopTheSpinnerAndKeepThePagesWhenARefreshFails() throws Exception {
		String phone = realNamedUser();
		bindCard(phone, "0102", "6222020044445555");
		for (int i = 0; i < 25; i++) {
			paidRecharge(phone, "100", "6222020044445555");
		}
		ActivityController<CapticalRecordActivity> recordsScreen = Robolectric.buildActivity(CapticalRecordActivity.class).setup();
		list(recordsScreen.get(), R.id.myinvest_captical, 20);
		View records = recordsScreen.get().findViewById(R.id.myinvest_captical);
		// The session ends, so the refresh fails; the user logs in again and pulls up for more.
		call("SignOut", null);
		pullDown(records);
		// waitRefreshed waits for the spinner to stop after the refused request.
		waitRefreshed(records);
		TestSupport.login(phone, "abc123");
		pullUp(records);
		list(recordsScreen.get(), R.id.myinvest_captical, 25);

		ActivityController<?> tabsScreen = Robolectric.buildActivity(com.meldevel.main.activity.CapticalRecordActivity.class).setup();
		Activity tabs = (Activity) tabsScreen.get();
		tabs.findViewById(R.id.acr_tv_recharge).performClick();
		list(tabs, R.id.frr_ptrlv, 20);
		View recharges = tabs.findViewById(R.id.frr_ptrlv);
		call("SignOut", null);
		pullDown(recharges);
		waitRefreshed(recharges);
		TestSupport.login(phone, "abc123");
		pullUp(recharges);
		// The static rechargeRecord is awaited before pulling up again, so that the second pull-up
		// starts from loaded records and reaches 25.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return com.meldevel.main.activity.CapticalRecordActivity.rechargeRecord != null;
			}
		});
		pullUp(recharges);
		list(tabs, R.id.frr_ptrlv, 25);
		recordsScreen.pause().stop().destroy();
		tabsScreen.pause().stop().destroy();
	}

	@Test
	public void withoutRealNameOrCardRechargeAndWithdrawSendTheUserThereFirst() throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		Activity recharge = Robolectric.buildActivity(RechargeActivity3rd.class).setup().get();
		waitDialog("您尚未实名认证，请实名认证后再进行充值");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertStarted(recharge, RealNameAuthActivity.class);

		Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		// With no card, the withdraw screen shows only its no-card row.
		waitVisible(withdraw, R.id.awd_ll_no_card);
		withdraw.findViewById(R.id.awd_ll_no_card).performClick();
		assertStarted(withdraw, Chyc_AddBankCardActivity_New.class);

		bindCard(phone, "0102", "6222020087654321");
		Activity withCard = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		// Binding a card does not give a real name, so picking it leads to the real-name dialog.
		list(withCard, R.id.awd_ptrl_card, 1).performItemClick(null, 1, 1);
		waitDialog("您尚未实名认证，请实名认证后再进行提现");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertStarted(withCard, RealNameAuthActivity.class);

		// The card is deleted through the backend so that, once the real name is set, the recharge
		// screen has no card at all.
		call("BankCardDeleteM", params("custbankcard_id", cards().getJSONObject(0).getString("custbankcard_id")));
		realName();
		RechargeActivity3rd noCard = rechargeScreen(0);
		ListView cards = list(noCard, R.id.abci_ptrl_card_3rd, 0);
		// With no card there is nothing to charge, so the recharge button is hidden and only
		// adding a card is offered.
		assertEquals(View.GONE, cards.findViewById(R.id.btn_recharge).getVisibility());
		cards.findViewById(R.id.add_more_card).performClick();
		assertStarted(noCard, Chyc_AddBankCardActivity_New.class);
	}
	@Test
	public void ledgerRefusesForgedNoticesWrongPasswordsAndLeavingMoneyBehind() throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		bindCard(phone, "0102", "6222020077778888");
		assertEquals("您尚未实名认证，请实名认证后再进行充值", call("GetTradeNo", params("recharge", "100")).getString("doMsg"));
		realName();
		setTradePassword(phone, "654321");
		ok(call("GetTradeNo", params("recharge", "300", "bankAccount", "6222020077778888")));
		// The order number is read from the server so the notices below can refer to the order
		// just made.
		String tradeNo = (String) TestSupport.server().operate("lastTradeNo", phone);
		// A notice with a bad signature is refused before its amount is looked at.
		assertEquals("签名错误", call("notify_url.aspx", params("no_order", tradeNo, "money_order", "300.00",
				"result_pay", "SUCCESS", "sign_type", "MD5", "sign", "0123")).getString("ret_msg"));
		// A notice for 3000.00 on a 300 order is refused, and nothing is credited.
		assertEquals("9999:金额不符", notifyPaid(phone, "3000.00"));
		assertEquals("0.00", balance());
		assertEquals("0000:交易成功", notifyPaid(phone, "300.00"));
		// The same paid notice is sent twice; both are answered as successful, but the balance
		// shows the order was credited once: 300.00, not 600.00.
		assertEquals("0000:交易成功", notifyPaid(phone, "300.00"));
		assertEquals("300.00", balance());

		String card = cards().getJSONObject(0).getString("custbankcard_id");
		// The card holding the recharged 300 cannot be deleted.
		assertEquals("该银行卡因还有金额未提，不可删除！", call("BankCardDeleteM", params("custbankcard_id", card)).getString("doMsg"));
		bindCard(phone, "0104", "6013820099990000");
		ok(call("SendMessageM", params("channel", "1")));
		// With two cards bound by hand, a third is refused.
		assertEquals("对不起，您手动添加的银行卡已经满2张，不能再添加", call("BankCardAddM", params("account", "6013820099991111"))
				.getString("doMsg"));
		// The second card was never recharged, so nothing may be withdrawn to it.
		assertEquals("提现金额不能大于该卡可提金额", call("CashoutM", params("money", "100", "pay_pwd", Md5Util.MD5("654321"),
				"card_no", "6013820099990000", "verification_code", TestSupport.server().lastCode(phone))).getString("doMsg"));
		// A wrong trade password is refused even with a valid code and card.
		assertEquals("交易密码错误", call("CashoutM", params("money", "100", "pay_pwd", Md5Util.MD5("123456"),
				"card_no", "6222020077778888", "verification_code", TestSupport.server().lastCode(phone))).getString("doMsg"));
		assertEquals("300.00", balance());
	}
}
