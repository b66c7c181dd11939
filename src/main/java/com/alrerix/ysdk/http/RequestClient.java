/*
 * Runs BaseRequest posts on background thread pools and delivers the outcome to an ICallback on
 * the main thread. requestAsync optionally shows a loading dialog for the request, calls
 * HttpClient.post on a pool thread, then turns the reply into a success callback carrying the data
 * object or an error Bundle. "Exception:" strings, empty replies, non-JSON text, failed sign
 * checks and non-success states all go to notifyError. ActivationManager's requesting flag is set
 * when a request starts and cleared when its dialog is dismissed. downloadFloatIcon uses the same
 * fixed pool to fetch a bitmap.
 */
package com.alrerix.ysdk.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.alrerix.clogic.in.widget.loading.LoadingDialog;
import com.alrerix.clogic.out.ICallback;
import com.alrerix.ysdk.adapter.BigDecimalAdapter;
import com.alrerix.ysdk.adapter.BooleanAdapter;
import com.alrerix.ysdk.adapter.DoubleAdapter;
import com.alrerix.ysdk.adapter.FloatAdapter;
import com.alrerix.ysdk.adapter.IntegerAdapter;
import com.alrerix.ysdk.adapter.LongAdapter;
import com.alrerix.ysdk.adapter.StringAdapter;
import com.alrerix.clogic.out.SWApplication;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.LogUtil;
import com.alrerix.ysdk.common.SignUtils;
import com.alrerix.ysdk.common.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestClient {

    /**
     * Requests sent with a loading dialog share at most five worker threads, so any further ones
     * queue. Silent requests use cachedPool, which adds threads as needed.
     */
    private static final ExecutorService fixedPool = Executors.newFixedThreadPool(5);
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();
    /**
     * Each factory binds one adapter to both the primitive and boxed form of a type, so int and
     * Integer fields, for example, both go through IntegerAdapter.
     */
    public static Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gson = gsonBuilder
                .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(float.class, Float.class, new FloatAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, new StringAdapter()))
                .registerTypeAdapterFactory(TypeAdapters.newFactory(BigDecimal.class, new BigDecimalAdapter()))
                .create();
    }

    /**
     * This handler is bound to the main looper, so every success and error callback posted through
     * it runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 转换异常文字
     */
    private static String translateError(String errorMessage) {
        // Maps raw exception text to a user message by substring, and the first match wins, so
        // order matters. For example, "java.net.SocketTimeoutException: timeout" hits the first
        // branch. Text that matches nothing is returned unchanged, and null or empty text gets a
        // generic message.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "无法获取异常数据，请稍后再试";
        } else {
            if (errorMessage.contains("SocketTimeoutException")) {
                errorMessage = "请求连接超时，请稍后再试";
            } else if (errorMessage.contains("JsonSyntaxException")) {
                errorMessage = "数据格式出错，请稍后再试";
            } else if (errorMessage.contains("IllegalStateException")) {
                errorMessage = "非法数据，请稍后再试";
            } else if (errorMessage.contains("timeout")) {
                errorMessage = "请求连接超时，请稍后再试";
            } else if (errorMessage.contains("HTTP 404 Not Found")) {
                errorMessage = "请求404失败，请稍后再试";
            } else if (errorMessage.contains("No address associated with hostname")) {
                errorMessage = "请检查设备网络连接状态";
            } else if (errorMessage.contains("ConnectException")) {
                errorMessage = "连接失败，请检查设备网络连接状态";
            } else if (errorMessage.contains("Internal Server Error")) {
                errorMessage = "请求500失败，请稍后再试";
            }
        }
        return errorMessage;
    }

    private static void dismissLoadingDialog(LoadingDialog loadingDialog) {
        // Only a dialog that is still showing gets dismissed, but the requesting flag is cleared
        // regardless, even when no dialog was created.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            LogUtil.debug("loading dismiss-> " + loadingDialog.toString());
            loadingDialog.dismiss();
        }
        ActivationManager.getInstance().setRequesting(false);
    }

    private static void requestAsync(final int threadPoolType, final BaseRequest request, final ICallback<String> callback, boolean... withLoading) {
        ActivationManager.getInstance().setRequesting(true);
        boolean showLoading;
        // When the caller passes no flag, the dialog is shown by default.
        if (withLoading.length > 0) {
            showLoading = withLoading[0];
        } else {
            showLoading = true;
        }
        // Each request keeps its own dialog, so overlapping requests each dismiss theirs.
        final LoadingDialog loadingDialog = showLoading && request.activity != null ? new LoadingDialog(request.activity) : null;
        if (loadingDialog != null) {
            // If the activity is finishing, the dialog object exists but is never shown, so the
            // later dismiss skips it.
            if (!request.activity.isFinishing()) {
                loadingDialog.show();
                LogUtil.debug("loading show -> " + loadingDialog.toString());
            }
        }
        // 0 使用固定线程池，其余使用缓存线程池
        (threadPoolType == 0 ? fixedPool : cachedPool).execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the pool thread. post does not throw for network failures; it
                // returns the body, an empty string or an "Exception:" string.
                final String response = HttpClient.post(request);

                //已检测华为注册渠道情况
                if ("https://sdk.vendor.example/common/index.php/ct/response/ac/fusion/kyPlatform/huawei2".equals(request.getPath())) {
                    callback.onPositive(response);//在子线程回调
                    return;
                }

                hideLoading(loadingDialog);
                // The prefix is stripped before translation: "Exception:connect timeout" becomes
                // "connect timeout", which matches the "timeout" branch. Local failures report -1
                // for both code and state.
                if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {//捕获异常
                    Log.e("sdk-test", "exception happen with:" + response);
                    int len = "Exception:".length();
                    String errorMessage = translateError(response.substring(response.indexOf("Exception:") + len));
                    notifyError(callback, -1, -1, errorMessage);
                    return;
                }

                // 数据解析处理
                if (TextUtils.isEmpty(response)) {
                    Log.e("sdk-test", "没有数据返回");
                    notifyError(callback, -1, -1, "没有数据返回");
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    // Non-JSON text leaves jsonObject null, and that case is reported with the raw
                    // reply appended.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    notifyError(callback, -1, -1, "请求返回数据错误=" + response);
                    return;
                }
                // A missing code or state defaults to 0, so only an explicit state of 1 counts as
                // success.
                int code = jsonObject.optInt("code", 0);
                final int state = jsonObject.optInt("state", 0);
                final String msg = jsonObject.optString("msg", "");
                final JSONObject data = jsonObject.optJSONObject("data");
                // The sign is checked before the state, so a bad signature is reported even for a
                // failed reply. A missing data object passes the check and then falls through to
                // notifyError with the server's code, state and msg.
                boolean validSign = validateSign(data);
                if (!validSign) {
                    notifyError(callback, -1, -1, "数据验证失败" + response);
                    return;
                }

                if (state == 1 && data != null) {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The envelope's msg is copied into data so the success
                                    // callback receives it along with the payload.
                                    data.put("msg", msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String dataString = data.toString();
                                // When the text is empty, no callback fires at all and only a
                                // toast is shown.
                                if (TextUtils.isEmpty(dataString)) {
                                    Log.e("sdk-test", "return response Data --> " + response);
                                    ToastUtil.showToast(request.context, "请求返回data数据为空，请重新尝试");
                                } else {
                                    callback.onPositive(dataString);
                                }
                            }
                        });
                    }
                } else {
                    notifyError(callback, code, state, msg);
                }
            }
        });
    }

    /**
     * @param data 返回的数据,格式化处理之后
     */
    public static boolean validateSign(JSONObject data) {
        // Having no data object counts as valid, while data without a non-empty sign field is
        // rejected.
        if (data == null) {
            LogUtil.error("the data of response is null, so no need to validate sign");
            return true;
        }
        String sign = data.optString("sign", "");
        if (TextUtils.isEmpty(sign)) {
            return false;
        }
        // Every field except sign is read as a string, with nested objects giving their JSON text,
        // and then passed through putIfNotEmpty, so whatever that method drops stays out of the
        // signature.
        Iterator<String> it = data.keys();
        ParamMap map = new ParamMap();
        while (it.hasNext()) {
            String key = it.next();
            if ("sign".equals(key)) {
                continue;
            }
            String value = data.optString(key, "");
            map.putIfNotEmpty(key, value);
        }
        List<String> keys = new ArrayList<>(map.keySet());
        // Values are concatenated in sorted key order and the fixed suffix is appended before
        // hashing: for {b:"2", a:"1"} the hashed text is "12" followed by the suffix. The
        // comparison with the received sign is exact and case-sensitive.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(map.get(key));
        }
        String localSign = SignUtils.md5(sb + "YOUR_SIGN_KEY");
        boolean result = sign.equals(localSign);
        if (result) {
            LogUtil.debug("validate sign successfully");
        } else {
            LogUtil.debug("validate sign failed");
        }
        return result;
    }

    static void hideLoading(LoadingDialog loadingDialog) {
        dismissLoadingDialog(loadingDialog);
    }

    /**
     * Runs on the fixed pool; pass false to suppress the loading dialog.
     */
    public static void requestWithLoading(BaseRequest request, ICallback<String> callback, boolean... withLoading) {
        requestAsync(0, request, callback, withLoading);
    }

    /**
     * Picks one of two icon paths by the rebate flag, resolves it through AppInfo.getServerUrl,
     * and decodes the stream on a fixed-pool thread. A URL or I/O failure, or a stream that does
     * not decode, leaves bitmap null. That yields onNegative with an empty Bundle on the main
     * thread. The requesting flag is not touched here.
     */
    public static void downloadFloatIcon(final ICallback<Bitmap> callback) {
        fixedPool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    String iconUrl = ActivationManager.getInstance().isRebateOpen() ? "https://sdk-h5.vendor.example/assets/rebate_sdk_float_icon.png" : "https://sdk-h5.vendor.example/assets/sdk_float_icon.png" ;
                    iconUrl = AppInfo.getServerUrl(SWApplication.context, iconUrl);
                    URL url = new URL(iconUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onPositive(result);
                        } else {
                            callback.onNegative(new Bundle());
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the cached pool and never shows a dialog, because false is passed explicitly.
     */
    public static void requestSilently(final BaseRequest request, final ICallback<String> callback) {
        requestAsync(1, request, callback, false);
    }

    /**
     * A null callback makes this a no-op. Otherwise code, state and the message go into the Bundle
     * under "code", "state" and "errorMessage", and onNegative runs on the main thread.
     */
    private static void notifyError(final ICallback<String> callback, final int code, final int state, final String msg) {
        if (callback != null) {
            final Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putInt("state", state);
            bundle.putString("errorMessage", msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNegative(bundle);
                }
            });
        }
    }
}
