/*
 * Sends a form-encoded POST through HttpURLConnection and returns the response body as a UTF-8
 * string, blocking the calling thread; one shared instance comes from getmInstance.
 */
package com.taotao.kuoyue.http;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FTHttpUtils {

	private static FTHttpUtils mInstance;

	/**
	 * Creates the instance lazily; synchronized so two threads cannot each create one.
	 */
	public static synchronized FTHttpUtils getmInstance() {
		if (mInstance == null) {
			mInstance = new FTHttpUtils();
		}
		return mInstance;
	}

	// 同步表单POST, 返回响应内容(在子线程中调用)
	public String Post(String url, HashMap<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Joins pairs with '&' after the first, URL-encoding keys and values in UTF-8, so {q: "a
		// b"} sends q=a+b; pair order follows HashMap iteration.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws IOException on error statuses, and it propagates to the
			// caller.
			return new String(StreamTool.read(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

}
