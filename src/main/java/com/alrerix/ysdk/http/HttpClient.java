/*
 * Sends a BaseRequest as an HTTP POST through HttpURLConnection and returns the reply as a string,
 * without throwing network errors to the caller. request picks the body format from the request's
 * method string and a mode flag. Mode 0 writes the base params as a multipart form, and any other
 * mode writes the pre-encoded "data" string as a form-urlencoded body. Failures and non-200
 * replies become strings starting with "Exception:", which callers check for. buildQuery
 * separately builds a query string, with an optional md5 sign over the values in sorted key order.
 */
package com.alrerix.ysdk.http;

import android.os.Bundle;

import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.SignUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpClient {

    /**
     * These are the multipart delimiters: each part opens with HYPHENS+BOUNDARY, and the body
     * closes with HYPHENS+BOUNDARY+HYPHENS.
     */
    private static String LINE_END = "\r\n";
    private static String BOUNDARY = "******";
    private static String HYPHENS = "--";

    /**
     * 读取回应结果
     */
    private static String readResponse(HttpURLConnection conn) {
        InputStream is = null;
        ByteArrayOutputStream bos = null;

        try {
            // The body is read only for 200. Any other code returns a string starting with
            // "Exception:" that holds the code and message, so callers treat it as an error. An
            // exception here, including one from getResponseCode, is printed and falls through to
            // the empty string at the end.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                bos = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int len = 0;
                // read returns -1 at end of stream, which ends the loop. The bytes are decoded as
                // UTF-8 only after all of them are collected, so a multi-byte character split
                // across two reads stays intact.
                while ((len = is.read(bytes)) > 0) {
                    bos.write(bytes, 0, len);
                }
                return new String(bos.toByteArray(), "utf-8");
            } else {
                return "Exception:\n响应码：" + code + "\n返回信息：" + conn.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally runs on every path, including the early returns above.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(bos);
        }
        return "";
    }

    /**
     * 创建请求参数
     */
    public static String buildQuery(Map<String, String> queryMap, boolean appendSign) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        try {
            // Pairs are joined in the map's own iteration order and only the values are
            // URL-encoded. A null value makes encode throw, and that exception is rethrown below.
            for (String key : queryMap.keySet()) {
                if (index > 0) {
                    sb.append("&");
                }
                sb.append(String.format("%s=%s", key, URLEncoder.encode(queryMap.get(key), "utf-8")));
                index++;
            }
            // The sign is md5 over the values alone, concatenated in sorted key order, which is
            // independent of the order used above. For {b=2, a=1} the hashed string is "12". With
            // an empty map the result is only the sign pair, because index is 0 and no '&' is
            // added.
            if (appendSign) {//附加 sign
                List<String> keys = new ArrayList<>(queryMap.keySet());
                Collections.sort(keys);
                String str = "";
                for (String key : keys) {
                    str += queryMap.get(key);
                }
                String s = SignUtils.md5(str);
                if (index > 0) {
                    sb.append("&");
                }
                sb.append(String.format("sign=%s", s));
            }
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the original exception unwrapped, checked ones included, so a
            // caller sees, for example, UnsupportedEncodingException itself.
            throw sneakyThrow(throwable);
        }
        return sb.toString();
    }

    /**
     * Opens a POST with 30-second connect and read timeouts, writes the body in the format chosen
     * by mode, then reads the reply through readResponse. Every failure is turned into an
     * "Exception:"-prefixed string instead of being thrown, and the streams and connection are
     * released in finally on every path.
     */
    private static String postRequest(BaseRequest baseRequest, int mode) {
        HttpURLConnection conn = null;
        final String requestUrl = baseRequest.getPath();

        // The bundle supplies the url-encoded body under "data" and a raw form under "rawRequest";
        // rawRequest is only logged.
        final Bundle params = baseRequest.buildBundle();
        final String requestParams = params.getString("data");
        final String rawRequest = params.getString("rawRequest");
        DataOutputStream ds = null;
        OutputStream os = null;
        String response = "";
        try {
            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            // Mode 0 ignores the "data" string and sends each entry of buildBaseParams as its own
            // text part. With params {a=1} the body is --******, a Content-Disposition line naming
            // a, a Content-Type line, a blank line, 1, and then the closing --******--.
            if (mode == 0) {
                conn.setRequestProperty("Connection","Keep-alive");
                conn.setRequestProperty("Content-Type","multipart/form-data; boundary=" + BOUNDARY);
                os = conn.getOutputStream();
                ds = new DataOutputStream(os);
                StringBuilder sb = new StringBuilder();
                HashMap<String, String> param = baseRequest.buildBaseParams();
                Set<String> paramKeys = param.keySet();
                for (String key : paramKeys) {
                    String value = param.get(key);
                    sb.append(HYPHENS).append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=").append("UTF-8").append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(value).append(LINE_END);
                }
                sb.append(HYPHENS).append(BOUNDARY).append(HYPHENS).append(LINE_END);
                byte[] baseParam = sb.toString().getBytes();
                ds.write(baseParam);
            } else {
                // Any mode other than 0 sends the pre-encoded "data" string unchanged.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                os = conn.getOutputStream();
                ds = new DataOutputStream(os);
                ds.write(requestParams.getBytes());
            }
            ds.flush();
            response = readResponse(conn);
            LogUtil.debug(String.format("requestUrl : %s \nrawRequest : %s \nrequestParams : %s \nresponse : %s ", requestUrl, rawRequest, requestParams, response));
        } catch (ProtocolException e) {
            e.printStackTrace();
            response = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            response = "Exception:URL 异常，" + e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            response = "Exception:" + e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            response = "Exception:" + e.getLocalizedMessage();
        } finally {
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(ds);
            // Disconnecting here releases the connection even when the request failed partway
            // through.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    /**
     * A plain "POST" request sent through here uses mode 1, so it goes out form-urlencoded.
     */
    public static String post(BaseRequest baseRequest) {
        return request(baseRequest, 1);
    }

    /**
     * Dispatches on the request's method string. "POST" honours the caller's mode, "POST_ANTI"
     * always uses multipart mode 0, and "GET" goes to getRequest. Any other value yields an empty
     * string without touching the network.
     */
    public static String request(BaseRequest baseRequest, int mode) {
        String response;
        String method = baseRequest.getRequestMethod();
        if ("POST".equals(method)) {
            response = postRequest(baseRequest, mode);
        } else if ("POST_ANTI".equals(method)) {
            response = postRequest(baseRequest, 0);
        } else if ("GET".equals(method)) {
            response = getRequest(baseRequest, mode);
        } else {
            response = "";
        }
        return response;
    }

    private static String getRequest(BaseRequest baseRequest, int mode) {
        return null;
    }

    // 不声明即重新抛出原异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // At the call site T is inferred as RuntimeException, and erasure makes this cast
        // unchecked, so any Throwable leaves without a throws clause. The RuntimeException return
        // type only exists so callers can write throw sneakyThrow(...).
        throw (T) throwable;
    }
    
}
