package com.quararex.auth;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 向通行证的一个域名发送表单请求(POST), 请求和返回都用给定的字符集 */
public class FormPoster {

	/** 默认字符集 */
	public static final String defaultCharset = "UTF-8";

	private static final int TIMEOUT = 30 * 1000;

	private String host;
	private String charset;

	public FormPoster(String host, String charset) {
		this.host = host;
		this.charset = charset;
	}

	public RequestResult request(Context context, String path, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL("http://" + host + path).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(charset));
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				return new RequestResult(AuthRequester.getNetworkTypeCode(context), "http " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new RequestResult(0, bytes.toString(charset));
		} catch (Exception e) {
			Logger.errorWithThrowable("ConfigRequestSettings", "请求出错: " + host + path, e);
			return new RequestResult(-10801307, e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
