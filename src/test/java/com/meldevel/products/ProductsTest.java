package com.meldevel.products;

import static com.meldevel.products.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldevel.R;
import com.meldevel.TestSupport;
import com.meldevel.activity.InvestDQTActivity3rd;
import com.meldevel.activity.InvestHQTActivity3rd;
import com.meldevel.activity.InvestHQTRateActivity;
import com.meldevel.activity.InvestZXXActivity3rd;
import com.meldevel.entity.BidRecord;
import com.meldevel.entity.RegularRecord;
import com.meldevel.fragment.Chyc_InvestTabZhuanFragment;
import com.meldevel.fragment.InvestDQTFragment;
import com.meldevel.fragment.InvestHQTFragment;
import com.meldevel.fragment.InvestTabYouFragment;
import com.meldevel.main.activity.DQTDetailActivity;
import com.meldevel.main.activity.DQTSubscribeActivity;
import com.meldevel.main.activity.InvestDetailActivity;
import com.meldevel.main.activity.LiuzhuanInvestDetailActivity;
import com.meldevel.main.activity.RegularDetailActivity;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The product lists, details, investing, loans, transfers and reservations against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	private static BigDecimal amount(Activity a, int id) {
		return new BigDecimal(text(a, id).replaceAll("[^0-9.]", ""));
	}

	private static void until(Callable<Boolean> condition) throws Exception {
		TestSupport.idleUntil(condition, 5000);
	}

	@Test
	public void fixedTermListPagesRefreshesAndInvestsFromTheTabbedDetail() throws Exception {
		String phone = investor("5000");
		FragmentActivity host = host(new InvestDQTFragment());
		View root = host.getWindow().getDecorView();
		ListView list = rows(root, R.id.invert_dqt_fragment, 6);
		pull(root, R.id.invert_dqt_fragment, false);
		waitToast("没有更多数据了");
		tapRow(list, R.id.dqt_tv_title, "定期通1个月");
		Intent started = TestSupport.nextStarted(3000);
		assertEquals(DQTDetailActivity.class.getName(), started.getComponent().getClassName());

		final RegularDetailActivity d = open(RegularDetailActivity.class,
				new Intent(started).setClass(host, RegularDetailActivity.class));
		final View page = d.getWindow().getDecorView();
		waitText(page, R.id.regular_detail_tv_account_balance, "可用余额:￥5000.00");
		waitText(page, R.id.regular_detail_desc_tzfw, "1000元起投，按1000元的整数倍递增");
		BigDecimal left = amount(d, R.id.regular_detail_sy_price);
		d.findViewById(R.id.regular_detail_problem).performClick();
		assertTrue(text(d, R.id.regular_fidld_tv_problem).startsWith("1、我有一万元"));

		((TextView) d.findViewById(R.id.regular_detail_et_amount)).setText("1000");
		d.findViewById(R.id.regular_detail_tv_bid).performClick();
		pay(PAY);
		waitToast("投资成功");
		waitText(page, R.id.regular_detail_tv_account_balance, "可用余额:￥4000.00");
		assertEquals(left.subtract(new BigDecimal(1000)), amount(d, R.id.regular_detail_sy_price));

		d.findViewById(R.id.regular_detail_record).performClick();
		pull(page, R.id.regular_fidbr_ptrlv, true);
		final ListView records = rows(page, R.id.regular_fidbr_ptrlv, -1);
		final String masked = phone.substring(0, 3) + "****" + phone.substring(7);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return first(records) != null && masked.equals(((RegularRecord) first(records)).getInvestor());
			}
		});
		RegularRecord mine = (RegularRecord) first(records);
		assertEquals("1000.00", mine.getJoinMoney());

		pull(root, R.id.invert_dqt_fragment, true);
		rows(root, R.id.invert_dqt_fragment, 5);
	}

	@Test
	public void currentProductDetailRateChartAndInvest() throws Exception {
		investor("5000");
		FragmentActivity host = host(new InvestHQTFragment());
		tapRow(rows(host.getWindow().getDecorView(), R.id.invert_dqt_fragment, 1), R.id.dqt_tv_title, "活期通");
		InvestHQTActivity3rd h = next(InvestHQTActivity3rd.class);
		waitText(h.getWindow().getDecorView(), R.id.tv_rest_money, "5000.00");
		BigDecimal left = amount(h, R.id.tv_rest_limit);

		h.findViewById(R.id.invest_desc_part).performClick();
		final ImageView chart = (ImageView) next(InvestHQTRateActivity.class).findViewById(R.id.iv_increate_rate);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return chart.getDrawable() != null;
			}
		});

		((TextView) h.findViewById(R.id.et_invest)).setText("3000");
		h.findViewById(R.id.btn_rush_purchase).performClick();
		pay(PAY);
		waitToast("投资成功");
		waitText(h.getWindow().getDecorView(), R.id.tv_rest_money, "2000.00");
		assertEquals(left.subtract(new BigDecimal(3000)), amount(h, R.id.tv_rest_limit));
	}

	@Test
	public void loanListFilesAndBid() throws Exception {
		String phone = investor("5000");
		FragmentActivity host = host(new InvestTabYouFragment());
		tapRow(rows(host.getWindow().getDecorView(), R.id.fiy_ptrl_bid, 2), R.id.fiyi_tv_title, "个人消费借款第1期");
		InvestZXXActivity3rd z = next(InvestZXXActivity3rd.class);
		waitText(z.getWindow().getDecorView(), R.id.tv_rest_money, "5000.00");
		BigDecimal left = amount(z, R.id.tv_rest_limit);
		((TextView) z.findViewById(R.id.et_invest)).setText("1000");
		z.findViewById(R.id.btn_rush_purchase).performClick();
		pay(PAY);
		waitToast("恭喜您，成功投标1000.00元");
		waitText(z.getWindow().getDecorView(), R.id.tv_rest_limit, left.subtract(new BigDecimal(1000)).toPlainString());

		InvestDetailActivity d = open(InvestDetailActivity.class, new Intent(host, InvestDetailActivity.class));
		View page = d.getWindow().getDecorView();
		until(textContains(page, R.id.fidld_tv_desc, "家庭装修"));
		rows(page, R.id.fidar_ptrlv, 4);
		d.findViewById(R.id.aiyd_tv_tab_bider_info).performClick();
		waitText(page, R.id.fidbi_tv_value_living_city, "杭州");
		d.findViewById(R.id.aiyd_tv_tab_bid_record).performClick();
		BidRecord mine = (BidRecord) first(rows(page, R.id.fidbr_ptrlv, -1));
		assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), mine.getNice_name());
	}

	private static Callable<Boolean> textContains(final View v, final int id, final String part) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text(v, id).contains(part);
			}
		};
	}

	@Test
	public void transferListAgreementAndBuy() throws Exception {
		investor("60000");
		FragmentActivity host = host(new Chyc_InvestTabZhuanFragment());
		tapRow(rows(host.getWindow().getDecorView(), R.id.invert_zhuan_bid, -1), R.id.liuzhuan_tv_title, "企业经营借款第1期");
		Intent started = TestSupport.nextStarted(3000);
		final LiuzhuanInvestDetailActivity t = open(LiuzhuanInvestDetailActivity.class, started);
		waitText(t.getWindow().getDecorView(), R.id.liuzhuan_detail_tv_title, "企业经营借款第1期");
		BigDecimal price = amount(t, R.id.liuzhuan_detail_tv_price);

		t.findViewById(R.id.liuzhuan_detail_xieyi).performClick();
		String agreement = TestSupport.nextStarted(1000).getStringExtra("url");
		assertEquals("file:///android_asset/liuzhuanxieyi.html", agreement);
		RuntimeEnvironment.getApplication().getAssets().open("liuzhuanxieyi.html").close();

		((CheckBox) t.findViewById(R.id.liuzhuan_detail_checkbox)).setChecked(true);
		((TextView) t.findViewById(R.id.liuzhuan_detail_password)).setText(PAY);
		t.findViewById(R.id.liuzhuan_detail_touzi).performClick();
		waitToast("投资成功");
		assertTrue(t.isFinishing());
		assertEquals(new BigDecimal("60000.00").subtract(price).toPlainString(), balance());
		JSONObject again = answer("GetTransferDetailM", "id", started.getStringExtra("liuzhuan_id"));
		assertEquals("此标已被投资，请刷新数据", again.getString("doMsg"));
	}

	@Test
	public void reservationFromTheListShowsInMyReservations() throws Exception {
		investor("5000");
		FragmentActivity host = host(new InvestDQTFragment());
		tapRow(rows(host.getWindow().getDecorView(), R.id.invert_dqt_fragment, 6), R.id.dqt_tv_title, "定期通6个月（下期）");
		DQTSubscribeActivity s = next(DQTSubscribeActivity.class);
		View page = s.getWindow().getDecorView();
		waitText(page, R.id.tv_rest_money, "5,000.00");
		final ListView mine = (ListView) s.findViewById(R.id.lv_dqt_my_describe);
		assertEquals(0, mine.getAdapter().getCount());
		((TextView) s.findViewById(R.id.et_invest)).setText("2000");
		s.findViewById(R.id.btn_rush_purchase).performClick();
		pay(PAY);
		waitToast("预约成功");
		waitText(page, R.id.tv_rest_money, "3,000.00");
		assertEquals(1, mine.getAdapter().getCount());

		JSONObject listed = answer("GetReserveListM", "currPageNum", "1", "pageSize", "10")
				.getJSONArray("doObject").getJSONObject(0);
		assertEquals("定期通6个月（下期）", listed.getString("ProductName"));
		assertEquals("2000.00", listed.getString("JoinMoney"));
	}

	@Test
	public void amountBelowMinimumOrAboveBalanceIsRefusedBeforeAnyCall() throws Exception {
		investor("1000");
		InvestDQTActivity3rd d = open(InvestDQTActivity3rd.class,
				new Intent(RuntimeEnvironment.getApplication(), InvestDQTActivity3rd.class).putExtra("dqt_listitem_id", "P302"));
		waitText(d.getWindow().getDecorView(), R.id.tv_rest_money, "1000.00");
		((TextView) d.findViewById(R.id.et_invest)).setText("500");
		d.findViewById(R.id.btn_rush_purchase).performClick();
		waitToast("1,000元起投，您的金额低于1,000元");
		((TextView) d.findViewById(R.id.et_invest)).setText("3000");
		d.findViewById(R.id.btn_rush_purchase).performClick();
		assertEquals("您的余额不足，请先充值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		TestSupport.idleFor(300);
		JSONObject hepan = answer("GetMyhepanM");
		assertEquals("1000.00", hepan.getJSONObject("doObject").getString("balance"));
		assertEquals("0", hepan.getJSONObject("doObject").getString("isNew"));
	}
}
