/*
 * Sends a blocking POST for a named server method and returns the reply body as a UTF-8 string, or
 * null. Cookies from each reply are stored in one static CookieManager and added to later
 * requests, and each access to it holds its lock.
 */
package com.meldevel.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 服务器请求：POST 到 服务器地址 + 方法名，参数以 UTF-8 表单编码，整个应用共用一个 Cookie 存储以保持登录会话
 */
public class WebServiceUtils {
	/**
	 * Connect and read timeouts in milliseconds, 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	private static final CookieManager cookieManager = new CookieManager();

	/**
	 * @return 服务器返回的内容，请求失败时为 null
	 */
	public static String getWebServiceResult(String method, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			URI uri = new URI(HttpConfig.getServerUrl() + method);
			conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			// Stored cookies for this URI become request headers before the body is written,
			// because headers can no longer change once output starts.
			synchronized (cookieManager) {
				for (Map.Entry<String, List<String>> header : cookieManager.get(uri,
						conn.getRequestProperties()).entrySet()) {
					for (String value : header.getValue()) {
						conn.addRequestProperty(header.getKey(), value);
					}
				}
			}
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
				}
				byte[] data = body.toString().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int code = conn.getResponseCode();
			synchronized (cookieManager) {
				// Cookies are stored before the status check, so Set-Cookie headers on error
				// replies are kept as well.
				cookieManager.put(uri, conn.getHeaderFields());
			}
			// Any status other than 200 returns null without reading the body.
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null returns.
				conn.disconnect();
			}
		}
	}
}
