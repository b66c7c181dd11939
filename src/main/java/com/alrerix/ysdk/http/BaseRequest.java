/*
 * Builds the common signed request body for the SDK's HTTP calls. buildBaseParams gathers game,
 * channel, device and time fields into a ParamMap, and buildSignedParams hashes password fields
 * and adds an MD5 signature over the sorted values. buildBundle then turns the result into JSON,
 * Base64 and URL-encodes it, and packs it into a Bundle. Subclasses supply getPath and may
 * override the protected getters or buildBaseParams to add fields. Every value is read through
 * context, which stays null if a constructor was given null.
 */
package com.alrerix.ysdk.http;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.ActivationManager;
import com.alrerix.ysdk.common.DeviceInfo;
import com.alrerix.ysdk.common.HashUtils;
import com.alrerix.ysdk.common.SignUtils;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.emulator.EmulatorCheck;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    protected Activity activity;
    protected Context context;

    public abstract String getPath();

    protected String getSdkVersion() {
        return "v8.0";
    }

    public String getRequestMethod() {
        return "POST";
    }


    public BaseRequest(Activity ac) {
        if (ac == null) return;
        activity = ac;
        context = ac;
    }

    /**
     * Leaves activity null; with a null argument both fields stay null.
     */
    public BaseRequest(Context ctx) {
        if (ctx == null) return;
        context = ctx;
    }

    /**
     * Returns the emulator check result as text, or an empty string before initialisation on the
     * vivo channel, which makes putIfNotEmpty leave isemulator out of the request.
     */
    private String isEmulator() {

        // 未初始化且渠道为vivo时不上报模拟器检测结果
        if (ActivationManager.getInstance().getInitResult() == null && "vivo".equals(AppInfo.getPlatform(context))) {
            return "";
        }

        return EmulatorCheck.getInstance().checkEmulator(context) + "";


    }

    /**
     * 请求参数，按键排序拼接各值后签名
     */
    private ParamMap buildSignedParams() {
        ParamMap params = buildBaseParams();
        // Keys are copied into a list and sorted, so the signature order does not depend on
        // HashMap order, and replacing password values below does not disturb the iteration.
        ArrayList<String> stringArrayList = new ArrayList<>(params.keySet());
        Collections.sort(stringArrayList);
        String sign = "";
        for (String key : stringArrayList) {
            String value = params.get(key);

            if ("password".equals(key) || "repassword".equals(key)) {
                // A password p becomes md5(p + salt + p), and that hash both replaces the plain
                // value in the map and feeds the signature.
                value = value + HashUtils.salt + value;
                value = HashUtils.md5(value);

                params.putIfNotEmpty(key, value);
            }

            // Fields skipped as empty never reach the map and add nothing; e.g. {gameid:"7",
            // time:"99"} contributes "799".
            sign += value;

        }

        // A fixed suffix follows the last value before hashing, and "sign" is added only
        // afterwards, so it is not part of its own input.
        sign += "YOUR_SIGN_KEY";

        params.putIfNotEmpty("sign", SignUtils.md5(sign));
        return params;
    }

    public String getCommonUrl() {
        return AppInfo.getServerUrl(context, "https://api.example/common/?");
    }


    public String getRebateUrl() {
        return AppInfo.getServerUrl(context, "https://api.example/rebate/?");
    }

    /**
     * 请求信息经base64,url
     *
     * @return 联网的bundle参数
     */
    public Bundle buildBundle() {

        JSONObject jsonObject = new JSONObject(buildSignedParams());
        String jsonString = jsonObject.toString();

        String data = "";
        try {
            // The UTF-8 JSON is Base64-encoded without line breaks, then URL-encoded so characters
            // like +, / and = survive a form body; if encoding fails, data stays empty and the
            // body is just "data=".
            data = URLEncoder.encode(new String(android.util.Base64.encode(jsonString.getBytes("utf-8"), android.util.Base64.NO_WRAP), "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("data", "data=" + data);
        bundle.putString("rawRequest", jsonString);
        return bundle;
    }


    protected String getLanguage() {

        return DeviceInfo.getLanguage();
    }

    protected String getDeviceId() {

        return DeviceInfo.getDeviceId(context);
    }

    protected String getBrand() {

        return DeviceInfo.getDeviceModel();
    }


    protected String getOs() {

        return "android";
    }

    protected String getOsVersion() {
        return DeviceInfo.getOsVersion();
    }

    protected String getTimestamp() {

        return System.currentTimeMillis() / 1000 + "";
    }

    protected String getAppVersion() {
        return DeviceInfo.getVersionCode(context);
    }

    protected String getChannel() {
        return AppInfo.getPlatform(context);
    }

    protected String getAdId() {
        return AppInfo.getSwAdId(context);
    }

    protected String getGameId() {
        return AppInfo.getGameId(context);
    }

    protected ParamMap buildBaseParams() {
        ParamMap params = new ParamMap();

        params.putIfNotEmpty("gameid", getGameId());
        params.putIfNotEmpty("adid", getAdId());
        params.putIfNotEmpty("platform", getChannel());
        params.putIfNotEmpty("body", "acme");
        params.putIfNotEmpty("appversion", getAppVersion());
        params.putIfNotEmpty("packagename", DeviceInfo.getPackageName(context));
        // Empty values are dropped by putIfNotEmpty, so packagesize and applist never appear in
        // the map.
        params.putIfNotEmpty("packagesize", "");
        params.putIfNotEmpty("deviceid", this.getDeviceId());

        params.putIfNotEmpty("imei", DeviceInfo.getImei(context));
        params.putIfNotEmpty("oaid", (SpUtil.getOaid(context)));
        params.putIfNotEmpty("mac", DeviceInfo.getMacAddress(context));
        params.putIfNotEmpty("androidid", DeviceInfo.getAndroidId(context));


        params.putIfNotEmpty("os", this.getOs());
        params.putIfNotEmpty("osversion", this.getOsVersion());
        params.putIfNotEmpty("sdkversion", this.getSdkVersion());
        params.putIfNotEmpty("lang", this.getLanguage());
        params.putIfNotEmpty("brand", this.getBrand());
        params.putIfNotEmpty("firstinstalltime", DeviceInfo.getFirstInstallTime(context));

        // The time is taken whenever params are built, so each buildBundle call signs a fresh
        // value.
        params.putIfNotEmpty("time", this.getTimestamp());


        params.putIfNotEmpty("operators", DeviceInfo.getCarrierType(context));

        //是否模拟器
        params.putIfNotEmpty("isemulator", isEmulator());

        //所有应用列表
        params.putIfNotEmpty("applist", "");


        return params;
    }

    /**
     * 从本地存储读取角色信息并加入请求参数
     */
    protected ParamMap addRoleInfo(ParamMap params, String userId) {
        // The stored value is a JSON object under the user id key. Missing fields give "" from
        // optString and are skipped, and unparseable JSON leaves params unchanged. The same map is
        // returned.
        String str = SpUtil.getStringValue(context, userId);
        if (!TextUtils.isEmpty(str)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(str);
                params.putIfNotEmpty("serverid", jsonObject.optString("serverId"));
                params.putIfNotEmpty("servername", jsonObject.optString("serverName"));
                params.putIfNotEmpty("roleid", jsonObject.optString("roleId"));
                params.putIfNotEmpty("rolename", jsonObject.optString("roleName"));
                params.putIfNotEmpty("rolelevel", jsonObject.optString("level"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

}
