/*
 * Stand-in for the app's server: its seeded catalogue (product lines, products, banners, pages).
 */
package com.meldevel.stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data set up at start: a few product lines with their products, the home banners and the
 * small pages that answers link to.
 */
public class Catalogue {

	static final long DAY = 24L * 60 * 60 * 1000;

	private final List<ProductVersion> versions = new ArrayList<ProductVersion>();
	private final List<Product> products = new ArrayList<Product>();
	private final List<Banner> banners = new ArrayList<Banner>();
	private final Map<String, String> pages = new LinkedHashMap<String, String>();

	public Catalogue(long now) {
		long open = now - DAY;

		version("V1", "1", "新手专享", "新用户首次投资专享，100元起投");
		Product p = product("P101", "V1", "定期通X", "12.00", 1, "个月", "100", "100", "500000", open);
		p.newUserOnly = true;
		p.maxPerUser = new BigDecimal("10000");
		p.settleMethod = "到期还本付息";
		p.description = "新手专享项目，每位新用户限投10000元";

		version("V2", "2", "活期通", "随存随取，按日计息");
		p = product("P201", "V2", "活期通", "6.00", 0, "天", "1", "1", "10000000", open);
		p.settleMethod = "按日计息，随时赎回";
		p.description = "资金随存随取，当日计息";

		version("V3", "3", "定期通", "1-12个月多种期限，到期还本付息");
		p = product("P301", "V3", "定期通1个月", "8.00", 1, "个月", "1000", "1000", "2000000", open);
		p.description = "1个月期限，到期还本付息";
		p = product("P302", "V3", "定期通3个月", "9.50", 3, "个月", "1000", "1000", "2000000", open);
		p.description = "3个月期限，到期还本付息";
		p = product("P303", "V3", "定期通6个月", "10.50", 6, "个月", "1000", "1000", "2000000", open);
		p.description = "6个月期限，到期还本付息";
		p = product("P304", "V3", "定期通12个月", "12.00", 12, "个月", "1000", "1000", "2000000", open);
		p.description = "12个月期限，到期还本付息";
		p = product("P305", "V3", "定期通6个月（下期）", "11.00", 6, "个月", "1000", "1000", "2000000",
				now + DAY);
		p.description = "明日开售，可提前预约";

		version("V4", "4", "自选投资", "优质借款项目，自由选择");
		p = product("P401", "V4", "个人消费借款第1期", "13.00", 6, "个月", "100", "100", "200000", open);
		p.settleMethod = "按月付息，到期还本";
		p.description = "借款用于个人消费，按月付息";
		p = product("P402", "V4", "企业经营借款第1期", "14.00", 12, "个月", "100", "100", "500000", open);
		p.settleMethod = "按月付息，到期还本";
		p.description = "借款用于企业日常经营周转";

		banner("img/banner1.png", "page/banner1.html", false);
		banner("img/banner2.png", "page/banner2.html", false);
		banner("img/banner3.png", "page/banner3.html", true);

		pages.put("banner1.html", "<h3>新手福利</h3><p>注册即可参与新手专享项目，年化收益12%。</p>");
		pages.put("banner2.html", "<h3>安全保障</h3><p>资金由第三方支付机构托管，交易全程加密。</p>");
		pages.put("banner3.html", "<h3>邀请好友</h3><p>邀请好友注册投资，双方均可获得奖励。</p>");
		pages.put("forum.html", "<h3>社区</h3><p>欢迎来到投资者社区。</p>");
		pages.put("choujiang.html", "<h3>幸运抽奖</h3><p>每次投资均可获得抽奖机会。</p>");
	}

	private void version(String id, String type, String name, String note) {
		ProductVersion v = new ProductVersion();
		v.id = id;
		v.type = type;
		v.name = name;
		v.note = note;
		versions.add(v);
	}

	private Product product(String id, String versionId, String name, String rate, int period,
			String termUnit, String minAmount, String timesAmount, String planAmount, long begin) {
		Product p = new Product();
		p.id = id;
		p.versionId = versionId;
		p.type = version(versionId).type;
		p.name = name;
		p.rate = new BigDecimal(rate);
		p.period = period;
		p.termUnit = termUnit;
		p.minAmount = new BigDecimal(minAmount);
		p.timesAmount = new BigDecimal(timesAmount);
		p.planAmount = new BigDecimal(planAmount);
		p.beginTime = begin;
		p.settleMethod = "到期还本付息";
		p.redCashAllowed = true;
		p.rateCouponAllowed = !"2".equals(p.type);
		products.add(p);
		return p;
	}

	private void banner(String picture, String page, boolean needLogin) {
		Banner b = new Banner();
		b.picture = picture;
		b.page = page;
		b.needLogin = needLogin;
		banners.add(b);
	}

	public List<ProductVersion> getVersions() {
		return versions;
	}

	public ProductVersion version(String id) {
		for (ProductVersion v : versions) {
			if (v.id.equals(id)) {
				return v;
			}
		}
		return null;
	}

	public List<Product> getProducts() {
		return products;
	}

	public List<Product> productsOf(String versionId) {
		List<Product> list = new ArrayList<Product>();
		for (Product p : products) {
			if (p.versionId.equals(versionId)) {
				list.add(p);
			}
		}
		return list;
	}

	public Product product(String id) {
		for (Product p : products) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	/** The body of a page by its name under page/, or null. */
	public String page(String name) {
		return pages.get(name);
	}

	/** Adds or replaces a page under page/ (e.g. the link of a shared red envelope). */
	public void putPage(String name, String body) {
		pages.put(name, body);
	}
}
