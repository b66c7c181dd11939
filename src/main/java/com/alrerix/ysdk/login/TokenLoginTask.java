/*
 * Builds a token login request. It adds a user name and token to the inherited base parameters and
 * targets the common URL with ct=user&ac=tokenLogin appended.
 */
package com.alrerix.ysdk.login;

import android.app.Activity;

import com.alrerix.ysdk.http.BaseRequest;
import com.alrerix.ysdk.http.ParamMap;

public class TokenLoginTask extends BaseRequest {

    private final String userName;
    private final String token;

    public TokenLoginTask(Activity context, String userName, String token) {
        super(context);
        this.userName = userName;
        this.token = token;
    }



    @Override
    protected ParamMap buildBaseParams() {
        ParamMap paramMap = super.buildBaseParams();
        // Both values go in after the inherited set, through putIfNotEmpty, so whether an empty
        // name or token is sent rests on that method.
        paramMap.putIfNotEmpty("username",userName);
        paramMap.putIfNotEmpty("token",token);
        return paramMap;
    }

    @Override
    public String getPath() {
        String pathUrl = getCommonUrl();
        pathUrl = pathUrl.concat("ct=user&ac=tokenLogin");
        return pathUrl;
    }
}
