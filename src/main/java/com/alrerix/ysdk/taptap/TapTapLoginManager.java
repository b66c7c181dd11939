/*
 * Logs a player in through the TapTap SDK, which is reached only by reflection, so its classes are
 * looked up at run time. initFromArgs must run first: it fetches external arguments and, when they
 * enable TapTap login and give a client id and token, initializes the SDK and sets tapInitialized.
 * login then reuses the current TapTap account or opens the SDK's login screen. Either way it
 * passes the token's identifiers to loginFusion. The server reply is parsed into an SWUser and
 * delivered through ActivationManager's shared user callback, which login points at the caller's
 * callback beforehand.
 */
package com.alrerix.ysdk.taptap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.clogic.out.SWUser;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.externalargs.ExternalArgsTask;
import com.alrerix.ysdk.http.RequestClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class TapTapLoginManager {

    /**
     * Only initFromArgs sets this. While it is false, login fails at once through failCallback
     * with a null bundle.
     */
    private boolean tapInitialized = false;

    /**
     * Sends the fusion request and routes both outcomes to whatever user callback
     * ActivationManager holds at that moment, so login must install that callback before this
     * runs.
     */
    private void loginFusion(Activity activity, String userId, String keyId, String macKey) {
        RequestClient.requestWithLoading(new FusionLoginRequest(activity, userId, keyId, macKey), new ICallback<String>() {
            @Override
            public void onPositive(String response) {
                // If Gson parses the reply to null, nothing reaches the user callback, neither
                // success nor failure.
                SWUser user = RequestClient.gson.fromJson(response, SWUser.class);
                if (user != null) {
                    ActivationManager.getInstance().getUserCallback().onPositive(user);
                }
            }

            @Override
            public void onNegative(Bundle bundle) {
                ActivationManager.getInstance().getUserCallback().onNegative(bundle);
            }
        }, true);
    }

    /**
     * Builds the SDK options and calls the static init with them. Any reflection failure, such as
     * the SDK not being packaged, is only printed.
     */
    private void initTapSdk(Context context, String tapClientId, String tapClientToken) {
        try {
            Class<?> tapTapOptionsClass = Class.forName("com.taptap.sdk.core.TapTapSdkOptions");
            Object options = tapTapOptionsClass
                    .getConstructor(String.class, String.class, int.class)
                    .newInstance(tapClientId, tapClientToken, 0);

            tapTapOptionsClass.getMethod("setEnableLog", boolean.class)
                    .invoke(options, true);

            Class<?> tapTapSdkClass = Class.forName("com.taptap.sdk.core.TapTapSdk");
            tapTapSdkClass.getDeclaredMethod("init", Context.class, tapTapOptionsClass)
                    .invoke(null, context, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results reach userCallback. failCallback gets a null bundle only when TapTap is not
     * initialized or when an exception escapes before the SDK takes over. A cancel or failure
     * reported by the SDK goes to userCallback instead.
     */
    public void login(Activity activity, ICallback<SWUser> userCallback, ICallback<Void> failCallback) {
        if (!tapInitialized) {
            failCallback.onNegative(null);
            return;
        }
        try {
            // Installed first because loginFusion reports through this shared callback. The null
            // checks mean a null userCallback silently drops the result.
            ActivationManager.getInstance().setUserCallback(new ICallback<SWUser>() {
                @Override
                public void onPositive(SWUser swUser) {
                    if (userCallback == null) {
                        return;
                    }
                    userCallback.onPositive(swUser);
                }

                @Override
                public void onNegative(Bundle bundle) {
                    if (userCallback == null) {
                        return;
                    }
                    userCallback.onNegative(bundle);
                }
            });
            Class<?> tapTapLoginClazz = Class.forName("com.taptap.sdk.login.TapTapLogin");
            Class<?> tapAccountClazz = Class.forName("com.taptap.sdk.login.TapTapAccount");
            // A non-null account means an earlier TapTap session is still held, so the login
            // screen is skipped.
            Object currentTapAccount = tapTapLoginClazz.getDeclaredMethod("getCurrentTapAccount").invoke(null);
            if (currentTapAccount != null) {
                Object accessToken = tapAccountClazz.getMethod("getAccessToken").invoke(currentTapAccount);
                String openId = (String) tapAccountClazz.getMethod("getOpenId").invoke(currentTapAccount);
                String unionId = (String) tapAccountClazz.getMethod("getUnionId").invoke(currentTapAccount);

                Class<?> accessTokenClass = Class.forName("com.taptap.sdk.login.AccessToken");
                String kid;
                String tokenType;
                String macAlgorithm;
                String macKey;
                kid = (String) accessTokenClass.getMethod("getKid", new Class<?>[]{}).invoke(accessToken);
                tokenType = (String) accessTokenClass.getMethod("getTokenType", new Class<?>[]{}).invoke(accessToken);
                macAlgorithm = (String) accessTokenClass.getMethod("getMacAlgorithm", new Class<?>[]{}).invoke(accessToken);
                macKey = (String) accessTokenClass.getMethod("getMacKey", new Class<?>[]{}).invoke(accessToken);

                // The union id, not the open id, becomes the request's uid, sent together with the
                // token's kid and macKey.
                loginFusion(activity, unionId, kid, macKey);
                // Returning here keeps the login screen from opening for an account that is
                // already signed in.
                return;
            }
            String[] scopes = {"public_profile"};
            Class<?> callBackClass = Class.forName("com.taptap.sdk.kit.internal.callback.TapTapCallback");
            // A dynamic proxy stands in for the SDK's callback interface, so the handler
            // dispatches by method name. Any other method falls through and returns null.
            Object callBackObject = Proxy.newProxyInstance(activity.getClassLoader(),
                    new Class<?>[]{callBackClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            String methodName = method.getName();
                            // A cancel reports code -101 with a cancel message, and a failure
                            // reports -100 with the SDK exception's message. Neither contacts the
                            // server.
                            if ("onCancel".equals(methodName)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", -101);
                                bundle.putString("errorMessage", "取消登录");
                                if (userCallback != null) {
                                    userCallback.onNegative(bundle);
                                }
                            } else if ("onSuccess".equals(methodName)) {
                                // Success takes the new account from the first argument and
                                // follows the same fusion path as an existing session.
                                Object account = args[0];
                                String openId = (String) tapAccountClazz.getMethod("getOpenId").invoke(account);
                                String unionId = (String) tapAccountClazz.getMethod("getUnionId").invoke(account);

                                Class<?> accessTokenClass = Class.forName("com.taptap.sdk.login.AccessToken");
                                Object accessToken = tapAccountClazz.getMethod("getAccessToken").invoke(account);
                                String kid = (String) accessTokenClass.getMethod("getKid").invoke(accessToken);
                                String tokenType = (String) accessTokenClass.getMethod("getTokenType").invoke(accessToken);
                                String macAlgorithm = (String) accessTokenClass.getMethod("getMacAlgorithm").invoke(accessToken);
                                String macKey = (String) accessTokenClass.getMethod("getMacKey").invoke(accessToken);
                                loginFusion(activity, unionId, kid, macKey);
                            } else if ("onFail".equals(methodName)) {
                                Class<?> tapTapErrorClazz = Class.forName("com.taptap.sdk.kit.internal.exception.TapTapException");
                                Object error = args[0];
                                String errorMessage = (String) tapTapErrorClazz.getMethod("getMessage").invoke(error);
                                Log.e("TapTapHandler", "invoke: onFail = " + errorMessage);
                                Bundle bundle = new Bundle();
                                bundle.putInt("code", -100);
                                bundle.putString("errorMessage", errorMessage);
                                if (userCallback != null) {
                                    userCallback.onNegative(bundle);
                                }
                            }
                            return null;
                        }
                    });
            // Starts the SDK's login flow. The result arrives later on the proxy, so login returns
            // before any callback fires.
            tapTapLoginClazz.getDeclaredMethod("loginWithScopes", Activity.class, String[].class, callBackClass).invoke(null, activity, scopes, callBackObject);
        } catch (Exception e) {
            e.printStackTrace();
            failCallback.onNegative(null);
        }
    }

    /**
     * Fetches external arguments and enables TapTap login only when nested JSON asks for it. If
     * the request or the parsing fails, tapInitialized stays false and nobody is told.
     */
    public void initFromArgs(Context context) {
        RequestClient.requestWithLoading(new ExternalArgsTask(context), new ICallback<String>() {
            @Override
            public void onPositive(String data) {
                try {
                    JSONObject response = new JSONObject(data);
                    // args and params may each be a nested object or a JSON string, since
                    // optString returns an object's JSON text. For example,
                    // {"args":{"params":{"useTapLogin":"true","tapClientId":"a","tapClientToken":"b"}}}
                    // is unwrapped twice and reaches initTapSdk with a and b.
                    String args = response.optString("args");
                    if (!TextUtils.isEmpty(args)) {
                        JSONObject argInfo = new JSONObject(args);
                        String params = argInfo.optString("params","");
                        if (!TextUtils.isEmpty(params)) {
                            JSONObject paramInfo = new JSONObject(params);
                            String useTapLogin = paramInfo.optString("useTapLogin","");
                            // Only the exact lowercase string true enables TapTap; values such as
                            // TRUE or 1 leave it off.
                            if (!TextUtils.isEmpty(useTapLogin) && "true".equals(useTapLogin)) {
                                Log.i("xqx-test", "onPositive: 打包参数params  配置了 useTapLogin：true");
                                String tapClientId = paramInfo.optString("tapClientId", "");
                                if (!TextUtils.isEmpty(tapClientId)) {
                                    String tapClientToken = paramInfo.optString("tapClientToken","");
                                    if (!TextUtils.isEmpty(tapClientToken)) {
                                        initTapSdk(context,tapClientId,tapClientToken);
                                        // Set after initTapSdk returns, which happens whether or
                                        // not init succeeded, because initTapSdk catches its own
                                        // exceptions.
                                        tapInitialized = true;
                                    } else {
                                        Log.i("xqx-test", "onPositive: 打包参数params  没有配置了 tapClientToken");
                                    }
                                } else {
                                    Log.i("xqx-test", "onPositive: 打包参数params  没有配置了 tapClientId");
                                }
                            }
                        } else {
                            Log.i("xqx-test", "onPositive: 打包参数没有配置params");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed argument request is ignored, so a later login fails through its
            // not-initialized path.
            @Override
            public void onNegative(Bundle bundle) {
            }
        }, false);
    }
}
