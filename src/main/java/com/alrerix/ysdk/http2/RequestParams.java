/*
 * Builds the field map for a logging request and tells HttpRequester to POST it to the server URL
 * from AppInfo. buildParams combines fixed ids, a timestamp with an MD5 signature, and device and
 * stored user identifiers. Extra fields depend on type: "init" adds first=1, and "pay" adds the
 * order fields set by the longer constructor. toJson serializes the same map.
 */
package com.alrerix.ysdk.http2;

import android.content.Context;

import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.common.DeviceInfo;
import com.alrerix.ysdk.common.SignUtils;
import com.alrerix.ysdk.common.SpUtil;
import com.alrerix.ysdk.http.ParamMap;

import java.util.Date;

import org.json.JSONObject;

public class RequestParams {
    private final String type;
    protected Context context;
    /**
     * These default to "", so a "pay" request built with the short constructor sends empty
     * strings.
     */
    private String orderId = "";
    private String money = "";
    private String serverId = "";
    private String playerId = "";
    private String playerName = "";
    public RequestParams (Context context,String type,String data){
        this.context=context;
        this.type=type;
    }
    protected ParamMap buildParams() {
        ParamMap map = new ParamMap();
        long nowTime = new Date().getTime();
        // The cast keeps only the low 32 bits of the millisecond time, and that one value is used
        // for both "time" and the signature.
        int ts = (int) nowTime;
        // The signature input is the app id, then ts, then the salt text, joined with no
        // separators before hashing.
        String signStr = String.format("%s%sYOUR_SIGN_SALT", "YOUR_APP_ID", ts);
        String sign = SignUtils.md5(signStr);
        map.put("act","log");
        map.put("appid","YOUR_APP_ID");
        map.put("time",""+ts);
        map.put("sign",sign);
        map.put("type",type);
        map.put("device_type", "1");
        map.put("sdk_type", "1");
        map.put("game_id", "9");
        map.put("channel_id", "1");
        map.put("aid","1");
        map.put("tgid", "2");
        map.put("tcid", "1");
        map.put("device_id", DeviceInfo.getImei(context));
        map.put("android_id",DeviceInfo.getAndroidId(context));
        map.put("mac",DeviceInfo.getMacAddress(context));
        map.put("oaid",SpUtil.getOaid(context));
        map.put("openid",SpUtil.getUserId(context));
        // type must be non-null here, or equals throws.
        if (type.equals("init")) {
            map.put("first","1");
        }
        else if(type.equals("pay")) {
            map.put("order_id", orderId);
            map.put("money", money);
            map.put("server_id", serverId);
            map.put("player_id", playerId);
            map.put("player_name", playerName);
        }
        return map;
    }
    public RequestParams(Context context, String type, String data, String orderId, String money,String serverId,String playerId,String playerName ) {
        this.context = context;
        this.type = type;
        this.orderId = orderId;
        this.money = money;
        this.serverId = serverId;
        this.playerId = playerId;
        this.playerName = playerName;
    }

    /**
     * Always "POST", so dispatch never takes its GET branch for these params.
     */
    public String getMethod() {
        return "POST";
    }
    public String getUrl() {
        return AppInfo.getServerUrl(context, "https://ads.sdk-backend.example/api");
    }

    /**
     * Each call runs buildParams again, so the time and sign are fresh. Any failure returns the
     * four-character text "null" rather than a null reference.
     */
    public String toJson() {
        try {
            return new JSONObject(buildParams()).toString();
        } catch (Exception e) {
            return "null";
        }
    }
}
