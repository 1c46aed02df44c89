/*
 * Fetches a page as text. Any non-200 answer or I/O failure, including an unknown charset, gives
 * the "http_error_400" string instead of an exception, so callers must compare the result against
 * it.
 */
package com.ixvevio.cyq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class pubfunc {

	/**
	 * 读取网页内容
	 * @return 网页内容；服务器返回错误或无法连接时为 "http_error_400"
	 */
	public static String getContent(String url, String charset, int timeout) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// timeout is in seconds and applies to connect and read separately, e.g. 10 allows up
			// to 10000 ms each; 0 waits without limit.
			conn.setConnectTimeout(timeout * 1000);
			conn.setReadTimeout(timeout * 1000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "http_error_400";
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return out.toString(charset);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return "http_error_400";
		}
	}
}
