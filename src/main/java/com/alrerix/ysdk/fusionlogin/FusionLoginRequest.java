/*
 * Builds the request for the user/fusionLogin server action, adding the caller's uid, token and
 * fusion platform to the base parameters inherited from BaseRequest.
 */
package com.alrerix.ysdk.fusionlogin;

import android.content.Context;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class FusionLoginRequest extends BaseRequest {

    String fusionPlatform;
    String token;
    String uid;

    public FusionLoginRequest(Context context, String uid, String token, String fusionPlatform) {
        super(context);
        this.uid = uid;
        this.token = token;
        this.fusionPlatform = fusionPlatform;
    }

    @Override
    protected ParamMap buildBaseParams() {
        ParamMap map = super.buildBaseParams();
        // Each value goes through putIfNotEmpty under a lowercase key, so the fusion platform is
        // sent as fusionplatform.
        map.putIfNotEmpty("uid", uid);
        map.putIfNotEmpty("token", token);
        map.putIfNotEmpty("fusionplatform", fusionPlatform);
        return map;
    }

    @Override
    public String getPath() {
        return getCommonUrl()
                .concat("ct=user&ac=fusionLogin");
    }
}
