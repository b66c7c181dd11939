/*
 * Builds the pay/fusionOrder request that creates a server order from a game's SWPay purchase. The
 * constructor copies each SWPay value into a final field at once, so later changes to the SWPay
 * object do not reach this request. buildBaseParams then adds those values, with the caller's user
 * id, payment type and game id, onto the inherited base parameters.
 */
package com.alrerix.ysdk.fusionpay;

import android.content.Context;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.ysdk.common.AppInfo;
import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class FusionPayRequest extends BaseRequest {

    private final String productId;
    private final String userId;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String extraData;
    private final String serverId;
    private final String serverName;
    //传入游戏订单号
    private final String gameOrderNo;
    private final String channel;
    private final String payType;

    public FusionPayRequest(Context context, String userId, SWPay swPay, String payType) {
        // swPay must be non-null, since each of its getters is called here.
        super(context);
        productId = swPay.getProductId();
        // The user id comes from the caller and is sent as rid, separate from the SWPay role id
        // sent as roleid.
        this.userId = userId;
        roleId = swPay.getRoleId();
        roleName = swPay.getRoleName();
        roleLevel = swPay.getLevel();
        extraData = swPay.getExtraData();
        serverId = swPay.getServerId();
        serverName = swPay.getServerName();
        gameOrderNo = swPay.getOrderId();
        channel = swPay.getChannel();
        this.payType = payType;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        map.putIfNotEmpty("productid", productId);
        map.putIfNotEmpty("rid", userId);
        // The game id is not captured in the constructor; it is looked up from AppInfo with the
        // inherited context each time the parameters are built.
        map.putIfNotEmpty("gameid", AppInfo.getGameId(context));
        map.putIfNotEmpty("roleid", roleId);
        map.putIfNotEmpty("rolename", roleName);
        map.putIfNotEmpty("rolelevel", roleLevel);
        map.putIfNotEmpty("extradata", extraData);
        map.putIfNotEmpty("serverid", serverId);
        map.putIfNotEmpty("servername", serverName);
        // The game's own order id is sent under gamecno.
        map.putIfNotEmpty("gamecno", gameOrderNo);
        map.putIfNotEmpty("channel", channel);
        map.putIfNotEmpty("paytype", payType);
        return map;
    }

    @Override
    public String getPath() {
        return getCommonUrl()
                .concat("ct=pay&ac=fusionOrder");
    }
}
