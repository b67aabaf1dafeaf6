package com.meldevel.money;

import static com.meldevel.TestSupport.call;
import static com.meldevel.TestSupport.params;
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.BankCardManageActivity;
import com.meldevel.activity.RechargeActivity3rd;
import com.meldevel.chyc.activity.Chyc_AddBankCardActivity_New;
import com.meldevel.chyc.activity.Chyc_UpdateBankCardActivity_New;
import com.meldevel.chyc.autobid.WheelView;
import com.meldevel.main.activity.RealNameAuthActivity;
import com.meldevel.main.activity.WithdrawActivity;
import com.meldevel.main.activity.WithdrawNextActivity_New_Same_Card;
import com.meldevel.utils.Constants;
import com.meldevel.utils.Md5Util;

import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The money jobs through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	@Test
	public void bankCardIsAddedWithThePickersShownChangedAndDeleted() throws Exception {
		String phone = MoneySupport.realNamedUser();
		BankCardManageActivity manage = Robolectric.buildActivity(BankCardManageActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) manage.findViewById(R.id.abcm_ptrl_card)).getRefreshableView();
		MoneySupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MoneySupport.rows(list) == 0;
			}
		});
		list.findViewById(R.id.add_more_card).performClick();
		Intent addIntent = TestSupport.nextStarted(1000);
		Activity add = Robolectric.buildActivity(Chyc_AddBankCardActivity_New.class, addIntent).setup().get();
		Constants.bankBranchArray = null;
		MoneySupport.pick(add, R.id.aabc_tv_choose_bank, 1, R.id.vw_tv_save);
		MoneySupport.pick(add, R.id.aabc_tv_choose_province, 2, R.id.vw_tv_save);
		MoneySupport.pick(add, R.id.aabc_tv_choose_city, 1, R.id.vw_tv_save);
		MoneySupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Constants.bankBranchArray != null;
			}
		});
		EditText branch = (EditText) add.findViewById(R.id.aabc_actv_bank_branch);
		branch.requestFocus();
		MoneySupport.pickInPopup(0, R.id.vw_tv_save1);
		assertEquals("农业银行深圳分行营业部", branch.getText().toString());
		assertEquals("深圳市", ((TextView) add.findViewById(R.id.aabc_tv_choose_city)).getText().toString());

		MoneySupport.type(add, R.id.aabc_et_bank_card, "62284800");
		MoneySupport.type(add, R.id.aabc_et_captical, "123456");
		add.findViewById(R.id.aabc_tv_save).performClick();
		assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.aabc_tv_get_captical).performClick();
		MoneySupport.waitCode(phone, add, R.id.aabc_et_captical);
		MoneySupport.type(add, R.id.aabc_et_bank_card, "6228480012345678");
		add.findViewById(R.id.aabc_tv_save).performClick();
		MoneySupport.waitToast("恭喜您，添加成功");
		assertEquals(1, shadowOf(add).getResultCode());
		shadowOf(manage).receiveResult(addIntent, 1, null);
		MoneySupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MoneySupport.rows(list) == 1;
			}
		});
		MoneySupport.layout(manage);
		assertEquals("6228********5678", ((TextView) list.findViewById(R.id.ibc_tv_card_no)).getText().toString());

		Constants.bankBranchArray = null;
		list.findViewById(R.id.ibc_iv_update).performClick();
		Activity update = Robolectric.buildActivity(Chyc_UpdateBankCardActivity_New.class, TestSupport.nextStarted(1000)).setup().get();
		final EditText branch2 = (EditText) update.findViewById(R.id.aubc_actv_bank_branch);
		MoneySupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return branch2.getText().length() > 0 && Constants.bankBranchArray != null;
			}
		});
		MoneySupport.idle();
		branch2.requestFocus();
		MoneySupport.pickInPopup(2, R.id.vw_tv_save1);
		update.findViewById(R.id.aubc_tv_get_captical).performClick();
		MoneySupport.waitCode(phone, update, R.id.aubc_et_captical);
		update.findViewById(R.id.aubc_tv_save).performClick();
		MoneySupport.waitToast("恭喜您，修改成功");
		JSONObject card = MoneySupport.cards().getJSONObject(0);
		assertEquals("农业银行深圳福田支行", call("BankCardQueryM", params("custbankcard_id",
				card.getString("custbankcard_id"))).getJSONObject("doObject").getString("subbranch"));

		list.findViewById(R.id.ibc_iv_delete).performClick();
		MoneySupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
		MoneySupport.waitToast("恭喜您，删除成功");
		assertEquals(0, MoneySupport.cards().length());
	}

	@Test
	public void withdrawTakesAmountAndFeeAndRefusesMoreThanTheCardMayTake() throws Exception {
		String phone = MoneySupport.realNamedUser();
		MoneySupport.bindCard(phone, "0102", "6222020012345678");
		MoneySupport.setTradePassword(phone, "654321");
		MoneySupport.paidRecharge(phone, "1000", "6222020012345678");
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) withdraw.findViewById(R.id.awd_ptrl_card)).getRefreshableView();
		MoneySupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MoneySupport.rows(list) == 1;
			}
		});
		MoneySupport.idleFor(300);
		list.performItemClick(null, 1, 1);
		Activity next = Robolectric.buildActivity(WithdrawNextActivity_New_Same_Card.class, TestSupport.nextStarted(1000)).setup().get();
		final TextView limit = (TextView) next.findViewById(R.id.awdn_tv_balance);
		MoneySupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return limit.getText().toString().contains("1,000.00");
			}
		});
		MoneySupport.type(next, R.id.awdn_et_withdraw_amount, "1000.01");
		MoneySupport.type(next, R.id.awdn_et_trade_pwd, "654321");
		MoneySupport.type(next, R.id.awdn_et_captical, "123456");
		next.findViewById(R.id.awdn_tv_complete).performClick();
		assertEquals("提现金额不能大于您的可提现金", ShadowToast.getTextOfLatestToast());

		next.findViewById(R.id.awdn_tv_get_captical).performClick();
		MoneySupport.waitCode(phone, next, R.id.awdn_et_captical);
		MoneySupport.type(next, R.id.awdn_et_withdraw_amount, "200");
		next.findViewById(R.id.awdn_tv_complete).performClick();
		MoneySupport.waitDialog("本次提现手续费为：1.00元,是否继续？");
		MoneySupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
		MoneySupport.waitDialog("您的提现申请已提交，正在等待审核，请注意查收消息");
		assertEquals("799.00", MoneySupport.balance());
	}

	@Test
	public void withoutRealNameOrCardRechargeAndWithdrawSendTheUserThereFirst() throws Exception {
		String phone = TestSupport.loggedInUser("abc123");
		Activity recharge = Robolectric.buildActivity(RechargeActivity3rd.class).setup().get();
		MoneySupport.waitDialog("您尚未实名认证，请实名认证后再进行充值");
		MoneySupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(RealNameAuthActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());

		final Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		MoneySupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return withdraw.findViewById(R.id.awd_ll_no_card).getVisibility() == View.VISIBLE;
			}
		});
		withdraw.findViewById(R.id.awd_ll_no_card).performClick();
		assertEquals(Chyc_AddBankCardActivity_New.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());

		MoneySupport.bindCard(phone, "0102", "6222020087654321");
		WithdrawActivity withCard = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) withCard.findViewById(R.id.awd_ptrl_card)).getRefreshableView();
		MoneySupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MoneySupport.rows(list) == 1;
			}
		});
		MoneySupport.idleFor(300);
		list.performItemClick(null, 1, 1);
		assertEquals("您尚未实名认证，请实名认证后再进行提现", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		MoneySupport.clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(RealNameAuthActivity.class.getName(), shadowOf(withCard).getNextStartedActivity().getComponent().getClassName());

		call("BankCardDeleteM", params("custbankcard_id", MoneySupport.cards().getJSONObject(0).getString("custbankcard_id")));
		MoneySupport.realName();
		RechargeActivity3rd noCard = Robolectric.buildActivity(RechargeActivity3rd.class).setup().get();
		final ListView cards = ((PullToRefreshListView) noCard.findViewById(R.id.abci_ptrl_card_3rd)).getRefreshableView();
		MoneySupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MoneySupport.rows(cards) == 0;
			}
		});
		assertEquals(View.GONE, cards.findViewById(R.id.btn_recharge).getVisibility());
		cards.findViewById(R.id.add_more_card).performClick();
		assertEquals(Chyc_AddBankCardActivity_New.class.getName(), shadowOf(noCard).getNextStartedActivity().getComponent().getClassName());
	}
}
