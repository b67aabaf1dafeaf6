/*
 * Stand-in for the app's server: its home-page methods (product lines, banners, lottery bell).
 */
package com.meldevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * What the home screen asks for: GetFirstPageM (entity GetFirstPageM), GetBannerM (a list of
 * GetBannerBean) and BonusBellNM (entity BonusBell).
 */
public class HomeMethods extends MethodGroup {

	public HomeMethods(Store store) {
		super(store);
	}

	@Override
	public String[] names() {
		return new String[] { "GetFirstPageM", "GetBannerM", "BonusBellNM" };
	}

	@Override
	public JsonObject call(String method, Call call) {
		switch (method) {
		case "GetFirstPageM":
			return firstPage(call);
		case "GetBannerM":
			return banners(call);
		case "BonusBellNM":
			return bonusBell(call);
		default:
			throw new Refusal("不支持的请求：" + method);
		}
	}

	/**
	 * GetFirstPageM: no params. Each product line with its rate range over its products and
	 * whether one of them is open (can_invest "1"); is_login and is_newer for the caller.
	 */
	private JsonObject firstPage(Call call) {
		User user = store.sessionUser(call);
		long now = store.now();
		Catalogue catalogue = store.getCatalogue();
		JsonArray list = new JsonArray();
		for (ProductVersion v : catalogue.getVersions()) {
			List<Product> products = catalogue.productsOf(v.id);
			if (products.isEmpty()) {
				continue;
			}
			BigDecimal min = null;
			BigDecimal max = null;
			boolean open = false;
			Product first = null;
			for (Product p : products) {
				if (min == null || p.rate.compareTo(min) < 0) {
					min = p.rate;
				}
				if (max == null || p.rate.compareTo(max) > 0) {
					max = p.rate;
				}
				if (p.canInvest(now)) {
					open = true;
					if (first == null) {
						first = p;
					}
				}
			}
			if (first == null) {
				first = products.get(0);
			}
			JsonObject o = new JsonObject();
			o.addProperty("versionID", v.id);
			o.addProperty("name", v.name);
			o.addProperty("interestMinRate", Money.plain(min));
			o.addProperty("interestMaxRate", Money.plain(max));
			o.addProperty("can_invest", open ? "1" : "0");
			o.addProperty("type", v.type);
			o.addProperty("note", v.note);
			o.addProperty("detail_id", first.id);
			o.addProperty("gotoList", products.size() > 1 ? "1" : "0");
			list.add(o);
		}
		JsonObject page = new JsonObject();
		page.addProperty("is_newer", user == null || user.isNewUser() ? "1" : "0");
		page.addProperty("is_login", user == null ? "0" : "1");
		page.addProperty("forum_url", call.getBaseUrl() + "page/forum.html");
		page.add("list", list);
		return Answer.ok(page);
	}

	/** GetBannerM: no params. The banners with their picture and page on this server. */
	private JsonObject banners(Call call) {
		JsonArray list = new JsonArray();
		for (Banner b : store.getCatalogue().getBanners()) {
			JsonObject o = new JsonObject();
			o.addProperty("pic_url", call.getBaseUrl() + b.picture);
			o.addProperty("website", b.page.length() == 0 ? "" : call.getBaseUrl() + b.page);
			o.addProperty("islogin", b.needLogin ? "1" : "0");
			list.add(o);
		}
		return Answer.ok(list);
	}

	/** BonusBellNM: no params, logged in. The user's lottery chances and the lottery page. */
	private JsonObject bonusBell(Call call) {
		User user = store.requireUser(call);
		JsonObject o = new JsonObject();
		o.addProperty("surplus", String.valueOf(user.lotteryChances));
		o.addProperty("url", call.getBaseUrl() + "page/choujiang.html");
		return Answer.ok(o);
	}
}
