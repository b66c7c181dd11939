/*
 * Sends a RequestParams to its URL as an HTTP POST and returns the response body, or a string
 * starting with "Exception:" when a request step fails or the status is not 200. send always asks
 * for form-urlencoded encoding by calling dispatch with contentType 1, while dispatch routes on
 * params.getMethod(), and "POST_ANTI" forces multipart. postRequest builds a sorted urlencoded
 * string, writes either that or a multipart body, then passes the open connection to readResponse.
 * Any other method string gives an empty string.
 */
package com.alrerix.ysdk.http2;

import android.util.Log;

import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.http.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class HttpRequester {
	private static String lineEnd = "\r\n";
	/**
	 * Each multipart part opens with "--" plus this value, and the body closes with "--******--".
	 */
	private static String boundary = "******";
	private static String hyphens = "--";

	public static String send(RequestParams params) {
		return dispatch(params, 1);
	}
	/**
	 * contentType 0 selects multipart/form-data and any other value selects form-urlencoded, but
	 * "POST_ANTI" ignores the argument and always passes 0.
	 */
	public static String dispatch(RequestParams params, int contentType) {
		String method = params.getMethod();
		if ("POST".equals(method)) {
			return postRequest(params, contentType);
		}
		if("POST_ANTI".equals(method)){
			return postRequest(params,0);
		}
		if ("GET".equals(method)) {
			return doGetRequest(params, contentType);
		}
		return "";
	}

	private static String postRequest(RequestParams params, int contentType) {
		String requestUrl = params.getUrl();
		StringBuilder requestParamsBuilder = new StringBuilder();
		HashMap<String, String> reqParams = params.buildParams();
		// Keys are sorted so the urlencoded string has a fixed order, for example {b=2, a=1}
		// becomes "a=1&b=2".
		ArrayList<String> keys = new ArrayList<String>(reqParams.keySet());
		Collections.sort(keys);
		boolean isFirstParam = true;
		for (String key : keys) {
			String value = reqParams.get(key);
			try {
				// If the encoding fails, the catch keeps the raw value.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Only the first pair is written without a leading "&".
			if (isFirstParam) {
				requestParamsBuilder.append(String.format("%s=%s", key, value));
				isFirstParam = false;
			} else {
				requestParamsBuilder
						.append(String.format("&%s=%s", key, value));
			}
		}
		Log.i("dev-test","cps-requestParams: "+requestParamsBuilder.toString());
		DataOutputStream ds = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(requestUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			// The multipart branch calls buildParams a second time, so its values are raw rather
			// than URL-encoded, appear in map iteration order, and may carry a newer time and sign
			// than the logged string.
			if (contentType == 0) {
				conn.setRequestProperty("Connection", "Keep-alive");
				conn.setRequestProperty(
						"Content-Type",
						"multipart/form-data; boundary=" + boundary);
				os = conn.getOutputStream();
				ds = new DataOutputStream(os);
				StringBuilder postBody = new StringBuilder();
				HashMap<String, String> postParams = params.buildParams();
				Set<String> paramKeys = postParams.keySet();
				for (String key : paramKeys) {
					String value = postParams.get(key);
					// Each part is a boundary line, a disposition header naming the key, a
					// text/plain header, a blank line, the value, and then CRLF.
					postBody.append(hyphens).append(boundary).append(lineEnd);
					postBody.append("Content-Disposition: form-data; name=\"")
							.append(key).append("\"").append(lineEnd);
					postBody.append("Content-Type: text/plain; charset=")
							.append("UTF-8").append(lineEnd);
					postBody.append(lineEnd);
					postBody.append(value);
					postBody.append(lineEnd);
				}
				// The closing boundary needs trailing hyphens to mark the end of the body.
				postBody.append(hyphens).append(boundary).append(hyphens)
						.append(lineEnd);
				ds.write(postBody.toString().getBytes());
			} else {
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				os = conn.getOutputStream();
				ds = new DataOutputStream(os);
				ds.write(requestParamsBuilder.toString().getBytes());
			}
			// The flush pushes the buffered body to the connection before readResponse asks for
			// the status.
			ds.flush();
			String requestStatus = readResponse(conn);
			LogUtil.debug("requestUrl : " + requestUrl + "\nrequestParams : "
					+ requestParamsBuilder + "\nresponse : " + requestStatus);
			return requestStatus;
		} catch (ProtocolException pE) {
			pE.printStackTrace();
			return "Exception:没有指定通信协议异常，" + pE.getLocalizedMessage();
		} catch (MalformedURLException muE) {
			muE.printStackTrace();
			return "Exception:URL 异常，" + muE.getLocalizedMessage();
		} catch (IOException ioE) {
			ioE.printStackTrace();
			return "Exception:" + ioE.getLocalizedMessage();
		} catch (Exception e) {
			e.printStackTrace();
			return "Exception:" + e.getLocalizedMessage();
		} finally {
			IoUtils.closeQuietly(os);
			IoUtils.closeQuietly(ds);
			if (conn != null)
				conn.disconnect();
		}
	}
	
	private static String doGetRequest(RequestParams params, int contentType) {
		return null;
	}

	/**
	 * Only HTTP 200 has its body read. Any other code, even 201 or 204, becomes an "Exception:"
	 * string holding the code and the response message.
	 */
	private static String readResponse(HttpURLConnection conn) {
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len = 0;
				// Chunks are collected as bytes and decoded as UTF-8 once at the end, so a
				// multibyte character split across two 1024-byte reads still decodes correctly.
				while ((len = is.read(buf)) > 0) {
					baos.write(buf, 0, len);
				}
				return new String(baos.toByteArray(), "utf-8");
			} else {
				return "Exception:\n响应码：" + responseCode + "\n返回信息："
						+ conn.getResponseMessage();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed read is reported like the other failures, not as an empty reply.
			return "Exception:" + e.getLocalizedMessage();
		} finally {
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(baos);
		}
	}
}
