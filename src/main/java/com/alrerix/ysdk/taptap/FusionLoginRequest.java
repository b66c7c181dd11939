/*
 * Sends a TapTap account's identifiers to the user fusionLogin action by adding them to the
 * inherited base parameters. TapTapLoginManager builds it from an access token and parses the
 * reply as a user.
 */
package com.alrerix.ysdk.taptap;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class FusionLoginRequest extends BaseRequest {
    private final String userId;
    private final String keyId;
    private final String macKey;

    public FusionLoginRequest(Activity activity,String userId,String keyId,String macKey) {
        super(activity);
        this.userId = userId;
        this.keyId = keyId;
        this.macKey = macKey;
    }

    @Override
    protected ParamMap buildBaseParams() {
        // The base parameters are built first, so the three keys are added on top of them.
        ParamMap map = super.buildBaseParams();
        map.putIfNotEmpty("uid",userId);
        map.putIfNotEmpty("kid",keyId);
        map.putIfNotEmpty("mackey",macKey);
        return map;
    }

    @Override
    public String getPath() {
        return getCommonUrl().concat("ct=user&ac=fusionLogin");
    }

}
